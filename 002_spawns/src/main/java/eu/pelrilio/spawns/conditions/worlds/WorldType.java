/*
 * World condition that tests the world's environment, such as NORMAL, NETHER or THE_END, against
 * the string rule read from the XML element.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.w3c.dom.Element;

public class WorldType extends StringCondition implements WorldCondition {
	public WorldType(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w.getEnvironment().toString());
	}
	
	@Override
	public String TestResult(final World w) {
		// The environment name is read once, so the reported value and the match result agree.
		final String env = w.getEnvironment().toString();
		return TestType(env, Matches(env));
	}
}
