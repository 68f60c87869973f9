/*
 * Lists the per-tile attributes whose changes the testing world tracks; the change-layer manager
 * switches over these constants with one case for each.
 */
package org.quamevo.adaptory.world.testing.generated;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;

@NonNullByDefault
public enum TestingWorldTileAttributes {
    MASS,
    MASS_TIMES_TWO,
    TEMPERATURE,
    EMPTY_CLASSES,
    ONE_TO_ONE_FROM_CLASSES,
    ONE_TO_ONE_TO_CLASSES,
    ONE_TO_MANY_FROM_CLASSES,
    ONE_TO_MANY_TO_CLASSES,
    TESTING_WORLD_VALIDATE_DELETES,
    TESTING_RELATIONSHIP_SOURCES,
    TESTING_TWO_REFERENCES,
    TESTING_SPARSE_CLASSES,
    TRACKED_MASS,
    EMPTY_CLASSES_NAME,
    
    ;
       /**
        * Built once at class initialization from values(), so allValues() returns the same shared
        * list on every call instead of a fresh array.
        */
       public static final List<TestingWorldTileAttributes> ALL_VALUES = ImmutableRequiringArrayList.fromArray(values());
       public static List<TestingWorldTileAttributes> allValues() {
           return ALL_VALUES;
       }
}
