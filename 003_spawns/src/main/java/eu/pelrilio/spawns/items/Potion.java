/*
 * Reads one potion effect from a config element: type, ambient flag, duration and level.
 * makePotion builds a Bukkit PotionEffect from it for a given world. The type may be the RANDOM
 * keyword, which picks any PotionEffectType. Duration and level draw through NumberValue, so
 * per-player scaling follows that world's player count.
 */
package eu.pelrilio.spawns.items;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.config.StringValue;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.w3c.dom.Element;

public class Potion {
	
	public enum ConfigString {
		// Attributes
		POTION_DURATION,
		POTION_IS_AMBIENT,
		POTION_LEVEL,
		POTION_TYPE
	}
	
	private String id;
	private StringValue type;
	private BoolValue ambient;
	private NumberValue duration;
	private NumberValue level;

	public Potion(Element element) throws XPathExpressionException {
		id = element.getLocalName();
		type = StringValue.get(ConfigString.POTION_TYPE, element);
		ambient = BoolValue.get(ConfigString.POTION_IS_AMBIENT, element);
		duration = NumberValue.get(ConfigString.POTION_DURATION, element);
		level = NumberValue.get(ConfigString.POTION_LEVEL, element);
	}

	private PotionEffectType type() {
		if (type.value.equalsIgnoreCase(BoolValue.ConfigString.RANDOM.toString())) {
			return PotionEffectType.values()[Config.randomInt(PotionEffectType.values().length)];
		} else {
			return PotionEffectType.getByName(type.value.toUpperCase());
		}
	}

	public PotionEffect makePotion(World w) {
		PotionEffectType pet = type();
		// An unknown type name resolves to null, and makePotion returns null for the caller to
		// skip.
		if (pet == null) {return null;}
		// Duration is in seconds, 60 by default, and times 20 gives ticks: 3 seconds become 60
		// ticks.
		int d = duration.intValue(w, 60) * 20;
		// The amplifier counts from 0, so level 1, also the default, gives amplifier 0.
		int l = level.intValue(w, 1) - 1;
		return new PotionEffect(pet, d, l, ambient.defaultValue(false));
	}
	
	public void debug() {
		// An absent duration prints as its default of 60.
		Debug.add(id + ": " + type.value + ", " + level.origValue() + ", " + (duration.empty? 60 : duration.origValue()));
	}
}
