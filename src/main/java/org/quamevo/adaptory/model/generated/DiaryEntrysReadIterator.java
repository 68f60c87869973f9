/*
 * Answers read-only queries over the diary entries of a WorldSnapshot. The base list iterator gets
 * the ordered list, an any-order iterable and an id lookup from the snapshot through the three
 * overrides. This class adds one predicate factory per attribute. Each getAllWith… wraps this
 * iterator in a FilteredIterator, and the getFirst, requireFirst, requireOnly and hasAny forms all
 * derive from those filtered results.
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
import org.quamevo.adaptory.world.generated.WorldSnapshot;

public class DiaryEntrysReadIterator extends AbstractWorldListIterator<@NonNull DiaryEntryRead, @NonNull WorldSnapshot> {

	public DiaryEntrysReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull DiaryEntryRead> getItemsInWorldWithPermissions(final WorldSnapshot world) {
		// Both this and the any-order view return the same snapshot list.
		return world.internalGetDiaryEntries();
	}

	@Override
	protected @NonNull Iterable<@NonNull DiaryEntryRead> getQuickIterableInAnyOrder(@NonNull final WorldSnapshot world) {
		return world.internalGetDiaryEntries();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull DiaryEntryRead> getLookupByUniqueIdInterface(final WorldSnapshot world) {
		return world.getDiaryEntryReadLookupInterface();
	}

	@Override
	public @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> filter(@NonNull Predicate<@NonNull DiaryEntryRead> filter) {
		// Filtered results draw their entries from this iterator.
		return new FilteredIterator<>(this, filter);
	}
	
	@NonNullByDefault
	private static Predicate<DiaryEntryRead> createPredicateForTopic(@NonNull DiaryEntryTopicType topic) {
	    return new Predicate<DiaryEntryRead>() {
			@Override
			public boolean test(@NonNull DiaryEntryRead t) {
				// equals is called on the query value, so an entry with a null topic does not
				// match and does not throw.
				return topic.equals(t.getTopic());
			}
		};
	}

	@NonNullByDefault
	private static Predicate<DiaryEntryRead> createPredicateForReadByPlayer(boolean readByPlayer) {
	    return new Predicate<DiaryEntryRead>() {
			@Override
			public boolean test(@NonNull DiaryEntryRead t) {
				// Plain primitive comparison; getAllWithReadByPlayer(false) therefore selects the
				// entries not yet read by the player.
				return t.isReadByPlayer() == readByPlayer;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<DiaryEntryRead> createPredicateForText(@NonNull String text) {
	    return new Predicate<DiaryEntryRead>() {
			@Override
			public boolean test(@NonNull DiaryEntryRead t) {
				// As with topic, the query string is the receiver, so an entry whose text is null
				// fails to match.
				return text.equals(t.getText());
			}
		};
	}

	@NonNullByDefault
	private static Predicate<DiaryEntryRead> createPredicateForTick(int tick) {
	    return new Predicate<DiaryEntryRead>() {
			@Override
			public boolean test(@NonNull DiaryEntryRead t) {
				// Matches only an exactly equal tick; there is no range matching.
				return t.getTick() == tick;
			}
		};
	}


	public @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllWithTopic(@NonNull DiaryEntryTopicType topic) {
		return filter(createPredicateForTopic(topic));
	}

	public @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllWithReadByPlayer(boolean readByPlayer) {
		return filter(createPredicateForReadByPlayer(readByPlayer));
	}

	public @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllWithText(@NonNull String text) {
		return filter(createPredicateForText(text));
	}

	public @NonNull FilteredIterableResults<@NonNull DiaryEntryRead> getAllWithTick(int tick) {
		return filter(createPredicateForTick(tick));
	}


	@SuppressWarnings("null")
	public @Nullable DiaryEntryRead getFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
        // Tests isEmpty first, so no match yields null rather than a call to first() on empty
        // results.
        FilteredIterableResults<@NonNull DiaryEntryRead> filtered = getAllWithTopic(topic);
        if (filtered.isEmpty()) {
            return null;
        }
		return filtered.first();
	}

	public @NonNull DiaryEntryRead requireFirstWithTopic(@NonNull DiaryEntryTopicType topic) {
		// Passes the attribute name to first, unlike the no-argument first used by
		// getFirstWithTopic.
		return getAllWithTopic(topic).first("topic");
	}

	public @NonNull DiaryEntryRead requireOnlyWithTopic(@NonNull DiaryEntryTopicType topic) {
		// Differs from requireFirstWithTopic only in calling only instead of first.
		return getAllWithTopic(topic).only("topic");
	}

	public boolean hasAnyWithTopic(@NonNull DiaryEntryTopicType topic) {
		// Answers existence by fetching the first match and testing it against null.
		return getFirstWithTopic(topic) != null;
	}


	@SuppressWarnings("null")
	public @Nullable DiaryEntryRead getFirstWithReadByPlayer(boolean readByPlayer) {
        FilteredIterableResults<@NonNull DiaryEntryRead> filtered = getAllWithReadByPlayer(readByPlayer);
        if (filtered.isEmpty()) {
            return null;
        }
		return filtered.first();
	}

	public @NonNull DiaryEntryRead requireFirstWithReadByPlayer(boolean readByPlayer) {
		return getAllWithReadByPlayer(readByPlayer).first("readByPlayer");
	}

	public @NonNull DiaryEntryRead requireOnlyWithReadByPlayer(boolean readByPlayer) {
		return getAllWithReadByPlayer(readByPlayer).only("readByPlayer");
	}

	public boolean hasAnyWithReadByPlayer(boolean readByPlayer) {
		return getFirstWithReadByPlayer(readByPlayer) != null;
	}


	@SuppressWarnings("null")
	public @Nullable DiaryEntryRead getFirstWithText(@NonNull String text) {
        FilteredIterableResults<@NonNull DiaryEntryRead> filtered = getAllWithText(text);
        if (filtered.isEmpty()) {
            return null;
        }
		return filtered.first();
	}

	public @NonNull DiaryEntryRead requireFirstWithText(@NonNull String text) {
		return getAllWithText(text).first("text");
	}

	public @NonNull DiaryEntryRead requireOnlyWithText(@NonNull String text) {
		return getAllWithText(text).only("text");
	}

	public boolean hasAnyWithText(@NonNull String text) {
		return getFirstWithText(text) != null;
	}


	@SuppressWarnings("null")
	public @Nullable DiaryEntryRead getFirstWithTick(int tick) {
        FilteredIterableResults<@NonNull DiaryEntryRead> filtered = getAllWithTick(tick);
        if (filtered.isEmpty()) {
            return null;
        }
		return filtered.first();
	}

	public @NonNull DiaryEntryRead requireFirstWithTick(int tick) {
		return getAllWithTick(tick).first("tick");
	}

	public @NonNull DiaryEntryRead requireOnlyWithTick(int tick) {
		return getAllWithTick(tick).only("tick");
	}

	public boolean hasAnyWithTick(int tick) {
		return getFirstWithTick(tick) != null;
	}


}
