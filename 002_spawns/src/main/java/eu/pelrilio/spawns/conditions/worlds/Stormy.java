/*
 * World condition that compares whether the world is currently thundering against the element's
 * boolean setting; TestResult reports the observed flag together with whether it matched.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.World;
import org.w3c.dom.Element;

public class Stormy extends BoolCondition implements WorldCondition {
	public Stormy(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w.isThundering());
	}
	
	@Override
	public String TestResult(final World w) {
		final boolean thunder = w.isThundering();
		return TestType(thunder, Matches(thunder));
	}
}
