/*
 * Forwards each DiaryEntryWrite call to the wrapped entry held in proxy, so an abstract subclass
 * can replace only the calls it needs while everything else acts on that entry. The wrapper stores
 * nothing but the reference. The topic, read flag, text, tick, pawn link, named attributes and
 * modification counters all live in the wrapped entry. Setters forward at once and nothing is
 * cached, so each getter returns the wrapped entry's current answer.
 */
package org.quamevo.adaptory.model.generated;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public abstract class BaseDiaryEntryProxy implements DiaryEntryWrite {
    /**
     * Final and assigned only in the constructor, so one wrapper always fronts the same entry.
     */
    protected final @NonNull DiaryEntryWrite proxy;
    public BaseDiaryEntryProxy(@NonNull DiaryEntryWrite proxy) {
        this.proxy = proxy;
    }
    public @NonNull DiaryEntryWrite getProxy() { return proxy; }
    public	long getId() { return proxy.getId(); }
            /**
             * Both delete methods return whatever the wrapped entry returns rather than this
             * wrapper.
             */
            public @NonNull DiaryEntryWrite delete(@NonNull World world, @NonNull String reason) {
		return proxy.delete(world,reason);
            }
            public @NonNull DiaryEntryWrite deleteRecursively(@NonNull World world, @NonNull String reason) {
		return proxy.deleteRecursively(world,reason);
            }
    public	boolean hasBeenDeleted() { return proxy.hasBeenDeleted(); }
    public @NonNull DiaryEntryWrite getSelfInstance() { return proxy.getSelfInstance(); }
    public 	@NonNull DiaryEntryTopicType getTopic() { return proxy.getTopic(); }
    public 	void setTopic(@NonNull DiaryEntryTopicType topic) {
        proxy.setTopic(topic);
    }
    public @NonNull DiaryEntryTopicType requireTopic() { return proxy.requireTopic(); }
    public 	boolean isReadByPlayer() { return proxy.isReadByPlayer(); }
    public 	void setReadByPlayer(boolean readByPlayer) {
        proxy.setReadByPlayer(readByPlayer);
    }
    public 	String getText() { return proxy.getText(); }
    public 	void setText(String text) {
        proxy.setText(text);
    }
    public @NonNull String requireText() { return proxy.requireText(); }
    /**
     * The tick is passed on as any int; the wrapper does not check it.
     */
    public 	int getTick() { return proxy.getTick(); }
    public 	void setTick(int tick) {
        proxy.setTick(tick);
    }
    public 	boolean hasPawn() { return proxy.hasPawn(); }
    /**
     * The iterator overloads hand the caller's PawnsWriteIterator to the wrapped entry. The
     * no-argument overloads leave the pawn lookup to the wrapped entry.
     */
    public	boolean hasPawnWithinIteratorBounds(@NonNull PawnsWriteIterator iterator) { return proxy.hasPawnWithinIteratorBounds(iterator); }
    public 	long getPawnId() { return proxy.getPawnId(); }
    public 	@Nullable PawnWrite getPawn(@NonNull PawnsWriteIterator iterator) { return proxy.getPawn(iterator); }
    public 	@Nullable PawnWrite getPawn() { return proxy.getPawn(); }
    public 	@NonNull PawnWrite requirePawn(@NonNull PawnsWriteIterator iterator) { return proxy.requirePawn(iterator); }
    public 	@NonNull PawnWrite requirePawn() { return proxy.requirePawn(); }
    public 	void setPawn(@Nullable PawnWrite pawn) {
        proxy.setPawn(pawn);
    }
    public		@NonNull RequiringMap<@NonNull String,@Nullable Object> toNamedAttributesMap() { return proxy.toNamedAttributesMap(); }
    public		boolean hasNamedAttribute(@NonNull String attributeName) { return proxy.hasNamedAttribute(attributeName); }
    public		@Nullable Object getNamedAttributeValue(@NonNull String attributeName) { return proxy.getNamedAttributeValue(attributeName); }
    public		@NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) { return proxy.getNamedAttributeType(attributeName); }
    public		void setNamedAttribute(@NonNull String name,@Nullable Object value) { proxy.setNamedAttribute(name,value); }
    public int internalGetModificationCount() { return proxy.internalGetModificationCount(); }
    public int internalGetLowerFrequencyModificationCount() { return proxy.internalGetLowerFrequencyModificationCount(); }
}
