/*
 * Wraps a sparse-class writer and forwards each interface call, with its arguments and result, to
 * the wrapped instance, so a subclass overrides just what it needs. The wrapper holds nothing but
 * the final target reference. Position, name, named attributes, deletion, modification counters
 * and lookups in a world or snapshot therefore all reflect the wrapped object's state.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * The non-null default also covers the unannotated String in getName and setName.
 */
@NonNullByDefault
public abstract class BaseTestingSparseClassProxy implements TestingSparseClassWrite {
    /**
     * The wrapped target. It is final and visible to subclasses so that their overrides can
     * delegate to it.
     */
    protected final @NonNull TestingSparseClassWrite proxy;

    /**
     * Takes the target without copying it or checking it at runtime.
     */
    public BaseTestingSparseClassProxy(final @NonNull TestingSparseClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the wrapped object, which gives a way around any subclass overrides.
     */
    public @NonNull TestingSparseClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Both delete calls return the wrapped object's result, not this wrapper.
     */
    @Override
    public @NonNull TestingSparseClassWrite delete(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingSparseClassWrite deleteRecursively(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * The self instance is the wrapped object's, not this wrapper.
     */
    @Override
    public @NonNull TestingSparseClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Coordinates and position are read from, and set on, the wrapped object.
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

    @Override
    public void setPosition(final @NonNull WorldPoint destination) {
        proxy.setPosition(destination);
    }

    /**
     * Under the class default this unannotated return is treated as non-null.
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
     * Attribute map, lookups and writes all go to the wrapped object's attributes.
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
     * Counts belong to the wrapped object; the wrapper keeps none.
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
     * A snapshot argument selects the overloads that return the read type, and a live world
     * argument selects those that return the write type; either way the wrapped object's result is
     * returned unchanged.
     */
    @Override
    public @Nullable TestingSparseClassRead getFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingSparseClassRead requireFrom(
            final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable TestingSparseClassWrite getFrom(
            final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingSparseClassWrite requireFrom(
            final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }
}
