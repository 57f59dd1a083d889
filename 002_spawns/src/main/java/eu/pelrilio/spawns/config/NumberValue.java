/*
 * A numeric setting given as a single number or a range, optionally scaled by the number of
 * players in a world. The text is parsed once into min and max, and getValue draws a uniform value
 * between them on each call. The element's per-player attribute multiplies ranged draws by the
 * world's player count.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.ConfigHelper;
import eu.pelrilio.spawns.helpers.DebugHelper;
import eu.pelrilio.spawns.helpers.RandomHelper;
import eu.pelrilio.spawns.helpers.XmlHelper;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.w3c.dom.Element;

public class NumberValue extends ConfigBase implements Debuggable {
	public enum ConfigString {
		PER_PLAYER
	}
	
	public static <E extends Enum> NumberValue get(final E configString, final Element element) throws XPathExpressionException {
		final Element el = XmlHelper.Single(configString, element);
		if(el == null) {
			final String s = ConfigHelper.Default(configString);
			if(s == null) return new NumberValue();
			return new NumberValue(configString, s);
		}
		return new NumberValue(configString, el);
	}
	
	private Double min;
	private Double perPlayer = null;
	public Double max;
	
	protected NumberValue() {}
	
	protected <E extends Enum> NumberValue(final E configString, final String value) {
		super(configString);
		setup(value);
	}
	
	protected <E extends Enum> NumberValue(final E configString, final Element element) {
		super(configString, element);
		final String pp = XmlHelper.Attribute(ConfigString.PER_PLAYER, element);
		if(pp != null) perPlayer = Double.parseDouble(pp);
		setup(element.getTextContent());
	}
	
	private void setup(String value) {
		// Both .. and : separate range ends, so "5..2" becomes "5:2", which gives min 2 and max 5.
		value = value.replace("..", ":");
		if(value.contains(":")) {
			final String[] temp = value.split(":");
			final Double d1 = Double.valueOf(temp[0].trim());
			final Double d2 = Double.valueOf(temp[1].trim());
			min = Math.min(d1, d2);
			max = Math.max(d1, d2);
		} else {
			min = Double.valueOf(value.trim());
			max = min;
		}
	}
	
	public Integer intValue(final World w, final int def) {
		final Integer i = intValue(w);
		return i == null ? def : i;
	}
	
	public Integer intValue(final World w) {
		final Double d = getValue(w);
		if(d == null) return null;
		// Math.rint rounds halves to even, so 2.5 gives 2 and 3.5 gives 4.
		return (int)Math.rint(d);
	}
	
	public Double getValue(final int def) {
		// No world is passed, so per-player scaling is never applied here.
		final Double d = getValue(null);
		return d == null ? def : d;
	}
	
	public Double getValue(final World w) {
		if(empty) return null;
		Double out = null;
		// A fixed value is returned at once, without per-player scaling.
		if(max.equals(min)) return max;
		else if(min != null && max != null) out = min + (max - min) * RandomHelper.Double();
		if(perPlayer != null && out != null && w != null) {
			int players = w.getPlayers().size();
			// An empty world counts as one player. For example, a range of 2..4 that draws 3, with
			// per-player 0.5 and 4 players, gives 0.5 × 4 × 3 = 6.
			if(players == 0) players = 1;
			out = perPlayer * players * out;
		}
		return out;
	}
	
	public boolean passes(final int needed) {
		if(min != null) {
			// Both ends are inclusive.
			if(max != null) return needed >= min && needed <= max;
			return needed > min;
		}
		return needed < max;
	}
	
	/**
	 * Prints "3.0" for a single value and "2.0 - 5.0" for a range.
	 */
	public String origValue() { return min + (max > min ? " - "+ max : ""); }
	
	@Override
	public void Debug() {
		if(empty) return;
		DebugHelper.add(configString.replaceAll("_","-")+ ": "
							+ origValue()
							+ (perPlayer == null ? "" : " (per-player: "+perPlayer+")")
		);
	}
}
