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
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * This type is generated. Do not modify this source file.
 */
public class PawnGoalsReadIterator extends AbstractWorldListIterator<@NonNull PawnGoalRead, @NonNull WorldSnapshot> {
	
	public PawnGoalsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	@Override
	protected @NonNull List<@NonNull PawnGoalRead> getItemsInWorldWithPermissions(WorldSnapshot world) {
		// The filters read this list straight from the snapshot, so results reflect that snapshot
		// and not later writes.
		return world.internalGetPawnGoals();
	}

	@Override
	protected @NonNull Iterable<@NonNull PawnGoalRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		// Uses the same list as the ordered view, so the quick iterable here also visits goals in
		// list order.
		return world.internalGetPawnGoals();
	}
	
	@Override 
	protected @NonNull QueryByUniqueId<@NonNull PawnGoalRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getPawnGoalReadLookupInterface();
	}
	
	@Override 
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> filter(@NonNull Predicate<@NonNull PawnGoalRead> filter) {
		// Filtering is lazy: each getAll/getFirst/has call wraps this iterator with a new
		// predicate over the snapshot's goal list.
		return new FilteredIterator<>(this, filter);
	}
	
	// Filter Methods
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForGoalType(PawnGoalType goalType) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// Calls equals on the requested goal type, so a null goalType argument throws as
				// soon as the predicate is tested.
				return goalType.equals(t.getGoalType());
			}
		};
	}	
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForPosition(@Nullable WorldPoint position) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// A null position matches only goals whose position is also unset; a non-null
				// position uses WorldPoint.equals.
				if (position == null) { 
					return t.getPosition() == null;
				}
				else { 
					return position.equals(t.getPosition());
				}
			}
		};
	}	
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForPosition2(@Nullable WorldPoint position2) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// Same null rule as position: null finds goals without a second position.
				if (position2 == null) { 
					return t.getPosition2() == null;
				}
				else { 
					return position2.equals(t.getPosition2());
				}
			}
		};
	}	
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForQueueOrder(int queueOrder) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// Exact match on the primitive queue order; no range or ordering semantics.
				return t.getQueueOrder() == queueOrder;
			}
		};
	}	
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForSupplyErrandId(long supplyErrandId) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// A zero ID here matches every goal whose supply errand ID is zero.
				return t.getSupplyErrandId() == supplyErrandId;
			}
		};
	}	
	
	@NonNullByDefault
	private static Predicate<PawnGoalRead> createPredicateForTileErrandId(long tileErrandId) {
		return new Predicate<PawnGoalRead>() {
			@Override
			public boolean test(@NonNull PawnGoalRead t) {
				// A zero ID here matches every goal whose tile errand ID is zero.
				return t.getTileErrandId() == tileErrandId;
			}
		};
	}	
	
	
	/** Returns all PawnGoalReads having the given goalType */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithGoalType(PawnGoalType goalType) {
		return this.filter(createPredicateForGoalType(goalType));
	}
	
	/** Returns all PawnGoalReads having the given position */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithPosition(@Nullable WorldPoint position) {
		return this.filter(createPredicateForPosition(position));
	}
	
	/** Returns all PawnGoalReads having the given position2 */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithPosition2(@Nullable WorldPoint position2) {
		return this.filter(createPredicateForPosition2(position2));
	}
	
	/** Returns all PawnGoalReads having the given queueOrder */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithQueueOrder(int queueOrder) {
		return this.filter(createPredicateForQueueOrder(queueOrder));
	}
	
	/** Returns all PawnGoalReads having the given supplyErrandId */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithSupplyErrandId(long supplyErrandId) {
		return this.filter(createPredicateForSupplyErrandId(supplyErrandId));
	}
	
	/** Returns all PawnGoalReads having the given tileErrandId */
	public @NonNull FilteredIterableResults<@NonNull PawnGoalRead> getAllWithTileErrandId(long tileErrandId) {
		return this.filter(createPredicateForTileErrandId(tileErrandId));
	}
	
	
	/** Returns the first PawnGoalRead with the given goalType, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithGoalType(PawnGoalType goalType) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithGoalType(goalType);
		// Checks emptiness before first() so a missing match returns null instead of throwing.
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given goalType, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithGoalType(PawnGoalType goalType) {
		// The field name is passed so the thrown error can say which lookup found nothing.
		return this.getAllWithGoalType(goalType).first("goalType");
	}

	/** Returns the only PawnGoalRead with the given goalType, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithGoalType(PawnGoalType goalType) {
		// Throws when nothing matches and also when two or more goals share this goal type.
		return this.getAllWithGoalType(goalType).only("goalType");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given goalType. */
	public boolean hasAnyWithGoalType(PawnGoalType goalType) {
		// Stops at the first match rather than counting all goals of this type.
		return this.getFirstWithGoalType(goalType) != null;
	}
	
	/** Returns the first PawnGoalRead with the given position, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithPosition(@Nullable WorldPoint position) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithPosition(position);
		// Emptiness is checked first, so a missing match returns null instead of throwing.
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given position, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithPosition(@Nullable WorldPoint position) {
		return this.getAllWithPosition(position).first("position");
	}

	/** Returns the only PawnGoalRead with the given position, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithPosition(@Nullable WorldPoint position) {
		// Goals sharing a position make this throw, and a null position matches every goal with no
		// position.
		return this.getAllWithPosition(position).only("position");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given position. */
	public boolean hasAnyWithPosition(@Nullable WorldPoint position) {
		return this.getFirstWithPosition(position) != null;
	}
	
	/** Returns the first PawnGoalRead with the given position2, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithPosition2(@Nullable WorldPoint position2) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithPosition2(position2);
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given position2, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithPosition2(@Nullable WorldPoint position2) {
		return this.getAllWithPosition2(position2).first("position2");
	}

	/** Returns the only PawnGoalRead with the given position2, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithPosition2(@Nullable WorldPoint position2) {
		// Passing null requires exactly one goal with no second position.
		return this.getAllWithPosition2(position2).only("position2");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given position2. */
	public boolean hasAnyWithPosition2(@Nullable WorldPoint position2) {
		return this.getFirstWithPosition2(position2) != null;
	}
	
	/** Returns the first PawnGoalRead with the given queueOrder, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithQueueOrder(int queueOrder) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithQueueOrder(queueOrder);
		// Emptiness is checked first, so a missing match returns null instead of throwing.
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given queueOrder, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithQueueOrder(int queueOrder) {
		return this.getAllWithQueueOrder(queueOrder).first("queueOrder");
	}

	/** Returns the only PawnGoalRead with the given queueOrder, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithQueueOrder(int queueOrder) {
		// Queue orders are not enforced to be unique, so duplicates make this throw.
		return this.getAllWithQueueOrder(queueOrder).only("queueOrder");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given queueOrder. */
	public boolean hasAnyWithQueueOrder(int queueOrder) {
		return this.getFirstWithQueueOrder(queueOrder) != null;
	}
	
	/** Returns the first PawnGoalRead with the given supplyErrandId, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithSupplyErrandId(long supplyErrandId) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithSupplyErrandId(supplyErrandId);
		// Emptiness is checked first, so a missing match returns null instead of throwing.
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given supplyErrandId, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithSupplyErrandId(long supplyErrandId) {
		return this.getAllWithSupplyErrandId(supplyErrandId).first("supplyErrandId");
	}

	/** Returns the only PawnGoalRead with the given supplyErrandId, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithSupplyErrandId(long supplyErrandId) {
		// With a zero ID this requires exactly one goal without a supply errand ID.
		return this.getAllWithSupplyErrandId(supplyErrandId).only("supplyErrandId");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given supplyErrandId. */
	public boolean hasAnyWithSupplyErrandId(long supplyErrandId) {
		return this.getFirstWithSupplyErrandId(supplyErrandId) != null;
	}
	
	/** Returns the first PawnGoalRead with the given tileErrandId, if any exists, otherwise returns null. */
	public @Nullable PawnGoalRead getFirstWithTileErrandId(long tileErrandId) {
		FilteredIterableResults<@NonNull PawnGoalRead> filtered = this.getAllWithTileErrandId(tileErrandId);
		// Emptiness is checked first, so a missing match returns null instead of throwing.
		if (filtered.isEmpty()) {
			return null;
		}
		else {
			return filtered.first();
		}
	}

	/** Returns the first PawnGoalRead with the given tileErrandId, if any exists, otherwise throws an exception. */
	public @NonNull PawnGoalRead requireFirstWithTileErrandId(long tileErrandId) {
		return this.getAllWithTileErrandId(tileErrandId).first("tileErrandId");
	}

	/** Returns the only PawnGoalRead with the given tileErrandId, error if more than one match */
	public @NonNull PawnGoalRead requireOnlyWithTileErrandId(long tileErrandId) {
		// With a zero ID this requires exactly one goal without a tile errand ID.
		return this.getAllWithTileErrandId(tileErrandId).only("tileErrandId");
	}
	
	/** Returns true if and only if there's at least one PawnGoalRead with the given tileErrandId. */
	public boolean hasAnyWithTileErrandId(long tileErrandId) {
		return this.getFirstWithTileErrandId(tileErrandId) != null;
	}
	
}
