/*
 * Adds no members to RequiringList; it only types a list as an immutable requiring list.
 */
package org.quamevo.adaptory.util;

public interface ImmutableRequiringList<V> extends RequiringList<V> {

}
