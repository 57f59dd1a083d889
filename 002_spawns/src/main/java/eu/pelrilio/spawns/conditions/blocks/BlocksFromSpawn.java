/*
 * Compares the distance from the block's location to its world's spawn, rounded to a whole block,
 * with the parsed range, passing the block's world to Matches.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the straight distance to the world's spawn, rounded to the nearest whole block.
 */
public class BlocksFromSpawn extends ValueRangeCondition implements BlockCondition {
	public BlocksFromSpawn(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		// Math.rint rounds halves to the even neighbour, so 12.5 gives 12 and 13.5 gives 14.
		return Matches(b.getWorld(), (int)Math.rint(b.getLocation().distance(b.getWorld().getSpawnLocation())));
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = (int)Math.rint(b.getLocation().distance(b.getWorld().getSpawnLocation()));
		return TestType(i, Matches(b.getWorld(), i));
	}
}
