/*
 * Exposes an underlying collection of T through one accessor.
 */
package org.quamevo.adaptory.util;

import java.util.Collection;

public interface HasCollection<T> {

	Collection<T> getCollection();
}
