/*
 * Holds an immutable pending game event inside a WorldSnapshot, copied field by field from a
 * PendingGameEventWrite when it is built. Identity is the unique id alone: equals, compareTo and
 * hashCode all use getId and ignore the other fields. The same four attributes, id,
 * gameEventToTrigger, triggerAtTick and variables, are exposed in four places. These are toString,
 * the named-attribute map, the lookups by name and JSON serialization, so a new field must be
 * added to every one of them.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

@SuppressWarnings("PMD.ImmutableField")
@NonNullByDefault
public class PendingGameEventReadImpl
    extends SharedWorldObject<@NonNull WorldSnapshot>
    implements BasePendingGameEventDocs,
    PendingGameEventRead,
    Comparable<PendingGameEventReadImpl>
{
  /**
   * May be null, as the null check in requireGameEventToTrigger shows.
   */
  private final GameEventType gameEventToTrigger;

  private final int triggerAtTick;

  /**
   * Taken over from the write object's getVariables() without a copy at this level.
   */
  private final ImmutablePrimitiveRequiringHashMap variables;

  @SuppressWarnings("PMD.ShortVariable")
  public static final long NULL_ID = 0L;

  /**
   * Both counters are copied from the write object, so they show its counts at the moment this
   * snapshot object was made.
   */
  public final int modificationCount;

  public final int lowerFrequencyModificationCount;

  public PendingGameEventReadImpl(
      @NonNull WorldSnapshot world,
      @NonNull PendingGameEventWrite copy)
  {
    // The id must go to the superclass first, because Java requires the super call before any
    // field is set.
    super(world, copy.getId());
    modificationCount = copy.internalGetModificationCount();
    lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
    gameEventToTrigger = copy.getGameEventToTrigger();
    triggerAtTick = copy.getTriggerAtTick();
    variables = copy.getVariables();
  }

  @Override
  @SuppressWarnings("PMD.NullAssignment")
  public GameEventType getGameEventToTrigger()
  {
    return gameEventToTrigger;
  }

  @Override
  public @NonNull GameEventType requireGameEventToTrigger()
  {
    // The field is copied to a @Nullable local so the null check is visible to the annotation
    // checker before the value is returned as @NonNull.
    @Nullable GameEventType gameEventToTriggerTemp = gameEventToTrigger;
    if (gameEventToTriggerTemp == null) {
      // The message names the field and includes toString(), so the failing event's id and values
      // appear in the exception.
      throw new NullPointerException(
          SafeStringFormatter.stringFormat("%s was null for %s", "gameEventToTrigger", this));
    }
    return gameEventToTriggerTemp;
  }

  public boolean hasGameEventToTrigger()
  {
    return gameEventToTrigger != null;
  }

  @Override
  public int getTriggerAtTick()
  {
    return this.triggerAtTick;
  }

  @Override
  @SuppressWarnings("PMD.NullAssignment")
  public ImmutablePrimitiveRequiringHashMap getVariables()
  {
    return variables;
  }

  @Override
  public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables()
  {
    @Nullable ImmutablePrimitiveRequiringHashMap variablesTemp = variables;
    if (variablesTemp == null) {
      throw new NullPointerException(
          SafeStringFormatter.stringFormat("%s was null for %s", "variables", this));
    }
    return variablesTemp;
  }

  public boolean hasVariables()
  {
    return variables != null;
  }

  /**
   * The checks run in order: world membership, a non-null event type that is valid for the world,
   * then triggerAtTick being anything but Integer.MIN_VALUE, which is reserved for SET_AT_INIT.
   */
  @Override
  public void assertValid(
      @NonNull WorldSnapshot write)
  {
    try {
      assertValidForWorld(write);
      // Throws NullPointerException when the event type is null; only IllegalStateException is
      // converted below, so that exception escapes unwrapped.
      requireGameEventToTrigger().assertValid(write);
      SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getTriggerAtTick(),
          "triggerAtTick value cannot be the reserved SET_AT_INIT value");
      GameEventType local = getGameEventToTrigger();
      if (local != null) {
        local.assertValid(write);
      }
    } catch (IllegalStateException e) {
      // IllegalStateException from any check is rethrown as WorldValidationException with the
      // original as its cause.
      throw new WorldValidationException(e);
    }
  }

  @Override
  public int compareTo(PendingGameEventReadImpl o)
  {
    // Orders by id alone; ids 3 and 10 compare as negative, which agrees with equals for events of
    // the same class.
    return Long.compare(getId(), o.getId());
  }

  @Override
  public String toString()
  {
    // Lists the same four attributes that toNamedAttributesMap and the named-attribute switches
    // cover.
    StringBuffer buf = new StringBuffer();
    buf.append("PendingGameEvent[");
    buf.append("id=").append(this.getId());
    buf.append(",gameEventToTrigger=").append(getGameEventToTrigger());
    buf.append(",triggerAtTick=").append(getTriggerAtTick());
    buf.append(",variables=").append(getVariables());
    buf.append("]");
    return buf.toString();
  }

  @Override
  public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap()
  {
    RequiringMap<@NonNull String, @Nullable Object> buf =
        new RequiringHashMap<>();
    // putUnique is used for each key; the four keys are distinct, so each is stored once.
    buf.putUnique("id", this.getId());
    buf.putUnique("gameEventToTrigger", getGameEventToTrigger());
    buf.putUnique("triggerAtTick", getTriggerAtTick());
    buf.putUnique("variables", getVariables());
    return buf;
  }

  @SuppressWarnings("PMD.SwitchDensity")
  @Override
  public boolean hasNamedAttribute(
      @NonNull String attributeName)
  {
    // Exactly these four names are accepted; any other name, including a different case such as
    // "ID", returns false.
    switch (attributeName) {
      case "id":
        return true;
      case "gameEventToTrigger":
        return true;
      case "triggerAtTick":
        return true;
      case "variables":
        return true;
      default:
        return false;
    }
  }

  @SuppressWarnings("PMD.SwitchDensity")
  @Override
  public @Nullable Object getNamedAttributeValue(
      @NonNull String attributeName)
  {
    switch (attributeName) {
      case "id":
        // Primitive values come back boxed: id as a Long and triggerAtTick as an Integer.
        return getId();
      case "gameEventToTrigger":
        return getGameEventToTrigger();
      case "triggerAtTick":
        return getTriggerAtTick();
      case "variables":
        return getVariables();
      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName,
                getModelName()));
    }
  }

  @Override
  public @NonNull Class<?> getNamedAttributeType(
      @NonNull String attributeName)
  {
    // Every name that hasNamedAttribute accepts has an entry here.
    switch (attributeName) {
      case "id":
        // Reports the primitive classes long.class and int.class, even though
        // getNamedAttributeValue returns their boxed forms.
        return long.class;
      case "gameEventToTrigger":
        return GameEventType.class;
      case "triggerAtTick":
        return int.class;
      case "variables":
        return ImmutablePrimitiveRequiringHashMap.class;
      default:
        throw new IllegalArgumentException(
            SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName,
                getModelName()));
    }
  }

  @Override
  public @NonNull String getModelName()
  {
    return "PendingGameEvent";
  }

  @SuppressWarnings({
      "unused",
      "PMD.UselessOverridingMethod"
  })
  private @NonNull WorldSnapshot getModelObjectContainer()
  {
    return getWorld();
  }

  @SuppressWarnings("PMD.AvoidUsingShortType")
  @Override
  @NonNullByDefault
  public void serializeToJson(
      BetterJsonWriter writer)
      throws IOException
  {
    // Fields are written in a fixed order: id, gameEventToTrigger, triggerAtTick, then variables.
    // Null event types or variables go through NullUtils.expectNonNull before being written.
    writer.beginObject();
    writer.name("id").value(this.getId());

    {
      GameEventType value = NullUtils.expectNonNull(getGameEventToTrigger());
      writer.name("gameEventToTrigger");
      value.serializeToJson(writer);
    }

    {
      // The int is boxed only so it goes through the same expectNonNull step as the other fields;
      // a boxed int is never null.
      int value = NullUtils.expectNonNull(Integer.valueOf(getTriggerAtTick())).intValue();
      writer.name("triggerAtTick");
      writer.value(value);
    }

    {
      ImmutablePrimitiveRequiringHashMap value = NullUtils.expectNonNull(getVariables());
      writer.name("variables");
      value.serializeToJson(writer);
    }
    writer.endObject();
  }

  @Override
  @SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
  public int internalGetModificationCount()
  {
    return modificationCount;
  }

  @Override
  @SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
  public int internalGetLowerFrequencyModificationCount()
  {
    return lowerFrequencyModificationCount;
  }

  @Override
  @SuppressWarnings("PMD.EmptyMethodInAbstractClassShouldBeAbstract")
  public int hashCode()
  {
    // Hashes only the id modulo 23: id 50 gives 50 % 23 = 4, and Objects.hash(4L) = 31 + 4 = 35.
    // Ids 4 and 27 share that hash, but equal ids always hash alike, as equals needs.
    return Objects.hash(getId() % 23L);
  }

  @Override
  public boolean equals(
      @Nullable Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Requires the exact same class, so a subclass instance with the same id is not equal.
    if (getClass() != obj.getClass())
      return false;
    PendingGameEventReadImpl other = (PendingGameEventReadImpl) obj;
    // Only the ids are compared; two snapshots of one event with different tick or variables count
    // as equal.
    return getId() == other.getId();
  }
}
