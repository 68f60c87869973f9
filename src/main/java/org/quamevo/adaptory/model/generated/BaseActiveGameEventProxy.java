/*
 * Wraps an ActiveGameEventWrite and forwards every interface method to it unchanged, so an
 * abstract subclass can override only the calls it needs to change. All state lives in the wrapped
 * object held in proxy; the wrapper has no fields of its own beyond that reference. Deletion, the
 * trigger, the processed flag, the target pawn link, named attributes and the modification
 * counters are all read or written through it.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BaseActiveGameEventProxy implements ActiveGameEventWrite {
    /**
     * Set once by the constructor and final, so a wrapper stays bound to one event for its whole
     * life.
     */
    protected final @NonNull ActiveGameEventWrite proxy;
    public BaseActiveGameEventProxy(@NonNull ActiveGameEventWrite proxy) {
        this.proxy = proxy;
    }
    public @NonNull ActiveGameEventWrite getProxy() { return proxy; }
    public	long getId() { return proxy.getId(); }
            /**
             * Returns whatever the wrapped event returns, not this wrapper, so calls chained after
             * delete or deleteRecursively go on without the wrapper.
             */
            public @NonNull ActiveGameEventWrite delete(@NonNull World world, @NonNull String reason) {
		return proxy.delete(world,reason);
            }
            public @NonNull ActiveGameEventWrite deleteRecursively(@NonNull World world, @NonNull String reason) {
		return proxy.deleteRecursively(world,reason);
            }
    public	boolean hasBeenDeleted() { return proxy.hasBeenDeleted(); }
    /**
     * Also forwarded, so the self instance comes from the wrapped event rather than being this
     * object.
     */
    public @NonNull ActiveGameEventWrite getSelfInstance() { return proxy.getSelfInstance(); }
    public 	GameEventType getTrigger() { return proxy.getTrigger(); }
    public 	void setTrigger(GameEventType trigger) {
        proxy.setTrigger(trigger);
    }
    public @NonNull GameEventType requireTrigger() { return proxy.requireTrigger(); }
    public 	boolean isProcessed() { return proxy.isProcessed(); }
    public 	void setProcessed(boolean processed) {
        proxy.setProcessed(processed);
    }
    public 	boolean hasTargetPawn() { return proxy.hasTargetPawn(); }
    /**
     * The iterator overloads pass the caller's PawnsWriteIterator straight through. The
     * no-argument overloads leave the choice of pawn source to the wrapped event.
     */
    public	boolean hasTargetPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) { return proxy.hasTargetPawnWithinIteratorBounds(iterator); }
    public 	long getTargetPawnId() { return proxy.getTargetPawnId(); }
    public 	@Nullable PawnWrite getTargetPawn(@NonNull PawnsWriteIterator iterator) { return proxy.getTargetPawn(iterator); }
    public 	@Nullable PawnWrite getTargetPawn() { return proxy.getTargetPawn(); }
    public 	@NonNull PawnWrite requireTargetPawn(@NonNull PawnsWriteIterator iterator) { return proxy.requireTargetPawn(iterator); }
    public 	@NonNull PawnWrite requireTargetPawn() { return proxy.requireTargetPawn(); }
    /**
     * Accepts null and forwards it as it is; the wrapper makes no check.
     */
    public 	void setTargetPawn(@Nullable PawnWrite targetPawn) {
        proxy.setTargetPawn(targetPawn);
    }
    public		@NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() { return proxy.toNamedAttributesMap(); }
    public		boolean hasNamedAttribute(@NonNull String attributeName) { return proxy.hasNamedAttribute(attributeName); }
    public		@Nullable Object getNamedAttributeValue(@NonNull String attributeName) { return proxy.getNamedAttributeValue(attributeName); }
    public		@NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) { return proxy.getNamedAttributeType(attributeName); }
    public		void setNamedAttribute(@NonNull String name,@Nullable Object value) { proxy.setNamedAttribute(name,value); }
    public int internalGetModificationCount() { return proxy.internalGetModificationCount(); }
    public int internalGetLowerFrequencyModificationCount() { return proxy.internalGetLowerFrequencyModificationCount(); }
}
