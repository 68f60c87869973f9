/*
 * Joins common cell write permissions, WorldCellImmutable and custom cell write methods.
 */
package org.quamevo.adaptory.world.generated;

import org.quamevo.adaptory.world.CustomCellWriteMethods;

public interface WorldCellWritePermissions extends CommonWorldCellWritePermissions, WorldCellImmutable, CustomCellWriteMethods {

}
