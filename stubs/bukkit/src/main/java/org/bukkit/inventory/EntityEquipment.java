// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.inventory;

/** What a mob holds and wears, with the chance, 0 to 1, that each item drops. */
public class EntityEquipment {
	private ItemStack itemInHand, helmet, chestplate, leggings, boots;
	private float itemInHandDropChance = 0.085f, helmetDropChance = 0.085f, chestplateDropChance = 0.085f,
			leggingsDropChance = 0.085f, bootsDropChance = 0.085f;

	/**
	 * An empty slot gives null here, unlike CraftBukkit, which gives an air item.
	 */
	public ItemStack getItemInHand() { return itemInHand; }
	public void setItemInHand(ItemStack i) { itemInHand = i; }
	public ItemStack getHelmet() { return helmet; }
	public void setHelmet(ItemStack i) { helmet = i; }
	public ItemStack getChestplate() { return chestplate; }
	public void setChestplate(ItemStack i) { chestplate = i; }
	public ItemStack getLeggings() { return leggings; }
	public void setLeggings(ItemStack i) { leggings = i; }
	public ItemStack getBoots() { return boots; }
	public void setBoots(ItemStack i) { boots = i; }
	public float getItemInHandDropChance() { return itemInHandDropChance; }
	public void setItemInHandDropChance(float f) { itemInHandDropChance = f; }
	public float getHelmetDropChance() { return helmetDropChance; }
	public void setHelmetDropChance(float f) { helmetDropChance = f; }
	public float getChestplateDropChance() { return chestplateDropChance; }
	public void setChestplateDropChance(float f) { chestplateDropChance = f; }
	public float getLeggingsDropChance() { return leggingsDropChance; }
	public void setLeggingsDropChance(float f) { leggingsDropChance = f; }
	public float getBootsDropChance() { return bootsDropChance; }
	public void setBootsDropChance(float f) { bootsDropChance = f; }
}
