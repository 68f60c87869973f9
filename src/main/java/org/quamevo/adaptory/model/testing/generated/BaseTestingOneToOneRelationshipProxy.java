/*
 * Wraps another one-to-one relationship writer and forwards every interface call to it unchanged,
 * with the same arguments and the same result. A subclass can then override only the calls it
 * wants to change, and the rest keep the wrapped object's behaviour. The only state is the final
 * reference to the wrapped object, fixed at construction. Identity, deletion state, both source
 * links, named attributes and the modification counters are all read from, and written to, that
 * object. No method here checks or alters an argument or a result.
 */
package org.quamevo.adaptory.model.testing.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.testing.generated.TestingWorld;

@NonNullByDefault
public abstract class BaseTestingOneToOneRelationshipProxy implements TestingOneToOneRelationshipWrite {
    /**
     * The wrapped relationship. It is final, so a wrapper stays bound to one target for its whole
     * life, and subclasses can call it directly to reach the original behaviour from inside an
     * override.
     */
    protected final @NonNull TestingOneToOneRelationshipWrite proxy;

    /**
     * Stores the target as given, with no copy and no runtime null check; the non-null contract
     * rests on the annotation analysis alone.
     */
    public BaseTestingOneToOneRelationshipProxy(final @NonNull TestingOneToOneRelationshipWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Hands out the wrapped object, so a caller can bypass whatever the subclass overrides.
     */
    public @NonNull TestingOneToOneRelationshipWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    /**
     * The returned value is whatever the wrapped object returns, not this wrapper, so code that
     * chains on the result continues on the wrapped object.
     */
    @Override
    public @NonNull TestingOneToOneRelationshipWrite delete(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull TestingOneToOneRelationshipWrite deleteRecursively(
            final @NonNull TestingWorld world,
            final @NonNull String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull TestingOneToOneRelationshipWrite getSelfInstance() {
        return proxy.getSelfInstance();
    }

    @Override
    public boolean hasFromSource() {
        return proxy.hasFromSource();
    }

    /**
     * The iterator is passed through untouched, so bounds checking and resolution of the source
     * use the caller's iterator inside the wrapped object.
     */
    @Override
    public boolean hasFromSourceWithinIteratorBounds(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.hasFromSourceWithinIteratorBounds(iterator);
    }

    @Override
    public long getFromSourceId() {
        return proxy.getFromSourceId();
    }

    /**
     * The get variants may yield null, while the require variants are declared non-null. The
     * wrapper keeps both contracts only because it returns the wrapped results directly.
     */
    @Override
    public @Nullable TestingRelationshipSourceWrite getFromSource(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.getFromSource(iterator);
    }

    @Override
    public @Nullable TestingRelationshipSourceWrite getFromSource() {
        return proxy.getFromSource();
    }

    @Override
    public @NonNull TestingRelationshipSourceWrite requireFromSource(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.requireFromSource(iterator);
    }

    @Override
    public @NonNull TestingRelationshipSourceWrite requireFromSource() {
        return proxy.requireFromSource();
    }

    /**
     * Null is accepted and forwarded as is; what a null source means is decided by the wrapped
     * object.
     */
    @Override
    public void setFromSource(final @Nullable TestingRelationshipSourceWrite fromSource) {
        proxy.setFromSource(fromSource);
    }

    /**
     * The to-source methods mirror the from-source group above, forwarding each call and each
     * iterator unchanged.
     */
    @Override
    public boolean hasToSource() {
        return proxy.hasToSource();
    }

    @Override
    public boolean hasToSourceWithinIteratorBounds(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.hasToSourceWithinIteratorBounds(iterator);
    }

    @Override
    public long getToSourceId() {
        return proxy.getToSourceId();
    }

    @Override
    public @Nullable TestingRelationshipSourceWrite getToSource(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.getToSource(iterator);
    }

    @Override
    public @Nullable TestingRelationshipSourceWrite getToSource() {
        return proxy.getToSource();
    }

    @Override
    public @NonNull TestingRelationshipSourceWrite requireToSource(
            final @NonNull TestingRelationshipSourcesWriteIterator iterator) {
        return proxy.requireToSource(iterator);
    }

    @Override
    public @NonNull TestingRelationshipSourceWrite requireToSource() {
        return proxy.requireToSource();
    }

    @Override
    public void setToSource(final @Nullable TestingRelationshipSourceWrite toSource) {
        proxy.setToSource(toSource);
    }

    /**
     * The map and every attribute lookup or write come from the wrapped object, so a change made
     * through the wrapper shows up there and the reverse.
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
     * Both counters are the wrapped object's own, because this wrapper keeps no count of its own.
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
