package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassRead;
import org.quamevo.adaptory.model.testing.generated.OneToOneFromClassWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class representing the from side in a 1:1 relationship.
 */
@NonNullByDefault
public interface BaseOneToOneFromClassDocs
        extends UniqueId, HasModelName, Positionable {

    /**
     * See if we have a to side
     *
     * @return true iff there's a to side
     */
    boolean hasTo();


    /**
     * Get the id for our to side
     *
     * Note that this is the most efficient thing and will not result in a
     * join or anything like that, hence the lack of a requires.
     *
     * @return To side's id
     */
    long getToId();


    /**
     * Get our to side
     *
     * @return To side
     */
    @Nullable
    BaseOneToOneToClassDocs getTo();


    /**
     * Get our to side
     *
     * @return To side
     */
    @NonNull
    BaseOneToOneToClassDocs requireTo();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable OneToOneFromClassRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull OneToOneFromClassRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable OneToOneFromClassWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull OneToOneFromClassWrite requireFrom(@NonNull TestingWorld world);


}
