package eu.pelrilio.spawns;

import org.bukkit.block.Block;

/**
 * A block picked during a spawn cycle with the pack that spawns around it.
 */
public class PackCentre {

	private Block block;
	private Pack pack;

	PackCentre(Block b, Pack pack)
	{
		this.block = b;
		this.pack = pack;
	}

	Pack getPack() { return pack; }
	int getX() { return block.getX(); }
	int getY() { return block.getY(); }
	int getZ() { return block.getZ(); }
}
