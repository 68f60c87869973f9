/*
 * Declares the read-only view of an electricity network. It joins validation against a
 * WorldSnapshot, modification counts, the Immutable marker, the snapshot and documentation
 * interfaces, the buffs interface, unique id, naming, attributes and world serialization into one
 * type. It then redeclares the power getters and the accessibility-network id. Each redeclared
 * getter has @Override, so it already exists in a superinterface, and redeclaring it here adds no
 * behavior.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.characters.WorldObjectReadOnlyMethods;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.data.HasLowerFrequencyModificationCount;
import org.quamevo.adaptory.data.HasModificationCount;
import org.quamevo.adaptory.game.WorldValidatable;
import org.quamevo.adaptory.model.CustomElectricityNetworkSnapshot;
import org.quamevo.adaptory.model.generated.docs.BaseElectricityNetworkDocs;
import org.quamevo.adaptory.util.HasModelName;
import org.quamevo.adaptory.util.NamedAttributes;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.serialize.WorldSerializable;

/**
 * Permissions Superinterface ElectricityNetworkRead
 */
@NonNullByDefault
public interface ElectricityNetworkRead
        extends WorldValidatable<WorldSnapshot>
        , HasModificationCount, HasLowerFrequencyModificationCount
        , Immutable
        // Documentation Interfaces

        , CustomElectricityNetworkSnapshot, BaseElectricityNetworkDocs
        // Buffs related

        , ElectricityNetworkBuffsImplementation
        , UniqueId

        , HasModelName, NamedAttributes
        , WorldSerializable, WorldObjectReadOnlyMethods {

    @Override
    public double getPowerDemanded();

    @Override
    public double getPowerConsumedLastTick();

    /**
     * This is one of four getters ending in LastTick; ElectricityNetworkDefaults gives 0 as the
     * default for each of them.
     */
    @Override
    public double getPowerGeneratedLastTick();

    @Override
    public double getPowerDischargedLastTick();

    @Override
    public double getPowerChargedLastTick();

    /**
     * getDefaultPowerStored and getDefaultTotalPowerStorable in ElectricityNetworkDefaults both
     * give 0 for this value and for the next one.
     */
    @Override
    public double getPowerStored();

    @Override
    public double getTotalPowerStorable();

    @Override
    public double getPowerAvailable();

    @Override
    public double getPowerAvailableFromBatteries();

    /**
     * The default for this value in ElectricityNetworkDefaults is -1, while every power getter
     * above defaults to 0.
     */
    @Override
    public int getAccessibilityNetworkId();
}
