/*
 * Holds a numeric config setting written as one number or a range "a:b" or "a..b", and hands out
 * values from it. The static get reads the child element for the given enum, falls back to the
 * text from Config.defaultValue, and otherwise returns an instance from the no-argument
 * constructor. getValue draws uniformly between min and max through Config.randomDouble and can
 * scale the draw by a per-player attribute. intValue rounds that draw, and the overloads taking a
 * default use it when the draw is null.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.Debug;

import javax.xml.xpath.XPathExpressionException;

import org.bukkit.World;
import org.w3c.dom.Element;

public class NumberValue extends Debuggable {
	
	public static enum ConfigString {
		// Attributes
		PER_PLAYER
	}

	private Double min;
	private Double perPlayer = null;
	public Double max;

	public static <E extends Enum> NumberValue get(E configString, Element element) throws XPathExpressionException {
		element = Config.element(configString, element);
		if (element == null) {
			String s = Config.defaultValue(configString);
			if (s == null) {return new NumberValue();}
			return new NumberValue(configString, s);
		}
		return new NumberValue(configString, element);
	}

	protected NumberValue() {}

	protected <E extends Enum> NumberValue(E configString, String value) {
		super(configString);
		setup(value);
	}

	protected <E extends Enum> NumberValue(E configString, Element element) {
		super(configString, element);

		String pp = Config.attribute(ConfigString.PER_PLAYER, element);
		if (pp != null) {perPlayer = Double.parseDouble(pp);}

		setup(element.getTextContent());
	}

	private void setup(String value) {
		// Both range spellings become ':' so one split covers them, and the ends are sorted:
		// "5..2" gives min 2 and max 5.
		value = value.replace("..", ":");
		if (value.contains(":")) {
			String[] temp = value.split(":");
			Double d1 = Double.valueOf(temp[0].trim());
			Double d2 = Double.valueOf(temp[1].trim());
			min = Math.min(d1, d2);
			max = Math.max(d1, d2);
		} else {
			min = Double.valueOf(value.trim());
			max = min;
		}
	}

	public Integer intValue(World w, int def) {
		Integer i = intValue(w);
		return i == null? def : i;
	}
	public Integer intValue(World w) {
		Double d = getValue(w);
		if (d == null) {return null;}
		// Math.rint rounds halves to the even neighbour, so 2.5 gives 2 and 3.5 gives 4.
		return (int) Math.rint(d);
	}

	public Double getValue(int def) {
		Double d = getValue(null);
		return d == null? def : d;
	}
	public Double getValue(World w) {
		if (empty) {return null;}
		Double out = null;
		// Equal ends return at once, so per-player scaling applies only to a real range.
		if (max.equals(min)) {
			return max;
		} else if (min != null && max != null) {
			out = min + (max - min) * Config.randomDouble();
		}
		if (perPlayer != null && out != null && w != null) {
			int players = w.getPlayers().size();
			// An empty world counts as one player so the result is not zeroed; perPlayer 0.5,
			// three players and a draw of 4 give 0.5*3*4 = 6.
			if (players == 0) {players = 1;}
			out = perPlayer * players * out;
		}
		return out;
	}

	/**
	 * Inclusive on both ends when both are set; with one end missing the test is strict.
	 */
	public boolean passes(int needed) {
		if (min != null) {
			if (max != null) {
				return needed >= min && needed <= max;
			} else {
				return needed > min;
			}
		} else {
			return needed < max;
		}
	}

	public String origValue() {
		// A range prints as "2.0 - 5.0", and equal ends print only min.
		return min + (max > min? " - " + max : "");
	}

	@Override public void debug() {
		if (empty) {return;}
		Debug.add(configString.replaceAll("_", "-") + ": " + origValue() +
				(perPlayer == null? "" : " (" + ConfigString.PER_PLAYER + ": " + perPlayer + ")"
		));
	}
}
