/*
 * Declares the writable counterpart of OneToOneFromClassRead: the same "to" reference queries,
 * resolved to OneToOneToClassWrite objects, plus setTo to change the reference. Its static
 * newInstance factories build OneToOneFromClassWriteImpl in a TestingWorldCellWritePermissions
 * cell. They start from default attributes with no reference, from given attributes, from given
 * attributes with an explicit ID, or from a target object. It also takes on validation against
 * TestingWorld, deletion from that world, modification counts and writable named attributes.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneFromClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldCellWritePermissions;

@NonNullByDefault
public interface OneToOneFromClassWrite extends 
				  WorldValidatable<TestingWorld>, 
                  BaseOneToOneFromClassDocs,
                  OneToOneFromClassBuffsImplementation,
                  HasModificationCount,
		          HasLowerFrequencyModificationCount,
                  UniqueId,
				  HasModelName,
				  WriteableNamedAttributes,
				  WorldDeletable2<OneToOneFromClassWrite, TestingWorld>,
				  MovableObjectReadWriteMethods,
				  Positionable
{
    /**
     * Placeholder passed as the boolean first argument of OneToOneFromClassSingleAttributes, which
     * does not store it.
     */
    static final boolean IGNORED_FIRST_ATTRIBUTE = false;
	
    @Override
	boolean hasTo();

    boolean hasToWithinIteratorBounds(@NonNull OneToOneToClasssWriteIterator iterator);

    @Override
	long getToId();

    /** @return may be null. */
    @Nullable
    OneToOneToClassWrite getTo(@NonNull OneToOneToClasssWriteIterator iterator);

    /** @return may be null. */
    @Override
    @Nullable
    OneToOneToClassWrite getTo();
    
    /** @return never null. */
    @NonNull
    OneToOneToClassWrite requireTo(@NonNull OneToOneToClasssWriteIterator iterator);

    /** @return never null. */
    @Override
    @NonNull
    OneToOneToClassWrite requireTo();

    /**
     * Accepts null, and the factory taking a nullable target passes its argument straight through
     * to it.
     */
    void setTo(@Nullable OneToOneToClassWrite to);

	static @NonNull OneToOneFromClassWrite newInstance(@NonNull TestingWorldCellWritePermissions cell)
    {
        // These attributes carry NULL_ID, so the new object starts with no "to" reference.
        OneToOneFromClassSingleAttributes attributes = new OneToOneFromClassSingleAttributes(IGNORED_FIRST_ATTRIBUTE);
        return OneToOneFromClassWrite.newInstance(cell, attributes);
    }
	
    static @NonNull OneToOneFromClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell, 
            OneToOneFromClassSingleAttributes attributes)
    {       
        // Unlike the next overload, no ID is passed, so the implementation's two-argument
        // constructor decides it.
        return new OneToOneFromClassWriteImpl(cell, attributes);
    }

    static @NonNull OneToOneFromClassWrite newInstance(
            @NonNull TestingWorldCellWritePermissions cell, long id,
            OneToOneFromClassSingleAttributes attributes)
    {       
        return new OneToOneFromClassWriteImpl(cell, id, attributes);
    }

    /** Creates the instance without a reference first, then assigns "to". */
    static @NonNull OneToOneFromClassWrite newInstance(
            			@NonNull TestingWorldCellWritePermissions cell, 
            			@Nullable OneToOneToClassWrite to)
{
        // 0L matches the attributes' NULL_ID, so construction itself records no target.
        OneToOneFromClassSingleAttributes attributes 
            = new OneToOneFromClassSingleAttributes(IGNORED_FIRST_ATTRIBUTE, 
                0L); 
        OneToOneFromClassWrite withoutReferences = 
                new OneToOneFromClassWriteImpl(cell, attributes);
        
        withoutReferences.setTo(to);

        return withoutReferences;
    }

}
