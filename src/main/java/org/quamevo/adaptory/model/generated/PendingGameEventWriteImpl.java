/*
 * Mutable world object for a pending game event. It copies its event type, trigger tick and
 * variables from a PendingGameEventSingleAttributes, registers itself with its World when
 * constructed, and unregisters itself on delete. Each setter increments both modification
 * counters, but only when the new value differs from the old one. A string-keyed switch exposes
 * the same four attribute names for generic access: id plus the three fields. Equality, hashing
 * and ordering look only at the id.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BasePendingGameEventDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class PendingGameEventWriteImpl extends SharedWorldObject<@NonNull World> implements BasePendingGameEventDocs, PendingGameEventWrite, Comparable<PendingGameEventWriteImpl> {

    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    private GameEventType gameEventToTrigger;

    private int triggerAtTick;

    private ImmutablePrimitiveRequiringHashMap variables;

    public static final long NULL_ID = 0L;

    /**
     * Draws a fresh id from IdGenerator.next() and delegates to the id-taking constructor.
     */
    @Deprecated
    public PendingGameEventWriteImpl(@NonNull World world, PendingGameEventSingleAttributes attributes) {
        this(world, IdGenerator.next(), attributes);
    }

    protected PendingGameEventWriteImpl(@NonNull World world, long id, PendingGameEventSingleAttributes attributes) {
        // super stores the world and id before the fields are copied. toString and the lookups
        // depend on the id.
        super(world, id);
        this.gameEventToTrigger = attributes.gameEventToTrigger;

        this.triggerAtTick = attributes.triggerAtTick;

        this.variables = attributes.variables;

        // Registration comes last, so the world only ever receives an object whose fields are
        // already set.
        world.internalAddPendingGameEvent(this);
    }

    @Override
    public GameEventType getGameEventToTrigger() {
        return gameEventToTrigger;
    }

    @Override
    public void setGameEventToTrigger(GameEventType gameEventToTrigger) {
        // Objects.equals treats two nulls as equal, so setting null over null, or the same type
        // twice, leaves both counters unchanged.
        boolean changed = !Objects.equals(this.gameEventToTrigger, gameEventToTrigger);
        this.gameEventToTrigger = gameEventToTrigger;

        if (changed) {
            // Both counters always move together here. Two changing sets add 2 to each, and a
            // repeated identical set adds nothing.
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull GameEventType requireGameEventToTrigger() {
        // Reading the field once into a local means the null check and the return see the same
        // value.
        GameEventType gameEventToTriggerTemp = gameEventToTrigger;
        if (gameEventToTriggerTemp == null) {
            // The message embeds toString(), so it shows the event's id and other attributes.
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "gameEventToTrigger", this));
        }
        return gameEventToTriggerTemp;
    }

    /**
     * Non-throwing counterpart of requireGameEventToTrigger.
     */
    public boolean hasGameEventToTrigger() {
        return gameEventToTrigger != null;
    }

    @Override
    public int getTriggerAtTick() {
        return triggerAtTick;
    }

    @Override
    public void setTriggerAtTick(int triggerAtTick) {
        // Plain int comparison. Setting 5 when the tick is already 5 does not count as a
        // modification.
        boolean changed = (this.triggerAtTick != triggerAtTick);
        this.triggerAtTick = triggerAtTick;

        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public ImmutablePrimitiveRequiringHashMap getVariables() {
        return variables;
    }

    @Override
    public void setVariables(ImmutablePrimitiveRequiringHashMap variables) {
        boolean changed = !Objects.equals(this.variables, variables);
        this.variables = variables;

        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }

    @Override
    public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables() {
        ImmutablePrimitiveRequiringHashMap variablesTemp = variables;
        if (variablesTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "variables", this));
        }
        return variablesTemp;
    }

    public boolean hasVariables() {
        return variables != null;
    }

    @Override
    @NonNullByDefault
    public PendingGameEventWrite delete(World world, String reason) {
        // Deleting twice fails here, before the world is touched, so the object is removed from
        // its world at most once.
        assertCanDelete(world);

        World container = getModelObjectContainer();
        // Removes this event from the world it was created in, obtained through getWorld.
        container.internalRemovePendingGameEvent(this);

        // The object is marked deleted after leaving the world, and the same instance is returned.
        this.setAsDeleted(reason);
        return this;
    }

    @Override
    public void assertValid(@NonNull World write) {
        // Only IllegalStateException is caught and wrapped in WorldValidationException. The
        // NullPointerException from requireGameEventToTrigger propagates unwrapped.
        try {
            // Assert that this object is attached to this world
            assertValidForWorld(write);

            // A missing event type fails validation, and a present one must itself validate
            // against the same world.
            requireGameEventToTrigger().assertValid(write);

            // Integer.MIN_VALUE is rejected as a tick value.
            SharedModelAssertions.assertNotEquals(
                    this,
                    Integer.MIN_VALUE,
                    getTriggerAtTick(),
                    "triggerAtTick value cannot be the reserved SET_AT_INIT value"
            );

            GameEventType local = getGameEventToTrigger();
            if (local != null) {
                local.assertValid(write);
            }

        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    protected void assertCanDelete(@NonNull World write) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }

    @Override
    public int compareTo(PendingGameEventWriteImpl o) {
        // Long.compare orders by id without the overflow that subtracting two longs could cause.
        return Long.compare(this.getId(), o.getId());
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("PendingGameEvent[id=").append(getId());
        buf.append(",gameEventToTrigger=").append(getGameEventToTrigger());
        buf.append(",triggerAtTick=").append(getTriggerAtTick());
        buf.append(",variables=").append(getVariables());
        buf.append("]");
        return buf.toString();
    }

    @NonNullByDefault
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        // The keys match the names accepted by hasNamedAttribute and getNamedAttributeValue.
        buf.putUnique("id", getId());

        buf.putUnique("gameEventToTrigger", getGameEventToTrigger());

        buf.putUnique("triggerAtTick", getTriggerAtTick());

        buf.putUnique("variables", getVariables());

        return buf;
    }

    @NonNullByDefault
    @Override
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        switch (attributeName) {
        case "id":
            // id is reported as present, but setNamedAttribute rejects it.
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

    @NonNullByDefault
    @Override
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch (attributeName) {
        case "id":
            return getId();

        case "gameEventToTrigger":
            return getGameEventToTrigger();

        case "triggerAtTick":
            // The int is returned boxed as an Integer.
            return getTriggerAtTick();

        case "variables":
            return getVariables();

        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {

        case "id":
            // Reports primitive classes for id and triggerAtTick, although getNamedAttributeValue
            // returns them boxed.
            return long.class;
        case "gameEventToTrigger":
            return GameEventType.class;

        case "triggerAtTick":
            return int.class;

        case "variables":
            return ImmutablePrimitiveRequiringHashMap.class;

        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        // Only the three fields are settable. "id" falls to the default and throws
        // IllegalArgumentException.
        switch (name) {

        case "gameEventToTrigger":
            // A null value is rejected before the cast. Setting goes through the normal setter, so
            // the counters still change only on a real change.
            value = NullUtils.requireNonNull(value);

            setGameEventToTrigger((GameEventType) value);
            return;

        case "triggerAtTick":
            value = NullUtils.requireNonNull(value);

            // The value must be an Integer, which is unboxed. Any other type fails the cast with
            // ClassCastException.
            setTriggerAtTick((Integer) value);
            return;

        case "variables":
            value = NullUtils.requireNonNull(value);

            setVariables((ImmutablePrimitiveRequiringHashMap) value);
            return;

        default:
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "PendingGameEvent";
    }

    @Override
    public @NonNull PendingGameEventWrite getSelfInstance() {
        return this;
    }

    /**
     * The container is always the world passed at construction.
     */
    private @NonNull World getModelObjectContainer() {
        return this.getWorld();
    }

    /* modification count section */

    public int modificationCount = 0;

    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }

    private void incrementModificationCount() {
        modificationCount++;
    }

    /**
     * Advances in lockstep with modificationCount in this class, since every setter increments
     * both.
     */
    public int lowerFrequencyModificationCount = 0;

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }

    private void incrementLowerFrequencyModificationCount() {
        lowerFrequencyModificationCount++;
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, which is consistent with equals. Ids 5 and 28 share
        // remainder 5 and therefore the same hash.
        return Objects.hash(getId() % 23L);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the classes are compared exactly, an instance of a subclass never equals an
        // instance of this class, even with the same id.
        if (getClass() != obj.getClass())
            return false;
        PendingGameEventWriteImpl other = (PendingGameEventWriteImpl) obj;
        return (getId() == other.getId());
    }

}
