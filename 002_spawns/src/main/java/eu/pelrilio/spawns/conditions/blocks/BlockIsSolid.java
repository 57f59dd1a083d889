/*
 * Checks whether the block's material is occluding; Passes returns the match, while TestResult
 * reads the flag once and reports it with the outcome.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Whether the block is a solid full block.
 */
public class BlockIsSolid extends BoolCondition implements BlockCondition {
	public BlockIsSolid(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getType().isOccluding());
	}
	
	@Override
	public String TestResult(final Block b) {
		final boolean v = b.getType().isOccluding();
		return TestType(v, Matches(v));
	}
}
