package eu.pelrilio.spawns.items;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.enchantments.Enchantment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

/**
 The goal of this class is to create the equivalent of an Enchantment object ready to be put onto an item,
 but also to provide a class for the config XML and text output.
 * */

public class Ench {
	
	public enum ConfigString {
		// Attributes
		ENCHANTMENT_LEVEL, ENCHANTMENT_TYPE
	}
	
	private String id;
	private StringValue type;
	public NumberValue level;

	/**
	 * The element's local name is the id shown in debug output.
	 */
	Ench(Element element) throws XPathExpressionException, DOMException {
		id = element.getLocalName();
		type = StringValue.get(ConfigString.ENCHANTMENT_TYPE, element);
		level = NumberValue.get(ConfigString.ENCHANTMENT_LEVEL, element);
	}
	
	public Enchantment type() {
		// "random" in any case picks from every enchantment, whatever the item is.
		if (type.value.equalsIgnoreCase(BoolValue.ConfigString.RANDOM.toString())) {
			return Enchantment.values()[Config.randomInt(Enchantment.values().length)];
		} else {
			// Gives null for an unknown name, and EnchantmentGroup skips such entries.
			return Enchantment.getByName(type.value.toUpperCase());
		}
	}
	
	public void debug() {
		// Resolves the name without the random branch, so "random" prints as UNKNOWN!.
		Enchantment e = Enchantment.getByName(type.value.toUpperCase());
		Debug.add(id + ": " + (e == null? "UNKNOWN!" : e.getName()) + ", " + level.origValue());
	}

}
