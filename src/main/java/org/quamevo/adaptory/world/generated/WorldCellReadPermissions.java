/*
 * A read view of a cell that combines common read permissions, the immutable getters, custom read
 * methods and serialization.
 */
package org.quamevo.adaptory.world.generated;

import org.quamevo.adaptory.world.CustomCellReadMethods;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

public interface WorldCellReadPermissions extends CommonWorldCellReadPermissions, WorldCellImmutable, CustomCellReadMethods, WorldSerializable {
    
}
