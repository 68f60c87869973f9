/*
 * Forwards the methods of TestingWorldValidateDeleteWrite to a wrapped instance, so a subclass can
 * override only the calls it wants to intercept and inherit plain delegation for the rest. The
 * wrapped object is fixed at construction in a final field. Each method passes its arguments
 * through unchanged and returns the delegate's result as is. The wrapper adds no state of its own,
 * so every read and write goes to the same delegate.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;
import org.quamevo.adaptory.world.testing.generated.TestingWorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public abstract class BaseTestingWorldValidateDeleteProxy implements TestingWorldValidateDeleteWrite {

    /**
     * The single delegate that each override forwards to; it is protected so subclasses can call
     * it directly when they intercept a method.
     */
    protected final @NonNull
    TestingWorldValidateDeleteWrite proxy;

    public BaseTestingWorldValidateDeleteProxy(@NonNull TestingWorldValidateDeleteWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Returns the wrapped object, not this wrapper, which lets callers reach the delegate behind
     * any overrides.
     */
    public @NonNull TestingWorldValidateDeleteWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * Returns whatever the delegate returns rather than this proxy, so a caller that chains on the
     * result continues on the delegate and bypasses any overrides here.
     */
    @Override
    public @NonNull TestingWorldValidateDeleteWrite delete(@NonNull TestingWorld world, @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingWorldValidateDeleteWrite deleteRecursively(@NonNull TestingWorld world, @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * The delegate answers, so the result is the delegate's own instance and identity comparisons
     * against it will not match this wrapper.
     */
    @Override
    public @NonNull TestingWorldValidateDeleteWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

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
     * The move goes to the delegate, and because nothing is cached here, later getPosition, getX
     * and getY calls report the new position through the same delegate.
     */
    @Override
    public void setPosition(@NonNull WorldPoint destination) {
        proxy.setPosition(destination);
    }

    @Override
    public String getName() {
        return proxy.getName();
    }

    @Override
    public void setName(String name) {
        proxy.setName(name);
    }

    @Override
    public @NonNull String requireName() {
        return proxy.requireName();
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
     * Writes the attribute on the delegate, so later toNamedAttributesMap and
     * getNamedAttributeValue calls see the change.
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

    /**
     * The snapshot overload returns the read type and the live-world overload returns the write
     * type; Java picks between them at compile time from the argument's static type.
     */
    @Override
    public @Nullable TestingWorldValidateDeleteRead getFrom(@NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingWorldValidateDeleteRead requireFrom(@NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable TestingWorldValidateDeleteWrite getFrom(@NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull TestingWorldValidateDeleteWrite requireFrom(@NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }
}
