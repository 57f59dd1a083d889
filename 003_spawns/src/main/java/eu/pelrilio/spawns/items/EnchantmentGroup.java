/*
 * Reads a config element whose children each become an Ench, and adds those enchantments to item
 * metadata. When the element is missing, get returns an instance from the no-argument constructor,
 * and enchant and debug check the inherited empty flag before using the list. For each entry,
 * enchant resolves the type, skips any that comes back null, and adds it at the drawn level.
 */
package eu.pelrilio.spawns.items;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.w3c.dom.Element;

public class EnchantmentGroup extends Debuggable {

	private List<Ench> enchantments;

	public static <E extends Enum> EnchantmentGroup get(E configString, Element element) throws XPathExpressionException {
		element = Config.element(configString, element);
		if (element == null) {return new EnchantmentGroup();}
		return new EnchantmentGroup(configString, element);
	}
	private EnchantmentGroup() {}
	private <E extends Enum> EnchantmentGroup(E configString, Element element) throws XPathExpressionException {
		super(configString, element);
		enchantments = new ArrayList<Ench>();
		for(Element el : Config.children(element)) {
			enchantments.add(new Ench(el));
		}
	}

	/**
	 Enchants the meta that's passed, returns the same meta with enchantments added.
	 * */
	public ItemMeta enchant(ItemMeta im) {
		if (empty) {return im;}
		for (Ench ench : enchantments) {
			Enchantment type = ench.type();
			if (type == null) {continue;}
			// The true flag lets addEnchant exceed the enchantment's usual maximum level.
			// getValue(1) passes no world, so there is no per-player scaling, and intValue
			// truncates: a draw of 2.9 gives level 2.
			im.addEnchant(type, ench.level.getValue(1).intValue(), true);
		}
		return im;
	}

	@Override public void debug() {
		if (empty) {return;}
		super.debug();
		for (Ench e : enchantments) {
			e.debug();
		}
		Debug.dec();
	}
}
