/*
 * Holds a boolean setting read from a child XML element or from a configured default, where a
 * missing value means a random choice on every read. get looks up the element, falls back to the
 * ConfigHelper default text, and returns an empty instance if neither exists. The accessors then
 * apply emptiness and the empty-chance from ConfigBase.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.ConfigHelper;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public class BoolValue extends ConfigBase implements Debuggable {
	public enum ConfigString {
		FALSE,
		NO,
		RANDOM,
		TRUE,
		YES
	}

	public static <E extends Enum> BoolValue get(final E configString, final Element element) throws XPathExpressionException {
		final Element el = XmlHelper.Single(configString, element);
		if(el == null) {
			final String s = ConfigHelper.Default(configString);
			if(s == null) return new BoolValue();
			return new BoolValue(configString, s);
		}
		return new BoolValue(configString, el);
	}

	/**
	 * Null means random. It is set by RANDOM or by any text that is not recognised.
	 */
	private Boolean Value;

	protected BoolValue() {}

	protected <E extends Enum> BoolValue(final E configString, final String value) {
		super(configString);
		Value = parseString(value);
	}

	public BoolValue(final String configString, final String value) {
		super(configString);
		Value = parseString(value);
	}

	protected <E extends Enum> BoolValue(final E configString, final Element element) {
		super(configString, element);
		// Text other than true, yes, false or no, in any case, leaves Value null, so reads become
		// random.
		switch(element.getTextContent().toUpperCase()) {
			case "TRUE":
			case "YES":
				Value = true;
				break;
			case "FALSE":
			case "NO":
				Value = false;
				break;
		}
	}

	/**
	 * An empty setting yields def. This accessor ignores empty-chance, unlike value().
	 */
	public boolean defaultValue(final boolean def) {
		if(empty) return def;
		if(Value == null) return RandomHelper.Bool();
		return Value;
	}

	public Boolean value() {
		// Returns null both when the setting is unset and when the empty-chance roll says to skip
		// it.
		if(empty || !canUse()) return null;
		if(Value == null) return RandomHelper.Bool();
		return Value;
	}

	public static Boolean parseString(final String value) {
		switch(value.toUpperCase()) {
			case "FALSE":
			case "NO":
				return false;
			case "TRUE":
			case "YES":
				return true;
			default:
				return null;
		}
	}

	/**
	 * As parseString, with def for unrecognised text.
	 */
	public static boolean parseString(final String value, final boolean def) {
		final Boolean b = parseString(value);
		return b == null ? def : b;
	}

	@Override
	public void Debug() {
		if(empty) return;
		// Prints the key with dashes, for example per-player: RANDOM when Value is null.
		DebugHelper.add(configString.replaceAll("_","-")+": "+(Value == null ? "RANDOM" : Value));
	}
}
