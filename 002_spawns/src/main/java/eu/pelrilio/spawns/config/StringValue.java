/*
 * A text setting read from a child XML element or from a configured default, with an empty
 * instance when neither exists. enumChoice turns the text into a constant of a given enum type,
 * and the text random picks any constant.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.ConfigHelper;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class StringValue extends ConfigBase implements Debuggable {
	public static <E extends Enum> StringValue get(final E configString, final Element element) throws XPathExpressionException {
		final Element el = XmlHelper.Single(configString, element);
		if(el == null) {
			final String s = ConfigHelper.Default(configString);
			if(s == null) return new StringValue();
			return new StringValue(configString, s);
		}
		return new StringValue(configString, el);
	}
	
	public String value = null;
	
	protected StringValue() {}
	
	public <E extends Enum> StringValue(final E configString, final String value) throws XPathExpressionException {
		super(configString);
		this.value = value;
	}
	
	protected <E extends Enum> StringValue(final E configString, final Element element) throws XPathExpressionException {
		super(configString, element);
		// Element text is trimmed here, while the string constructor stores its value as given.
		value = element.getTextContent().trim();
	}
	
	public <E extends Enum<E>> E enumChoice(final Class<E> enumSet) throws NoSuchFieldException {
		// random, in any case, takes RandomHelper.Int with the constant count as an index into the
		// constants.
		if("random".equalsIgnoreCase(value))
			return enumSet.getEnumConstants()[RandomHelper.Int(enumSet.getEnumConstants().length)];
		// Other text is upper-cased, so "mob" selects MOB; a name with no matching constant makes
		// valueOf throw IllegalArgumentException.
		return Enum.valueOf(enumSet, value.toUpperCase());
	}
	
	@Override
	public void Debug() {
		if(empty) return;
		DebugHelper.add(configString.replaceAll("_","-")+ ": "+value);
	}
}
