package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.HasStringId;

/**
 * A bare string id; two instances with the same id are equal, so a new instance finds an
 * earlier one's entry in a map.
 */
@NonNullByDefault
public class StringId implements HasStringId, Immutable {
	private final String id;

	public StringId(String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing classes rather than using instanceof keeps equals symmetric: a subclass
		// instance is never equal to a plain StringId with the same id.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return id.equals(((StringId) obj).id);
	}

	@Override
	public String toString() {
		return id;
	}
}
