package eu.pelrilio.spawns.helpers;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

/**
 * Default values of settings, each overridable under <defaults> in the config file.
 */
public class ConfigHelper {

	public enum ConfigString {
		DEFAULTS
	}

	private static final Map<Enum,String> Defaults = new HashMap<Enum,String>();

	/**
	 * For example, <defaults><hub-range>10..30</hub-range></defaults> replaces HUB_RANGE's def.
	 */
	public static <E extends Enum> void AddDefault(final E configString, final String def, final Element element) throws XPathExpressionException {
		final Element el = XmlHelper.Single(configString,XmlHelper.Single(ConfigString.DEFAULTS,element));
		Defaults.put(configString,el==null ? def : el.getTextContent().trim());
	}

	public static <E extends Enum> String Default(final E configString) {
		return Defaults.get(configString);
	}

	/**
	 * The element text split by regex, each part trimmed.
	 */
	public static Deque<String> StringDeque(final Element element, final String regex) {
		final Deque<String> out = new ArrayDeque<String>();
		for(final String s : element.getTextContent().split(regex)) out.add(s.trim());
		return out;
	}

}
