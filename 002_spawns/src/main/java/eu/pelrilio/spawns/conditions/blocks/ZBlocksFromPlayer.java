package eu.pelrilio.spawns.conditions.blocks;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * Compares the distance to the nearest player along the Z axis only.
 */
public class ZBlocksFromPlayer extends BlocksFromPlayer {
	public ZBlocksFromPlayer(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	protected int Distance(final Player p, final Block b) {
		return Math.abs(p.getLocation().getBlockZ() - b.getZ());
	}
}
