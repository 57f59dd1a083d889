/*
 * Contract for checks against a World: a pass or fail test and a one-line report, plus Debug.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.config.Debuggable;

import org.bukkit.World;

public interface WorldCondition extends Debuggable {
	boolean Passes(final World w);
	String TestResult(final World w);
}
