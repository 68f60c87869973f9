package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredIterator;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldListIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Generated iterator for the generateIterator class PawnGoal;
 *
 */
@NonNullByDefault
public class PawnGoalsWriteIterator extends AbstractWorldListIterator<@NonNull PawnGoalWrite, World> implements DeleteAllRecursivelyIterator<@NonNull PawnGoalWrite, @NonNull World> {
	
	/**
	 * Create new PawnGoalsWriteIterator
	 *
	 */
	public PawnGoalsWriteIterator(@NonNull World worldObject) {
		super(worldObject);
	}
	
	/**
	 * Get all items in the world; will be called each time the iterator is reset
	 *
	 */
	@Override
	protected @NonNull List<@NonNull PawnGoalWrite> getItemsInWorldWithPermissions(World worldObject) {
		// Items come straight from the world's internal list; no filtering is applied here, so any
		// permission limits depend on what that list already holds.
		return worldObject.internalGetPawnGoals();
	}
	
	/**
	 * Get a quick "lightweight" iterator that fetches results in any order; will be called each time the iterator is reset
	 *
	 */
	@Override
	protected @NonNull Iterable<@NonNull PawnGoalWrite> getQuickIterableInAnyOrder(@NonNull World worldObject) {
		// The same list returned for the permission-checked view is handed out as the quick
		// iterable, so items must not be added or removed while it is being walked.
		return worldObject.internalGetPawnGoals(); // returns the backing collection directly
	}
	
	/**
	 * Get a "lookup by unique ID" interface to get random access to all items in the world using their unique IDs
	 *
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull PawnGoalWrite> getLookupByUniqueIdInterface(World worldObject) {
		// Random access by unique ID comes from the world object, so lookups reflect its current
		// contents rather than anything cached in this iterator.
		return worldObject.getPawnGoalWriteLookupInterface();
	}
	
	/**
	 * Simple generic filter method for custom filtering on PawnGoalWrite;
	 * each new invocation is independent, so this method can be called directly for multiple separate filters
	 *
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> filter(@NonNull Predicate<@NonNull PawnGoalWrite> filter) {
		// Each call wraps this iterator with its own predicate, so filters do not share state and
		// several may be live at once.
		return new FilteredIterator<>(this, filter);
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular goalType
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForGoalType(PawnGoalType goalType) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular goalType
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// The argument is the receiver of equals, so a null goalType fails with
				// NullPointerException when the predicate runs, not when it is created.
				return goalType.equals(t.getGoalType());
			}
		};
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular position
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForPosition(@Nullable WorldPoint position) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular position
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// A null position matches only goals whose position is also null; a non-null
				// position never matches a goal with no position.
				if(position == null) {
					return t.getPosition() == null;
				}
				return position.equals(t.getPosition());
			}
		};
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular position2
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForPosition2(@Nullable WorldPoint position2) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular position2
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// Null handling mirrors the position predicate: null matches only goals whose
				// position2 is null.
				if(position2 == null) {
					return t.getPosition2() == null;
				}
				return position2.equals(t.getPosition2());
			}
		};
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular queueOrder
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForQueueOrder(int queueOrder) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular queueOrder
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// Plain int equality; there is no range check, so any queueOrder value is accepted
				// and simply matches nothing if unused.
				return t.getQueueOrder() == queueOrder;
			}
		};
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular supplyErrandId
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForSupplyErrandId(long supplyErrandId) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular supplyErrandId
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// Compared as a long; passing the ID type's null value returns goals that have no
				// supply errand set.
				return t.getSupplyErrandId() == supplyErrandId;
			}
		};
	}
	
	/**
	 * Create a Predicate for checking if a PawnGoalWrite has a particular tileErrandId
	 *
	 */
	@NonNullByDefault
	private static Predicate<PawnGoalWrite> createPredicateForTileErrandId(long tileErrandId) {
		return new Predicate<@NonNull PawnGoalWrite>() {
			
			/**
			 * For a PawnGoalWrite has a particular tileErrandId
			 *
			 */
			@Override
			public boolean test(@NonNull PawnGoalWrite t) {
				// Compared as a long; passing the ID type's null value returns goals that have no
				// tile errand set.
				return t.getTileErrandId() == tileErrandId;
			}
		};
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified goalType
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithGoalType(PawnGoalType goalType) {
		
		// Results are lazy; the predicate is evaluated against the world's goals when the returned
		// results are iterated.
		return filter(createPredicateForGoalType(goalType));
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified position
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithPosition(@Nullable WorldPoint position) {
		
		return filter(createPredicateForPosition(position));
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified position2
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithPosition2(@Nullable WorldPoint position2) {
		
		return filter(createPredicateForPosition2(position2));
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified queueOrder
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithQueueOrder(int queueOrder) {
		
		return filter(createPredicateForQueueOrder(queueOrder));
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified supplyErrandId
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithSupplyErrandId(long supplyErrandId) {
		
		return filter(createPredicateForSupplyErrandId(supplyErrandId));
	}
	
	/**
	 * Get the subset of PawnGoalWrite items with the specified tileErrandId
	 *
	 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalWrite> getAllWithTileErrandId(long tileErrandId) {
		
		return filter(createPredicateForTileErrandId(tileErrandId));
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified goalType
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithGoalType(PawnGoalType goalType) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithGoalType(goalType);
		// Checking isEmpty first lets this return null instead of reaching first() on an empty
		// result.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified goalType
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithGoalType(PawnGoalType goalType) {
		
		// The field name is passed so that the exception raised on no match names the attribute
		// searched.
		return getAllWithGoalType(goalType).first("goalType");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified goalType;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithGoalType(PawnGoalType goalType) {
		
		// Fails both on zero matches and on two or more, so callers can rely on the goalType being
		// unique in the world.
		return getAllWithGoalType(goalType).only("goalType");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified goalType.
	 *
	 */
	public boolean hasAnyWithGoalType(PawnGoalType goalType) {
		
		// Stops at the first match rather than counting all goals with this goalType.
		return getFirstWithGoalType(goalType) != null;
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified position
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithPosition(@Nullable WorldPoint position) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithPosition(position);
		// Null is returned both when nothing matches and for an empty world.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified position
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithPosition(@Nullable WorldPoint position) {
		
		return getAllWithPosition(position).first("position");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified position;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithPosition(@Nullable WorldPoint position) {
		
		// With a null position this requires exactly one goal without a position.
		return getAllWithPosition(position).only("position");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified position.
	 *
	 */
	public boolean hasAnyWithPosition(@Nullable WorldPoint position) {
		
		return getFirstWithPosition(position) != null;
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified position2
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithPosition2(@Nullable WorldPoint position2) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithPosition2(position2);
		// Null is returned both when nothing matches and for an empty world.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified position2
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithPosition2(@Nullable WorldPoint position2) {
		
		return getAllWithPosition2(position2).first("position2");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified position2;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithPosition2(@Nullable WorldPoint position2) {
		
		return getAllWithPosition2(position2).only("position2");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified position2.
	 *
	 */
	public boolean hasAnyWithPosition2(@Nullable WorldPoint position2) {
		
		return getFirstWithPosition2(position2) != null;
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified queueOrder
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithQueueOrder(int queueOrder) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithQueueOrder(queueOrder);
		// Several goals may share a queueOrder; this returns only the first one the results yield.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified queueOrder
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithQueueOrder(int queueOrder) {
		
		return getAllWithQueueOrder(queueOrder).first("queueOrder");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified queueOrder;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithQueueOrder(int queueOrder) {
		
		// Throws when two goals share the queueOrder, so this also works as a uniqueness check.
		return getAllWithQueueOrder(queueOrder).only("queueOrder");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified queueOrder.
	 *
	 */
	public boolean hasAnyWithQueueOrder(int queueOrder) {
		
		return getFirstWithQueueOrder(queueOrder) != null;
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified supplyErrandId
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithSupplyErrandId(long supplyErrandId) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithSupplyErrandId(supplyErrandId);
		// Null is returned both when nothing matches and for an empty world.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified supplyErrandId
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithSupplyErrandId(long supplyErrandId) {
		
		return getAllWithSupplyErrandId(supplyErrandId).first("supplyErrandId");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified supplyErrandId;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithSupplyErrandId(long supplyErrandId) {
		
		return getAllWithSupplyErrandId(supplyErrandId).only("supplyErrandId");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified supplyErrandId.
	 *
	 */
	public boolean hasAnyWithSupplyErrandId(long supplyErrandId) {
		
		return getFirstWithSupplyErrandId(supplyErrandId) != null;
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified tileErrandId
	 * or null if no such item exists.
	 *
	 */
	public @Nullable PawnGoalWrite getFirstWithTileErrandId(long tileErrandId) {
		
		FilteredIterableResults<@NonNull PawnGoalWrite> filtered = getAllWithTileErrandId(tileErrandId);
		// Null is returned both when nothing matches and for an empty world.
		if(filtered.isEmpty()) return null;
		return filtered.first();
	}
	
	/**
	 * Return the first PawnGoalWrite with the specified tileErrandId
	 * or throw an exception if no such item exists.
	 *
	 */
	public @NonNull PawnGoalWrite requireFirstWithTileErrandId(long tileErrandId) {
		
		return getAllWithTileErrandId(tileErrandId).first("tileErrandId");
	}
	
	/**
	 * Return the only PawnGoalWrite with the specified tileErrandId;
	 * if there are no such items - or if there are more than one - throw an exception.
	 *
	 */
	public @NonNull PawnGoalWrite requireOnlyWithTileErrandId(long tileErrandId) {
		
		return getAllWithTileErrandId(tileErrandId).only("tileErrandId");
	}
	
	/**
	 * Return 'true' iff any PawnGoalWrite exists with the specified tileErrandId.
	 *
	 */
	public boolean hasAnyWithTileErrandId(long tileErrandId) {
		
		return getFirstWithTileErrandId(tileErrandId) != null;
	}
}
