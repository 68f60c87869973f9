/*
 * Declares the mutable view of an automation network together with its defaults and factory
 * methods. Each factory packs the attribute values into an AutomationNetworkSingleAttributes and
 * hands it to AutomationNetworkWriteImpl. That constructor adds the new object to the given World,
 * so creating a network also registers it.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadWriteMethods;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.data.WorldDeletable2;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomAutomationNetworkWrite;
import org.quamevo.adaptory.model.generated.docs.BaseAutomationNetworkDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.util.WriteableNamedAttributes;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public interface AutomationNetworkWrite extends WorldValidatable<World>,
        CustomAutomationNetworkWrite,
        BaseAutomationNetworkDocs,
        // Buff classes
        AutomationNetworkBuffsImplementation,
        // Implemented core interfaces
        HasModificationCount,
        HasLowerFrequencyModificationCount,
        UniqueId,
        HasModelName,
        WriteableNamedAttributes,
        WorldDeletable2<AutomationNetworkWrite,World>,
        WorldObjectReadWriteMethods
{

    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////

    public boolean DEFAULT_AUTOMATION_STATE = false;
    /**
     * Interface fields are implicitly public static final. The default of -1 stays clear of
     * Integer.MIN_VALUE, which assertValid rejects. A JSON object lacking this key is read as 0 by
     * AutomationNetworkSingleAttributes.newInstance instead.
     */
    public int DEFAULT_ACCESSIBILITY_NETWORK_ID = -1;

    // ===============================================
    // =============== FLAGS ========================
    // ===============================================

    public static final boolean IGNORED_FIRST_ATTRIBUTE = false;

    
    ///////////////////////////////////////////////////////////////////////
    // Generic getters/setters
    ///////////////////////////////////////////////////////////////////////

    @Override public int getAccessibilityNetworkId();
    /**
     * AutomationNetworkWriteImpl raises both modification counters only when the new value differs
     * from the old one.
     */
    public void setAccessibilityNetworkId(int accessibilityNetworkId);

    /**
     * A simple state indicating whether automation is enabled.
     */
    @Override public boolean isAutomationState();
    /**
     * Follows the same change-only counting as setAccessibilityNetworkId.
     */
    public void setAutomationState(boolean automationState);

    ///////////////////////////////////////////////////////////////////////
    // Constructors/Loaders
    ///////////////////////////////////////////////////////////////////////

    public static @NonNull AutomationNetworkWrite newInstance(@NonNull World world) {
        // Creates a network with an accessibilityNetworkId of -1 and automation off.
        // AutomationNetworkSingleAttributes ignores the first constructor argument.
        final AutomationNetworkSingleAttributes attributes = new AutomationNetworkSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
                                                                                         DEFAULT_ACCESSIBILITY_NETWORK_ID, DEFAULT_AUTOMATION_STATE);

        return AutomationNetworkWrite.newInstance(world, attributes);
    }

    public static @NonNull AutomationNetworkWrite newInstance(@NonNull World world,
             int accessibilityNetworkId, boolean automationState) {

        final AutomationNetworkSingleAttributes attributes = new AutomationNetworkSingleAttributes(IGNORED_FIRST_ATTRIBUTE,
                                                                         accessibilityNetworkId, automationState);

        return AutomationNetworkWrite.newInstance(world, attributes);
    }

    public static @NonNull AutomationNetworkWrite newInstance(
            @NonNull World world,
            AutomationNetworkSingleAttributes attributes) {

        // Uses the constructor that draws a new id from IdGenerator.next().
        return new AutomationNetworkWriteImpl(world, attributes);
    }

    public static @NonNull AutomationNetworkWrite newInstance(
            @NonNull World world,
            long id,
            AutomationNetworkSingleAttributes attributes) {

        // Keeps the given id instead of generating one. The implementation's constructor is
        // protected, and it is reachable here because the interface shares its package.
        return new AutomationNetworkWriteImpl(world, id, attributes);
    }


}
