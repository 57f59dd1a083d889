// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

public interface Tameable {
	boolean isTamed();
	void setTamed(boolean tamed);
}
