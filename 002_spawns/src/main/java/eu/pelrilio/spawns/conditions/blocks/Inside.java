package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Sky light 0 to 12 counts as inside, so exactly one of inside and outside holds.
 */
public class Inside extends BoolCondition implements BlockCondition {
	public Inside(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getLightFromSky() < 13);
	}
	
	@Override
	public String TestResult(final Block b) {
		final boolean v = b.getLightFromSky() < 13;
		return TestType(v, Matches(v));
	}
}
