// Stand-in: part of the plain TerrainControl stand-in in stubs/terraincontrol, written from the Spawns plug-ins' calls.
package com.khorn.terraincontrol.bukkit;

import com.khorn.terraincontrol.LocalWorld;
import com.khorn.terraincontrol.TerrainControl;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

/** Serves a LocalWorld for each server world while enabled. */
public class TCPlugin extends JavaPlugin {
	@Override
	public void onEnable() {
		for (World w : getServer().getWorlds()) TerrainControl.setWorld(w.getName(), new LocalWorld(w));
	}

	@Override
	public void onDisable() {
		for (World w : getServer().getWorlds()) TerrainControl.setWorld(w.getName(), null);
	}
}
