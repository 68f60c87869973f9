/*
 * Declares one accessor that returns an int modification count.
 */
package org.quamevo.adaptory.data;

import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface HasModificationCount {
	int internalGetModificationCount();
}
