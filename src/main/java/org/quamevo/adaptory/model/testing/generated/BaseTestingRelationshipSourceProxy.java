/*
 * Wraps a relationship source writer and passes each of its calls straight to the wrapped
 * instance, so a subclass can override selected behaviour and inherit the rest. Position, name,
 * outgoing and incoming one-to-one relationships, named attributes, counters and world lookups all
 * go to that single target, which is set once in the constructor. Results, including null from the
 * get methods, return to the caller unchanged. Iterators and world or snapshot arguments are
 * handed on as received, so any resolution against them happens inside the wrapped object.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Because of this default, the unannotated String in getName and setName counts as non-null for
 * the null analysis, like the explicitly annotated types.
 */
@NonNullByDefault
public abstract class BaseTestingRelationshipSourceProxy implements TestingRelationshipSourceWrite {
    /**
     * The single wrapped target. It is final and protected, so overrides in subclasses can still
     * delegate to the original behaviour through it.
     */
    protected final @NonNull TestingRelationshipSourceWrite proxy;

    /**
     * Keeps the reference exactly as passed; nothing is copied, and null is excluded only by the
     * annotation, not at runtime.
     */
    public BaseTestingRelationshipSourceProxy(final @NonNull TestingRelationshipSourceWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives callers the wrapped object, which lets them skip any behaviour a subclass layers on
     * top.
     */
    public @NonNull TestingRelationshipSourceWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Deletion happens in the wrapped object, and its return value comes back as is, so the caller
     * receives that object, not this wrapper.
     */
    @Override
    public @NonNull TestingRelationshipSourceWrite delete(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingRelationshipSourceWrite deleteRecursively(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Yields the wrapped object's self instance, not this wrapper.
     */
    @Override
    public @NonNull TestingRelationshipSourceWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position and its X and Y parts are all read from the wrapped object, so they stay consistent
     * with each other only as far as that object keeps them so.
     */
    @Override
    public @NonNull WorldPoint getPosition() {
        return proxy.getPosition();
    }

    @Override
    public int getX() {
        return proxy.getX();
    }

    @Override
    public int getY() {
        return proxy.getY();
    }

    /**
     * The destination goes to the wrapped object without any check here.
     */
    @Override
    public void setPosition(final @NonNull WorldPoint destination) {
        proxy.setPosition(destination);
    }

    /**
     * Although it carries no annotation, the class default makes this return non-null, the same
     * declared contract as requireName.
     */
    @Override
    public String getName() {
        return proxy.getName();
    }

    @Override
    public void setName(final String name) {
        proxy.setName(name);
    }

    @Override
    public @NonNull String requireName() {
        return proxy.requireName();
    }

    /**
     * Each outgoing-relationship query is forwarded as is. The variants that take an iterator let
     * the wrapped object limit or resolve results through the caller's iterator.
     */
    @Override
    public boolean hasAnyRelationshipsFrom() {
        return proxy.hasAnyRelationshipsFrom();
    }

    @Override
    public boolean hasAnyRelationshipsFromWithinIteratorBounds(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator) {
        return proxy.hasAnyRelationshipsFromWithinIteratorBounds(iterator);
    }

    /**
     * The filtered results object is the one built by the wrapped object, with no further
     * filtering here.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator) {
        return proxy.getAllRelationshipsFrom(iterator);
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsFrom() {
        return proxy.getAllRelationshipsFrom();
    }

    /**
     * The incoming-relationship group mirrors the outgoing one, with the same pass-through of
     * iterators.
     */
    @Override
    public boolean hasAnyRelationshipsTo() {
        return proxy.hasAnyRelationshipsTo();
    }

    @Override
    public boolean hasAnyRelationshipsToWithinIteratorBounds(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator) {
        return proxy.hasAnyRelationshipsToWithinIteratorBounds(iterator);
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator) {
        return proxy.getAllRelationshipsTo(iterator);
    }

    @Override
    public @NonNull FilteredIterableResults<@NonNull TestingOneToOneRelationshipWrite> getAllRelationshipsTo() {
        return proxy.getAllRelationshipsTo();
    }

    /**
     * Both overloads ask the wrapped object about a relationship to the given target source; the
     * target is forwarded without comparison or lookup here.
     */
    @Override
    public boolean hasAnyRelationshipTo(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator,
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.hasAnyRelationshipTo(iterator, to);
    }

    @Override
    public boolean hasAnyRelationshipTo(
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.hasAnyRelationshipTo(to);
    }

    /**
     * The get overloads may return null when the wrapped object finds no relationship, while the
     * require overloads are declared non-null.
     */
    @Override
    public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator,
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.getRelationshipTo(iterator, to);
    }

    @Override
    public @Nullable TestingOneToOneRelationshipWrite getRelationshipTo(
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.getRelationshipTo(to);
    }

    @Override
    public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(
            final @NonNull TestingOneToOneRelationshipsWriteIterator iterator,
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.requireRelationshipTo(iterator, to);
    }

    @Override
    public @NonNull TestingOneToOneRelationshipWrite requireRelationshipTo(
            final @NonNull TestingRelationshipSourceWrite to) {
        return proxy.requireRelationshipTo(to);
    }

    /**
     * Named attribute reads and writes all act on the wrapped object's attributes.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(
            final @NonNull String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(
            final @NonNull String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(
            final @NonNull String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    @Override
    public void setNamedAttribute(
            final @NonNull String name,
            final @Nullable Object value) {
        proxy.setNamedAttribute(name, value);
    }

    /**
     * The counters report the wrapped object's modifications; this wrapper adds none.
     */
    @Override
    public int internalGetModificationCount() {
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

    /**
     * The world lookups come in pairs that are chosen by the argument's static type: a snapshot
     * gives the read view type, while a live world gives the write type.
     */
    @Override
    public @Nullable TestingRelationshipSourceRead getFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingRelationshipSourceRead requireFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable TestingRelationshipSourceWrite getFrom(
            final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    /**
     * The result is what the wrapped object finds in the given world, not this wrapper.
     */
    @Override
    public @NonNull TestingRelationshipSourceWrite requireFrom(
            final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }
}
