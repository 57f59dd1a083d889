/*
 * World condition that compares whether the world currently has a storm against the element's
 * boolean setting; TestResult reports the observed flag together with whether it matched.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.World;
import org.w3c.dom.Element;

public class Raining extends BoolCondition implements WorldCondition {
	public Raining(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w.hasStorm());
	}
	
	@Override
	public String TestResult(final World w) {
		final boolean rain = w.hasStorm();
		return TestType(rain, Matches(rain));
	}
}
