package eu.pelrilio.spawns.conditions.blocks;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * Compares the distance to the nearest player along the Y axis only.
 */
public class YBlocksFromPlayer extends BlocksFromPlayer {
	public YBlocksFromPlayer(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	protected int Distance(final Player p, final Block b) {
		return Math.abs(p.getLocation().getBlockY() - b.getY());
	}
}
