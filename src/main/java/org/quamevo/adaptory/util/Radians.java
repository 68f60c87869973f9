/*
 * Converts between direction names and radian angles: valueOf takes an enum constant name or a
 * numeric string, and toString returns the first constant matching the angle to two decimals, or
 * else the angle formatted to two decimals.
 */
package org.quamevo.adaptory.util;

import java.util.List;

public class Radians {
	public static enum Constants {
		RIGHT(0.00),
		DOWN(Math.PI/2),
		LEFT(Math.PI),
		UP(Math.PI*(3/2.0)),
		UP_RIGHT(Math.PI*(7/4.0)),
		UP_UP_RIGHT(5.91561896670958),
		DOWN_RIGHT(Math.PI/4),
		;

		public double radians;
		Constants(final double r) {
			this.radians = r;
		}
	}
	private static List<String> getConstantKeys() {
		RequiringArrayList<String> result = new RequiringArrayList<>();
		for (Constants c : Constants.values()) {
			result.add(c.name());
		}
		return result;
	}
	private static List<String> constantKeys = getConstantKeys();
	public static double valueOf(String s) {
		if (constantKeys.contains(s)) {
			return Constants.valueOf(s).radians;
		} else {
			return Double.valueOf(s);
		}
	}
	public static String toString(double r) {
		for (Constants c : Constants.values()) {
			// Matching is done on formatted text, so both 1.5708 and PI/2 become "1.57" and return
			// DOWN.
			if (SafeStringFormatter.stringFormat("%.2f", r).equals(SafeStringFormatter.stringFormat("%.2f", c.radians))) {
				return c.name();
			}
		}
		return SafeStringFormatter.stringFormat("%.2f", r);
	}
}
