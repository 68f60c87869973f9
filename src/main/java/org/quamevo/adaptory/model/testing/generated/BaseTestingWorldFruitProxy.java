/*
 * Wraps a world-fruit writer and forwards each call to the wrapped instance unchanged, so a
 * subclass can replace only chosen behaviour. Identity, deletion, name, named attributes and
 * modification counters all live in that one target, which is fixed at construction. Results,
 * including the instance returned by delete and getSelfInstance, are the wrapped object's and not
 * this wrapper.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

/**
 * The non-null default applies to the unannotated name getter and setter as well.
 */
@NonNullByDefault
public abstract class BaseTestingWorldFruitProxy implements TestingWorldFruitWrite {
    /**
     * The final wrapped target, which subclasses can use to delegate from their overrides.
     */
    protected final @NonNull TestingWorldFruitWrite proxy;

    /**
     * Keeps the reference as given, with no copy and no runtime check.
     */
    public BaseTestingWorldFruitProxy(final @NonNull TestingWorldFruitWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives direct access to the wrapped object, past any subclass overrides.
     */
    public @NonNull TestingWorldFruitWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * The value returned after deletion is the wrapped object's result.
     */
    @Override
    public @NonNull TestingWorldFruitWrite delete(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingWorldFruitWrite deleteRecursively(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull TestingWorldFruitWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * By the class default this return counts as non-null, the same declared contract as
     * requireName.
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
     * Attributes are read from and written to the wrapped object.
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
     * Both counters belong to the wrapped object.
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
