/*
 * Wraps a text config setting. get uses the trimmed text of the child element for the given enum,
 * then the text from Config.defaultValue, and otherwise an instance whose value stays null.
 * enumChoice turns that text into a constant of a caller-given enum.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.Debug;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class StringValue extends Debuggable {
	public String value = null;

	public static <E extends Enum> StringValue get(E configString, Element element) throws XPathExpressionException {
		element = Config.element(configString, element);
		if (element == null) {
			String s = Config.defaultValue(configString);
			if (s == null) {return new StringValue();}
			return new StringValue(configString, s);
		}
		return new StringValue(configString, element);
	}

	protected StringValue() {}

	public <E extends Enum> StringValue(E configString, String s) throws XPathExpressionException {
		super(configString);
		value = s;
	}

	protected <E extends Enum> StringValue(E configString, Element element) throws XPathExpressionException {
		super(configString, element);
		value = element.getTextContent().trim();
	}

	public <E extends Enum<E>> E enumChoice(Class<E> enumSet) throws NoSuchFieldException {
		// The RANDOM keyword, in any case, picks a constant at random. Any other text is
		// upper-cased and must name a constant, or Enum.valueOf throws IllegalArgumentException.
		if (BoolValue.ConfigString.RANDOM.toString().equalsIgnoreCase(value)) {
			return enumSet.getEnumConstants()[Config.randomInt(enumSet.getEnumConstants().length)];
		} else {
			return Enum.valueOf(enumSet, value.toUpperCase());
		}
	}

	@Override public void debug() {
		if (empty) {return;}
		Debug.add(configString.replaceAll("_", "-") + ": " + value);
	}
}
