/*
 * Tests whether the block one below has an occluding material; TestResult reads that flag once to
 * report the matched value.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.BoolCondition;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.w3c.dom.Element;

/**
 * Whether the block below is a solid full block.
 */
public class GroundIsSolid extends BoolCondition implements BlockCondition {
	public GroundIsSolid(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		// Solid here means occluding, so a block below that is not occluding does not count.
		return Matches(b.getRelative(BlockFace.DOWN).getType().isOccluding());
	}
	
	@Override
	public String TestResult(final Block b) {
		final boolean v = b.getRelative(BlockFace.DOWN).getType().isOccluding();
		return TestType(v, Matches(v));
	}
}
