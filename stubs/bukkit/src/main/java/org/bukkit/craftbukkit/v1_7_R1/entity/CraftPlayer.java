// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** A joined player; what it is sent is printed with its name. It holds only the permissions given to it. */
public class CraftPlayer extends CraftLivingEntity implements Player {
	public final Set<String> permissions = new HashSet<>();
	private String name;
	private final int level = 0, foodLevel = 20;

	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void sendMessage(String message) { Bukkit.getServer().print("[to " + name + "] " + message); }
	public int getLevel() { return level; }
	public int getFoodLevel() { return foodLevel; }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public boolean isOnline() { return true; }
}
