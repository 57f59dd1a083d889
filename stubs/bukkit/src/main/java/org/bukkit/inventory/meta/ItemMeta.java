// Stand-in: part of the plain server stand-in in stubs/bukkit, written from the Spawns plug-ins' calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
	private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private String displayName;
	private List<String> lore;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore; }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
	public Map<Enchantment, Integer> getEnchants() { return enchants; }

	/** Without ignoreLevelRestriction a level past the enchantment's maximum is refused. */
	public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) {
		if (!ignoreLevelRestriction && level > e.getMaxLevel()) return false;
		enchants.put(e, level);
		return true;
	}
}
