/*
 * Describes one equipment piece from the config: material, optional display name, up to 23 lore
 * lines, an enchantment group and a drop chance. It builds a Bukkit ItemStack from these. When the
 * element is missing, get returns an instance from the no-argument constructor. getValue makes the
 * stack from the upper-cased material name and fetches new metadata from the server's item
 * factory. It sets the name and lore, lets the enchantment group add enchantments, and stores the
 * meta back on the stack.
 */
package eu.pelrilio.spawns.items;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.Debuggable;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.w3c.dom.Element;

public class Equipment extends Debuggable {
	
	public static enum ConfigString {
		// Attributes
		BOOTS,
		CHESTPLATE,
		DROP_CHANCE,
		ENCHANTMENTS,
		HELMET,
		HORSE_ARMOR,
		LEGGINGS,
		LORE_LINE,
		LORE_NAME,
		MATERIAL,
		WEAPON
	}
	
	private StringValue loreName;
	private List<String> loreLines = new ArrayList<String>();
	private StringValue type;
	EnchantmentGroup enchantmentGroup;
	private NumberValue dropChance;

	public static <E extends Enum> Equipment get(E configString, Element element) throws XPathExpressionException {
		element = Config.element(configString, element);
		if (element == null) {return new Equipment();}
		return new Equipment(configString, element);
	}
	public Equipment(){}
	private <E extends Enum> Equipment(E configString, Element element) throws XPathExpressionException {
		super(configString, element);
		type = StringValue.get(ConfigString.MATERIAL, element);
		enchantmentGroup = EnchantmentGroup.get(ConfigString.ENCHANTMENTS, element);
		dropChance = NumberValue.get(ConfigString.DROP_CHANCE, element);
		loreName = StringValue.get(ConfigString.LORE_NAME, element);

		// Looks up elements named LORE_LINE1 to LORE_LINE23, adding null for each missing one so
		// later lines keep their positions.
		for (int i = 1; i < 24; i++) {
			Element el = Config.element(ConfigString.LORE_LINE.toString() + i, element);
			loreLines.add(el == null? null : el.getTextContent());
		}
		// Drop trailing missing lore lines
		for (int i = 22; i >= 0; i--) {
			if (loreLines.get(i) != null) {break;}
			loreLines.remove(i);
		}
	}
	public Double getDropChance(World w) {
		return dropChance.getValue(w);
	}
	public ItemStack getValue() {
		// Returns null when the element or its material is absent; Material.valueOf throws if the
		// name matches no material.
		if (empty || type.empty) {return null;}
		ItemStack is = new ItemStack(Material.valueOf(type.value.toUpperCase()));
		ItemMeta im = Bukkit.getServer().getItemFactory().getItemMeta(is.getType());
		if (!loreName.empty) {im.setDisplayName(loreName.value);}
		im.setLore(loreLines);
		im = enchantmentGroup.enchant(im);
		// The meta is set back on the stack only here, after name, lore and enchantments are all
		// applied.
		is.setItemMeta(im);
		return is;
	}

	@Override public void debug() {
		if (empty) {return;}
		super.debug();
		type.debug();
		dropChance.debug();
		enchantmentGroup.debug();
		loreName.debug();
		Debug.inc();
		for (String s : loreLines) {Debug.add(s);}
		Debug.dec(2);
	}
}
