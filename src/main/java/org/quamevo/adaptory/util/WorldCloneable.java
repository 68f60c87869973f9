/*
 * A contract for types that can hand out an immutable copy of themselves as T.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface WorldCloneable<T> {
	
	public T toImmutableCopy();

}
