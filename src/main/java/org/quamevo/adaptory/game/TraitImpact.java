/*
 * Three-constant enum whose getClassName maps each constant to a lowercase string.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;

@NonNullByDefault
public enum TraitImpact {
	NEUTRAL,
	POSITIVE,
	NEGATIVE,
	;

	public String getClassName() {
		switch (this) {
		case NEGATIVE:
			return "negative";
		case NEUTRAL:
			return "neutral";
		case POSITIVE:
			return "positive";
		// Reached only if a constant is added without its own case.
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown impact %s", this));
		}
	}
}
