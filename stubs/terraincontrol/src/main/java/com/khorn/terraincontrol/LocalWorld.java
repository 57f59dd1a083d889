// Stand-in: part of the plain TerrainControl stand-in in stubs/terraincontrol, written from the Spawns plug-ins' calls.
package com.khorn.terraincontrol;

import org.bukkit.World;

/** One server world as the plug-in sees it. */
public class LocalWorld {
	private final World world;

	public LocalWorld(World world) { this.world = world; }

	public LocalBiome getBiome(int x, int z) { return new LocalBiome(world.getBiome(x, z)); }
}
