/*
 * Compares the material name of the block directly beneath against the string condition;
 * TestResult reads it once to report the value it matched.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.w3c.dom.Element;

/**
 * Compares the material of the block below.
 */
public class Ground extends StringCondition implements BlockCondition {
	public Ground(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		// The block below one at y 64 is the one at y 63.
		return Matches(b.getRelative(BlockFace.DOWN).getType().toString());
	}
	
	@Override
	public String TestResult(final Block b) {
		final String s = b.getRelative(BlockFace.DOWN).getType().toString();
		return TestType(s, Matches(s));
	}
}
