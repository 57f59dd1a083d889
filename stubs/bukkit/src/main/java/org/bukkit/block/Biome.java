// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.block;

public enum Biome {
	OCEAN, PLAINS, DESERT, EXTREME_HILLS, FOREST, TAIGA, SWAMPLAND, RIVER, HELL, SKY, FROZEN_OCEAN,
	ICE_PLAINS, MUSHROOM_ISLAND, BEACH, JUNGLE, SAVANNA, MESA
}
