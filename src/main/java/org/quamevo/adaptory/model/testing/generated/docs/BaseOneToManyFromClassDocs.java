package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.StorageAgnosticWorldCellIterator;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class representing the one side in a 1:M relationship.
 */
@NonNullByDefault
public interface BaseOneToManyFromClassDocs
        extends UniqueId, HasModelName, Positionable {

    /**
     * See if we have toes
     *
     * @return true iff there're toes
     */
    boolean hasAnyTo();


    /**
     * Get an iterator of toes
     */
    @NonNull StorageAgnosticWorldCellIterator<? extends BaseOneToManyToClassDocs>
        getAllTo();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable OneToManyFromClassRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull OneToManyFromClassRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable OneToManyFromClassWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull OneToManyFromClassWrite requireFrom(@NonNull TestingWorld world);


}
