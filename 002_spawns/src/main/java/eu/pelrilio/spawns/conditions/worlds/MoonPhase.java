/*
 * World condition on a day counter, which is the full world time divided by 24000 ticks and
 * wrapped to 0 to 7, checked against the element's value range.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.World;
import org.w3c.dom.Element;

public class MoonPhase extends ValueRangeCondition implements WorldCondition {
	public MoonPhase(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		// Integer division runs before the modulo, so full time 50000 gives day 2, and 2 % 8 is 2;
		// day 9 would wrap to 1.
		return Matches(w, (int)(w.getFullTime()/24000 % 8));
	}
	
	@Override
	public String TestResult(final World w) {
		final int phase = (int)(w.getFullTime()/24000 % 8);
		return TestType(phase, Matches(w, phase));
	}
}
