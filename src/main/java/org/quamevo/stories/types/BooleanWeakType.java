/*
 * Converts to Boolean: null stays null, and any other value is true only if
 * BuiltinFunctions.basicallyEqual matches it with TRUE.
 */
package org.quamevo.stories.types;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.stories.BuiltinFunctions;

public class BooleanWeakType extends BuiltinWeakType<Boolean> {
	@Override
	public Boolean valueOf(final @Nullable Object value) {
		if (value == null) {
			return null;
		} else {
			return BuiltinFunctions.basicallyEqual(Boolean.TRUE, value);
		}
	}
}
