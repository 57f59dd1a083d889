package eu.pelrilio.spawns.conditions.blocks;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.w3c.dom.Element;

/**
 * Compares the distance to the nearest player along the X axis only.
 */
public class XBlocksFromPlayer extends BlocksFromPlayer {
	public XBlocksFromPlayer(final Element parentNode) {
		super(parentNode);
	}
	
	@Override
	protected int Distance(final Player p, final Block b) {
		return Math.abs(p.getLocation().getBlockX() - b.getX());
	}
}
