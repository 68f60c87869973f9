/*
 * Forwards every PossibleDiaryEntryWrite call to a wrapped instance, so a subclass can override
 * chosen members and inherit delegation for all others. Topic, creation and expiry values,
 * variables, the optional pawn link, named attributes and modification counters all live on the
 * wrapped object. The wrapper adds no state. Pawn access comes in two forms, with or without a
 * PawnsWriteIterator, and both are passed through unchanged.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BasePossibleDiaryEntryProxy implements PossibleDiaryEntryWrite {
	/**
	 * The single delegate, final and set once in the constructor, so each forwarding method uses
	 * it without a null check.
	 */
	protected final @NonNull PossibleDiaryEntryWrite proxy;

	public BasePossibleDiaryEntryProxy(final @NonNull PossibleDiaryEntryWrite proxy) {
		this.proxy = proxy;
	}

	/**
	 * Exposes the wrapped entry so callers can reach it directly, bypassing any subclass
	 * overrides.
	 */
	public @NonNull PossibleDiaryEntryWrite getProxy() {
		return proxy;
	}

	@Override
	public long getId() {
		return proxy.getId();
	}

	/**
	 * delete and deleteRecursively return whatever the delegate returns, not a reference chosen by
	 * this wrapper.
	 */
	@Override
	public @NonNull PossibleDiaryEntryWrite delete(final @NonNull World world, final @NonNull String reason) {
		return proxy.delete(world, reason);
	}

	@Override
	public @NonNull PossibleDiaryEntryWrite deleteRecursively(final @NonNull World world, final @NonNull String reason) {
		return proxy.deleteRecursively(world, reason);
	}

	@Override
	public boolean hasBeenDeleted() {
		return proxy.hasBeenDeleted();
	}

	/**
	 * The self instance is the delegate's answer and need not be this wrapper.
	 */
	@Override
	public @NonNull PossibleDiaryEntryWrite getSelfInstance() {
		return proxy.getSelfInstance();
	}

	@Override
	public @NonNull DiaryEntryTopicType getTopic() {
		return proxy.getTopic();
	}

	@Override
	public void setTopic(final @NonNull DiaryEntryTopicType topic) {
		proxy.setTopic(topic);
	}

	@Override
	public @NonNull DiaryEntryTopicType requireTopic() {
		return proxy.requireTopic();
	}

	/**
	 * createdAt and expiresAt are forwarded independently. This class does not check that expiry
	 * comes after creation; any such rule belongs to the delegate.
	 */
	@Override
	public int getCreatedAt() {
		return proxy.getCreatedAt();
	}

	@Override
	public void setCreatedAt(final int createdAt) {
		proxy.setCreatedAt(createdAt);
	}

	@Override
	public int getExpiresAt() {
		return proxy.getExpiresAt();
	}

	@Override
	public void setExpiresAt(final int expiresAt) {
		proxy.setExpiresAt(expiresAt);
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

	/**
	 * hasPawn, getPawnId and the getPawn and requirePawn overloads all read the delegate's pawn
	 * link. The iterator overloads hand the caller's PawnsWriteIterator through unchanged, so any
	 * bounds handling is the delegate's.
	 */
	@Override
	public boolean hasPawn() {
		return proxy.hasPawn();
	}

	@Override
	public boolean hasPawnWithinIteratorBounds(final @NonNull PawnsWriteIterator iterator) {
		return proxy.hasPawnWithinIteratorBounds(iterator);
	}

	@Override
	public long getPawnId() {
		return proxy.getPawnId();
	}

	@Override
	public @Nullable PawnWrite getPawn(final @NonNull PawnsWriteIterator iterator) {
		return proxy.getPawn(iterator);
	}

	@Override
	public @Nullable PawnWrite getPawn() {
		return proxy.getPawn();
	}

	@Override
	public @NonNull PawnWrite requirePawn(final @NonNull PawnsWriteIterator iterator) {
		return proxy.requirePawn(iterator);
	}

	@Override
	public @NonNull PawnWrite requirePawn() {
		return proxy.requirePawn();
	}

	/**
	 * A null pawn is passed straight on, so what clearing the link does to the stored pawn id is
	 * decided by the delegate.
	 */
	@Override
	public void setPawn(final @Nullable PawnWrite pawn) {
		proxy.setPawn(pawn);
	}

	/**
	 * Named-attribute access and both modification counters are the delegate's, so they see
	 * changes made through this wrapper and directly on the delegate alike.
	 */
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

	@Override
	public int internalGetModificationCount() {
		return proxy.internalGetModificationCount();
	}

	@Override
	public int internalGetLowerFrequencyModificationCount() {
		return proxy.internalGetLowerFrequencyModificationCount();
	}


}
