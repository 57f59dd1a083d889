// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.material;

import org.bukkit.DyeColor;

public interface Colorable {
	DyeColor getColor();
	void setColor(DyeColor color);
}
