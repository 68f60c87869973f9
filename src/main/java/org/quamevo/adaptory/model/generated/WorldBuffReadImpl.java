/*
 * Frozen copy of one world buff belonging to a WorldSnapshot. The constructor pulls every value,
 * the id and both modification counters from a WorldBuffWrite, so the copy reports the counts the
 * writable object had at that moment and never changes afterwards. Validation, the named-attribute
 * lookups, toString and JSON output all read through the same getters. Identity, ordering and
 * hashing depend on the id alone, so a copy equals another copy with the same id.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseWorldBuffDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class WorldBuffReadImpl extends SharedWorldObject<@NonNull WorldSnapshot> implements 
BaseWorldBuffDocs, WorldBuffRead, Comparable<WorldBuffReadImpl> {
    /**
     * All three values are final and set only in the constructor, which is what backs the
     * Immutable marker on WorldBuffRead.
     */
    private final @NonNull WorldBuffType worldBuffType;
    private final long alertId;
    private final int startedAt;
    
    
    public static final long NULL_ID = 0L;
    
    /**
     * Copied rather than counted: this class has no setters, so these stay at the source object's
     * values.
     */
    public final int modificationCount;
    public final int lowerFrequencyModificationCount;
    
    public WorldBuffReadImpl (@NonNull WorldSnapshot world, @NonNull WorldBuffWrite copy) {
        // The id is taken from the writable object, so the snapshot copy and its source share the
        // same id.
        super(world, copy.getId());
        modificationCount = copy.internalGetModificationCount();
        lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();
        worldBuffType = copy.getWorldBuffType();
        alertId = copy.getAlertId();
        startedAt = copy.getStartedAt();
    }

    @Override
    public @NonNull WorldBuffType getWorldBuffType() {
        return worldBuffType;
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
    public int getStartedAt() {
        return startedAt;
    }
    
    
    /**
     * Checks the object against the given snapshot, then that the buff type is present and valid,
     * then that startedAt is neither Integer.MIN_VALUE nor negative; for example, startedAt -1
     * fails the second check. An IllegalStateException from any step leaves as a
     * WorldValidationException wrapping it.
     */
    @Override
    public void assertValid(@NonNull WorldSnapshot write) {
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
     * Orders by id only, matching equals, so sorted collections of snapshot buffs follow id order.
     */
    @Override
    public int compareTo(WorldBuffReadImpl o) {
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
    
    
    /**
     * putUnique keys must not repeat.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap () {
        // Each key is added once; a new attribute needs a distinct key here and matching cases in
        // hasNamedAttribute, getNamedAttributeValue and getNamedAttributeType.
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
        // Accepts exactly the keys of toNamedAttributesMap, letting callers test a name before
        // calling getNamedAttributeValue, which throws for unknown names.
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
        // Primitive results are autoboxed, so id and alertId come back as Long and startedAt as
        // Integer.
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
        // Reports the primitive classes long.class and int.class, while getNamedAttributeValue
        // returns their boxed forms.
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
    public @NonNull String getModelName() {
        return "WorldBuff";
    }
    
    private @NonNull WorldSnapshot getModelObjectContainer() {
        return getWorld();
    }
    
    @Override
    @NonNullByDefault
    public void serializeToJson (BetterJsonWriter writer) throws IOException {

        // Writes one JSON object with the keys id, worldBuffType, alertId and startedAt, and the
        // buff type writes its own nested value. WorldBuffSingleAttributes.newInstance reads the
        // last three back and skips id.
        writer.beginObject();
        writer.name("id").value(getId());
        
        @NonNull WorldBuffType value = NullUtils.expectNonNull(getWorldBuffType());
        writer.name("worldBuffType");
        value.serializeToJson(writer);
        
        long value1 = NullUtils.expectNonNull(Long.valueOf(getAlertId()));
        writer.name("alertId");
        writer.value(value1);
        
        int value2 = NullUtils.expectNonNull(Integer.valueOf(getStartedAt()));
        writer.name("startedAt");
        writer.value(value2);
        
        writer.endObject();
    }
    
    @Override
    public int internalGetModificationCount() {
        return modificationCount;
    }
    
    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return lowerFrequencyModificationCount;
    }
    
    @Override
    public int hashCode() {
        // Hashes only the id modulo 23, so ids 5 and 28 land on the same hash; equal ids still
        // give equal hashes, which keeps it consistent with equals.
        return Objects.hash(getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means a WorldBuffReadImpl never equals a WorldBuffWriteImpl, even
        // when both have the same id.
        if (getClass() != obj.getClass())
            return false;
        WorldBuffReadImpl other = (WorldBuffReadImpl) obj;
        return (getId() == other.getId());
    }

    

    
}
