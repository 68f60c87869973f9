/*
 * One-method test saying whether a given item meets the implementer's condition.
 */
package org.quamevo.adaptory.util;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface Matchable<V> {
	boolean matches(V item);
}
