/*
 * Defines the read-only view of a pending game event: the event type to trigger, the tick it fires
 * at, and an immutable variables map. It combines interfaces for world validation, modification
 * counts, unique ids, named attributes and serialization. Each reference field has two getters. A
 * plain getter may return null, and a require getter is declared @NonNull.
 * PendingGameEventReadImpl implements this view over a WorldSnapshot.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
@SuppressWarnings("PMD.NonNullByDefault")
public interface PendingGameEventRead
    extends @NonNull WorldValidatable<@NonNull WorldSnapshot>, HasModificationCount,
    HasLowerFrequencyModificationCount, Immutable, BasePendingGameEventDocs,
    PendingGameEventBuffsImplementation, UniqueId, HasModelName, NamedAttributes,
    WorldSerializable, WorldObjectReadOnlyMethods
{
  @Override
  GameEventType getGameEventToTrigger();

  @Override
  @NonNull GameEventType requireGameEventToTrigger();

  /**
   * The tick is a primitive int, so it has no require variant and no null state.
   */
  @Override
  int getTriggerAtTick();

  /**
   * May return null; requireVariables is the non-null form.
   */
  @Override
  ImmutablePrimitiveRequiringHashMap getVariables();

  @Override
  @NonNull ImmutablePrimitiveRequiringHashMap requireVariables();
}
