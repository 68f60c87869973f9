/*
 * Joins the immutable cell view with NamedAttributes and declares no members of its own.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.quamevo.adaptory.util.NamedAttributes;

public interface CommonTestingWorldCellWriteImmutablePermissions extends TestingWorldCellImmutable, NamedAttributes {
}
