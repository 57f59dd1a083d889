package eu.pelrilio.conditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A number or a range of numbers: "5" or "0-20". Either bound may be negative, so "-10--5" runs
 * from -10 to -5, and reversed bounds are swapped.
 */
public class ValueRange {

    private static final Pattern RANGE = Pattern.compile("(-?\\d+(?:\\.\\d+)?)(?:\\s*-\\s*(-?\\d+(?:\\.\\d+)?))?");

    private double min;
    private double max;

    public ValueRange(String s) {
        Matcher m = RANGE.matcher(s.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Not a number or range: " + s);
        }
        double d1 = Double.parseDouble(m.group(1));
        double d2 = m.group(2) == null ? d1 : Double.parseDouble(m.group(2));
        min = Math.min(d1, d2);
        max = Math.max(d1, d2);
    }

    /**
     * Both bounds are inclusive.
     */
    public boolean passes(int needed) {
        return needed >= min && needed <= max;
    }

    /**
     * A single number is returned as it is; a range gives a uniform draw between its bounds.
     */
    public Number getValue() {
        if (max == min) {
            return min;
        }
        return min + (max - min) * Conditions.RNG.nextDouble();
    }
}
