/*
 * Mutable write-side contract for an active game event, covering the trigger, the processed flag
 * and an optional target pawn, with setters and static factories. Every factory ends in an
 * ActiveGameEventWriteImpl constructor that is fed an ActiveGameEventSingleAttributes holder, and
 * the overloads differ only in which values are given and which take defaults. A target pawn is
 * never passed to the constructor: the factories that take one create the event untargeted and
 * then call setTargetPawn.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.generated.docs.BaseActiveGameEventDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface ActiveGameEventWrite extends WorldValidatable<World>, BaseActiveGameEventDocs, ActiveGameEventBuffsImplementation, HasModificationCount, HasLowerFrequencyModificationCount, UniqueId, HasModelName, WriteableNamedAttributes, WorldDeletable2<ActiveGameEventWrite, World>, WorldObjectReadWriteMethods
{

  
  /**
   * Processed value used when a factory is not given one; ActiveGameEventDefaults also reads it.
   */
  public static final boolean DEFAULT_PROCESSED = false;

  /**
   * Value passed as the first constructor argument of every attribute holder built below.
   */
  public static final boolean IGNORED_FIRST_ATTRIBUTE = false;


  GameEventType getTrigger();

  void setTrigger(GameEventType trigger);

  
  @NonNull GameEventType requireTrigger();

  
  boolean isProcessed();

  void setProcessed(boolean processed);

  
  boolean hasTargetPawn();
  
  /**
   * Write-side twin of the read-side bounds check, taking a write iterator.
   */
  boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator);

  long getTargetPawnId();

  @Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator);

  @Nullable PawnWrite getTargetPawn();
  
  @NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator);
  
  @NonNull PawnWrite requireTargetPawn();
  

  /**
   * Takes a pawn object rather than an id; the factories below rely on it to attach a target after
   * construction.
   */
  void setTargetPawn(@Nullable PawnWrite targetPawn);
  

  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world,
      GameEventType trigger, boolean processed)
  {
    ActiveGameEventSingleAttributes attributes = new ActiveGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, trigger, processed);
    return newInstance(world, attributes);
  }  

  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world,
      ActiveGameEventSingleAttributes attributes)
  {
    return new ActiveGameEventWriteImpl(world, attributes);
  }  
  
  /**
   * Same as the two-argument form, but the caller chooses the event id.
   */
  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world, long id,
      ActiveGameEventSingleAttributes attributes)
  {
    return new ActiveGameEventWriteImpl(world, id, attributes);
  }  

  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world,
      GameEventType trigger, boolean processed, @Nullable PawnWrite targetPawn)
  {
    // The target id starts at 0 (no target), and setTargetPawn then attaches targetPawn, which may
    // be null.
    ActiveGameEventSingleAttributes attributes = new ActiveGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, trigger, processed, 0L);
    final ActiveGameEventWrite withoutReferences = new ActiveGameEventWriteImpl(world, attributes);
    withoutReferences.setTargetPawn(targetPawn);
    return withoutReferences;
  }
  
  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world,
      GameEventType trigger)
  {
    // Trigger-only form: processed takes DEFAULT_PROCESSED (false) and no target is set.
    ActiveGameEventSingleAttributes attributes = new ActiveGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, trigger, DEFAULT_PROCESSED);
    return newInstance(world, attributes);
  }
  
  public static @NonNull ActiveGameEventWrite newInstance(
      @NonNull World world,
      GameEventType trigger, @Nullable PawnWrite targetPawn)
  {
    // Like the four-argument form, with processed fixed at DEFAULT_PROCESSED.
    ActiveGameEventSingleAttributes attributes = new ActiveGameEventSingleAttributes(IGNORED_FIRST_ATTRIBUTE, trigger, DEFAULT_PROCESSED, 0L);
    final ActiveGameEventWrite withoutReferences = new ActiveGameEventWriteImpl(world, attributes);
    withoutReferences.setTargetPawn(targetPawn);
    return withoutReferences;
  }
  

}
