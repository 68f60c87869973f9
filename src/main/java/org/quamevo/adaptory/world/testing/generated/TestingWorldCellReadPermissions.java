/*
 * Read-permission cell type that combines common read permissions, the immutable cell view, custom
 * read methods and WorldSerializable, and declares no members of its own.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.CustomTestingWorldCellReadMethods;

public interface TestingWorldCellReadPermissions
		extends CommonTestingWorldCellReadPermissions, TestingWorldCellImmutable, CustomTestingWorldCellReadMethods,
		WorldSerializable {

}
