package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.ValueRangeCondition;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * Compares the distance from the block to the nearest player in its world, in whole blocks; 0
 * when the world has no players. The x, y and z forms measure along one axis.
 */
public class BlocksFromPlayer extends ValueRangeCondition implements BlockCondition {
	public BlocksFromPlayer(final Element parentNode) {
		super(parentNode);
	}
	
	protected int Distance(final Player p, final Block b) {
		return (int)p.getLocation().distance(b.getLocation());
	}
	
	private int Nearest(final Block b) {
		Integer nearest = null;
		for(final Player p : b.getWorld().getPlayers()) {
			final int d = Distance(p, b);
			if(nearest==null || d<nearest) nearest = d;
		}
		return nearest==null ? 0 : nearest;
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getWorld(), Nearest(b));
	}
	
	@Override
	public String TestResult(final Block b) {
		final int i = Nearest(b);
		return TestType(i, Matches(b.getWorld(), i));
	}
}
