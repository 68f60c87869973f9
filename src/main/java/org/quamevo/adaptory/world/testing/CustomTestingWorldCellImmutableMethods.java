/*
 * Declares no methods; it is an empty interface that types may implement.
 */
package org.quamevo.adaptory.world.testing;

public interface CustomTestingWorldCellImmutableMethods {
}
