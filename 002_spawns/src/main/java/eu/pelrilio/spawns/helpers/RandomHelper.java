package eu.pelrilio.spawns.helpers;

import java.util.List;
import java.util.Random;

public class RandomHelper {

	private static final Random RNG = new Random();

	public static boolean Bool() { return RNG.nextBoolean(); }

	/**
	 * From 0 inclusive to 1 exclusive.
	 */
	public static double Double() { return RNG.nextDouble(); }

	/**
	 * From 0 to range - 1; range must be positive.
	 */
	public static int Int(final int range) { return RNG.nextInt(range); }

	public static <T> T Item(final List<T> list) { return list.get(RNG.nextInt(list.size())); }

}
