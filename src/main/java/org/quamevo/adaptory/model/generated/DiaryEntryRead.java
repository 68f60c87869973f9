/*
 * Declares the read-only view of a diary entry. It offers a topic, a text, a read-by-player flag,
 * a tick and an optional pawn link, on top of the shared world-object, serialisation and
 * modification-count interfaces. Topic and text are non-null, the text through @NonNullByDefault
 * since its getter is unannotated. The pawn link has an id, a has check and a within-bounds check,
 * plus get and require lookups with or without a pawn iterator.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomDiaryEntrySnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseDiaryEntryDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface DiaryEntryRead extends
WorldValidatable<WorldSnapshot>,
HasModificationCount,
HasLowerFrequencyModificationCount,
Immutable,
CustomDiaryEntrySnapshot,
BaseDiaryEntryDocs,
DiaryEntryBuffsImplementation,
UniqueId,
HasModelName,
NamedAttributes,
WorldSerializable,
WorldObjectReadOnlyMethods,
Ticked
{



    @Override
    @NonNull
    DiaryEntryTopicType getTopic();

    @Override
    @NonNull
    DiaryEntryTopicType requireTopic();

    @Override
    boolean isReadByPlayer();

    @Override
    String getText();

    @Override
    @NonNull
    String requireText();

    @Override
    int getTick();

    /**
     * No default derives this from getPawn as the building's optional fields do, so each
     * implementation supplies it.
     */
    @Override
    boolean hasPawn();
    boolean hasPawnWithinIteratorBounds(@NonNull PawnsReadIterator pawns);

    @Override
    long getPawnId();

    @Nullable
    PawnRead getPawn(@NonNull PawnsReadIterator pawns);
    @Override
    @Nullable
    PawnRead getPawn();
    @NonNull
    PawnRead requirePawn(@NonNull PawnsReadIterator pawns);
    @Override
    @NonNull
    PawnRead requirePawn();

}
