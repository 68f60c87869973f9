/*
 * Wraps another WorldBuffWrite and forwards every call to it unchanged, so a subclass can override
 * chosen methods while the rest still reach the wrapped buff. The only state kept is the final
 * wrapped reference. Forwarding calls target that object directly, never this, so an override
 * affects just the method it replaces.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BaseWorldBuffProxy implements WorldBuffWrite {

	/**
	 * The wrapped buff, set once in the constructor and never replaced.
	 */
	protected final @NonNull WorldBuffWrite proxy;

	public BaseWorldBuffProxy(@NonNull WorldBuffWrite proxy) {
		this.proxy = proxy;
	}

	public @NonNull WorldBuffWrite getProxy() {
		return proxy;
	}

	@Override
	public long getId() {
		return proxy.getId();
	}

	/**
	 * The result comes from the wrapped object, so chained calls on it bypass this proxy's
	 * overrides.
	 */
	@Override
	public @NonNull WorldBuffWrite delete(@NonNull World world,		@NonNull String reason) {
		return proxy.delete(world, reason);
	}

	@Override
	public @NonNull WorldBuffWrite deleteRecursively(@NonNull World world,		@NonNull String reason) {
		return proxy.deleteRecursively(world, reason);
	}

	@Override
	public boolean hasBeenDeleted() {
		return proxy.hasBeenDeleted();
	}

	@Override
	public @NonNull WorldBuffWrite getSelfInstance() {
		return proxy.getSelfInstance();
	}

	/**
	 * The buff type is non-null here, yet a require variant is still forwarded; both read the same
	 * wrapped value.
	 */
	@Override
	public @NonNull WorldBuffType getWorldBuffType() {
		return proxy.getWorldBuffType();
	}

	@Override
	public void setWorldBuffType(@NonNull WorldBuffType worldBuffType) {
		proxy.setWorldBuffType(worldBuffType);
	}

	@Override
	public @NonNull WorldBuffType requireWorldBuffType() {
		return proxy.requireWorldBuffType();
	}

	@Override
	public long getAlertId() {
		return proxy.getAlertId();
	}

	@Override
	public void setAlertId(long alertId) {
		proxy.setAlertId(alertId);
	}

	/**
	 * The start time is an int, while the alert id above is a long; both are passed through with
	 * no conversion.
	 */
	@Override
	public int getStartedAt() {
		return proxy.getStartedAt();
	}

	@Override
	public void setStartedAt(int startedAt) {
		proxy.setStartedAt(startedAt);
	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		return proxy.toNamedAttributesMap();
	}

	@Override
	public boolean hasNamedAttribute(@NonNull String attributeName) {
		return proxy.hasNamedAttribute(attributeName);
	}

	@Override
	public @Nullable Object getNamedAttributeValue(@NonNull String attributeName) {
		return proxy.getNamedAttributeValue(attributeName);
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		return proxy.getNamedAttributeType(attributeName);
	}

	/**
	 * Named-attribute writes bypass any typed-setter overrides in a subclass, because they go
	 * directly to the wrapped buff.
	 */
	@Override
	public void setNamedAttribute(@NonNull String name, @Nullable Object value) {
		proxy.setNamedAttribute(name, value);
	}

	@Override
	public int internalGetModificationCount() {
		return proxy.internalGetModificationCount();
	}

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return proxy.internalGetLowerFrequencyModificationCount();
	}

}
