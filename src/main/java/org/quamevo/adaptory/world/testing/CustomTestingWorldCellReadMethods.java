/*
 * Declares nothing itself and only inherits CommonTestingWorldCellReadPermissions.
 */
package org.quamevo.adaptory.world.testing;

import org.quamevo.adaptory.world.testing.generated.CommonTestingWorldCellReadPermissions;

public interface CustomTestingWorldCellReadMethods extends CommonTestingWorldCellReadPermissions {
}
