/*
 * Converts any non-null value to its String.valueOf text, so 7 becomes "7"; null stays null.
 */
package org.quamevo.stories.types;

import org.eclipse.jdt.annotation.Nullable;

public class StringWeakType extends BuiltinWeakType<String> {
	@Override
	public String valueOf(final @Nullable Object value) {
		if (value == null) {
			return null;
		} else {
			return String.valueOf(value);
		}
	}
}
