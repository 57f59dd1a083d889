// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, CommandSender {
	int getLevel();
	int getFoodLevel();
	boolean hasPermission(String permission);
	boolean isOnline();
}
