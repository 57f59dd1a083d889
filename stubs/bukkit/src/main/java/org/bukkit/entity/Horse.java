// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

/**
 * Bukkit's Horse also extends Vehicle and InventoryHolder, which this one lacks.
 */
public interface Horse extends Animals, Tameable {
	enum Color { WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN }
	enum Style { NONE, WHITE, WHITEFIELD, WHITE_DOTS, BLACK_DOTS }
	enum Variant { HORSE, DONKEY, MULE, UNDEAD_HORSE, SKELETON_HORSE }

	boolean isCarryingChest();
	void setCarryingChest(boolean chest);
	int getDomestication();
	void setDomestication(int level);
	int getMaxDomestication();
	void setMaxDomestication(int level);
	double getJumpStrength();
	void setJumpStrength(double strength);
	Style getStyle();
	void setStyle(Style style);
	Variant getVariant();
	void setVariant(Variant variant);
	Color getColor();
	void setColor(Color color);
	HorseInventory getInventory();
}
