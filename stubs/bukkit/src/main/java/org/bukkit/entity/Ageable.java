// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {
	int getAge();
	void setAge(int age);
	boolean getAgeLock();
	void setAgeLock(boolean lock);
	boolean isAdult();
	void setBaby();
	void setAdult();
}
