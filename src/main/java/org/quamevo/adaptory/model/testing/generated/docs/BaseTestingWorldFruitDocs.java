package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;

/**
 * Fruit that we can store as a field in another type.
 */
@NonNullByDefault
public interface BaseTestingWorldFruitDocs
        extends UniqueId, HasModelName {

    /**
     * No validation checks; field can be empty string.
     *
     * @return getter for the name field
     */
    String getName(); 

    /**
     * Requirement that the field be present.
     *
     * @return getter for the name field which is guaranteed to be present
     */
    @NonNull String requireName(); 

}
