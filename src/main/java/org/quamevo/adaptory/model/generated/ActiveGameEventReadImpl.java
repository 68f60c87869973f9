/*
 * Immutable snapshot of an active game event, built from a write-side event and attached to a
 * WorldSnapshot container. The constructor copies the id, the modification counters and the
 * attribute values into final fields, and every accessor reads those fields. The target pawn is
 * looked up by id only when asked, through a given iterator or the world's pawn collection.
 * assertValid checks that the trigger is valid, that the trigger context matches whether a target
 * is set, and that the target pawn exists. Identity for equals, hashCode and compareTo is the id
 * alone.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.GameEventContext;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseActiveGameEventDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Standard methods,/fields for a @link {@link SharedWorldObject} which use the {@link WorldSnapshot} as
 * their parent container.<br/>
 * <br/>
 * These are "High Level" read-only methods; they include "require" methods and others which depend on
 * other attributes, etc. The "low level" classes do not have these.<br/>
 * <br/>
 * See also {@link ActiveGameEventWriteImpl}.
 */
@NonNullByDefault
public class ActiveGameEventReadImpl extends SharedWorldObject<@NonNull WorldSnapshot>
    implements BaseActiveGameEventDocs, ActiveGameEventRead, Comparable<ActiveGameEventReadImpl>
{

  private final GameEventType trigger;
  private final boolean processed;
  /**
   * Zero (NULL_ID) means no target pawn; any other value is an id that is resolved against a pawn
   * iterator when needed.
   */
  private final long targetPawnId;

  public static final long NULL_ID = 0L;

  public final int modificationCount;
  public final int lowerFrequencyModificationCount;
  

  /**
   * Reads every value once from the write object, so later changes to copy's primitive values do
   * not reach this snapshot.
   */
  public ActiveGameEventReadImpl(final @NonNull WorldSnapshot world, @NonNull ActiveGameEventWrite copy)
  {
    super(world, copy.getId());
    modificationCount = copy.internalGetModificationCount();
    lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
    trigger = copy.getTrigger();
    processed = copy.isProcessed();
    targetPawnId = copy.getTargetPawnId();
  }

  public GameEventType getTrigger()
  {
    return trigger;
  }

  public @NonNull GameEventType requireTrigger()
  {
    // A null trigger fails here with a NullPointerException naming the field and this event,
    // rather than later at a caller.
    GameEventType triggerTemp = trigger;
    if (triggerTemp == null)
      throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "trigger", this));

    return triggerTemp;
  }

  public boolean hasTrigger()
  {
    return trigger != null;
  }

  public boolean isProcessed()
  {
    return processed;
  }

  public boolean hasTargetPawn()
  {
    return this.targetPawnId != NULL_ID;
  }

  public boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsReadIterator iterator)
  {
    // Short-circuits, so an unset target never reaches the iterator's bounds check.
    return hasTargetPawn() && iterator.hasIdWithinBounds(getTargetPawnId());
  }

  public long getTargetPawnId()
  {
    return targetPawnId;
  }

  public @Nullable PawnRead getTargetPawn(@NonNull PawnsReadIterator iterator)
  {
    // Example: targetPawnId 0 returns null without touching the iterator; targetPawnId 42 asks the
    // iterator for pawn 42 and passes along the field label.
    if (!hasTargetPawn())
    {
      return null;
    } else
    {
      return iterator.requireById("ActiveGameEvent.targetPawn", this.getTargetPawnId());
    }

  }

  public @Nullable PawnRead getTargetPawn()
  {
    // Builds a fresh pawn iterator from the owning snapshot on each call; callers resolving many
    // events can pass one iterator to the other overload instead.
    PawnsReadIterator newIterator = this.getWorld().getPawns();
    return getTargetPawn(newIterator);
  }

  public @NonNull PawnRead requireTargetPawn(@NonNull PawnsReadIterator iterator)
  {
    // Unlike getTargetPawn, an unset target is an error here, raised as IndexOutOfBoundsException.
    if (!hasTargetPawn())
      throw new IndexOutOfBoundsException(
          SafeStringFormatter.stringFormat("No such targetPawn assigned to %s", this));
    return iterator.requireById("ActiveGameEvent.targetPawn", this.getTargetPawnId());

  }

  public @NonNull PawnRead requireTargetPawn()
  {
    PawnsReadIterator newIterator = this.getWorld().getPawns();
    return requireTargetPawn(newIterator);
  }

  @Override
  public void assertValid(@NonNull WorldSnapshot write)
  {
    // Any IllegalStateException raised inside this block, including the one rethrown below for a
    // missing pawn, is wrapped in WorldValidationException.
    try
    {
      assertValidForWorld(write);
      // requireTrigger throws NullPointerException for a null trigger, and the catch below does
      // not convert that exception.
      this.requireTrigger().assertValid(write);

      // The context must match the targeting: an event with a target pawn needs PAWN and one
      // without needs WORLD, and exactly one of the two checks runs.
      if (this.hasTargetPawn()) {
        SharedModelAssertions.assertEquals(this, this.requireTrigger().getContext(), GameEventContext.PAWN,
            "requireTrigger().getContext(): active events with a target pawn must use the PAWN context");
      }
      if (!this.hasTargetPawn()) {
        SharedModelAssertions.assertEquals(this, this.requireTrigger().getContext(), GameEventContext.WORLD,
            "requireTrigger().getContext(): active events without target pawn must use the WORLD context");
      }

      
      final GameEventType currentTrigger = this.getTrigger();
      if (currentTrigger != null)
      {
        currentTrigger.assertValid(write);
      }

      // The pawn is resolved through this event's own world, not the write argument; a lookup that
      // fails with IndexOutOfBoundsException is reported as a dangling reference together with the
      // stored id.
      if (this.targetPawnId != NULL_ID)
      {
        try
        {
          SharedModelAssertions.assertNotNull(this, this.requireTargetPawn(),
              "targetPawn reference must exist");
        } catch (IndexOutOfBoundsException e)
        {
          throw new IllegalStateException(SafeStringFormatter.stringFormat(
              "%s.%s reference is set to ID=%d but does not exist: %s", "ActiveGameEvent", "targetPawn",
              this.targetPawnId, this), e);
        }
      }

    } catch (IllegalStateException e)
    {
      throw new WorldValidationException(e);
    }

    
  }

  @Override
  public int compareTo(ActiveGameEventReadImpl o)
  {
    // Orders by ascending id, which matches equals, so sorted collections treat two events with
    // the same id as one.
    return Long.compare(this.getId(), o.getId());

  }

  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("ActiveGameEvent[id=").append(getId());
    buf.append(",trigger=").append(getTrigger());
    buf.append(",processed=").append(isProcessed());
    // Prints the raw pawn id, so toString never performs a pawn lookup and still works on events
    // whose target no longer exists.
    buf.append(",targetPawn=").append(getTargetPawnId());
    buf.append("]");
    return buf.toString();
  }
  
  
  @Override
  @NonNullByDefault
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap()
  {
    // Holds id, trigger, processed and targetPawnId; the pawn appears as its raw id, and the
    // trigger value may be null.
    RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
    buf.putUnique("id", getId());
    
    buf.putUnique("trigger", this.getTrigger());
    buf.putUnique("processed", this.isProcessed());
    buf.putUnique("targetPawnId", this.getTargetPawnId());    
    return buf;
  }

  @Override
  @NonNullByDefault
  public boolean hasNamedAttribute(@NonNull String attributeName)
  {
    // Recognises exactly id, trigger and processed; any other name gives false.
    switch (attributeName)
    {
    case "id":
      return true;
    case "trigger":
      return true;
    case "processed":
      return true;      
    default:
      return false;
    }
  }

  @Override
  @NonNullByDefault
  public @Nullable Object getNamedAttributeValue(@NonNull String attributeName)
      throws IllegalArgumentException
  {
    // Uses the same three names as hasNamedAttribute and throws IllegalArgumentException naming
    // the model for any other name, so check hasNamedAttribute first.
    switch (attributeName)
    {
    case "id":
      return getId();
    case "trigger":
      return getTrigger();
    case "processed":
      return isProcessed();
      
    default:
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName)
      throws IllegalArgumentException
  {
    switch (attributeName)
    {
    case "id":
      return long.class;
    case "trigger":
      return GameEventType.class;
    case "processed":
      return boolean.class;
    default:
      throw new IllegalArgumentException(
          SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
    }
  }

  @Override
  public @NonNull String getModelName()
  {
    return "ActiveGameEvent";
  }

  private @NonNull WorldSnapshot getModelObjectContainer()
  {
    return getWorld();
  }

  @Override
  @NonNullByDefault
  public void serializeToJson(BetterJsonWriter writer) throws IOException
  {
    writer.beginObject();
    writer.name("id").value(this.getId());
    
    // GameEventType serialises the trigger itself as a nested value, after it passes through
    // NullUtils.expectNonNull; the keys are written in the order id, trigger, processed,
    // targetPawnId.
    GameEventType value = NullUtils.expectNonNull(this.getTrigger());
    writer.name("trigger");
    value.serializeToJson(writer);
    boolean processedValue = NullUtils.expectNonNull(this.isProcessed());
    writer.name("processed");
    writer.value(processedValue);
    writer.name("targetPawnId").value(this.getTargetPawnId());
    writer.endObject();
  }

  @Override
  public int internalGetModificationCount()
  {
    return this.modificationCount;
  }

  @Override
  public int internalGetLowerFrequencyModificationCount()
  {
    return lowerFrequencyModificationCount;
  }

  
  @Override
  public int hashCode()
  {
    // Buckets by id modulo 23, so equal ids always hash equally, as equals requires; for example,
    // ids 1 and 24 both reduce to 1 and give Objects.hash(1L) = 32.
    return Objects.hash(getId() % 23L);
  }
  
  @Override
  public boolean equals(@Nullable Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ActiveGameEventReadImpl other = (ActiveGameEventReadImpl) obj;
    return getId() == other.getId();
  }
   

}
