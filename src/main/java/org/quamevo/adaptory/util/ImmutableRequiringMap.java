/*
 * Adds no members to RequiringMap; it only types a map as an immutable requiring map.
 */
package org.quamevo.adaptory.util;

public interface ImmutableRequiringMap<K, V> extends RequiringMap<K, V> {

}
