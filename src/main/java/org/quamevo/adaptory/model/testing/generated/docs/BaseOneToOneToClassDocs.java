package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneToClassWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class representing the to side in a 1:1 relationship.
 */
@NonNullByDefault
public interface BaseOneToOneToClassDocs
        extends UniqueId, HasModelName, Positionable {

    /**
     * See if we have a from side
     *
     * @return true iff there's a from side
     */
    boolean hasFrom();


    /**
     * Get our from side
     *
     * @return From side
     */
    @Nullable
    BaseOneToOneFromClassDocs getFrom();


    /**
     * Get our from side
     *
     * @return From side
     */
    @NonNull
    BaseOneToOneFromClassDocs requireFrom();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable OneToOneToClassRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull OneToOneToClassRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable OneToOneToClassWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull OneToOneToClassWrite requireFrom(@NonNull TestingWorld world);


}
