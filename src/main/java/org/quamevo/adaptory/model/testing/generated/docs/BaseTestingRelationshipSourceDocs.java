package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceRead;
import org.quamevo.adaptory.model.testing.generated.TestingRelationshipSourceWrite;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Base class that relationships can go from and to.
 */
@NonNullByDefault
public interface BaseTestingRelationshipSourceDocs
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
     * See whether any relationshipsfrom applies
     *
     * @return True iff there is at least one relationshipsfrom
     */

    boolean hasAnyRelationshipsFrom();


    /**
     * Get an iterable of all relationshipsfrom
     *
     * @return Iterable
     */

    @NonNull
    FilteredIterableResults<@NonNull ? extends BaseTestingOneToOneRelationshipDocs>
        getAllRelationshipsFrom();


    /**
     * See whether any relationshipsto applies
     *
     * @return True iff there is at least one relationshipsto
     */

    boolean hasAnyRelationshipsTo();


    /**
     * Get an iterable of all relationshipsto
     *
     * @return Iterable
     */

    @NonNull
    FilteredIterableResults<@NonNull ? extends BaseTestingOneToOneRelationshipDocs>
        getAllRelationshipsTo();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable TestingRelationshipSourceRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull TestingRelationshipSourceRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable TestingRelationshipSourceWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull TestingRelationshipSourceWrite requireFrom(@NonNull TestingWorld world);


}
