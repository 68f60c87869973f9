package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyToClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

/**
 * <strong>GENERATED CODE</strong>
 */
@NonNullByDefault
public interface OneToManyToClassWrite
	extends
						/** asserts this content object belong to a world of the right type */
			WorldValidatable<TestingWorld>,
						/** documentation and flags for a content class */
			BaseOneToManyToClassDocs,
						/** defines the buffs to apply to a content class */
			OneToManyToClassBuffsImplementation,
						/** gives us a way to track if our data has changed */
			HasModificationCount,
						/** cheaper way to track if our data has changed */
			HasLowerFrequencyModificationCount,
						/** ensures the entity has a unique ID value */
			UniqueId,
						/** ensures each entity in our models has this name */
            HasModelName,
            			/** gives us a read/write method to set data by name */
            WriteableNamedAttributes,
                        /** so that we can mark objects as deleted */
            WorldDeletable2<OneToManyToClassWrite, TestingWorld>,
						/** gives us read/write methods for modifying x,y */
			MovableObjectReadWriteMethods,
						/** gives us the position of the object */
			Positionable
			{
    /**
     * the value passed as the unused first argument when creating {@link OneToManyToClassSingleAttributes}.
     */
    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    /**
     * checks to see if this instance's reference to a [org.quamevo.adaptory.model.testing.generated.OneToManyFromClassWrite]
     * is nonnull.
     *
     * @return - true if the reference is set
     */
    @Override
    boolean hasFrom();
    
    /**
     * safely checks to see if this instance's reference is structurally sound for an iterator
     * with missing data.
     *
     * @param iterator - the input iterator
     *
     * @return - true if a reference exists and is within the bounds of the iterator 
     */
	boolean hasFromWithinIteratorBounds(@NonNull OneToManyFromClasssWriteIterator iterator);
    
    /**
     * @return - the ID of the 'from' reference, or 0 if it is unset
     */
    @Override
	long getFromId();
    
    /**
     * looks up the reference 'from' in the given iterator
     *
     * @return - the retrieved object or NULL if the ID was null (i.e., unset) or didn't result in a valid
     *   	lookup
     */
	@Nullable OneToManyFromClassWrite getFrom(@NonNull OneToManyFromClasssWriteIterator iterator);
    
    /**
     * looks up the reference 'from' in the global iterator
     *
     * @return - the retrieved object or NULL if the ID was null (i.e., unset) or didn't result in a valid
     *   	lookup
     */
    @Override
	@Nullable OneToManyFromClassWrite getFrom();
    
    /**
     * looks up the reference 'from' in the given iterator
     *
     * @return - the retrieved object
     * @throws IndexOutOfBoundsException - if the ID was null (i.e., unset) or didn't result in a 
     *              valid lookup
     */
	@NonNull OneToManyFromClassWrite requireFrom(@NonNull OneToManyFromClasssWriteIterator iterator);
    
    /**
     * looks up the reference 'from' in the global iterator
     *
     * @return - the retrieved object
     * @throws IndexOutOfBoundsException - if the ID was null (i.e., unset) or didn't result in a 
     *              valid lookup
     */
    @Override
	@NonNull OneToManyFromClassWrite requireFrom();
    
    /**
     * sets the reference 'from' value and updates the modification count
     */
    void setFrom(@Nullable OneToManyFromClassWrite from);

    /**
     * creates a read/write object with default values and an automatically-assigned {@link UniqueId}
     */
	static @NonNull OneToManyToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions cell) {
        // Only the ignored first argument is passed, so the reference fields take whatever
        // defaults the single-argument attributes constructor gives them; unlike the overload
        // below, no explicit 0L is supplied for the 'from' id.
        OneToManyToClassSingleAttributes attributes = new OneToManyToClassSingleAttributes(IGNORED_FIRST_ATTRIBUTE);
        // Delegates so that creation and cell registration happen in one place, the implementation
        // constructor.
        return newInstance(cell, attributes);
    }

    /**
     * creates a read/write object and registers it with the given cell
     */
	static @NonNull OneToManyToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, OneToManyToClassSingleAttributes attributes) {
        // The implementation constructor draws a fresh id from IdGenerator and adds the object to
        // the cell before returning, so the result is already visible in the cell.
        return new OneToManyToClassWriteImpl(cell, attributes);
    }

    /**
     * creates a read/write object with a specific, pre-assigned {@link UniqueId},
     * and registers it with the given cell
     */
	static @NonNull OneToManyToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, long id, OneToManyToClassSingleAttributes attributes) {
        // The id is used as given, with no check here for a duplicate or for 0; the 'from'
        // reference treats 0 as "unset", so callers re-adding an object should pass the id it had
        // before.
        return new OneToManyToClassWriteImpl(cell, id, attributes);
    }

    /**
     * creates a read/write object with all needed references to or from other context objects already set,
     * using an automatically-assigned {@link UniqueId},
     * and registers it with the given cell
     */
	static @NonNull OneToManyToClassWrite newInstance(@NonNull TestingWorldCellWritePermissions cell, 
        		@Nullable OneToManyFromClassWrite from
            ) {
        // The 'from' id starts at 0 (unset) and is filled in by setFrom below, which also bumps
        // both modification counts; a null 'from' leaves the reference unset.
        OneToManyToClassSingleAttributes attributes = new OneToManyToClassSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 0L);
        // The object is registered with the cell here, before its reference is set, so observers
        // of the cell may briefly see it with no 'from'.
        final OneToManyToClassWrite withoutReferences = new OneToManyToClassWriteImpl(cell, attributes);
        // setFrom casts to OneToManyFromClassWriteImpl, so 'from' must be that implementation or
        // null, or a ClassCastException is thrown after the object was already added to the cell.
        withoutReferences.setFrom(from);
        return withoutReferences;
    }
}
