package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the block's light level, the greater of sky and block light.
 */
public class Light extends ValueRangeCondition implements BlockCondition {
	public Light(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getWorld(), b.getLightLevel());
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = b.getLightLevel();
		return TestType(i, Matches(b.getWorld(), i));
	}
}
