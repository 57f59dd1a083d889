/*
 * World condition that checks the world's current time, read with getTime and cast to int, against
 * the element's value range.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.World;
import org.w3c.dom.Element;

public class WorldTime extends ValueRangeCondition implements WorldCondition {
	public WorldTime(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w, (int)w.getTime());
	}
	
	@Override
	public String TestResult(final World w) {
		// The time is read once, so the report and the match use the same tick value.
		final int time = (int)w.getTime();
		return TestType(time, Matches(w, time));
	}
}
