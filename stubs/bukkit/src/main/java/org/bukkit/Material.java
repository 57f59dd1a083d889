// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit;

/** Blocks of the flat worlds and the items the plug-ins' mob settings name. */
public enum Material {
	AIR(false), STONE(true), GRASS(true), DIRT(true), COBBLESTONE(true), WOOD(true), BEDROCK(true),
	WATER(false), LAVA(false), SAND(true), GRAVEL(true), LOG(true), LEAVES(false), GLASS(false),
	WOOL(true), TORCH(false), SNOW(false), ICE(false), NETHERRACK(true), GLOWSTONE(false),
	SADDLE(false), IRON_BARDING(false), GOLD_BARDING(false), DIAMOND_BARDING(false), BOW(false),
	WOOD_SWORD(false), STONE_SWORD(false), IRON_SWORD(false), GOLD_SWORD(false), DIAMOND_SWORD(false),
	WOOD_AXE(false), STONE_AXE(false), IRON_AXE(false), GOLD_AXE(false), DIAMOND_AXE(false),
	LEATHER_HELMET(false), LEATHER_CHESTPLATE(false), LEATHER_LEGGINGS(false), LEATHER_BOOTS(false),
	CHAINMAIL_HELMET(false), CHAINMAIL_CHESTPLATE(false), CHAINMAIL_LEGGINGS(false), CHAINMAIL_BOOTS(false),
	IRON_HELMET(false), IRON_CHESTPLATE(false), IRON_LEGGINGS(false), IRON_BOOTS(false),
	GOLD_HELMET(false), GOLD_CHESTPLATE(false), GOLD_LEGGINGS(false), GOLD_BOOTS(false),
	DIAMOND_HELMET(false), DIAMOND_CHESTPLATE(false), DIAMOND_LEGGINGS(false), DIAMOND_BOOTS(false),
	PUMPKIN(true), SKULL_ITEM(false);

	private final boolean occluding;

	Material(boolean occluding) { this.occluding = occluding; }

	/** Whether the block fills its space and blocks sight: a solid full block. */
	public boolean isOccluding() { return occluding; }
}
