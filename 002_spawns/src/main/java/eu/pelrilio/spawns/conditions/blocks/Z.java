/*
 * Compares the block's z coordinate with the parsed value range, passing the block's world to
 * Matches; TestResult reads the coordinate once and reports it with the result.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the block's z.
 */
public class Z extends ValueRangeCondition implements BlockCondition {
	public Z(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getWorld(), b.getZ());
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = b.getZ();
		return TestType(i, Matches(b.getWorld(), i));
	}
}
