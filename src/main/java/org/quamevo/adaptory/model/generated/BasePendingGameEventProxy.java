/*
 * Forwards every PendingGameEventWrite call to a wrapped instance, so a subclass can override a
 * few members and inherit plain delegation for all the rest. The wrapper holds no data of its own.
 * The id, deletion status, event type, trigger tick, variables, named-attribute views and
 * modification counters are all read from and written to the wrapped object. Results of delete,
 * deleteRecursively and getSelfInstance come back from that object, so the wrapped object decides
 * which instance callers receive.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BasePendingGameEventProxy implements PendingGameEventWrite {
	/**
	 * The single delegate. It is final and set once in the constructor, so a wrapper can never be
	 * re-pointed, and each override reads it without a null check.
	 */
	protected final @NonNull PendingGameEventWrite proxy;

	public BasePendingGameEventProxy(final @NonNull PendingGameEventWrite proxy) {
		this.proxy = proxy;
	}

	/**
	 * Lets code that holds only the wrapper reach the underlying object directly, bypassing any
	 * overrides a subclass adds.
	 */
	public @NonNull PendingGameEventWrite getProxy() {
		return proxy;
	}

	@Override
	public long getId() {
		return proxy.getId();
	}

	/**
	 * Deletion is done by the delegate, and its return value is passed through unchanged rather
	 * than replaced by this wrapper.
	 */
	@Override
	public @NonNull PendingGameEventWrite delete(final @NonNull World world, final @NonNull String reason) {
		return proxy.delete(world, reason);
	}

	@Override
	public @NonNull PendingGameEventWrite deleteRecursively(final @NonNull World world, final @NonNull String reason) {
		return proxy.deleteRecursively(world, reason);
	}

	@Override
	public boolean hasBeenDeleted() {
		return proxy.hasBeenDeleted();
	}

	/**
	 * The self instance is taken from the delegate, so it need not be this wrapper.
	 */
	@Override
	public @NonNull PendingGameEventWrite getSelfInstance() {
		return proxy.getSelfInstance();
	}

	@Override
	public GameEventType getGameEventToTrigger() {
		return proxy.getGameEventToTrigger();
	}

	/**
	 * Setters write only to the delegate, so a subclass that overrides a getter here must also
	 * handle the matching setter to keep reads and writes consistent.
	 */
	@Override
	public void setGameEventToTrigger(final GameEventType gameEventToTrigger) {
		proxy.setGameEventToTrigger(gameEventToTrigger);
	}

	@Override
	public @NonNull GameEventType requireGameEventToTrigger() {
		return proxy.requireGameEventToTrigger();
	}

	@Override
	public int getTriggerAtTick() {
		return proxy.getTriggerAtTick();
	}

	@Override
	public void setTriggerAtTick(final int triggerAtTick) {
		proxy.setTriggerAtTick(triggerAtTick);
	}

	@Override
	public ImmutablePrimitiveRequiringHashMap getVariables() {
		return proxy.getVariables();
	}

	@Override
	public void setVariables(final ImmutablePrimitiveRequiringHashMap variables) {
		proxy.setVariables(variables);
	}

	@Override
	public @NonNull ImmutablePrimitiveRequiringHashMap requireVariables() {
		return proxy.requireVariables();
	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		return proxy.toNamedAttributesMap();
	}

	@Override
	public boolean hasNamedAttribute(final @NonNull String attributeName) {
		return proxy.hasNamedAttribute(attributeName);
	}

	@Override
	public @Nullable Object getNamedAttributeValue(final @NonNull String attributeName) {
		return proxy.getNamedAttributeValue(attributeName);
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
		return proxy.getNamedAttributeType(attributeName);
	}

	@Override
	public void setNamedAttribute(final @NonNull String name, final @Nullable Object value) {
		proxy.setNamedAttribute(name, value);
	}

	/**
	 * Both counters come from the delegate. The wrapper keeps no count of its own, and because its
	 * setters forward as well, any counting happens in one place.
	 */
	@Override
	public int internalGetModificationCount() {
		return proxy.internalGetModificationCount();
	}

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return proxy.internalGetLowerFrequencyModificationCount();
	}


}
