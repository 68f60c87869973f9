package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;

/**
 * Automatically generated collection class for ActiveGameEvent objects.
 */
public class ActiveGameEventsReadIterator extends AbstractWorldListIterator<@NonNull ActiveGameEventRead, @NonNull WorldSnapshot> {

	
	public ActiveGameEventsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull ActiveGameEventRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
		// This list and the quick iterable below are both read from the snapshot's active-event
		// list.
		return world.internalGetActiveGameEvents();
	}

	@Override
	protected @NonNull Iterable<@NonNull ActiveGameEventRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return world.internalGetActiveGameEvents();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull ActiveGameEventRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getActiveGameEventReadLookupInterface();
	}
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventRead> filter(@NonNull Predicate<@NonNull ActiveGameEventRead> filter) {
		// Each call wraps this iterator in a new filter, so results match the snapshot's events as
		// they are when iterated.
		return new FilteredIterator<>(this, filter);
	}
	
	@NonNullByDefault
	private static Predicate<ActiveGameEventRead> createPredicateForTrigger(GameEventType trigger) {
		return new Predicate<ActiveGameEventRead>() {
			@Override
			public boolean test(@NonNull ActiveGameEventRead t) {
				// Calls equals on the given trigger, so passing null throws on the first event
				// tested; events with a null trigger simply fail to match.
				return trigger.equals(t.getTrigger());
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<ActiveGameEventRead> createPredicateForProcessed(boolean processed) {
		return new Predicate<ActiveGameEventRead>() {
			@Override
			public boolean test(@NonNull ActiveGameEventRead t) {
				return t.isProcessed() == processed;
			}
		};
	}
	
	/**
	 * Ex: all objects where trigger equals trigger record
	 */
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventRead> getAllWithTrigger(GameEventType trigger) {
		return filter(createPredicateForTrigger(trigger));
	}
	/**
	 * Ex: all objects where processed equals processed record
	 */
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventRead> getAllWithProcessed(boolean processed) {
		return filter(createPredicateForProcessed(processed));
	}
	/**
	 * Returns the first object where trigger equals trigger record if it exists (null otherwise)
	 */
	public @Nullable ActiveGameEventRead getFirstWithTrigger(GameEventType trigger) {
		final FilteredIterableResults<@NonNull ActiveGameEventRead> filtered = getAllWithTrigger(trigger);
		// Checking isEmpty first lets this return null where first() would be called on an empty
		// result.
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Returns the first object where trigger equals trigger record, throwing an exception if none exist
	 */
	public @NonNull ActiveGameEventRead requireFirstWithTrigger(GameEventType trigger) {
		// The string passed to first and only is a label for the failure message when nothing or
		// more than one thing matches.
		return getAllWithTrigger(trigger).first("trigger");
	}
	
	/**
	 * Requires that the number of objects where trigger equals trigger record have only a single match.
	 */
	public @NonNull ActiveGameEventRead requireOnlyWithTrigger(GameEventType trigger) {
		return getAllWithTrigger(trigger).only("trigger");
	}
	
	/**
	 * Returns true if there is an object where trigger equals trigger record, false otherwise
	 */
	public boolean hasAnyWithTrigger(GameEventType trigger) {
		// Stops at the first match, so it does not count every event.
		return getFirstWithTrigger(trigger) != null;
	}
	
	/**
	 * Returns the first object where processed equals processed record if it exists (null otherwise)
	 */
	public @Nullable ActiveGameEventRead getFirstWithProcessed(boolean processed) {
		final FilteredIterableResults<@NonNull ActiveGameEventRead> filtered = getAllWithProcessed(processed);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Returns the first object where processed equals processed record, throwing an exception if none exist
	 */
	public @NonNull ActiveGameEventRead requireFirstWithProcessed(boolean processed) {
		return getAllWithProcessed(processed).first("processed");
	}
	
	/**
	 * Requires that the number of objects where processed equals processed record have only a single match.
	 */
	public @NonNull ActiveGameEventRead requireOnlyWithProcessed(boolean processed) {
		return getAllWithProcessed(processed).only("processed");
	}
	
	/**
	 * Returns true if there is an object where processed equals processed record, false otherwise
	 */
	public boolean hasAnyWithProcessed(boolean processed) {
		return getFirstWithProcessed(processed) != null;
	}
	

}
