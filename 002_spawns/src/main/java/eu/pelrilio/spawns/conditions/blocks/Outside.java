/*
 * Passes when sky light exceeds 12, compared as a boolean with the parsed condition; a block with
 * sky light 13 is outside and one with 12 is not.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Sky light 13 to 15 counts as outside.
 */
public class Outside extends BoolCondition implements BlockCondition {
	public Outside(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getLightFromSky() > 12);
	}
	
	@Override
	public String TestResult(final Block b) {
		final boolean v = b.getLightFromSky() > 12;
		return TestType(v, Matches(v));
	}
}
