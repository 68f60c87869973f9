package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;

/**
 * Some model objects won't have an explicitly assigned ascending order.
 */
@NonNullByDefault
public interface HasOptionalAscendingOrder extends HasAscendingOrder {
	
	/** Generate an ascending order to sort these relative to each other, based on the English name */
	static int generateDefaultOrderFor(String english) {
		// The string must hold at least two chars or this throws. For example "Ab" gives 65536 +
		// 65*65536 + 98.
		char first = english.charAt(0);
		char second = english.charAt(1);
		// 2^16 spaces the results by the first char; the extra base term keeps every result above
		// 65535.
		int mult = (int) (Math.pow(2, 16));
		return mult + (first * mult) + second;
	}

}
