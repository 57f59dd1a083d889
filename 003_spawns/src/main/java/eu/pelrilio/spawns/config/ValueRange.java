/*
 * Parses a range string such as "2:5", "2..5", ":5" or "2:", where either end may be open. It then
 * draws random values from the range or tests numbers against it.
 */
package eu.pelrilio.spawns.config;

public class ValueRange {
	private Double min;
	private Double max;

	public ValueRange(String s) {
		s = s.trim().replace("..", ":");
		// ":5" sets only max and "2:" only min; for either, getValue returns null and passes tests
		// the single bound inclusively.
		if (s.startsWith(":")) {
			max = Double.valueOf(s.substring(1));
		} else if (s.endsWith(":")) {
			min = Double.valueOf(s.substring(0, s.length() -1));
		} else if (s.contains(":")) {
			String[] temp = s.split(":");
			Double d1 = Double.valueOf(temp[0].trim());
			Double d2 = Double.valueOf(temp[1].trim());
			min = Math.min(d1, d2);
			max = Math.max(d1, d2);
		} else {
			min = Double.valueOf(s);
			max = min;
		}
	}

	public Double getValue() {
		if (min != null && min.equals(max)) {
			return max;
		} else if (min != null && max != null) {
			return min + (max - min) * Config.randomDouble();
		} else {
			return null;
		}
	}

	public boolean passes(int needed) {
		if (min != null) {
			if (max != null) {
				return needed >= min && needed <= max;
			} else {
				return needed >= min;
			}
		} else {
			return needed <= max;
		}
	}
}
