// Stand-in: part of the plain TerrainControl stand-in in stubs/terraincontrol, written from the Spawns plug-ins' calls.
package com.khorn.terraincontrol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The worlds the plug-in serves, by name. */
public class TerrainControl {
	private static final Map<String, LocalWorld> WORLDS = new ConcurrentHashMap<>();

	/** Null for a world the plug-in does not serve. */
	public static LocalWorld getWorld(String name) { return WORLDS.get(name); }

	public static void setWorld(String name, LocalWorld world) {
		if (world == null) WORLDS.remove(name);
		else WORLDS.put(name, world);
	}
}
