/*
 * Declares the read-only view of a movable world object that holds one optional reference, "to",
 * stored as an ID. Callers can check whether the reference is set, read the raw ID, or resolve it
 * to a OneToOneToClassRead. Resolution goes either through an iterator the caller supplies or, in
 * the no-argument forms, through a lookup the implementation chooses. The get forms may return
 * null while the require forms promise a non-null result.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToOneFromClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface OneToOneFromClassRead extends
         WorldValidatable<TestingWorldSnapshot>,
         HasModificationCount,
         HasLowerFrequencyModificationCount,
         Immutable,
         BaseOneToOneFromClassDocs,
         OneToOneFromClassBuffsImplementation,
		 UniqueId,
		 HasModelName,
		 NamedAttributes,
		 WorldSerializable,
		 MovableObjectReadOnlyMethods,
		 Positionable
{
	
    @Override
	boolean hasTo();

    /**
     * True only when a reference is set and the given iterator reports its ID as within bounds.
     */
    boolean hasToWithinIteratorBounds(@NonNull OneToOneToClasssReadIterator iterator);

    @Override
	long getToId();

    /** @return may be null. */
    @Nullable
    OneToOneToClassRead getTo(@NonNull OneToOneToClasssReadIterator iterator);

    /** @return may be null. */
    @Override
    @Nullable
    OneToOneToClassRead getTo();
    
    /** @return never null. */
    @NonNull
    OneToOneToClassRead requireTo(@NonNull OneToOneToClasssReadIterator iterator);

    /** @return never null. */
    @Override
    @NonNull
    OneToOneToClassRead requireTo();
}
