/*
 * World condition that tests a world's generator type, the name of its Bukkit WorldType constant,
 * against the string rule read from the XML element.
 */
package eu.pelrilio.spawns.conditions.worlds;

import eu.pelrilio.spawns.conditions.types.StringCondition;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.w3c.dom.Element;

public class MapType extends StringCondition implements WorldCondition {
	public MapType(final Element parentNode) throws XPathExpressionException {
		super(parentNode);
	}
	
	@Override
	public boolean Passes(final World w) {
		return Matches(w.getWorldType().toString());
	}
	
	@Override
	public String TestResult(final World w) {
		// The type is read once, so the reported value and the match result refer to the same
		// string.
		final String type = w.getWorldType().toString();
		return TestType(type, Matches(type));
	}
}
