/*
 * Joins WorldCellImmutable and NamedAttributes into one type without adding members.
 */
package org.quamevo.adaptory.world.generated;

import org.quamevo.adaptory.util.NamedAttributes;

public interface CommonWorldCellWriteImmutablePermissions
	extends WorldCellImmutable, NamedAttributes
{
}
