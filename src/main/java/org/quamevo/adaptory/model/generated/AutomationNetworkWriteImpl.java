/*
 * Holds the live, mutable state of one automation network inside a World. Construction copies the
 * two attribute values from an AutomationNetworkSingleAttributes and then registers the object
 * with its World, and delete reverses that registration and marks the object deleted. Each setter
 * raises two modification counters only on an actual change, and AutomationNetworkReadImpl copies
 * those counters along with the values when it takes a snapshot. Through the named-attribute
 * methods, generic code can read all three attributes by string and write the two that are not the
 * id.
 */
package org.quamevo.adaptory.model.generated;

import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.model.CustomAutomationNetworkWrite;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.IdGenerator;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.model.SharedWorldObject;

@NonNullByDefault
public class AutomationNetworkWriteImpl extends SharedWorldObject<@NonNull World>
        implements CustomAutomationNetworkWrite, BaseAutomationNetworkDocs, AutomationNetworkWrite,
        Comparable<AutomationNetworkWriteImpl>
{
    /**
     * Config flag to indicate if we should
     * perform validation checks on all reference types
     * when setting them on this object.
     */
    private static final boolean DEBUG_CHECK_REFERENCES_ON_SET = false;

    
    public static final long NULL_ID = 0;

    
    ///////////////////////////////////////////////////////////////////////
    // Common attributes

    private int accessibilityNetworkId;

    private boolean automationState;

    
    ///////////////////////////////////////////////////////////////////////
    // Constructors/Loaders
    ///////////////////////////////////////////////////////////////////////

    @Deprecated
    public AutomationNetworkWriteImpl(
            @NonNull World container,
            AutomationNetworkSingleAttributes attributes) {
        // Delegates with an id taken from IdGenerator.next(). The
        // AutomationNetworkWrite.newInstance overloads that take no id arrive here.
        this(container, IdGenerator.next(), attributes);
    }

    protected AutomationNetworkWriteImpl(
            @NonNull World container,
            long id,
            AutomationNetworkSingleAttributes attributes) {
        super(container, id);
        this.accessibilityNetworkId = attributes.accessibilityNetworkId;
        this.automationState = attributes.automationState;
        
        

        // Registration is the last step, after both fields are set, so the World receives a fully
        // initialised object. Each construction through either constructor registers the object
        // once.
        container.internalAddAutomationNetwork(this);
    }


    ///////////////////////////////////////////////////////////////////////
    // Generic getters/setters
    ///////////////////////////////////////////////////////////////////////

    @Override
    public int getAccessibilityNetworkId() {
        return this.accessibilityNetworkId;
    }
    @Override
    public void setAccessibilityNetworkId(int accessibilityNetworkId) {
        // The comparison happens before the assignment so that setting 5 when the value is already
        // 5 leaves both counters untouched, while going from 5 to 7 adds one to each.
        boolean changed = this.accessibilityNetworkId != accessibilityNetworkId;
        this.accessibilityNetworkId = accessibilityNetworkId;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }
    
    /**
     * A simple state indicating whether automation is enabled.
     */
    @Override
    public boolean isAutomationState() {
        return this.automationState;
    }
    @Override
    public void setAutomationState(boolean automationState) {
        // Uses the same change check as setAccessibilityNetworkId, so only a flip between true and
        // false counts as a modification.
        boolean changed = this.automationState != automationState;
        this.automationState = automationState;
        if (changed) {
            incrementModificationCount();
            incrementLowerFrequencyModificationCount();
        }
    }
    

    ///////////////////////////////////////////////////////////////////////
    // Methods assisting in model behaviour
    ///////////////////////////////////////////////////////////////////////

    /**
     * @return a reference to the deleted item for chaining
     */
    @Override
    @NonNullByDefault
    public AutomationNetworkWrite delete(World world, String reason) {
        // The check runs first, so a second delete throws WorldValidationException before the
        // World is touched. The object is then removed from its own World, taken from getWorld
        // rather than from the argument, and only after that is it marked deleted with the reason.
        assertCanDelete(world);

        World container = this.getModelObjectContainer();
        container.internalRemoveAutomationNetwork(this);

        this.setAsDeleted(reason);
        return this;
    }

    /**
     * Validates that the object has valid values
     * for attributes such as what args have been specified.
     */
    @Override
    public void assertValid(@NonNull World write) {
        // Wraps any IllegalStateException from these checks in WorldValidationException. The same
        // three rules apply as in AutomationNetworkReadImpl.assertValid, and the default of -1
        // passes the MIN_VALUE check.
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
     * Only the deleted state is checked, so any network not yet deleted may be deleted.
     */
    protected void assertCanDelete(@NonNull World write) {
        if (this.hasBeenDeleted()) {
            throw new WorldValidationException(SafeStringFormatter.stringFormat(
                "cannot delete %s: already marked as deleted", this));
        }
    }

    /**
     * Orders ascending by id, which agrees with equals.
     */
    @Override
    public int compareTo(AutomationNetworkWriteImpl o) {
        return Long.compare(this.getId(), o.getId());
    }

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
     * Returns a new map of boxed values on each call, so changing the map does not affect this
     * object.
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
     * Throws IllegalArgumentException for any name outside the three that hasNamedAttribute
     * accepts.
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
     * Only the two attributes can be written, so "id" falls through to the default and throws
     * IllegalArgumentException like any unknown name. The value passes through
     * NullUtils.requireNonNull, and then the cast unboxes it, so it must be exactly an Integer or
     * a Boolean; for example, a Long given for accessibilityNetworkId throws ClassCastException.
     * Writes go through the setters, so the counters follow the same change-only rule.
     */
    @Override
    public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
        switch (name) {

            case "accessibilityNetworkId":
                value = NullUtils.requireNonNull(value);
                this.setAccessibilityNetworkId((int) value);
                break;
            case "automationState":
                value = NullUtils.requireNonNull(value);
                this.setAutomationState((boolean) value);
                break;

            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
                    "no such attribute '%s' in %s",
                    name, this.getModelName()));

        }
    }

    @Override
    public @NonNull String getModelName() {
        return "AutomationNetwork";
    }

    @Override
    public @NonNull AutomationNetworkWrite getSelfInstance() {
        return this;
    }

    
    private @NonNull World getModelObjectContainer() {
        return getWorld();
    }


    // ---------------------------------------------------------------------
    // Internal SharedWorldObject methods
    // ---------------------------------------------------------------------

    public int modificationCount = 0;
    /**
     * This is the count that AutomationNetworkReadImpl copies. It starts at 0 and rises by one for
     * each actual attribute change.
     */
    @Override
    public int internalGetModificationCount() {
        return this.modificationCount;
    }

    private void incrementModificationCount() {
        this.modificationCount++;
    }

    public int lowerFrequencyModificationCount = 0;
    /**
     * Both attribute setters raise this together with modificationCount, so for this type the two
     * counts stay equal unless either public field is assigned from outside.
     */
    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return this.lowerFrequencyModificationCount;
    }

    private void incrementLowerFrequencyModificationCount() {
        this.lowerFrequencyModificationCount++;
    }



    ///////////////////////////////////////////////////////////////////////
    // Standardised Java methods
    ///////////////////////////////////////////////////////////////////////

    @Override
    public int hashCode() {
        // Equal ids give equal hashes. Only id % 23 is hashed, so ids 1, 24 and 47 all hash to 32.
        return Objects.hash(this.getId() % 23);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so this object never equals an AutomationNetworkReadImpl
        // with the same id.
        if (getClass() != obj.getClass())
            return false;
        AutomationNetworkWriteImpl other = (AutomationNetworkWriteImpl) obj;
        return this.getId() == other.getId();
    }


}
