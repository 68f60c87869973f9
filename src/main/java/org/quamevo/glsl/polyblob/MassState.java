/*
 * Sorts a mass value, or a query token, into one of three ranges: exactly zero, above zero but
 * below one, and one or more.
 */
package org.quamevo.glsl.polyblob;

import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * States of mass.
 */
public enum MassState {
	ZERO,
	ZERO_TO_ONE,
	ONE_OR_GREATER;
	
	public static MassState valueFor(float f) {
		// The tests run from the top down, so exactly 1 gives ONE_OR_GREATER, while negative
		// values and NaN fail every test and throw.
		if (f >= 1)
			return ONE_OR_GREATER;
		else if (f > 0)
			return ZERO_TO_ONE;
		else if (f == 0)
			return ZERO;
		else
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s out of bounds of 0+", f));
	}

	public static MassState valueFor(String s) {
		switch (s) {
		case ">0" : return ZERO_TO_ONE;
		case ">1" : return ONE_OR_GREATER;
		case "0"  : return ZERO;
		default   : throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown query '%s'", s));
		}
	}
	
}
