/*
 * Shared state for configuration values: the key name, whether the value was absent, and an
 * optional chance of being treated as absent.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import org.w3c.dom.Element;

public class ConfigBase {
	protected Double emptyChance;
	public boolean empty = false;
	protected String configString;

	public ConfigBase() {
		empty = true;
	}
	public ConfigBase(final String configString) {
		this.configString = configString;
	}
	public <E extends Enum> ConfigBase(final E configString) {
		this.configString = configString.toString();
	}
	public <E extends Enum> ConfigBase(final E configString, final Element element) {
		this.configString = configString.toString();
		final String s = XmlHelper.Attribute("empty-chance", element);
		// The attribute is given as a percent, so empty-chance 25 stores 0.25.
		if(s != null) emptyChance = Double.parseDouble(s)/100;
	}

	protected boolean canUse() {
		// The value is usable when no chance is set, or when the random draw exceeds that chance.
		return emptyChance == null || RandomHelper.Double() > emptyChance;
	}
}
