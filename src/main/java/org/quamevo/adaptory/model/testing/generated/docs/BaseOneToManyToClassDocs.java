package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToManyToClassWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class representing the many side in a 1:M relationship.
 */
@NonNullByDefault
public interface BaseOneToManyToClassDocs
        extends UniqueId, HasModelName, Positionable {

    /**
     * See if we have an parent
     *
     * @return true iff there's a parent
     */
    boolean hasFrom();


    /**
     * Get the id for our parent
     *
     * Note that this is the most efficient thing and will not result in a
     * join or anything like that, hence the lack of a requires.
     *
     * @return Parent's id
     */
    long getFromId();


    /**
     * Get our parent
     *
     * @return Parent
     */
    @Nullable
    BaseOneToManyFromClassDocs getFrom();


    /**
     * Get our parent
     *
     * @return Parent
     */
    @NonNull
    BaseOneToManyFromClassDocs requireFrom();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable OneToManyToClassRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull OneToManyToClassRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable OneToManyToClassWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull OneToManyToClassWrite requireFrom(@NonNull TestingWorld world);


}
