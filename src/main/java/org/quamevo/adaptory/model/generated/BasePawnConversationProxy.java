/*
 * Wraps another pawn conversation and answers every PawnConversationWrite call by passing it
 * unchanged to that wrapped instance and returning its result. It keeps no state besides that
 * reference. Through it a caller reaches the source and target text, the tick, and the links to a
 * source and a target pawn. Since the class is abstract, a subclass can override any single method
 * while all the others still reach the wrapped conversation.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BasePawnConversationProxy
        implements PawnConversationWrite {

    /**
     * Set once by the constructor and never replaced, so each proxy forwards to the same
     * conversation for its whole life.
     */
    protected final @NonNull PawnConversationWrite proxy;

    public BasePawnConversationProxy(
            @NonNull final PawnConversationWrite proxy) {
        this.proxy = proxy;
    }

    /**
     * Lets callers unwrap the proxy and talk to the conversation directly, which bypasses any
     * subclass override.
     */
    public @NonNull PawnConversationWrite getProxy() {
        return proxy;
    }

    @Override
    public long getId() {
        return proxy.getId();
    }

    @Override
    public @NonNull PawnConversationWrite delete(@NonNull final World world,
            @NonNull final String reason) {
        return proxy.delete(world, reason);
    }

    @Override
    public @NonNull PawnConversationWrite deleteRecursively(
            @NonNull final World world, @NonNull final String reason) {
        return proxy.deleteRecursively(world, reason);
    }

    @Override
    public boolean hasBeenDeleted() {
        return proxy.hasBeenDeleted();
    }

    @Override
    public @NonNull PawnConversationWrite getSelfInstance() {
        // Hands back the wrapped conversation's self instance rather than this proxy.
        return proxy.getSelfInstance();
    }

    @Override
    public @NonNull String getSourceText() {
        return proxy.getSourceText();
    }

    @Override
    public void setSourceText(final @NonNull String sourceText) {
        // The text parameter is @NonNull, so null is outside the contract for both text setters.
        proxy.setSourceText(sourceText);
    }

    @Override
    public @NonNull String requireSourceText() {
        return proxy.requireSourceText();
    }

    @Override
    public @NonNull String getTargetText() {
        return proxy.getTargetText();
    }

    @Override
    public void setTargetText(final @NonNull String targetText) {
        proxy.setTargetText(targetText);
    }

    @Override
    public @NonNull String requireTargetText() {
        return proxy.requireTargetText();
    }

    @Override
    public int getTick() {
        return proxy.getTick();
    }

    @Override
    public void setTick(final int tick) {
        proxy.setTick(tick);
    }

    @Override
    public boolean hasSourcePawn() {
        return proxy.hasSourcePawn();
    }

    @Override
    public boolean hasSourcePawnWithinIteratorBounds(
            @NonNull final PawnsWriteIterator iterator) {
        // The iterator-bounded check, the plain check and the id lookup each forward separately,
        // so overriding one of them leaves the others untouched.
        return proxy.hasSourcePawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getSourcePawnId() {
        return proxy.getSourcePawnId();
    }

    @Override
    public @Nullable PawnWrite getSourcePawn(
            @NonNull final PawnsWriteIterator iterator) {
        // Both lookups, with and without an iterator, are answered by the wrapped conversation.
        // The result may be null; requireSourcePawn is the non-null form.
        return proxy.getSourcePawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getSourcePawn() {
        return proxy.getSourcePawn();
    }

    @Override
    public @NonNull PawnWrite requireSourcePawn(
            @NonNull final PawnsWriteIterator iterator) {
        return proxy.requireSourcePawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireSourcePawn() {
        return proxy.requireSourcePawn();
    }

    @Override
    public void setSourcePawn(@Nullable final PawnWrite sourcePawn) {
        // Null is accepted, as the parameter is @Nullable, and is passed on unchanged.
        proxy.setSourcePawn(sourcePawn);
    }

    @Override
    public boolean hasTargetPawn() {
        return proxy.hasTargetPawn();
    }

    @Override
    public boolean hasTargetPawnWithinIteratorBounds(
            @NonNull final PawnsWriteIterator iterator) {
        // The target pawn members mirror the source pawn ones and forward one to one in the same
        // way.
        return proxy.hasTargetPawnWithinIteratorBounds(iterator);
    }

    @Override
    public long getTargetPawnId() {
        return proxy.getTargetPawnId();
    }

    @Override
    public @Nullable PawnWrite getTargetPawn(
            @NonNull final PawnsWriteIterator iterator) {
        return proxy.getTargetPawn(iterator);
    }

    @Override
    public @Nullable PawnWrite getTargetPawn() {
        return proxy.getTargetPawn();
    }

    @Override
    public @NonNull PawnWrite requireTargetPawn(
            @NonNull final PawnsWriteIterator iterator) {
        return proxy.requireTargetPawn(iterator);
    }

    @Override
    public @NonNull PawnWrite requireTargetPawn() {
        return proxy.requireTargetPawn();
    }

    @Override
    public void setTargetPawn(@Nullable final PawnWrite targetPawn) {
        proxy.setTargetPawn(targetPawn);
    }

    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        // Named attribute calls go to the wrapped conversation directly, so they skip any typed
        // getter a subclass overrides.
        return proxy.toNamedAttributesMap();
    }

    @Override
    public boolean hasNamedAttribute(@NonNull final String attributeName) {
        return proxy.hasNamedAttribute(attributeName);
    }

    @Override
    public @Nullable Object getNamedAttributeValue(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeValue(attributeName);
    }

    @Override
    public @NonNull Class<?> getNamedAttributeType(
            @NonNull final String attributeName) {
        return proxy.getNamedAttributeType(attributeName);
    }

    @Override
    public void setNamedAttribute(@NonNull final String name,
            @Nullable final Object value) {
        proxy.setNamedAttribute(name, value);
    }

    @Override
    public int internalGetModificationCount() {
        // Both modification counts come from the wrapped conversation, as the proxy keeps none of
        // its own.
        return proxy.internalGetModificationCount();
    }

    @Override
    public int internalGetLowerFrequencyModificationCount() {
        return proxy.internalGetLowerFrequencyModificationCount();
    }

}
