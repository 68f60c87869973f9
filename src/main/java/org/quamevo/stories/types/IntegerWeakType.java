/*
 * Converts to Integer: strings are trimmed and parsed, so " 42 " gives 42; a bad number throws
 * NumberFormatException, and canCast catches it as IllegalArgumentException.
 */
package org.quamevo.stories.types;

import org.eclipse.jdt.annotation.Nullable;

public class IntegerWeakType extends BuiltinWeakType<Integer> {
	@Override
	public Integer valueOf(@Nullable final Object value) {
		if (value == null) {
			return null;
		} else if (value instanceof String) {
			return Integer.valueOf(((String) value).trim());
		} else {
			return (Integer) value;
		}
	}
}
