/*
 * Collects the potions listed as children of one config element and applies them to a living
 * entity. When the element is missing, get returns an instance from the no-argument constructor,
 * and debug checks the inherited empty flag first. apply builds each effect against the entity's
 * own world, so per-player amounts follow that world's player count.
 */
package eu.pelrilio.spawns.items;

import eu.pelrilio.spawns.Debug;
import eu.pelrilio.spawns.config.Config;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.w3c.dom.Element;

public class PotionGroup extends Debuggable {

	List<Potion> potions;

	public static <E extends Enum> PotionGroup get(E configString, Element element) throws XPathExpressionException {
		element = Config.element(configString, element);
		if (element == null) {return new PotionGroup();}
		return new PotionGroup(configString, element);
	}
	private PotionGroup() {}
	private <E extends Enum> PotionGroup(E configString, Element element) throws XPathExpressionException {
		super(configString, element);
		potions = new ArrayList<Potion>();
		for(Element el : Config.children(element)) {
			potions.add(new Potion(el));
		}
	}

	public void apply(LivingEntity le) {
		for (Potion p : potions) {
			// Values are drawn fresh on each call, so two entities given the same group can get
			// different durations and levels.
			PotionEffect pe = p.makePotion(le.getWorld());
			// A null here means the potion's type name did not resolve to an effect type.
			if (pe == null) {continue;}
			le.addPotionEffect(pe);
		}
	}

	@Override public void debug() {
		if (empty) {return;}
		super.debug();
		for (Potion p : potions) {
			p.debug();
		}
		Debug.dec();
	}
}
