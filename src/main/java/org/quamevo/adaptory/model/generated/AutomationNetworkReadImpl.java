/*
 * Holds an immutable snapshot of one automation network inside a WorldSnapshot, built by copying
 * the id, both modification counters and the two attributes from a live AutomationNetworkWrite.
 * Every field is final and nothing reassigns it after construction, so later edits to the write
 * object do not show through. Generic code can reach the attributes by string name through the
 * named-attribute methods, and the object writes itself out as one JSON object. Equality, hashing
 * and ordering all go by id alone.
 */
package org.quamevo.adaptory.model.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomAutomationNetworkSnapshot;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.model.SharedWorldObject;
import org.quamevo.gdx.json.BetterJsonWriter;

@NonNullByDefault
public class AutomationNetworkReadImpl extends SharedWorldObject<@NonNull WorldSnapshot> implements CustomAutomationNetworkSnapshot, BaseAutomationNetworkDocs, AutomationNetworkRead, Comparable<AutomationNetworkReadImpl> {

    public static final long NULL_ID = 0;

    ///////////////////////////////////////////////////////////////////////
    // Common attributes

    private final boolean automationState;
    private final int accessibilityNetworkId;



    /**
     * Each value is read once from the write object. Later setter calls on that object raise its
     * own counters but leave the counts copied here, so they stay as they were when these
     * attributes were read.
     */
    public AutomationNetworkReadImpl(
            @NonNull WorldSnapshot world,
            @NonNull AutomationNetworkWrite copy) {
        super(world, copy.getId());
        this.modificationCount = copy.internalGetModificationCount();
        this.lowerFrequencyModificationCount = copy.internalGetLowerFrequencyModificationCount();


        ////////////////////////////////////////////////////////////////////////
        // Single attributes
        this.accessibilityNetworkId = copy.getAccessibilityNetworkId();
        this.automationState = copy.isAutomationState();



    }

    ///////////////////////////////////////////////////////////////////////
    // Generic getters/setters
    ///////////////////////////////////////////////////////////////////////

    /**
     * Set when the object is first created, and is immutable after that.
     */
    @Override
    public int getAccessibilityNetworkId() {
        return this.accessibilityNetworkId;
    }
    
    /**
     * A simple state indicating whether automation is enabled.
     */
    @Override
    public boolean isAutomationState() {
        return this.automationState;
    }
    

    ///////////////////////////////////////////////////////////////////////
    // Methods assisting in model behaviour
    ///////////////////////////////////////////////////////////////////////

    /**
     * Validates that the object has valid values
     * for attributes such as what args have been specified.
     */
    @Override
    public void assertValid(@NonNull WorldSnapshot write) {
        // Any IllegalStateException from the world check or the three assertions is rethrown
        // wrapped in a WorldValidationException, so callers see one exception type.
        // Integer.MIN_VALUE is refused for accessibilityNetworkId as the reserved SET_AT_INIT
        // marker, while the default of -1 from AutomationNetworkWrite passes. The id, a long, is
        // checked against both int limits.
        try {
            assertValidForWorld(write);
             SharedModelAssertions.assertNotEquals(this, Integer.MIN_VALUE, getAccessibilityNetworkId(), "accessibilityNetworkId value cannot be the reserved SET_AT_INIT value");
             SharedModelAssertions.assertLessThan(this, getId(), Integer.MAX_VALUE, "id: must be within the bounds of int");
             SharedModelAssertions.assertGreaterThan(this, getId(), Integer.MIN_VALUE, "id: must be within the bounds of int");
        } catch (IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }

    /**
     * Orders ascending by id, so ids 3 and 10 give a negative result. This agrees with equals,
     * which also compares only ids.
     */
    @Override
    public int compareTo(AutomationNetworkReadImpl o) {
        return Long.compare(this.getId(), o.getId());
    }

    /**
     * Produces, for example,
     * AutomationNetwork[id=5,accessibilityNetworkId=-1,automationState=false].
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("AutomationNetwork[id=").append(getId());
        buf.append(",accessibilityNetworkId=").append(getAccessibilityNetworkId());
        buf.append(",automationState=").append(isAutomationState());

        buf.append("]");
        return buf.toString();
    }

    /**
     * Builds a new map on each call, holding exactly the three names that hasNamedAttribute
     * accepts. Because the keys are distinct, putUnique always receives new keys. The values are
     * boxed.
     */
    @Override
    @NonNullByDefault
    public RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
        RequiringMap<@NonNull String,@Nullable Object> buf = new RequiringHashMap<>();
        buf.putUnique("id", getId());
        buf.putUnique("accessibilityNetworkId", getAccessibilityNetworkId());
        buf.putUnique("automationState", isAutomationState());

        return buf;
    }

    /**
     * Accepts exactly id, accessibilityNetworkId and automationState, and gives false for every
     * other name, including differently cased ones. Keep this list in step with
     * getNamedAttributeValue, getNamedAttributeType and toNamedAttributesMap.
     */
    @Override
    @NonNullByDefault
    public boolean hasNamedAttribute(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                return true;

            case "accessibilityNetworkId":
                return true;
            case "automationState":
                return true;

            default:
                return false;

        }
    }

    /**
     * An unknown name throws IllegalArgumentException naming the attribute and the model, rather
     * than returning null. Check hasNamedAttribute first when the name comes from outside.
     */
    @Override
    @NonNullByDefault
    public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                return getId();

            case "accessibilityNetworkId":
                return getAccessibilityNetworkId();
            case "automationState":
                return isAutomationState();

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                    "no such attribute '%s' in %s",
                    attributeName, this.getModelName()));

        }
    }

    /**
     * Accepts the same names as hasNamedAttribute, including "id".
     */
    @Override
    public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
        switch (attributeName) {
            case "id":
                return long.class;

            case "accessibilityNetworkId":
                return int.class;
            case "automationState":
                return boolean.class;

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                    "no such attribute '%s' in %s",
                    attributeName, this.getModelName()));

        }
    }

    /**
     * This fixed name appears in the error messages of the named-attribute lookups.
     */
    @Override
    public @NonNull String getModelName() {
        return "AutomationNetwork";
    }

    private @NonNull WorldSnapshot getModelObjectContainer() {
        return this.getWorld();
    }


    ///////////////////////////////////////////////////////////////////////
    // Serialization-related methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    @NonNullByDefault
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Writes id first and then the two attributes.
        // AutomationNetworkSingleAttributes.newInstance reads both attribute keys back but skips
        // id, so that reader does not restore the id.
        writer.beginObject();

        // =========================================================================
        // Common attributes

        writer.name("id").value(getId());

        // =========================================================================
        // Single attributes

        // 'accessibilityNetworkId' is type 'int'
        int value1 = NullUtils.expectNonNull(this.getAccessibilityNetworkId());
        writer.name("accessibilityNetworkId");
        writer.value(value1);
        // 'automationState' is type 'boolean'
        boolean value2 = NullUtils.expectNonNull(this.isAutomationState());
        writer.name("automationState");
        writer.value(value2);


        writer.endObject();
    }


    // ---------------------------------------------------------------------
    // Internal SharedWorldObject methods
    // ---------------------------------------------------------------------

    public final int modificationCount;

    /**
     * Returns the count copied at construction, which stays fixed for the life of this snapshot.
     */
    @Override
    public int internalGetModificationCount() {
        return this.modificationCount;
    }

    /**
     * Copied from the write object's lower-frequency counter, which its setters raise together
     * with modificationCount for both attributes.
     */
    public final int lowerFrequencyModificationCount;

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }




    ///////////////////////////////////////////////////////////////////////
    // Standardised Java methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    public int hashCode() {
        // Equal ids always give equal hashes, matching equals. Only the id's remainder mod 23 is
        // hashed, so id 47 gives 47 % 23 = 1 and a hash of 31 + 1 = 32, the same as ids 1 and 24.
        return Objects.hash(this.getId() % 23);
    }

    /**
     * The classes must match exactly, so a snapshot never equals the AutomationNetworkWriteImpl it
     * was copied from, even when the ids match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AutomationNetworkReadImpl other = (AutomationNetworkReadImpl) obj;
        return this.getId() == other.getId();
    }



}
