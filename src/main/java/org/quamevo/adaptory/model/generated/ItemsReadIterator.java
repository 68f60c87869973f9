/*
 * Lets callers walk the items of a WorldSnapshot, optionally narrowed by a predicate on ItemRead.
 * The walk can cover the whole world, an x range, an x and y range, or a WorldArea. The three
 * overridden hooks give the inherited sparse-map iteration three views of the snapshot's item
 * data: a map from points to item lists, an unordered collection of all items, and a lookup by
 * unique id. Each field helper builds a predicate, combines it with any filter the receiver
 * already holds, and returns a fresh iterator over the same world and bounds, leaving the receiver
 * unchanged. The getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith helpers all start
 * from the matching getAllWith call, so every query goes through that one narrowing path.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.ItemStateMachine;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Offer easy iterator over part or all of the world items table
 */
@SuppressWarnings("null")
public class ItemsReadIterator extends AbstractSparseMapContentsIterator<@NonNull ItemRead, @NonNull WorldSnapshot> {

	/**
	 * Covers the whole world with no predicate; the bounds are whatever the superclass chooses for
	 * this form.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	/**
	 * Restricts only the x range; the y range is left to the superclass.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * Restricts both axes; whether the end values are inclusive is decided by the superclass.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Turns the area into end coordinates by adding each size to its origin, then delegates to the
	 * four-bound constructor. For example, x=3, width=4, y=10, height=2 gives fromX 3, toX 7,
	 * fromY 10, toY 12. A null area fails with NullPointerException on the first field read.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Same x-only range as the two-bound form, with a predicate handed to the superclass.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull ItemRead> filter) {
		super(world, fromX, toX, filter);
	}

	/**
	 * filterIntoNewIterator uses this form to rebuild an iterator with the receiver's world and
	 * all four bounds plus a new predicate.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull ItemRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Same area-to-bounds conversion as the filterless area constructor, ending in the
	 * six-argument form.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull ItemRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Whole world with a predicate.
	 */
	public ItemsReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull ItemRead> filter) {
		super(world, filter);
	}

	/**
	 * Supplies the per-point map the superclass walks, in which each WorldPoint key holds the list
	 * of items at that point.
	 */
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ItemRead>> getUnfilteredSparseMapFromWorld(WorldSnapshot world) {
		// The raw cast is unchecked. Because generics are erased, nothing here verifies that the
		// map's values are lists of ItemRead. A different element type would only show up as a
		// ClassCastException where an element is read.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		RequiringMap<WorldPoint, RequiringList<ItemRead>> result = (RequiringMap) world.internalGetItem();
		return result;
	}

	/**
	 * Returns every item from the snapshot's lookup cache without regard to position. The values
	 * come in whatever order that cache yields them.
	 */
	@Override
	protected @NonNull Iterable<@NonNull ItemRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return NullUtils.expectNonNull(world.internalGetItemLookupCache().values());
	}
	
	/**
	 * Hands the superclass the snapshot's id lookup for items.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull ItemRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getItemReadLookupInterface();
	}

	/**
	 * Overrides the inherited filter so that the result is an ItemsReadIterator, which keeps the
	 * field-specific helpers of this class available on filtered results.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull ItemRead> filter(@NonNull Predicate<@NonNull ItemRead> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * Builds a new iterator instead of changing this one. The receiver keeps its own filter, so
	 * one base iterator can be narrowed several different ways in turn.
	 */
	public @NonNull ItemsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull ItemRead> filter) {
		// With no existing filter, the new predicate is used as it stands and no and-chain is
		// built.
		if (this.filter == null) {
			return new ItemsReadIterator(world, fromX, toX, fromY, toY, filter);
		}
		// Predicate.and short-circuits: the existing filter runs first, and the new one only runs
		// for items it accepts. So getAllWithBuried(true).getAllWithMass(2.0) keeps only items
		// that pass both tests. The field is read again here, and requireNonNull gives the null
		// checker a value it can treat as non-null.
		@NonNull Predicate<@NonNull ItemRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new ItemsReadIterator(world, fromX, toX, fromY, toY, chained);
	}
	
	/**
	 * Matches by equals on the item type. The argument is non-null under NonNullByDefault, so an
	 * item whose type is null simply fails the test.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForItemType(ItemType itemType) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return itemType.equals(t.getItemType());
			}		
		};
	}
	
	/**
	 * Plain boolean comparison: true keeps buried items and false keeps the rest.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForBuried(boolean buried) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.isBuried() == buried;
			}		
		};
	}
	
	/**
	 * A null argument matches only items with no contained contents; otherwise equals decides. A
	 * non-null argument therefore never matches an item whose contents are null.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForContainedItemContents(@Nullable ContainedItemContents containedItemContents) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				if (containedItemContents == null) {
					return t.getContainedItemContents() == null;
				}
				else {
					return containedItemContents.equals(t.getContainedItemContents());
				}
			}		
		};
	}
	
	/**
	 * Same null rule as the contents predicate: null finds items with no destination, and a point
	 * finds items whose destination equals it.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForDestination(@Nullable WorldPoint destination) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				if (destination == null) {
					return t.getDestination() == null;
				}
				else {
					return destination.equals(t.getDestination());
				}
			}		
		};
	}
	
	/**
	 * Compares whole lists through LogList.equals, so what counts as equal is up to that class.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForLogs(@NonNull LogList logs) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return logs.equals(t.getLogs());
			}		
		};
	}
	
	/**
	 * Uses exact == on doubles. Since 0.1 + 0.2 gives 0.30000000000000004, getAllWithMass(0.1 +
	 * 0.2) does not find an item whose mass is 0.3. A NaN argument never matches anything, while
	 * 0.0 and -0.0 compare equal.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForMass(double mass) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getMass() == mass;
			}		
		};
	}
	
	/**
	 * Null matches items without meteor contents; any other value matches by equals.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForMeteorContents(@Nullable MeteorContents meteorContents) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				if (meteorContents == null) {
					return t.getMeteorContents() == null;
				}
				else {
					return meteorContents.equals(t.getMeteorContents());
				}
			}		
		};
	}
	
	/**
	 * Exact float comparison; a NaN argument never matches.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForMovementTilesPerGameSecond(float movementTilesPerGameSecond) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}		
		};
	}
	
	/**
	 * Plain boolean comparison on pawn accessibility.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForPawnAccessible(boolean pawnAccessible) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.isPawnAccessible() == pawnAccessible;
			}		
		};
	}
	
	/**
	 * Equals on the element. The argument is non-null by default, as with the item type predicate,
	 * so no null branch is needed.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForPrimaryElement(Element primaryElement) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return primaryElement.equals(t.getPrimaryElement());
			}		
		};
	}
	
	/**
	 * Exact float comparison. A progress value produced by arithmetic can differ from a typed
	 * literal in its last bits and then fail to match.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForProgressDone(float progressDone) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getProgressDone() == progressDone;
			}		
		};
	}
	
	/**
	 * Exact float comparison, under the same rules as progressDone.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForProgressLength(float progressLength) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getProgressLength() == progressLength;
			}		
		};
	}
	
	/**
	 * Exact double comparison, under the same rules as mass.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForReservedMass(double reservedMass) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getReservedMass() == reservedMass;
			}		
		};
	}
	
	/**
	 * Null matches items with no runtime state; otherwise equals decides.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForState(@Nullable RuntimeState state) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				if (state == null) {
					return t.getState() == null;
				}
				else {
					return state.equals(t.getState());
				}
			}		
		};
	}
	
	/**
	 * Null matches items with no state machine; otherwise equals decides. If ItemStateMachine
	 * keeps Object.equals, that means the very same instance.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForStateMachine(@Nullable ItemStateMachine stateMachine) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				if (stateMachine == null) {
					return t.getStateMachine() == null;
				}
				else {
					return stateMachine.equals(t.getStateMachine());
				}
			}		
		};
	}
	
	/**
	 * Exact double comparison on total temperature, under the same rules as mass.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForTotalTemperature(double totalTemperature) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getTotalTemperature() == totalTemperature;
			}		
		};
	}
	
	/**
	 * Integer equality, so no rounding or NaN cases arise.
	 */
	@NonNullByDefault
	private static Predicate<ItemRead> createPredicateForUnburyCount(int unburyCount) {		
		return new Predicate<ItemRead>() {
			@Override
			public boolean test(@NonNull ItemRead t) {
				return t.getUnburyCount() == unburyCount;
			}		
		};
	}
	
	/**
	 * Each getAllWith method pairs a field with its predicate factory and goes through
	 * filterIntoNewIterator, so calls can be chained. For example,
	 * getAllWithItemType(t).getAllWithBuried(false) keeps only unburied items of type t.
	 */
	public @NonNull ItemsReadIterator getAllWithItemType(ItemType itemType) {
		return filterIntoNewIterator(createPredicateForItemType(itemType));
	}
	
	public @NonNull ItemsReadIterator getAllWithBuried(boolean buried) {
		return filterIntoNewIterator(createPredicateForBuried(buried));
	}
	
	/**
	 * Passing null asks for items with no contained contents, not for every item.
	 */
	public @NonNull ItemsReadIterator getAllWithContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
		return filterIntoNewIterator(createPredicateForContainedItemContents(containedItemContents));
	}
	
	/**
	 * Passing null asks for items with no destination, not for items with any destination.
	 */
	public @NonNull ItemsReadIterator getAllWithDestination(@Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}
	
	public @NonNull ItemsReadIterator getAllWithLogs(@NonNull LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}
	
	/**
	 * Matches exactly only; see the note on createPredicateForMass.
	 */
	public @NonNull ItemsReadIterator getAllWithMass(double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}
	
	public @NonNull ItemsReadIterator getAllWithMeteorContents(@Nullable MeteorContents meteorContents) {
		return filterIntoNewIterator(createPredicateForMeteorContents(meteorContents));
	}
	
	public @NonNull ItemsReadIterator getAllWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}
	
	public @NonNull ItemsReadIterator getAllWithPawnAccessible(boolean pawnAccessible) {
		return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
	}
	
	public @NonNull ItemsReadIterator getAllWithPrimaryElement(Element primaryElement) {
		return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
	}
	
	public @NonNull ItemsReadIterator getAllWithProgressDone(float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}
	
	public @NonNull ItemsReadIterator getAllWithProgressLength(float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}
	
	public @NonNull ItemsReadIterator getAllWithReservedMass(double reservedMass) {
		return filterIntoNewIterator(createPredicateForReservedMass(reservedMass));
	}
	
	/**
	 * Passing null selects items with no runtime state.
	 */
	public @NonNull ItemsReadIterator getAllWithState(@Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}
	
	public @NonNull ItemsReadIterator getAllWithStateMachine(@Nullable ItemStateMachine stateMachine) {
		return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
	}
	
	public @NonNull ItemsReadIterator getAllWithTotalTemperature(double totalTemperature) {
		return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
	}
	
	/**
	 * Uses integer equality, so this is the one numeric helper whose argument never needs rounding
	 * care.
	 */
	public @NonNull ItemsReadIterator getAllWithUnburyCount(int unburyCount) {
		return filterIntoNewIterator(createPredicateForUnburyCount(unburyCount));
	}
	
	/**
	 * Returns null when nothing matches. The isEmpty check runs first so that first() is only
	 * called once a match is known to exist.
	 */
	public @Nullable ItemRead getFirstWithItemType(ItemType itemType) {
		ItemsReadIterator filtered = getAllWithItemType(itemType);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * Passes the field name to first, so the inherited method can name the field it was given. The
	 * result when nothing matches comes from first(String).
	 */
	public @NonNull ItemRead requireFirstWithItemType(ItemType itemType) {
		return getAllWithItemType(itemType).first("itemType");
	}

	/**
	 * Also passes the field name. How zero or several matches are handled is decided by
	 * only(String).
	 */
	public @NonNull ItemRead requireOnlyWithItemType(ItemType itemType) {
		return getAllWithItemType(itemType).only("itemType");
	}

	/**
	 * True exactly when getFirstWithItemType returns an item, so it follows the same empty check.
	 */
	public boolean hasAnyWithItemType(ItemType itemType) {
		return getFirstWithItemType(itemType) != null;
	}

	public @Nullable ItemRead getFirstWithBuried(boolean buried) {
		ItemsReadIterator filtered = getAllWithBuried(buried);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithBuried(boolean buried) {
		return getAllWithBuried(buried).first("buried");
	}

	public @NonNull ItemRead requireOnlyWithBuried(boolean buried) {
		return getAllWithBuried(buried).only("buried");
	}

	public boolean hasAnyWithBuried(boolean buried) {
		return getFirstWithBuried(buried) != null;
	}

	/**
	 * Same isEmpty-then-first pattern as the item type version. A null argument here looks for
	 * items with no contained contents.
	 */
	public @Nullable ItemRead getFirstWithContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
		ItemsReadIterator filtered = getAllWithContainedItemContents(containedItemContents);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
		return getAllWithContainedItemContents(containedItemContents).first("containedItemContents");
	}

	public @NonNull ItemRead requireOnlyWithContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
		return getAllWithContainedItemContents(containedItemContents).only("containedItemContents");
	}

	public boolean hasAnyWithContainedItemContents(@Nullable ContainedItemContents containedItemContents) {
		return getFirstWithContainedItemContents(containedItemContents) != null;
	}

	/**
	 * A null destination returns the first item that has no destination, or null if every item has
	 * one.
	 */
	public @Nullable ItemRead getFirstWithDestination(@Nullable WorldPoint destination) {
		ItemsReadIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public @NonNull ItemRead requireOnlyWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	/**
	 * Returns null when no item's log list equals the given one.
	 */
	public @Nullable ItemRead getFirstWithLogs(@NonNull LogList logs) {
		ItemsReadIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithLogs(@NonNull LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public @NonNull ItemRead requireOnlyWithLogs(@NonNull LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(@NonNull LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * Because the test is exact, a mass that is close but not bit-equal gives null here.
	 */
	public @Nullable ItemRead getFirstWithMass(double mass) {
		ItemsReadIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithMass(double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull ItemRead requireOnlyWithMass(double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(double mass) {
		return getFirstWithMass(mass) != null;
	}

	public @Nullable ItemRead getFirstWithMeteorContents(@Nullable MeteorContents meteorContents) {
		ItemsReadIterator filtered = getAllWithMeteorContents(meteorContents);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithMeteorContents(@Nullable MeteorContents meteorContents) {
		return getAllWithMeteorContents(meteorContents).first("meteorContents");
	}

	public @NonNull ItemRead requireOnlyWithMeteorContents(@Nullable MeteorContents meteorContents) {
		return getAllWithMeteorContents(meteorContents).only("meteorContents");
	}

	public boolean hasAnyWithMeteorContents(@Nullable MeteorContents meteorContents) {
		return getFirstWithMeteorContents(meteorContents) != null;
	}

	/**
	 * Because the test uses exact float equality, a NaN speed always yields null.
	 */
	public @Nullable ItemRead getFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		ItemsReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public @NonNull ItemRead requireOnlyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	public @Nullable ItemRead getFirstWithPawnAccessible(boolean pawnAccessible) {
		ItemsReadIterator filtered = getAllWithPawnAccessible(pawnAccessible);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithPawnAccessible(boolean pawnAccessible) {
		return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
	}

	public @NonNull ItemRead requireOnlyWithPawnAccessible(boolean pawnAccessible) {
		return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
	}

	public boolean hasAnyWithPawnAccessible(boolean pawnAccessible) {
		return getFirstWithPawnAccessible(pawnAccessible) != null;
	}

	/**
	 * Returns null when no item has this primary element.
	 */
	public @Nullable ItemRead getFirstWithPrimaryElement(Element primaryElement) {
		ItemsReadIterator filtered = getAllWithPrimaryElement(primaryElement);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithPrimaryElement(Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).first("primaryElement");
	}

	public @NonNull ItemRead requireOnlyWithPrimaryElement(Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).only("primaryElement");
	}

	public boolean hasAnyWithPrimaryElement(Element primaryElement) {
		return getFirstWithPrimaryElement(primaryElement) != null;
	}

	public @Nullable ItemRead getFirstWithProgressDone(float progressDone) {
		ItemsReadIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public @NonNull ItemRead requireOnlyWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	public @Nullable ItemRead getFirstWithProgressLength(float progressLength) {
		ItemsReadIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public @NonNull ItemRead requireOnlyWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	/**
	 * Because the test is exact, a reserved mass that is close but not bit-equal gives null here.
	 */
	public @Nullable ItemRead getFirstWithReservedMass(double reservedMass) {
		ItemsReadIterator filtered = getAllWithReservedMass(reservedMass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithReservedMass(double reservedMass) {
		return getAllWithReservedMass(reservedMass).first("reservedMass");
	}

	public @NonNull ItemRead requireOnlyWithReservedMass(double reservedMass) {
		return getAllWithReservedMass(reservedMass).only("reservedMass");
	}

	public boolean hasAnyWithReservedMass(double reservedMass) {
		return getFirstWithReservedMass(reservedMass) != null;
	}

	/**
	 * A null state returns the first item with no runtime state.
	 */
	public @Nullable ItemRead getFirstWithState(@Nullable RuntimeState state) {
		ItemsReadIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithState(@Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public @NonNull ItemRead requireOnlyWithState(@Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(@Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	/**
	 * A null state machine returns the first item that has none.
	 */
	public @Nullable ItemRead getFirstWithStateMachine(@Nullable ItemStateMachine stateMachine) {
		ItemsReadIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithStateMachine(@Nullable ItemStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	public @NonNull ItemRead requireOnlyWithStateMachine(@Nullable ItemStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(@Nullable ItemStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	public @Nullable ItemRead getFirstWithTotalTemperature(double totalTemperature) {
		ItemsReadIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemRead requireFirstWithTotalTemperature(double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	public @NonNull ItemRead requireOnlyWithTotalTemperature(double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	public boolean hasAnyWithTotalTemperature(double totalTemperature) {
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}

	/**
	 * Returns null when no item has exactly this unbury count.
	 */
	public @Nullable ItemRead getFirstWithUnburyCount(int unburyCount) {
		ItemsReadIterator filtered = getAllWithUnburyCount(unburyCount);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * Passes the field name to first(String), which decides the result when nothing matches.
	 */
	public @NonNull ItemRead requireFirstWithUnburyCount(int unburyCount) {
		return getAllWithUnburyCount(unburyCount).first("unburyCount");
	}

	public @NonNull ItemRead requireOnlyWithUnburyCount(int unburyCount) {
		return getAllWithUnburyCount(unburyCount).only("unburyCount");
	}

	/**
	 * True exactly when getFirstWithUnburyCount returns an item.
	 */
	public boolean hasAnyWithUnburyCount(int unburyCount) {
		return getFirstWithUnburyCount(unburyCount) != null;
	}
}
