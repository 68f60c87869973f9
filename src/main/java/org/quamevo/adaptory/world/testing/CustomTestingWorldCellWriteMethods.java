/*
 * Declares nothing itself and only inherits CommonTestingWorldCellWritePermissions.
 */
package org.quamevo.adaptory.world.testing;

import org.quamevo.adaptory.world.testing.generated.CommonTestingWorldCellWritePermissions;

public interface CustomTestingWorldCellWriteMethods extends CommonTestingWorldCellWritePermissions {
}
