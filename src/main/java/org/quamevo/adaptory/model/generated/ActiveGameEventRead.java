/*
 * Read-only view of an active game event: its trigger type, its processed flag and an optional
 * target pawn held only as an id. The pawn accessors resolve that id through a pawn iterator the
 * caller supplies or, in the no-argument forms, through pawns the implementation fetches itself.
 * When no target is set, the get forms return null and the require forms throw.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.docs.BaseActiveGameEventDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

@NonNullByDefault
public interface ActiveGameEventRead extends WorldValidatable<WorldSnapshot>, HasModificationCount, HasLowerFrequencyModificationCount, Immutable, BaseActiveGameEventDocs, ActiveGameEventBuffsImplementation, UniqueId, HasModelName, NamedAttributes, WorldSerializable, WorldObjectReadOnlyMethods
{

  


  GameEventType getTrigger();
  
  @NonNull GameEventType requireTrigger();

  
  boolean isProcessed();

  
  boolean hasTargetPawn();
  
  /**
   * True only when a target is set and the iterator reports its id as within bounds.
   */
  boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator);

  long getTargetPawnId();

  @Nullable PawnRead getTargetPawn(@NonNull PawnsReadIterator iterator);

  @Nullable PawnRead getTargetPawn();
  
  @NonNull PawnRead requireTargetPawn(@NonNull PawnsReadIterator iterator);
  
  @NonNull PawnRead requireTargetPawn();
  

  

}
