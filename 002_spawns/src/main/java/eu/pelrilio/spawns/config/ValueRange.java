/*
 * A numeric range parsed from text with .., which can be open at either end, used to test integers
 * and to draw random values.
 */
package eu.pelrilio.spawns.config;

import eu.pelrilio.spawns.helpers.RandomHelper;

public class ValueRange {
	public Double Min;
	public Double Max;

	public ValueRange(String s) {
		s = s.trim();
		// "..5" sets only Max, "3.." sets only Min, "6..2" gives Min 2 and Max 6, and "4" gives
		// Min and Max both 4.
		if(s.startsWith("..")) Max = Double.valueOf(s.substring(2));
		else if(s.endsWith("..")) Min = Double.valueOf(s.substring(0, s.length()-2));
		else if(s.contains("..")) {
			final String[] temp = s.split("\\.\\.");
			final Double d1 = Double.valueOf(temp[0].trim());
			final Double d2 = Double.valueOf(temp[1].trim());
			Min = Math.min(d1, d2);
			Max = Math.max(d1, d2);
		} else {
			Min = Double.valueOf(s);
			Max = Min;
		}
	}

	/**
	 * A closed range of 2..6 with a draw of 0.25 returns 2 + 4 × 0.25 = 3.
	 */
	public Double getValue() {
		// Open-ended ranges leave one bound null
		if(Max != null && Max.equals(Min)) return Max;
		else if(Min != null && Max != null) return Min + (Max - Min) * RandomHelper.Double();
		return null;
	}

	public boolean Passes(final int needed) {
		if(Min != null) {
			if(Max != null) return needed >= Min && needed <= Max;
			// All bounds are inclusive, and a null bound sets no limit on its side.
			return needed >= Min;
		}
		return needed <= Max;
	}
}
