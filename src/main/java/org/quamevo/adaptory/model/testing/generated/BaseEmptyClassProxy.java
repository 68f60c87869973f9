/*
 * Wraps another EmptyClassWrite and forwards every interface call to it, returning the delegate's
 * result unchanged. The class is abstract and keeps no state beyond the delegate. A subclass can
 * therefore override chosen methods while all other calls pass straight through.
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
public abstract class BaseEmptyClassProxy implements EmptyClassWrite {

    /**
     * The delegate is final, so every forwarded call on this wrapper reaches the same object given
     * at construction.
     */
    protected final @NonNull EmptyClassWrite proxy;

    /**
     * Stores the argument as given; no run-time null check is made here, since the annotation only
     * serves static null analysis.
     */
    public BaseEmptyClassProxy(final @NonNull EmptyClassWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Gives callers the wrapped object itself, which bypasses any overrides a subclass adds.
     */
    public @NonNull EmptyClassWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * World and reason reach the delegate untouched and its return value is passed on, so the
     * caller may get the delegate back rather than this wrapper.
     */
    @Override
    public @NonNull EmptyClassWrite delete(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull EmptyClassWrite deleteRecursively(final @NonNull TestingWorld world, final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    /**
     * Returns the delegate's self instance, not this wrapper, unless a subclass overrides it.
     */
    @Override
    public @NonNull EmptyClassWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    /**
     * Position is not cached here; reads and setPosition all go to the delegate and reflect its
     * state.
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
     * Attribute names and values pass through unchanged; lookup, typing and handling of unknown
     * names all happen in the delegate.
     */
    @Override
    public @NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() {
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
     * Both counters come from the delegate, so edits made through this wrapper are counted there
     * too.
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
     * These overloads are picked by argument type: a snapshot yields a read view and a live world
     * a write view. The get variants may return null, while the require variants are declared
     * non-null.
     */
    @Override
    public @Nullable EmptyClassRead getFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull EmptyClassRead requireFrom(final @NonNull TestingWorldSnapshot world) {
        return proxy.requireFrom(world);
    }

    @Override
    public @Nullable EmptyClassWrite getFrom(final @NonNull TestingWorld world) {
        return proxy.getFrom(world);
    }

    @Override
    public @NonNull EmptyClassWrite requireFrom(final @NonNull TestingWorld world) {
        return proxy.requireFrom(world);
    }

}
