/*
 * Checks a block's biome name against the string condition parsed from the element; Passes returns
 * just the match, and TestResult reports the value with the outcome.
 */
package eu.pelrilio.spawns.conditions.blocks;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.block.Block;
import org.w3c.dom.Element;

/**
 * Compares the name of the block's biome, such as PLAINS.
 */
public class Biome extends StringCondition implements BlockCondition {
	public Biome(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final Block b) {
		return Matches(b.getBiome().toString());
	}
	
	@Override
	public String TestResult(final Block b) {
		// Reading the name once keeps the reported value and the matched value the same.
		final String s = b.getBiome().toString();
		return TestType(s, Matches(s));
	}
}
