/*
 * Gives the diary entries of a World a query interface: the base class iterates the world's
 * diary-entry list and looks entries up by unique id, and this class adds searches by one
 * attribute each. Every search builds a Predicate for one of topic, read flag, text or tick and
 * passes it to filter, which wraps this iterator in a FilteredIterator. The getFirst,
 * requireFirst, requireOnly and hasAny variants each reduce that filtered result in a different
 * way. The class keeps no state besides the world it hands to the base constructor.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

/**
 * Add derived indexing methods
 */
@NonNullByDefault
public class DiaryEntrysWriteIterator
        extends AbstractWorldListIterator<@NonNull DiaryEntryWrite, World>
        implements DeleteAllRecursivelyIterator<@NonNull DiaryEntryWrite, @NonNull World> {
    /**
     * Hands the world to the base class; each list and lookup below is read from that world, not
     * stored here.
     */
    public DiaryEntrysWriteIterator(@NonNull World world) {
        super(world);
    
    }
    
    /**
     * Returns the world's internal diary-entry list, so iteration sees that list's contents in its
     * order.
     */
    @Override
    protected @NonNull List<@NonNull DiaryEntryWrite> getItemsInWorldWithPermissions(World world) {
        return world.internalGetDiaryEntries();
    }

    /**
     * Returns the same list as getItemsInWorldWithPermissions, so this "any order" view is that
     * list in its stored order.
     */
    @Override
    protected @NonNull Iterable<@NonNull DiaryEntryWrite> getQuickIterableInAnyOrder(@NonNull World world) {
        return world.internalGetDiaryEntries();
    }

    /**
     * Unique-id lookups go to the world's own lookup for diary entries.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull DiaryEntryWrite> getLookupByUniqueIdInterface(World world) {
        return world.getDiaryEntryWriteLookupInterface();
    }
    
    /**
     * Every getAllWith method ends here: the predicate is wrapped around this iterator in a
     * FilteredIterator, which is the returned result.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> filter(@NonNull Predicate<@NonNull DiaryEntryWrite> filter) {
        return new FilteredIterator<>(this,filter);
    }

	/**
	 * Calls equals on the given topic with the entry's topic as argument, so an entry whose
	 * getTopic returned null does not match.
	 */
	@NonNullByDefault
	private static Predicate<DiaryEntryWrite> createPredicateForTopic(final @NonNull DiaryEntryTopicType topic){
		return new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite t) {
				return topic.equals(t.getTopic());
			}
		};
	}
	
	/**
	 * Compares the flag directly, so passing false selects the entries not yet read by the player.
	 */
	@NonNullByDefault
	private static Predicate<DiaryEntryWrite> createPredicateForReadByPlayer(final boolean readByPlayer){
		return new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite t) {
				return t.isReadByPlayer()==readByPlayer;
			}
		};
	}
	
	/**
	 * Uses String.equals on the given text, so matching is exact and case-sensitive: "Day" does
	 * not match "day".
	 */
	@NonNullByDefault
	private static Predicate<DiaryEntryWrite> createPredicateForText(final String text){
		return new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite t) {
				return text.equals(t.getText());
			}
		};
	}
	
	/**
	 * Exact int equality with no range: tick 5 matches only entries whose getTick is 5.
	 */
	@NonNullByDefault
	private static Predicate<DiaryEntryWrite> createPredicateForTick(final int tick){
		return new Predicate<DiaryEntryWrite>() {
			@Override
			public boolean test(@NonNull DiaryEntryWrite t) {
				return t.getTick()==tick;
			}
		};
	}
	
    public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllWithTopic(final @NonNull DiaryEntryTopicType topic){
    	return filter(createPredicateForTopic(topic));
    }
	
    public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllWithReadByPlayer(final boolean readByPlayer){
    	return filter(createPredicateForReadByPlayer(readByPlayer));
    }
	
    public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllWithText(final String text){
    	return filter(createPredicateForText(text));
    }
	
    public @NonNull FilteredIterableResults<@NonNull DiaryEntryWrite> getAllWithTick(final int tick){
    	return filter(createPredicateForTick(tick));
    }
    
    /**
     * Checks isEmpty before calling first(), so an empty result gives null; with no entry of the
     * topic this returns null and hasAnyWithTopic gives false.
     */
    public @Nullable DiaryEntryWrite getFirstWithTopic(final @NonNull DiaryEntryTopicType topic){
    	final FilteredIterableResults<@NonNull DiaryEntryWrite> filtered=getAllWithTopic(topic);
    	if(filtered.isEmpty()){
    		return null;
    	}else{
    		return filtered.first();
    	}
    }
    
    /**
     * Has no null branch; the empty case is left to first(String), which gets "topic" as the
     * attribute label.
     */
    public @NonNull DiaryEntryWrite requireFirstWithTopic(final @NonNull DiaryEntryTopicType topic){
    	return getAllWithTopic(topic).first("topic");
    }
    
    /**
     * Calls only(String) with the label "topic" instead of first, so it does not just take
     * whichever match comes first.
     */
    public @NonNull DiaryEntryWrite requireOnlyWithTopic(final @NonNull DiaryEntryTopicType topic){
    	return getAllWithTopic(topic).only("topic");
    }
    
    /**
     * True exactly when getFirstWithTopic finds a match.
     */
    public boolean hasAnyWithTopic(final @NonNull DiaryEntryTopicType topic){
    	return getFirstWithTopic(topic)!=null;
    }
    
    /**
     * Same pattern as getFirstWithTopic: null when no entry has the given read flag.
     */
    public @Nullable DiaryEntryWrite getFirstWithReadByPlayer(final boolean readByPlayer){
    	final FilteredIterableResults<@NonNull DiaryEntryWrite> filtered=getAllWithReadByPlayer(readByPlayer);
    	if(filtered.isEmpty()){
    		return null;
    	}else{
    		return filtered.first();
    	}
    }
    
    public @NonNull DiaryEntryWrite requireFirstWithReadByPlayer(final boolean readByPlayer){
    	return getAllWithReadByPlayer(readByPlayer).first("readByPlayer");
    }
    
    public @NonNull DiaryEntryWrite requireOnlyWithReadByPlayer(final boolean readByPlayer){
    	return getAllWithReadByPlayer(readByPlayer).only("readByPlayer");
    }
    
    public boolean hasAnyWithReadByPlayer(final boolean readByPlayer){
    	return getFirstWithReadByPlayer(readByPlayer)!=null;
    }
    
    /**
     * Same pattern as getFirstWithTopic: null when no entry's text equals the argument.
     */
    public @Nullable DiaryEntryWrite getFirstWithText(final String text){
    	final FilteredIterableResults<@NonNull DiaryEntryWrite> filtered=getAllWithText(text);
    	if(filtered.isEmpty()){
    		return null;
    	}else{
    		return filtered.first();
    	}
    }
    
    public @NonNull DiaryEntryWrite requireFirstWithText(final String text){
    	return getAllWithText(text).first("text");
    }
    
    public @NonNull DiaryEntryWrite requireOnlyWithText(final String text){
    	return getAllWithText(text).only("text");
    }
    
    public boolean hasAnyWithText(final String text){
    	return getFirstWithText(text)!=null;
    }
    
    /**
     * Same pattern as getFirstWithTopic: null when no entry has this exact tick.
     */
    public @Nullable DiaryEntryWrite getFirstWithTick(final int tick){
    	final FilteredIterableResults<@NonNull DiaryEntryWrite> filtered=getAllWithTick(tick);
    	if(filtered.isEmpty()){
    		return null;
    	}else{
    		return filtered.first();
    	}
    }
    
    public @NonNull DiaryEntryWrite requireFirstWithTick(final int tick){
    	return getAllWithTick(tick).first("tick");
    }
    
    public @NonNull DiaryEntryWrite requireOnlyWithTick(final int tick){
    	return getAllWithTick(tick).only("tick");
    }
    
    public boolean hasAnyWithTick(final int tick){
    	return getFirstWithTick(tick)!=null;
    }
}
