/*
 * Declares the read-only, immutable view of an object that has a mass and two optional references,
 * one and two, to EmptyClassRead objects. It also joins interfaces for validation against a
 * snapshot, modification counts, named attributes, serialization and position. Each reference
 * comes in the same set of forms: a has check, a raw id, a nullable get, a non-null require, and
 * variants that take an EmptyClasssReadIterator.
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
import org.quamevo.adaptory.model.testing.generated.docs.BaseTestingTwoReferencesDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;

@NonNullByDefault
public interface TestingTwoReferencesRead extends WorldValidatable<TestingWorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount,
        Immutable,
        BaseTestingTwoReferencesDocs, TestingTwoReferencesBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, MovableObjectReadOnlyMethods, Positionable {


    @Override
    public double getMass();

    @Override
    public boolean hasOne();

    public boolean hasOneWithinIteratorBounds(@NonNull EmptyClasssReadIterator iterator);

    @Override
    public long getOneId();

    /**
     * get may return null, while require promises a non-null result. Each comes with and without
     * an iterator argument.
     */
    public @Nullable EmptyClassRead getOne(@NonNull EmptyClasssReadIterator iteratorOfAllEmptyClasss);

    @Override
    public @Nullable EmptyClassRead getOne();

    public @NonNull
    EmptyClassRead requireOne(@NonNull EmptyClasssReadIterator iteratorOfAllEmptyClasss);

    @Override
    public @NonNull
    EmptyClassRead requireOne();

    /**
     * The two reference repeats the one reference member for member.
     */
    @Override
    public boolean hasTwo();

    public boolean hasTwoWithinIteratorBounds(@NonNull EmptyClasssReadIterator iterator);

    @Override
    public long getTwoId();

    public @Nullable EmptyClassRead getTwo(@NonNull EmptyClasssReadIterator iteratorOfAllEmptyClasss);

    @Override
    public @Nullable EmptyClassRead getTwo();

    public @NonNull
    EmptyClassRead requireTwo(@NonNull EmptyClasssReadIterator iteratorOfAllEmptyClasss);

    @Override
    public @NonNull
    EmptyClassRead requireTwo();
}
