package eu.pelrilio.spawns.spawning;

import eu.pelrilio.spawns.conditions.Testable;
import eu.pelrilio.spawns.config.BoolValue;
import eu.pelrilio.spawns.config.NumberValue;
import eu.pelrilio.spawns.helpers.RandomHelper;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Base of hubs and packs: picks blocks around a centre block. Each is a distance from the range
 * away along x or z, anywhere along the other axis within that distance, and a height from the
 * y-range up or down. Subclasses set the four settings.
 */
public abstract class Centre extends Testable {

	protected NumberValue Attempts;
	protected NumberValue Range;
	protected NumberValue YRange;
	protected BoolValue UniqueBlocks;

	public Centre(final Element element) throws XPathExpressionException {
		super(element);
		UseConditions = Fill(Testable.ConfigString.SELECT_IF,element);
	}

	/**
	 * One block an attempt; with unique blocks a block already picked is dropped, not picked again.
	 */
	public Deque<Block> PossibleBlocks(final Block block) {
		final boolean unique = UniqueBlocks.defaultValue(false);
		final Deque<Block> out = new ArrayDeque<Block>();
		for(int i = Attempts.intValue(block.getWorld(),0); i > 0; i--) {
			final Block b = Offset(block);
			if(!unique || !out.contains(b)) out.add(b);
		}
		return out;
	}

	private Block Offset(final Block block) {
		final World w = block.getWorld();
		int x = Range.intValue(w,0);
		final int z = RandomHelper.Int(2*x + 1) - x;
		int y = YRange.intValue(w,0);
		if(RandomHelper.Bool()) x = -x;
		if(RandomHelper.Bool()) y = -y;
		// Keeps the height inside the world, from 1 to two below the top.
		y = Math.max(1,Math.min(w.getMaxHeight() - 2,block.getY() + y)) - block.getY();
		return RandomHelper.Bool() ? block.getRelative(x,y,z) : block.getRelative(z,y,x);
	}

	@Override
	public <E extends Enum> void Debug(final E configString) {
		super.Debug(configString);
		Attempts.Debug();
		Range.Debug();
		YRange.Debug();
		UniqueBlocks.Debug();
	}

}
