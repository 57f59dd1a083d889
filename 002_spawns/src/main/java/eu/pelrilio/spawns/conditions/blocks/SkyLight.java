/*
 * Compares the block's sky light, 0 to 15, with the parsed value range, passing the world to
 * Matches; TestResult reads the level once so report and match agree.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the light the block gets from the sky.
 */
public class SkyLight extends ValueRangeCondition implements BlockCondition {
	public SkyLight(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getWorld(), b.getLightFromSky());
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = b.getLightFromSky();
		return TestType(i, Matches(b.getWorld(), i));
	}
}
