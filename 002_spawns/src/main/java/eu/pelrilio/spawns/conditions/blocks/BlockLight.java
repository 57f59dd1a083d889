package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the light the block gets from lit blocks such as torches.
 */
public class BlockLight extends ValueRangeCondition implements BlockCondition {
	public BlockLight(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getWorld(), b.getLightFromBlocks());
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = b.getLightFromBlocks();
		return TestType(i, Matches(b.getWorld(), i));
	}
}
