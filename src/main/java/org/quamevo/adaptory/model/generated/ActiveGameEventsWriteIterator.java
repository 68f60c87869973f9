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
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;

/**
 * Automatically generated collection class for ActiveGameEvent objects.
 */
@NonNullByDefault
public class ActiveGameEventsWriteIterator extends AbstractWorldListIterator<@NonNull ActiveGameEventWrite, World>
		implements DeleteAllRecursivelyIterator<@NonNull ActiveGameEventWrite, @NonNull World> {

	
	public ActiveGameEventsWriteIterator(@NonNull World world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull ActiveGameEventWrite> getItemsInWorldWithPermissions(World world) {
		// Reads the live world's list, so events added or deleted in the world appear here.
		return world.internalGetActiveGameEvents();
	}

	@Override
	protected @NonNull Iterable<@NonNull ActiveGameEventWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		return world.internalGetActiveGameEvents();
	}

	@Override
	protected @NonNull QueryByUniqueId<@NonNull ActiveGameEventWrite> getLookupByUniqueIdInterface(World world) {
		// Id lookups go through the world's write-side lookup, returning the writable objects
		// themselves.
		return world.getActiveGameEventWriteLookupInterface();
	}
	
	@Override
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventWrite> filter(@NonNull Predicate<@NonNull ActiveGameEventWrite> filter) {
		// Each call builds a new filter over this iterator, so nothing is cached between calls.
		return new FilteredIterator<>(this, filter);
	}
	
	@NonNullByDefault
	private static Predicate<ActiveGameEventWrite> createPredicateForTrigger(GameEventType trigger) {
		return new Predicate<ActiveGameEventWrite>() {
			@Override
			public boolean test(@NonNull ActiveGameEventWrite t) {
				// A null trigger argument throws here, while events whose trigger is null never
				// match.
				return trigger.equals(t.getTrigger());
			}
		};
	}
	
	@NonNullByDefault
	private static Predicate<ActiveGameEventWrite> createPredicateForProcessed(boolean processed) {
		return new Predicate<ActiveGameEventWrite>() {
			@Override
			public boolean test(@NonNull ActiveGameEventWrite t) {
				return t.isProcessed() == processed;
			}
		};
	}
	
	/**
	 * Ex: all objects where trigger equals trigger record
	 */
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventWrite> getAllWithTrigger(GameEventType trigger) {
		return filter(createPredicateForTrigger(trigger));
	}
	/**
	 * Ex: all objects where processed equals processed record
	 */
	public @NonNull FilteredIterableResults<@NonNull ActiveGameEventWrite> getAllWithProcessed(boolean processed) {
		return filter(createPredicateForProcessed(processed));
	}
	/**
	 * Returns the first object where trigger equals trigger record if it exists (null otherwise)
	 */
	public @Nullable ActiveGameEventWrite getFirstWithTrigger(GameEventType trigger) {
		final FilteredIterableResults<@NonNull ActiveGameEventWrite> filtered = getAllWithTrigger(trigger);
		// Returns null rather than letting first() fail when no event matches.
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Returns the first object where trigger equals trigger record, throwing an exception if none exist
	 */
	public @NonNull ActiveGameEventWrite requireFirstWithTrigger(GameEventType trigger) {
		// The label "trigger" names the attribute in the error thrown when nothing matches.
		return getAllWithTrigger(trigger).first("trigger");
	}
	
	/**
	 * Requires that the number of objects where trigger equals trigger record have only a single match.
	 */
	public @NonNull ActiveGameEventWrite requireOnlyWithTrigger(GameEventType trigger) {
		// Fails on no match and also on two or more.
		return getAllWithTrigger(trigger).only("trigger");
	}
	
	/**
	 * Returns true if there is an object where trigger equals trigger record, false otherwise
	 */
	public boolean hasAnyWithTrigger(GameEventType trigger) {
		// True as soon as one event matches; the rest are not checked.
		return getFirstWithTrigger(trigger) != null;
	}
	
	/**
	 * Returns the first object where processed equals processed record if it exists (null otherwise)
	 */
	public @Nullable ActiveGameEventWrite getFirstWithProcessed(boolean processed) {
		final FilteredIterableResults<@NonNull ActiveGameEventWrite> filtered = getAllWithProcessed(processed);
		if (filtered.isEmpty()) {
			return null;
		} else {
			return filtered.first();
		}
	}

	/**
	 * Returns the first object where processed equals processed record, throwing an exception if none exist
	 */
	public @NonNull ActiveGameEventWrite requireFirstWithProcessed(boolean processed) {
		return getAllWithProcessed(processed).first("processed");
	}
	
	/**
	 * Requires that the number of objects where processed equals processed record have only a single match.
	 */
	public @NonNull ActiveGameEventWrite requireOnlyWithProcessed(boolean processed) {
		return getAllWithProcessed(processed).only("processed");
	}
	
	/**
	 * Returns true if there is an object where processed equals processed record, false otherwise
	 */
	public boolean hasAnyWithProcessed(boolean processed) {
		// Stops at the first event whose processed flag matches.
		return getFirstWithProcessed(processed) != null;
	}
	

}
