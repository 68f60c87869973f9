package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteRead;
import org.quamevo.adaptory.model.testing.generated.TestingWorldValidateDeleteWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Type where we want to test enforcement on delete.
 */
@NonNullByDefault
public interface BaseTestingWorldValidateDeleteDocs
        extends UniqueId, HasModelName, Positionable {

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

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable TestingWorldValidateDeleteRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull TestingWorldValidateDeleteRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable TestingWorldValidateDeleteWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull TestingWorldValidateDeleteWrite requireFrom(@NonNull TestingWorld world);


}
