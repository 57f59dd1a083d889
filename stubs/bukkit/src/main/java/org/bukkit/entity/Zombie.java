// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

public interface Zombie extends Monster {
	boolean isBaby();
	void setBaby(boolean baby);
	boolean isVillager();
	void setVillager(boolean villager);
}
