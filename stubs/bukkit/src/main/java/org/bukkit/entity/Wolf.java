// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Wolf extends Animals, Tameable {
	boolean isAngry();
	void setAngry(boolean angry);
	boolean isSitting();
	void setSitting(boolean sitting);
	DyeColor getCollarColor();
	void setCollarColor(DyeColor color);
}
