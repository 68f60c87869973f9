package org.quamevo.adaptory.model.testing.generated.docs;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesRead;
import org.quamevo.adaptory.model.testing.generated.TestingTwoReferencesWrite;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Class with two references to an EmptyClass.
 */
@NonNullByDefault
public interface BaseTestingTwoReferencesDocs
        extends UniqueId, HasModelName, Positionable {

    /**
     * No validation checks; every number is usable.  Also no units.
     *
     * @return getter for the mass field
     */
    double getMass(); 

    /**
     * See if we have an part
     *
     * Can just check the id if we're not looking for the name and such.
     *
     * @return true iff there's a part
     */
    boolean hasOne();


    /**
     * Get the id for our part
     *
     * Note that this is the most efficient thing and will not result in a
     * join or anything like that, hence the lack of a requires.
     *
     * @return Part's id
     */
    long getOneId();


    /**
     * Get our part
     *
     * @return Part
     */
    @Nullable
    BaseEmptyClassDocs getOne();


    /**
     * Get our part
     *
     * @return Part
     */
    @NonNull
    BaseEmptyClassDocs requireOne();


    /**
     * See if we have an part
     *
     * Can just check the id if we're not looking for the name and such.
     *
     * @return true iff there's a part
     */
    boolean hasTwo();


    /**
     * Get the id for our part
     *
     * Note that this is the most efficient thing and will not result in a
     * join or anything like that, hence the lack of a requires.
     *
     * @return Part's id
     */
    long getTwoId();


    /**
     * Get our part
     *
     * @return Part
     */
    @Nullable
    BaseEmptyClassDocs getTwo();


    /**
     * Get our part
     *
     * @return Part
     */
    @NonNull
    BaseEmptyClassDocs requireTwo();


    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @Nullable TestingTwoReferencesRead getFrom(@NonNull TestingWorldSnapshot snapshot);

    /**
     * Getter for read type for a snapshot.
     * @param snapshot snapshot we're reading from
     *
     * @return this model in a state from the snapshot read
     */
    @NonNull TestingTwoReferencesRead requireFrom(@NonNull TestingWorldSnapshot snapshot);


    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @Nullable TestingTwoReferencesWrite getFrom(@NonNull TestingWorld world);

    /**
     * Getter for write type for a world.
     * @param world world we're writing to
     *
     * @return this model in a writable state for the world
     */
    @NonNull TestingTwoReferencesWrite requireFrom(@NonNull TestingWorld world);


}
