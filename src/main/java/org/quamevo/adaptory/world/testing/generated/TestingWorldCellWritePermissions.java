/*
 * Groups the write-side permissions for a testing-world cell, together with its immutable read
 * view and custom write methods.
 */
package org.quamevo.adaptory.world.testing.generated;

import org.quamevo.adaptory.world.testing.CustomTestingWorldCellWriteMethods;

public interface TestingWorldCellWritePermissions extends CommonTestingWorldCellWritePermissions, TestingWorldCellImmutable, CustomTestingWorldCellWriteMethods {
}
