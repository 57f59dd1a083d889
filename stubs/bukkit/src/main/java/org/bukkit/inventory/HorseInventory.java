// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.inventory;

/** A horse's saddle and armour slots; an air item empties a slot. */
public class HorseInventory {
	private ItemStack saddle, armor;

	public ItemStack getSaddle() { return saddle; }
	public void setSaddle(ItemStack i) { saddle = empty(i); }
	public ItemStack getArmor() { return armor; }
	public void setArmor(ItemStack i) { armor = empty(i); }

	private static ItemStack empty(ItemStack i) { return i == null || i.getType() == org.bukkit.Material.AIR ? null : i; }
}
