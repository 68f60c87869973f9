/*
 * Mutable world buff owned by a live World. The constructor copies values from a
 * WorldBuffSingleAttributes and then registers the object with the world; delete later removes it
 * again and marks it deleted. Each setter raises two modification counters only when the stored
 * value really changes, and WorldBuffReadImpl copies both counts into its snapshot.
 * Named-attribute methods read and write the same three fields by string key, and identity,
 * ordering and hashing use only the id.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseWorldBuffDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class WorldBuffWriteImpl extends SharedWorldObject<@NonNull World> implements 
BaseWorldBuffDocs, WorldBuffWrite, Comparable<WorldBuffWriteImpl> {
    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;
    private @NonNull WorldBuffType worldBuffType;
    private long alertId;
    private int startedAt;
    
    
    public static final long NULL_ID = 0L;
    
    
    /**
     * Draws the next id from IdGenerator; the protected constructor takes an explicit one.
     */
    @Deprecated
    public WorldBuffWriteImpl (@NonNull World world, WorldBuffSingleAttributes attributes) {
        this(world, IdGenerator.next(), attributes);
    }
    protected WorldBuffWriteImpl (@NonNull World world, long id, WorldBuffSingleAttributes attributes) {
        super(world, id);
        this.worldBuffType = attributes.worldBuffType;
        this.alertId = attributes.alertId;
        this.startedAt = attributes.startedAt;
        

        // Registration comes last, so the world receives a buff whose fields are already filled.
        // The counters start at 0 because the fields are assigned directly rather than through the
        // setters.
        world.internalAddWorldBuff(this);
    }
    
    @Override
    public @NonNull WorldBuffType getWorldBuffType() {
        return worldBuffType;
    }
    
    @Override
    public void setWorldBuffType(@NonNull WorldBuffType worldBuffType) {
        // Uses Objects.equals, so a type equal to the current one under WorldBuffType.equals
        // counts as no change even if it is another instance; that new instance is still stored.
        boolean changed = !Objects.equals(this.worldBuffType, worldBuffType);
        this.worldBuffType = worldBuffType;
        
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }
    
    @Override
    public @NonNull WorldBuffType requireWorldBuffType() {
        @NonNull WorldBuffType worldBuffTypeTemp = this.worldBuffType;
        if (worldBuffTypeTemp == null) {
            throw new NullPointerException(SafeStringFormatter.stringFormat("%s was null for %s", "worldBuffType", this));
        }
        return worldBuffTypeTemp;
    }
    
    public boolean hasWorldBuffType () {
        return worldBuffType != null;
    }
    
    
    @Override
    public long getAlertId() {
        return alertId;
    }
    
    @Override
    public void setAlertId(long alertId) {
        // For example, setting alertId 5 to 5 leaves both counters alone, while setting 5 to 7
        // adds one to each.
        boolean changed = this.alertId != alertId;
        this.alertId = alertId;
        
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }
    
    
    @Override
    public int getStartedAt() {
        return startedAt;
    }
    
    @Override
    public void setStartedAt(int startedAt) {
        // Same change test as setAlertId: only a different startedAt moves the counters.
        boolean changed = this.startedAt != startedAt;
        this.startedAt = startedAt;
        
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }
    
    
    @NonNullByDefault
    @Override
    public WorldBuffWrite delete(World world, String reason) {
        assertCanDelete(world);
        World container = getModelObjectContainer();
        container.internalRemoveWorldBuff(this);
        setAsDeleted(reason);
        return this;
    }
    
    /**
     * Checks against the given World, then that the buff type is present and valid, then that
     * startedAt is not Integer.MIN_VALUE and not below 0, so 0 passes and -1 fails. Any
     * IllegalStateException from these checks is rethrown wrapped in WorldValidationException.
     */
    @Override
    public void assertValid(@NonNull World write) {
        try {
            
            assertValidForWorld(write);
            
            requireWorldBuffType().assertValid(write);
            SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getStartedAt(), "startedAt value cannot be the reserved SET_AT_INIT value"); // SET_AT_INIT validation
            SharedModelAssertions.assertGreaterThanOrEqualTo(this, getStartedAt(), 0.0, "startedAt: \"greaterThanOrEqualTo 0\"");
            
            
            @NonNull WorldBuffType local = getWorldBuffType();
            if (local == null) {
                // TODO: Warn that model property was unexpectedly null
            } else {
                local.assertValid(write);
            }
        } catch (IllegalStateException e) {
            throw new WorldValidationException (e);
        }
    }

    /**
     * Refuses only a buff already marked deleted; the World parameter is not consulted here.
     */
    protected void assertCanDelete (@NonNull World write) {
        if (hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat("cannot delete %s: already marked as deleted", this));
        }
    }
    
    
    /**
     * Orders by id alone, agreeing with equals.
     */
    @Override
    public int compareTo(WorldBuffWriteImpl o) {
        return Long.compare(this.getId(), o.getId());
    }
    
    @Override
    public String toString () {
        StringBuffer buf = new StringBuffer();
        buf.append("WorldBuff[id="); buf.append(getId());
        

        buf.append(",worldBuffType=");
        buf.append(getWorldBuffType());

        buf.append(",alertId=");
        buf.append(getAlertId());

        buf.append(",startedAt=");
        buf.append(getStartedAt());
        buf.append("]");
        return buf.toString();
    }
    
    
    @Override
    @NonNullByDefault
    public RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap () {
        // Keys must match the cases of hasNamedAttribute, getNamedAttributeValue and
        // getNamedAttributeType, and putUnique would reject a repeated key.
        RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        
        buf.putUnique("id", Long.valueOf(getId()));
        
        buf.putUnique("worldBuffType", getWorldBuffType());
        buf.putUnique("alertId", Long.valueOf(getAlertId()));
        buf.putUnique("startedAt", Integer.valueOf(getStartedAt()));
        return buf;
    }
    
    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute (@NonNull String attributeName) {
        switch (attributeName) {
            case "id": 
                return true;
            
            case "worldBuffType": 
                return true;
            case "alertId": 
                return true;
            case "startedAt": 
                return true;
            default:
                return false;
        }
    }
    
    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue (@NonNull String attributeName) {
        // Primitives come back boxed: Long for id and alertId, Integer for startedAt.
        switch (attributeName) {
        case "id": 
            return getId();
        
            case "worldBuffType": 
                return getWorldBuffType();
            case "alertId": 
                return getAlertId();
            case "startedAt": 
                return getStartedAt();
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        // Returns primitive classes, while getNamedAttributeValue returns the boxed forms.
        switch (attributeName) {
            case "id":
                return long.class;
            case "worldBuffType":
                return WorldBuffType.class;
            case "alertId":
                return long.class;
            case "startedAt":
                return int.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", attributeName, getModelName()));
        }
    }

    
    @Override
    public void setNamedAttribute (@NonNull String name, @Nullable Object value) {
        // Goes through the setters, so the counters move only on a real change. Each value must be
        // non-null and of the exact boxed type: an Integer for alertId fails the Long cast with
        // ClassCastException. id has no case, so it cannot be set by name and throws
        // IllegalArgumentException like any unknown key.
        switch (name) {
        case "worldBuffType":
            value = NullUtils.requireNonNull(value);
            setWorldBuffType((@NonNull WorldBuffType)value);
            return;
        case "alertId":
            value = NullUtils.requireNonNull(value);
            setAlertId(((Long)value).longValue());
            return;
        case "startedAt":
            value = NullUtils.requireNonNull(value);
            setStartedAt(((Integer)value).intValue());
            return;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("no such attribute '%s' in %s", name, getModelName()));
        }
    }

    @Override
    public @NonNull String getModelName() {
        return "WorldBuff";
    }
    
    
    /**
     * Returns this object typed as WorldBuffWrite.
     */
    @Override
    public @NonNull WorldBuffWrite getSelfInstance() {
        return this;
    }
    private @NonNull World getModelObjectContainer() {
        return getWorld();
    }
    
    
    
    /**
     * Raised by every setter that changes a value; it is public and non-final, so it can be read
     * or written directly as well as through internalGetModificationCount.
     */
    public int modificationCount = 0;
    
    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }
    
    private void incrementModificationCount() {
        modificationCount++;
    }
    
    /**
     * Every setter in this class raises it together with modificationCount, so for a buff changed
     * only through these setters both counts are equal.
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
        // Depends only on the id modulo 23, so ids 5 and 28 share a hash; equal ids always hash
        // the same, which keeps it consistent with equals.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match: a WorldBuffWriteImpl and a WorldBuffReadImpl with the same id are not
        // equal.
        if (getClass() != obj.getClass())
            return false;
        WorldBuffWriteImpl other = (WorldBuffWriteImpl) obj;
        return (getId() == other.getId());
    }
    
    
    

    
}
