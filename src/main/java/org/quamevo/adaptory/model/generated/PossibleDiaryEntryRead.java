/*
 * Declares the read-only view of a possible diary entry: its topic, its creation and expiry values
 * as ints, its variable map, and an optional pawn reference held as a long id. Pawn lookup comes
 * in two forms, one given a PawnsReadIterator and one without. Each form offers a nullable get and
 * a non-null require.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.HasExpiresAt;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntrySnapshot;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

/**
 * An instance of this type can be placed in a World
 * DO NOT MODIFY, this type is generated
 */
@NonNullByDefault
@SuppressWarnings({"checkstyle:LineLength", "checkstyle:MethodParamPad"})
public interface PossibleDiaryEntryRead extends
// inherits from
WorldValidatable<WorldSnapshot>,
HasModificationCount,
HasLowerFrequencyModificationCount,
Immutable,
CustomPossibleDiaryEntrySnapshot,
BasePossibleDiaryEntryDocs,
PossibleDiaryEntryBuffsImplementation,
UniqueId,
HasModelName,
NamedAttributes,
WorldSerializable,
WorldObjectReadOnlyMethods,
HasExpiresAt {

  @Override
  @NonNull DiaryEntryTopicType getTopic();

  @Override
  @NonNull DiaryEntryTopicType requireTopic();

  @Override
  int getCreatedAt();

  @Override
  int getExpiresAt();

  // This return has no annotation, but the interface-wide @NonNullByDefault makes it non-null,
  // matching requireVariables.
  @Override
  ImmutablePrimitiveRequiringHashMap getVariables();

  @Override
  @NonNull ImmutablePrimitiveRequiringHashMap requireVariables();

  @Override
  boolean hasPawn();
  // Checks the pawn against the supplied iterator's bounds, while hasPawn answers without one.
  boolean hasPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator);

  // The pawn is referenced by this id. The getPawn and requirePawn methods resolve it to a
  // PawnRead, either through an iterator or without one.
  @Override
  long getPawnId();

  // Resolves the pawn through the supplied iterator and may return null. requirePawn with the same
  // iterator is the non-null form.
  @Nullable PawnRead getPawn(@NonNull PawnsReadIterator iterator);


  @Override
  @Nullable PawnRead getPawn();

  @NonNull PawnRead requirePawn(@NonNull PawnsReadIterator iterator);

  @Override
  @NonNull PawnRead requirePawn();

}
