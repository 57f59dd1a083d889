/*
 * Matches the block's material name against the element's string condition; TestResult reads the
 * name once, so the reported value is the one that was matched.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the block's material, such as AIR or STONE.
 */
public class BlockType extends StringCondition implements BlockCondition {
	public BlockType(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getType().toString());
	}
	
	@Override
	public String TestResult(final Block b) {
		final String s = b.getType().toString();
		return TestType(s, Matches(s));
	}
}
