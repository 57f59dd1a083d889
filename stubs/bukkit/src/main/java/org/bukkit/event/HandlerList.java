// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
	/** Drops every listener the plug-in registered. */
	public static void unregisterAll(JavaPlugin plugin) { Bukkit.getPluginManager().unregisterAll(plugin); }
}
