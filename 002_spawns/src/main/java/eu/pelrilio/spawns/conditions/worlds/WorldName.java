/*
 * World condition that tests the world's name against the string rule read from the XML element,
 * and reports the name together with whether it matched.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.w3c.dom.Element;

public class WorldName extends StringCondition implements WorldCondition {
	public WorldName(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w.getName());
	}
	
	@Override
	public String TestResult(final World w) {
		final String name = w.getName();
		return TestType(name, Matches(name));
	}
}
