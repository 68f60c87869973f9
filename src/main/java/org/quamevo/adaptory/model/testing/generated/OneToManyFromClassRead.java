/*
 * The read-only view of a one-to-many source object in a world snapshot. It joins validation
 * against a snapshot, modification counters, an immutability marker, an id, named attributes,
 * serialization and position. On top of these it declares queries over the linked objects, which
 * are returned as OneToManyToClasssReadIterator.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseOneToManyFromClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface OneToManyFromClassRead extends WorldValidatable<TestingWorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, BaseOneToManyFromClassDocs, OneToManyFromClassBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, MovableObjectReadOnlyMethods, Positionable {
	@Override
	boolean hasAnyTo();
	
	/**
	 * The iterator-taking forms sit alongside the plain hasAnyTo and getAllTo, so callers can pass
	 * in an existing OneToManyToClasssReadIterator.
	 */
	boolean hasAnyToWithinIteratorBounds(@NonNull OneToManyToClasssReadIterator iterator);
	
	@NonNull OneToManyToClasssReadIterator getAllTo(@NonNull OneToManyToClasssReadIterator iterator);
	
	@Override
	@NonNull OneToManyToClasssReadIterator getAllTo();
}
