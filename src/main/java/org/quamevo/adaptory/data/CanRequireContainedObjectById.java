/*
 * Wraps the nullable getById lookup so that requireById returns a value or throws.
 */
package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;

public interface CanRequireContainedObjectById<R> {
	@Nullable R getById(long id);
	default @NonNull R requireById(long id, String objectType) {
		// ID 0 throws NullPointerException before any lookup, while an unknown ID throws
		// IndexOutOfBoundsException.
		if (id==0) {
			throw new NullPointerException("Cannot fetch ID of 0");
		}
		@Nullable R result = getById(id);
		if (result==null) {
			throw new IndexOutOfBoundsException(SafeStringFormatter.stringFormat("No such %s ID=%d", objectType, id));
		}
		return result;
	}
	default @NonNull R requireById(long id) {
		return requireById(id, "");
	}
}
