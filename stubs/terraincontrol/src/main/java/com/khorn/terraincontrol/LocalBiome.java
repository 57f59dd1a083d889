// Stand-in: part of the plain TerrainControl stand-in in stubs/terraincontrol, written from the Spawns plug-ins' calls.
package com.khorn.terraincontrol;

import org.bukkit.block.Biome;

/** A biome under the plug-in's own name: words capitalised and spaced, so EXTREME_HILLS is "Extreme Hills". */
public class LocalBiome {
	private final String name;

	public LocalBiome(Biome biome) {
		StringBuilder sb = new StringBuilder();
		for (String s : biome.name().split("_"))
			sb.append(sb.length() == 0 ? "" : " ").append(s.charAt(0)).append(s.substring(1).toLowerCase());
		name = sb.toString();
	}

	public String getName() { return name; }
}
