/*
 * Read-only view of a supply errand that reports what it asks for (item type, element, mass) and
 * links to five other objects: a current pawn, a target item, a target tile errand, a target pawn
 * and a target supply pawn. Each link follows one pattern of a presence check, a primitive id, a
 * nullable getter and a non-null require method. The getter and require method also come in
 * overloads that take a read iterator. The only bodies here are the two default presence checks,
 * which are derived from null checks on their getters.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.MovableObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.Aimable;
import org.quamevo.adaptory.game.Errand;
import org.quamevo.adaptory.game.PawnAccessible;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomSupplyErrandSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseSupplyErrandDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface SupplyErrandRead extends WorldValidatable<WorldSnapshot>, HasModificationCount,
    HasLowerFrequencyModificationCount, Immutable, CustomSupplyErrandSnapshot, BaseSupplyErrandDocs, SupplyErrandBuffsImplementation, UniqueId,
    HasModelName, NamedAttributes, WorldSerializable, MovableObjectReadOnlyMethods, Errand,
    Positionable, Aimable, PawnAccessible {
  @Override
  @Nullable ItemType getItemTypeRequested();

  @Override
  @NonNull ItemType requireItemTypeRequested();

  @Override
  default boolean hasItemTypeRequested() {
    // Presence comes only from the getter, so an implementation that overrides
    // getItemTypeRequested keeps this check consistent without further code.
    return this.getItemTypeRequested() != null;
  }

  @Override
  @Nullable Element getElementRequested();

  @Override
  @NonNull Element requireElementRequested();

  @Override
  default boolean hasElementRequested() {
    // Same null-check pattern as hasItemTypeRequested, applied to the requested element.
    return this.getElementRequested() != null;
  }

  /**
   * A primitive double has no absent state, unlike the requested item type and element above.
   */
  @Override
  double getMassRequested();

  @Override
  boolean isPawnAccessible();

  @Override
  boolean hasCurrentPawn();

  /**
   * Same presence check as hasCurrentPawn, but limited to the bounds of the given pawns iterator.
   */
  boolean hasCurrentPawnWithinIteratorBounds(PawnsReadIterator pawnsIterator);

  /**
   * The id is a primitive long and cannot be null, so whether a current pawn exists is reported by
   * hasCurrentPawn rather than by this value.
   */
  @Override
  long getCurrentPawnId();

  @Nullable
  PawnRead getCurrentPawn(PawnsReadIterator pawnsIterator);

  @Override
  @Nullable
  PawnRead getCurrentPawn();

  @NonNull
  PawnRead requireCurrentPawn(PawnsReadIterator pawnsIterator);

  @Override
  @NonNull
  PawnRead requireCurrentPawn();

  @Override
  boolean hasTargetItem();

  /**
   * Follows the current-pawn pattern, with an items iterator in place of a pawns iterator.
   */
  boolean hasTargetItemWithinIteratorBounds(ItemsReadIterator itemsIterator);

  @Override
  long getTargetItemId();

  @Nullable
  ItemRead getTargetItem(ItemsReadIterator itemsIterator);

  @Override
  @Nullable
  ItemRead getTargetItem();

  @NonNull
  ItemRead requireTargetItem(ItemsReadIterator itemsIterator);

  @Override
  @NonNull
  ItemRead requireTargetItem();

  @Override
  boolean hasTargetErrand();

  /**
   * Target errands are tile errands, so this check and its lookups take a tile-errands iterator.
   */
  boolean hasTargetErrandWithinIteratorBounds(TileErrandsReadIterator tileErrandsIterator);

  @Override
  long getTargetErrandId();

  @Nullable
  TileErrandRead getTargetErrand(TileErrandsReadIterator tileErrandsIterator);

  @Override
  @Nullable
  TileErrandRead getTargetErrand();

  @NonNull
  TileErrandRead requireTargetErrand(TileErrandsReadIterator tileErrandsIterator);

  @Override
  @NonNull
  TileErrandRead requireTargetErrand();

  @Override
  boolean hasTargetPawn();

  /**
   * Target pawn and target supply pawn are two separate links, though both resolve through the
   * same pawns iterator type.
   */
  boolean hasTargetPawnWithinIteratorBounds(PawnsReadIterator pawnsIterator);

  @Override
  long getTargetPawnId();

  @Nullable
  PawnRead getTargetPawn(PawnsReadIterator pawnsIterator);

  @Override
  @Nullable
  PawnRead getTargetPawn();

  @NonNull
  PawnRead requireTargetPawn(PawnsReadIterator pawnsIterator);

  @Override
  @NonNull
  PawnRead requireTargetPawn();

  @Override
  boolean hasTargetSupplyPawn();

  boolean hasTargetSupplyPawnWithinIteratorBounds(PawnsReadIterator pawnsIterator);

  @Override
  long getTargetSupplyPawnId();

  @Nullable
  PawnRead getTargetSupplyPawn(PawnsReadIterator pawnsIterator);

  @Override
  @Nullable
  PawnRead getTargetSupplyPawn();

  @NonNull
  PawnRead requireTargetSupplyPawn(PawnsReadIterator pawnsIterator);

  @Override
  @NonNull
  PawnRead requireTargetSupplyPawn();

  @Override
  boolean isUrgent();
}
