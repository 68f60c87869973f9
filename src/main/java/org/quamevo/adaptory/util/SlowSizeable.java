package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface SlowSizeable extends Sizeable {

	/**
	 * Implementations may return false to opt out of assertNotSlowSizeable's check.
	 */
	default boolean isSlowSizeable() {
		return true;
	}

	/**
	 * Asserts the passed `thing` is _not_ of type {@link SlowSizeable}. Note that
	 * this (currently) fails with an exception.
	 * 
	 * @param thing object to assert is not slowsizeable
	 * @return the param passed
	 */
	static <T> T assertNotSlowSizeable(T thing) {
		// Only objects that both implement SlowSizeable and report isSlowSizeable() are rejected;
		// all else passes through unchanged.
		if (thing instanceof SlowSizeable) {
			SlowSizeable s = (SlowSizeable) thing;
			if (s.isSlowSizeable()) {
				throw new IllegalArgumentException(SafeStringFormatter.sf(
						"%s#size() is slow and should not be used to create a new cache: %s",
						thing.getClass().getSimpleName(), thing));
			}
		}
		return thing;
	}

}
