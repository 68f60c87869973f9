/*
 * Read-only contract for an EmptyClass held in a TestingWorldSnapshot. It combines validation
 * against a snapshot, modification counters, named-attribute lookup, JSON serialization and
 * position queries with the name accessors declared here. EmptyClassReadImpl implements it, while
 * EmptyClassWrite is the mutable counterpart for a live TestingWorld.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.testing.generated.docs.BaseEmptyClassDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface EmptyClassRead
        extends
        WorldValidatable<TestingWorldSnapshot>,
        HasModificationCount,
        HasLowerFrequencyModificationCount,
        Immutable,
        BaseEmptyClassDocs,
        EmptyClassBuffsImplementation,
        UniqueId,
        HasModelName,
        NamedAttributes,
        WorldSerializable,
        MovableObjectReadOnlyMethods,
        Positionable {

    /**
     * May return null when no name is set.
     */
    public String getName();

    /**
     * Non-null variant of getName; EmptyClassReadImpl throws NullPointerException when the name is
     * unset.
     */
    public @NonNull String requireName();


}
