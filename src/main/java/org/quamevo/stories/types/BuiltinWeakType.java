/*
 * Base for builtin converters: subclasses convert in valueOf, and canCast reports whether that
 * conversion completes without throwing.
 */
package org.quamevo.stories.types;

import org.eclipse.jdt.annotation.Nullable;

public abstract class BuiltinWeakType<T> {
	public abstract T valueOf(@Nullable Object value);

	public boolean canCast(final @Nullable Object value) {
		if (value == null) {
			return true;
		}
		try {
			valueOf(value);
			return true;
		} catch (ClassCastException | IllegalArgumentException e) {
			return false;
		}
	}
}
