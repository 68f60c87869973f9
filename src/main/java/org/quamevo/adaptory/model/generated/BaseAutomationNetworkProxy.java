/*
 * Forwards every AutomationNetworkWrite call to a wrapped network held in proxy, so an abstract
 * subclass can override selected methods while the rest behave exactly like the wrapped object.
 * The wrapper keeps no state of its own. The id, the accessibility network id, the automation
 * state, named attributes and the modification counters are all read from or written to the
 * wrapped network.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BaseAutomationNetworkProxy implements AutomationNetworkWrite {
    protected final @NonNull AutomationNetworkWrite proxy;
    public BaseAutomationNetworkProxy(@NonNull AutomationNetworkWrite proxy) {
        this.proxy = proxy;
    }
    public @NonNull AutomationNetworkWrite getProxy() { return proxy; }
    public	long getId() { return proxy.getId(); }
            /**
             * Returns the wrapped network's result, not this wrapper, so code that uses the
             * returned value continues with the wrapped object.
             */
            public @NonNull AutomationNetworkWrite delete(@NonNull World world, @NonNull String reason) {
		return proxy.delete(world,reason);
            }
            public @NonNull AutomationNetworkWrite deleteRecursively(@NonNull World world, @NonNull String reason) {
		return proxy.deleteRecursively(world,reason);
            }
    public	boolean hasBeenDeleted() { return proxy.hasBeenDeleted(); }
    /**
     * Also forwarded, so it gives the wrapped network's self instance, not this wrapper.
     */
    public @NonNull AutomationNetworkWrite getSelfInstance() { return proxy.getSelfInstance(); }
    public 	int getAccessibilityNetworkId() { return proxy.getAccessibilityNetworkId(); }
    /**
     * Any int, including a negative one, is passed on unchanged; the wrapper does no range check.
     */
    public 	void setAccessibilityNetworkId(int accessibilityNetworkId) {
        proxy.setAccessibilityNetworkId(accessibilityNetworkId);
    }
    public 	boolean isAutomationState() { return proxy.isAutomationState(); }
    public 	void setAutomationState(boolean automationState) {
        proxy.setAutomationState(automationState);
    }
    /**
     * Attribute access by name goes straight to the wrapped network, so names it does not know are
     * handled however the wrapped network handles them.
     */
    public		@NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() { return proxy.toNamedAttributesMap(); }
    public		boolean hasNamedAttribute(@NonNull String attributeName) { return proxy.hasNamedAttribute(attributeName); }
    public		@Nullable Object getNamedAttributeValue(@NonNull String attributeName) { return proxy.getNamedAttributeValue(attributeName); }
    public		@NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) { return proxy.getNamedAttributeType(attributeName); }
    public		void setNamedAttribute(@NonNull String name,@Nullable Object value) { proxy.setNamedAttribute(name,value); }
    public int internalGetModificationCount() { return proxy.internalGetModificationCount(); }
    public int internalGetLowerFrequencyModificationCount() { return proxy.internalGetLowerFrequencyModificationCount(); }
}
