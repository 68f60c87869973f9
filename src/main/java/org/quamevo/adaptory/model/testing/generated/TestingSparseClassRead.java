package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingSparseClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

/**
 * Read-only view of a TestingSparseClass taken from a snapshot; values reflect the time of the
 * snapshot, not later writes.
 */
@NonNullByDefault
public interface TestingSparseClassRead
        extends WorldValidatable<TestingWorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount,
        Immutable, BaseTestingSparseClassDocs, TestingSparseClassBuffsImplementation, UniqueId, HasModelName,
        NamedAttributes, WorldSerializable, MovableObjectReadOnlyMethods, Positionable {

    /**
     * Gets the name as of the time this object was snapshotted.
     */
    @Override
    String getName();

    /**
     * Gets the name as of the time this object was snapshotted, throwing an exception if it was null.
     */
    @Override
    @NonNull
    String requireName();

}
