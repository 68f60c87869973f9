package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.EmptyClassRead;
import org.quamevo.adaptory.model.testing.generated.EmptyClassWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class representing an empty class.
 */
@NonNullByDefault
public interface BaseEmptyClassDocs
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
    @Nullable EmptyClassRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull EmptyClassRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable EmptyClassWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull EmptyClassWrite requireFrom(@NonNull TestingWorld world);


}
