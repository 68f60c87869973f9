/*
 * Adds no members to Set; it only types a set as an immutable set.
 */
package org.quamevo.adaptory.util;

import java.util.Set;

public interface ImmutableSet<K> extends Set<K> {

}
