/*
 * Builds a group of block conditions from XML elements and evaluates them against one block. Fill
 * maps each element's local name to a ConditionType constant and constructs the matching
 * condition. Passes combines the results by the inherited AllMustPass flag, TestConditions sends
 * each condition's report to a command sender, and Debug forwards to each condition in turn.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.ConditionParams;
import eu.pelrilio.spawns.conditions.GroupedConditions;
import eu.pelrilio.spawns.config.Debuggable;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.w3c.dom.Element;

/**
 * Groups the block conditions under one node and combines them as either all-of or any-of.
 */
public class BlockConditions extends GroupedConditions implements Debuggable {
	/**
	 * Each constant corresponds to one element name after upper-casing and turning hyphens into
	 * underscores, e.g. x-blocks-from-player becomes X_BLOCKS_FROM_PLAYER; a new condition needs
	 * both a constant here and a case in Fill.
	 */
	public enum ConditionType {
		BIOME,
		BLOCK,
		BLOCK_IS_SOLID,
		BLOCK_LIGHT,
		BLOCKS_FROM_PLAYER,
		BLOCKS_FROM_SPAWN,
		GROUND,
		GROUND_IS_SOLID,
		INSIDE,
		LIGHT,
		OUTSIDE,
		SKY_LIGHT,
		X,
		X_BLOCKS_FROM_PLAYER,
		Y,
		Y_BLOCKS_FROM_PLAYER,
		Z,
		Z_BLOCKS_FROM_PLAYER
	}
	
	/**
	 * Kept in element order, so Passes evaluates and short-circuits in the order the conditions
	 * appear in the file.
	 */
	private final Deque<BlockCondition> Conditions = new ArrayDeque<BlockCondition>();
	
	/**
	 * Private, so groups are only created through Fill, which never hands out an empty one.
	 */
	private BlockConditions(final boolean allMustPass) { super(allMustPass); }
	
	public static BlockConditions Fill(final Deque<Element> nodes, final boolean allMustPass) throws XPathExpressionException {
		final BlockConditions bc = new BlockConditions(allMustPass);
		
		for(final Element node : nodes) {
			// An IllegalArgumentException from valueOf (an unknown element name) or from a
			// constructor drops only that element; an XPathExpressionException still propagates to
			// the caller.
			try {
				// Hyphenated element names map to constants, so "sky-light" becomes SKY_LIGHT.
				switch(ConditionType.valueOf(node.getLocalName().toUpperCase().replaceAll("-","_"))) {
					case BIOME:
						bc.Conditions.add(new Biome(node));
						break;
					case BLOCK:
						bc.Conditions.add(new BlockType(node));
						break;
					case BLOCK_IS_SOLID:
						bc.Conditions.add(new BlockIsSolid(node));
						break;
					case BLOCK_LIGHT:
						bc.Conditions.add(new BlockLight(node));
						break;
					case BLOCKS_FROM_PLAYER:
						bc.Conditions.add(new BlocksFromPlayer(node));
						break;
					case BLOCKS_FROM_SPAWN:
						bc.Conditions.add(new BlocksFromSpawn(node));
						break;
					case GROUND:
						bc.Conditions.add(new Ground(node));
						break;
					case GROUND_IS_SOLID:
						bc.Conditions.add(new GroundIsSolid(node));
						break;
					case INSIDE:
						bc.Conditions.add(new Inside(node));
						break;
					case LIGHT:
						bc.Conditions.add(new Light(node));
						break;
					case OUTSIDE:
						bc.Conditions.add(new Outside(node));
						break;
					case SKY_LIGHT:
						bc.Conditions.add(new SkyLight(node));
						break;
					case X:
						bc.Conditions.add(new X(node));
						break;
					case X_BLOCKS_FROM_PLAYER:
						bc.Conditions.add(new XBlocksFromPlayer(node));
						break;
					case Y:
						bc.Conditions.add(new Y(node));
						break;
					case Y_BLOCKS_FROM_PLAYER:
						bc.Conditions.add(new YBlocksFromPlayer(node));
						break;
					case Z:
						bc.Conditions.add(new Z(node));
						break;
					case Z_BLOCKS_FROM_PLAYER:
						bc.Conditions.add(new ZBlocksFromPlayer(node));
						break;
				}
			} catch(final IllegalArgumentException ex) {}
		}
		// Null means the group has no usable conditions, so callers must check for null.
		return bc.Conditions.isEmpty() ? null : bc;
	}
	
	public boolean Passes(final Block b) {
		for(final BlockCondition c : Conditions) {
			final boolean pass = c.Passes(b);
			// All-of stops at the first failure. Any-of stops at the first success.
			if(this.AllMustPass) {
				if(!pass) return false;
			} else {
				if(pass) return true;
			}
		}
		// Reached only when nothing short-circuited: for all-of every condition passed, and for
		// any-of none did.
		return this.AllMustPass;
	}
	
	@Override
	public void TestConditions(final CommandSender sender, final ConditionParams params) {
		// Reports every condition even after one fails, so the sender sees each value instead of
		// the short-circuited result.
		for(final BlockCondition c : Conditions)
			sender.sendMessage(c.TestResult(params.Block));
	}
	
	@Override
	public void Debug() {
		for(final BlockCondition c : Conditions) c.Debug();
	}
}
