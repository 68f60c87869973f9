/*
 * Forwards every ElectricityNetworkWrite call to the wrapped network held in proxy, so an abstract
 * subclass can override single methods while the rest act on that network. The wrapper keeps only
 * the reference. The accessibility network id and the power values for availability, battery
 * supply, charge, consumption, demand, discharge, generation, storage and total storable amount
 * are read from and written to the wrapped network, as are named attributes and the modification
 * counters. Each getter asks the wrapped network at call time, so nothing is cached here.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BaseElectricityNetworkProxy implements ElectricityNetworkWrite {
    /**
     * Final and set once in the constructor, so the wrapper never switches to another network.
     */
    protected final @NonNull ElectricityNetworkWrite proxy;
    public BaseElectricityNetworkProxy(@NonNull ElectricityNetworkWrite proxy) {
        this.proxy = proxy;
    }
    public @NonNull ElectricityNetworkWrite getProxy() { return proxy; }
    public	long getId() { return proxy.getId(); }
            /**
             * Both delete methods return the wrapped network's result, not this wrapper.
             */
            public @NonNull ElectricityNetworkWrite delete(@NonNull World world, @NonNull String reason) {
		return proxy.delete(world,reason);
            }
            public @NonNull ElectricityNetworkWrite deleteRecursively(@NonNull World world, @NonNull String reason) {
		return proxy.deleteRecursively(world,reason);
            }
    public	boolean hasBeenDeleted() { return proxy.hasBeenDeleted(); }
    /**
     * Also forwarded, so the self instance is the wrapped network's answer rather than this
     * object.
     */
    public @NonNull ElectricityNetworkWrite getSelfInstance() { return proxy.getSelfInstance(); }
    public 	int getAccessibilityNetworkId() { return proxy.getAccessibilityNetworkId(); }
    public 	void setAccessibilityNetworkId(int accessibilityNetworkId) {
        proxy.setAccessibilityNetworkId(accessibilityNetworkId);
    }
    public 	double getPowerAvailable() { return proxy.getPowerAvailable(); }
    /**
     * Each power setter passes its double on untouched. The wrapper checks no range, so values
     * such as -1.0 or NaN reach the wrapped network as given.
     */
    public 	void setPowerAvailable(double powerAvailable) {
        proxy.setPowerAvailable(powerAvailable);
    }
    public 	double getPowerAvailableFromBatteries() { return proxy.getPowerAvailableFromBatteries(); }
    public 	void setPowerAvailableFromBatteries(double powerAvailableFromBatteries) {
        proxy.setPowerAvailableFromBatteries(powerAvailableFromBatteries);
    }
    public 	double getPowerChargedLastTick() { return proxy.getPowerChargedLastTick(); }
    public 	void setPowerChargedLastTick(double powerChargedLastTick) {
        proxy.setPowerChargedLastTick(powerChargedLastTick);
    }
    public 	double getPowerConsumedLastTick() { return proxy.getPowerConsumedLastTick(); }
    public 	void setPowerConsumedLastTick(double powerConsumedLastTick) {
        proxy.setPowerConsumedLastTick(powerConsumedLastTick);
    }
    public 	double getPowerDemanded() { return proxy.getPowerDemanded(); }
    public 	void setPowerDemanded(double powerDemanded) {
        proxy.setPowerDemanded(powerDemanded);
    }
    public 	double getPowerDischargedLastTick() { return proxy.getPowerDischargedLastTick(); }
    public 	void setPowerDischargedLastTick(double powerDischargedLastTick) {
        proxy.setPowerDischargedLastTick(powerDischargedLastTick);
    }
    public 	double getPowerGeneratedLastTick() { return proxy.getPowerGeneratedLastTick(); }
    public 	void setPowerGeneratedLastTick(double powerGeneratedLastTick) {
        proxy.setPowerGeneratedLastTick(powerGeneratedLastTick);
    }
    /**
     * getPowerStored and getTotalPowerStorable are separate forwarded values; the wrapper does not
     * relate them or clamp one against the other.
     */
    public 	double getPowerStored() { return proxy.getPowerStored(); }
    public 	void setPowerStored(double powerStored) {
        proxy.setPowerStored(powerStored);
    }
    public 	double getTotalPowerStorable() { return proxy.getTotalPowerStorable(); }
    public 	void setTotalPowerStorable(double totalPowerStorable) {
        proxy.setTotalPowerStorable(totalPowerStorable);
    }
    /**
     * Attribute access by name is forwarded, so unknown names are handled however the wrapped
     * network handles them.
     */
    public		@NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() { return proxy.toNamedAttributesMap(); }
    public		boolean hasNamedAttribute(@NonNull String attributeName) { return proxy.hasNamedAttribute(attributeName); }
    public		@Nullable Object getNamedAttributeValue(@NonNull String attributeName) { return proxy.getNamedAttributeValue(attributeName); }
    public		@NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) { return proxy.getNamedAttributeType(attributeName); }
    public		void setNamedAttribute(@NonNull String name,@Nullable Object value) { proxy.setNamedAttribute(name,value); }
    public int internalGetModificationCount() { return proxy.internalGetModificationCount(); }
    public int internalGetLowerFrequencyModificationCount() { return proxy.internalGetLowerFrequencyModificationCount(); }
}
