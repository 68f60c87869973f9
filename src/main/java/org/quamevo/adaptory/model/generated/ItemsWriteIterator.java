/*
 * Queries the world's writable items by area and by field values. Each constructor passes an x
 * range, an optional y range and an optional filter to the base iterator. Three overrides give
 * that base the world's item storage: the per-cell map, a flat cache and a unique-id lookup.
 * Filtering never changes an existing iterator. filterIntoNewIterator builds a new one over the
 * same world and bounds, with the new predicate joined to any existing filter. For each item
 * property, a private createPredicateFor method builds the matcher and getAllWith applies it. The
 * getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods for that property are all
 * built on getAllWith.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * The fields world, fromX, toX, fromY, toY and filter are read here but belong to the base class.
 * Every query method returns a fresh iterator, so one instance can serve several unrelated queries
 * without them affecting each other.
 */
@NonNullByDefault
public class ItemsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull ItemWrite, World> implements DeleteAllRecursivelyIterator<@NonNull ItemWrite, @NonNull World> {
	/**
	 * Leaves both axes and the absence of a filter to the base class's defaults.
	 */
	public ItemsWriteIterator(@NonNull World world) {
		super(world);
	}

	/**
	 * Restricts only the x range; the y range is whatever the base class picks when none is given.
	 */
	public ItemsWriteIterator(@NonNull World world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * Arguments go x pair first, then y pair, each as start then end, the same order every
	 * constructor below uses.
	 */
	public ItemsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Converts the area into start and start plus size on each axis; for example x 2 with width 3
	 * gives fromX 2 and toX 5, and y 4 with height 1 gives fromY 4 and toY 5.
	 */
	public ItemsWriteIterator(@NonNull World world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Same x-only bounds as above, but the base iterator keeps only items the filter accepts.
	 */
	public ItemsWriteIterator(@NonNull World world, int fromX, int toX, @NonNull Predicate<@NonNull ItemWrite> filter) {
		super(world, fromX, toX, filter);
	}

	/**
	 * Full form used by getAt and filterIntoNewIterator to rebuild an iterator with this one's
	 * bounds and a chosen filter.
	 */
	public ItemsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull ItemWrite> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Applies the same start plus size conversion as the unfiltered area constructor, then keeps
	 * the filter.
	 */
	public ItemsWriteIterator(@NonNull World world, @NonNull WorldArea area, @NonNull Predicate<@NonNull ItemWrite> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Filter over the whole world with default bounds.
	 */
	public ItemsWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull ItemWrite> filter) {
		super(world, filter);
	}

	/**
	 * Narrows to a single cell by giving each axis a span of one. For position (5, 7) the result
	 * covers x 5 to 6 and y 7 to 8, and it keeps this iterator's filter, so the cell view answers
	 * the same query as the wider view.
	 */
	public ItemsWriteIterator getAt(final WorldPoint position) {
		// The position has to lie within this iterator's own bounds, not merely within the world.
		// Otherwise an IllegalArgumentException reports the position alongside fromX, fromY, toX
		// and toY.
		if (!isWithinBounds(position)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position, fromX, fromY, toX, toY));
		}
		// Copying the field into a local means the null test and the call below see the same
		// value, which lets the null analysis pass it to the non-null filter parameter.
		Predicate<@NonNull ItemWrite> filter = this.filter;
		if (filter == null) {
			// With no filter, the unfiltered constructor is used, because the filtered
			// constructors declare their predicate non-null.
			return new ItemsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1);
		}
		return new ItemsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(), position.getY() + 1, filter);
	}

	/**
	 * The double cast through the raw type is unchecked: generics are erased, so nothing is
	 * verified here. If the world's lists ever hold something other than ItemWrite, a
	 * ClassCastException appears later, where elements are read as ItemWrite, not at this cast.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ItemWrite>> getUnfilteredSparseMapFromWorld(@NonNull World world) {
		RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ItemWrite>> result;
		// the world stores the items under a different element type, so go through the raw map type
		result = (RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull ItemWrite>>) (RequiringMap) world.internalGetItem();
		return result;
	}

	/**
	 * Gives the base class every item from the world's lookup cache in no particular order. No
	 * bounds or filter are applied in this method itself.
	 */
	@Override
	protected @NonNull Iterable<@NonNull ItemWrite> getQuickIterableInAnyOrder(@NonNull World world) {
		// expectNonNull turns the map's values() into the non-null type the override declares.
		return NullUtils.expectNonNull(world.internalGetItemLookupCache().values());
	}

	/**
	 * Lets the base class resolve items by unique id through the world's write-item lookup.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull ItemWrite> getLookupByUniqueIdInterface(@NonNull World world) {
		return world.getItemWriteLookupInterface();
	}

	/**
	 * Implements the interface's filter by delegating, so callers holding only the interface still
	 * get an ItemsWriteIterator with the same bounds.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull ItemWrite> filter(@NonNull Predicate<@NonNull ItemWrite> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * Leaves this iterator unchanged. The result shares its world and bounds, and its filter is
	 * either the given predicate alone or this iterator's filter joined with it.
	 */
	public @NonNull ItemsWriteIterator filterIntoNewIterator(final @NonNull Predicate<@NonNull ItemWrite> filter) {
		// Without an existing filter there is nothing to chain, so the new predicate is used as it
		// stands.
		if (this.filter == null) {
			return new ItemsWriteIterator(world, fromX, toX, fromY, toY, filter);
		}
		else {
			// Predicate.and tests this iterator's filter first and calls the new one only when
			// that passed, so an item must satisfy every filter added so far. For example,
			// getAllWithBuried(true) followed by getAllWithMass(2.0) keeps only buried items whose
			// mass is exactly 2.0. requireNonNull wraps a field read that the branch above has
			// already shown to be non-null.
			final Predicate<@NonNull ItemWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
			return new ItemsWriteIterator(world, fromX, toX, fromY, toY, chained);
		}
	}

	/**
	 * Matches items whose type equals the argument. equals is invoked on the argument, so the
	 * argument is expected non-null; an item whose type is null compares unequal under the usual
	 * equals contract.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForItemType(final ItemType itemType) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return itemType.equals(t.getItemType());
			}
		};
	}

	/**
	 * Exact boolean match: true selects buried items, false selects the rest.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForBuried(final boolean buried) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.isBuried() == buried;
			}
		};
	}

	

	/**
	 * A null argument matches only items whose contained contents are also null. A non-null
	 * argument is compared with equals, so it never matches an item whose contents are null.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				// This branch is required because calling equals on a null argument would throw a
				// NullPointerException.
				if (containedItemContents == null) {
					return t.getContainedItemContents() == null;
				}
				return containedItemContents.equals(t.getContainedItemContents());
			}
		};
	}

	/**
	 * Null-aware in the same way as the contents predicate: null selects items without a
	 * destination, and any point selects items whose destination equals it.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForDestination(final @Nullable WorldPoint destination) {
		
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				if (destination == null) {
					return t.getDestination() == null;
				}
				return destination.equals(t.getDestination());
			}
		};
	}

	/**
	 * Logs are declared non-null, so there is no null branch; matching relies entirely on
	 * LogList.equals.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForLogs(final @NonNull LogList logs) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return logs.equals(t.getLogs());
			}
		};
	}

	/**
	 * Compares with ==, so only an exact double matches. NaN matches nothing, because NaN == NaN
	 * is false, while 0.0 and -0.0 match each other.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForMass(final double mass) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getMass() == mass;
			}
		};
	}

	/**
	 * Same null-aware rule as the other nullable properties: null matches items without meteor
	 * contents, and anything else goes through equals.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForMeteorContents(final @Nullable MeteorContents meteorContents) {
		
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				if (meteorContents == null) {
					return t.getMeteorContents() == null;
				}
				return meteorContents.equals(t.getMeteorContents());
			}
		};
	}

	/**
	 * Float equality with ==. A speed computed elsewhere, such as 1.0f / 3, matches only if the
	 * item holds that identical float, and NaN never matches.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}

	/**
	 * Exact boolean match on whether pawns can reach the item.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForPawnAccessible(final boolean pawnAccessible) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.isPawnAccessible() == pawnAccessible;
			}
		};
	}

	/**
	 * The element is not marked nullable and equals is invoked on it, so a null argument would
	 * throw on the first item tested.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForPrimaryElement(final Element primaryElement) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return primaryElement.equals(t.getPrimaryElement());
			}
		};
	}

	/**
	 * Exact float match: 0.5f matches an item at 0.5f but not one at 0.49999997f, so accumulated
	 * progress values rarely hit a literal target.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForProgressDone(final float progressDone) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}

	/**
	 * Same exact float rule as progressDone, here applied to the total progress length.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForProgressLength(final float progressLength) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}

	/**
	 * Exact double match on the reserved mass, with the same NaN and signed-zero behaviour as
	 * mass.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForReservedMass(final double reservedMass) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getReservedMass() == reservedMass;
			}
		};
	}

	/**
	 * null matches items whose runtime state is null, and a non-null state matches by equals.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForState(final @Nullable RuntimeState state) {
		
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				if (state == null) {
					return t.getState() == null;
				}
				return state.equals(t.getState());
			}
		};
	}

	/**
	 * The same null-aware rule applied to the item's state machine.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForStateMachine(final @Nullable ItemStateMachine stateMachine) {
		
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				if (stateMachine == null) {
					return t.getStateMachine() == null;
				}
				return stateMachine.equals(t.getStateMachine());
			}
		};
	}

	/**
	 * Exact double comparison on the summed temperature; NaN matches nothing.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForTotalTemperature(final double totalTemperature) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getTotalTemperature() == totalTemperature;
			}
		};
	}

	/**
	 * Integer match with ==, so negative and zero counts are treated like any other value.
	 */
	@NonNullByDefault
	private static Predicate<ItemWrite> createPredicateForUnburyCount(final int unburyCount) {
		return new Predicate<ItemWrite>() {
			@Override
			public boolean test(@NonNull ItemWrite t) {
				return t.getUnburyCount() == unburyCount;
			}
		};
	}

	/**
	 * Each getAllWith method only builds its predicate and hands it to filterIntoNewIterator. The
	 * results therefore keep this iterator's bounds and earlier filters and can be chained in any
	 * order.
	 */
	public @NonNull ItemsWriteIterator getAllWithItemType(final ItemType itemType) {
		return filterIntoNewIterator(createPredicateForItemType(itemType));
	}

	public @NonNull ItemsWriteIterator getAllWithBuried(final boolean buried) {
		return filterIntoNewIterator(createPredicateForBuried(buried));
	}

	public @NonNull ItemsWriteIterator getAllWithContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		return filterIntoNewIterator(createPredicateForContainedItemContents(containedItemContents));
	}

	public @NonNull ItemsWriteIterator getAllWithDestination(final @Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}

	public @NonNull ItemsWriteIterator getAllWithLogs(final @NonNull LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}

	public @NonNull ItemsWriteIterator getAllWithMass(final double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	public @NonNull ItemsWriteIterator getAllWithMeteorContents(final @Nullable MeteorContents meteorContents) {
		return filterIntoNewIterator(createPredicateForMeteorContents(meteorContents));
	}

	public @NonNull ItemsWriteIterator getAllWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}

	public @NonNull ItemsWriteIterator getAllWithPawnAccessible(final boolean pawnAccessible) {
		return filterIntoNewIterator(createPredicateForPawnAccessible(pawnAccessible));
	}

	public @NonNull ItemsWriteIterator getAllWithPrimaryElement(final Element primaryElement) {
		return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
	}

	public @NonNull ItemsWriteIterator getAllWithProgressDone(final float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}

	public @NonNull ItemsWriteIterator getAllWithProgressLength(final float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}

	public @NonNull ItemsWriteIterator getAllWithReservedMass(final double reservedMass) {
		return filterIntoNewIterator(createPredicateForReservedMass(reservedMass));
	}

	public @NonNull ItemsWriteIterator getAllWithState(final @Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}

	public @NonNull ItemsWriteIterator getAllWithStateMachine(final @Nullable ItemStateMachine stateMachine) {
		return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
	}

	public @NonNull ItemsWriteIterator getAllWithTotalTemperature(final double totalTemperature) {
		return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
	}

	public @NonNull ItemsWriteIterator getAllWithUnburyCount(final int unburyCount) {
		return filterIntoNewIterator(createPredicateForUnburyCount(unburyCount));
	}

	/**
	 * Builds the filtered iterator once and checks isEmpty before calling first, so no match
	 * yields null rather than a call to first on an empty result.
	 */
	public @Nullable ItemWrite getFirstWithItemType(final ItemType itemType) {
		ItemsWriteIterator filtered = getAllWithItemType(itemType);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * The property name passed to first is a label whose use is up to first; unlike
	 * getFirstWithItemType there is no emptiness check here.
	 */
	public @NonNull ItemWrite requireFirstWithItemType(final ItemType itemType) {
		return getAllWithItemType(itemType).first("itemType");
	}

	/**
	 * Delegates to only with the property name, which decides what happens for zero matches or
	 * more than one.
	 */
	public @NonNull ItemWrite requireOnlyWithItemType(final ItemType itemType) {
		return getAllWithItemType(itemType).only("itemType");
	}

	/**
	 * True exactly when getFirstWithItemType returns non-null; it goes through the same emptiness
	 * check, so the two always agree.
	 */
	public boolean hasAnyWithItemType(final ItemType itemType) {
		return getFirstWithItemType(itemType) != null;
	}

	/**
	 * Same first-or-null pattern, filtering on the buried flag.
	 */
	public @Nullable ItemWrite getFirstWithBuried(final boolean buried) {
		ItemsWriteIterator filtered = getAllWithBuried(buried);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithBuried(final boolean buried) {
		return getAllWithBuried(buried).first("buried");
	}

	/**
	 * Ties uniqueness to the buried flag alone; other properties are not considered unless filters
	 * were added earlier.
	 */
	public @NonNull ItemWrite requireOnlyWithBuried(final boolean buried) {
		return getAllWithBuried(buried).only("buried");
	}

	public boolean hasAnyWithBuried(final boolean buried) {
		return getFirstWithBuried(buried) != null;
	}

	/**
	 * Passing null looks for the first item that has no contained contents, not for any item at
	 * all.
	 */
	public @Nullable ItemWrite getFirstWithContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		ItemsWriteIterator filtered = getAllWithContainedItemContents(containedItemContents);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		return getAllWithContainedItemContents(containedItemContents).first("containedItemContents");
	}

	public @NonNull ItemWrite requireOnlyWithContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		return getAllWithContainedItemContents(containedItemContents).only("containedItemContents");
	}

	/**
	 * With a null argument this reports whether any item lacks contained contents.
	 */
	public boolean hasAnyWithContainedItemContents(final @Nullable ContainedItemContents containedItemContents) {
		return getFirstWithContainedItemContents(containedItemContents) != null;
	}

	/**
	 * A null destination finds items without a destination; a point finds items heading to that
	 * exact point.
	 */
	public @Nullable ItemWrite getFirstWithDestination(final @Nullable WorldPoint destination) {
		ItemsWriteIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public @NonNull ItemWrite requireOnlyWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(final @Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	/**
	 * Uses LogList.equals through the logs predicate, so a match needs logs equal to the given
	 * list, not just overlapping ones.
	 */
	public @Nullable ItemWrite getFirstWithLogs(final @NonNull LogList logs) {
		ItemsWriteIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithLogs(final @NonNull LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public @NonNull ItemWrite requireOnlyWithLogs(final @NonNull LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(final @NonNull LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * Because mass is compared exactly, a computed value finds an item only if it matches that
	 * item's stored mass exactly.
	 */
	public @Nullable ItemWrite getFirstWithMass(final double mass) {
		ItemsWriteIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithMass(final double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull ItemWrite requireOnlyWithMass(final double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(final double mass) {
		return getFirstWithMass(mass) != null;
	}

	/**
	 * A null argument finds the first item whose meteor contents are null.
	 */
	public @Nullable ItemWrite getFirstWithMeteorContents(final @Nullable MeteorContents meteorContents) {
		ItemsWriteIterator filtered = getAllWithMeteorContents(meteorContents);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithMeteorContents(final @Nullable MeteorContents meteorContents) {
		return getAllWithMeteorContents(meteorContents).first("meteorContents");
	}

	public @NonNull ItemWrite requireOnlyWithMeteorContents(final @Nullable MeteorContents meteorContents) {
		return getAllWithMeteorContents(meteorContents).only("meteorContents");
	}

	public boolean hasAnyWithMeteorContents(final @Nullable MeteorContents meteorContents) {
		return getFirstWithMeteorContents(meteorContents) != null;
	}

	/**
	 * Exact float speed; callers should pass the value read from an item rather than a recomputed
	 * one.
	 */
	public @Nullable ItemWrite getFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		ItemsWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public @NonNull ItemWrite requireOnlyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	/**
	 * Finds the first item whose reachability flag equals the argument.
	 */
	public @Nullable ItemWrite getFirstWithPawnAccessible(final boolean pawnAccessible) {
		ItemsWriteIterator filtered = getAllWithPawnAccessible(pawnAccessible);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithPawnAccessible(final boolean pawnAccessible) {
		return getAllWithPawnAccessible(pawnAccessible).first("pawnAccessible");
	}

	public @NonNull ItemWrite requireOnlyWithPawnAccessible(final boolean pawnAccessible) {
		return getAllWithPawnAccessible(pawnAccessible).only("pawnAccessible");
	}

	public boolean hasAnyWithPawnAccessible(final boolean pawnAccessible) {
		return getFirstWithPawnAccessible(pawnAccessible) != null;
	}

	/**
	 * The element must be non-null, because the predicate calls equals on it.
	 */
	public @Nullable ItemWrite getFirstWithPrimaryElement(final Element primaryElement) {
		ItemsWriteIterator filtered = getAllWithPrimaryElement(primaryElement);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithPrimaryElement(final Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).first("primaryElement");
	}

	public @NonNull ItemWrite requireOnlyWithPrimaryElement(final Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).only("primaryElement");
	}

	public boolean hasAnyWithPrimaryElement(final Element primaryElement) {
		return getFirstWithPrimaryElement(primaryElement) != null;
	}

	/**
	 * Exact float progress match, subject to the same rounding caveat as the predicate.
	 */
	public @Nullable ItemWrite getFirstWithProgressDone(final float progressDone) {
		ItemsWriteIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public @NonNull ItemWrite requireOnlyWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(final float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	/**
	 * First item whose progress length equals the argument exactly.
	 */
	public @Nullable ItemWrite getFirstWithProgressLength(final float progressLength) {
		ItemsWriteIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public @NonNull ItemWrite requireOnlyWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(final float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	/**
	 * Exact double match on reserved mass.
	 */
	public @Nullable ItemWrite getFirstWithReservedMass(final double reservedMass) {
		ItemsWriteIterator filtered = getAllWithReservedMass(reservedMass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithReservedMass(final double reservedMass) {
		return getAllWithReservedMass(reservedMass).first("reservedMass");
	}

	public @NonNull ItemWrite requireOnlyWithReservedMass(final double reservedMass) {
		return getAllWithReservedMass(reservedMass).only("reservedMass");
	}

	public boolean hasAnyWithReservedMass(final double reservedMass) {
		return getFirstWithReservedMass(reservedMass) != null;
	}

	/**
	 * A null state finds the first item whose state is null.
	 */
	public @Nullable ItemWrite getFirstWithState(final @Nullable RuntimeState state) {
		ItemsWriteIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public @NonNull ItemWrite requireOnlyWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(final @Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	/**
	 * A null state machine finds the first item without one; otherwise equals decides.
	 */
	public @Nullable ItemWrite getFirstWithStateMachine(final @Nullable ItemStateMachine stateMachine) {
		ItemsWriteIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithStateMachine(final @Nullable ItemStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	public @NonNull ItemWrite requireOnlyWithStateMachine(final @Nullable ItemStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(final @Nullable ItemStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	/**
	 * Exact double temperature; NaN never finds anything.
	 */
	public @Nullable ItemWrite getFirstWithTotalTemperature(final double totalTemperature) {
		ItemsWriteIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	public @NonNull ItemWrite requireOnlyWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	public boolean hasAnyWithTotalTemperature(final double totalTemperature) {
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}

	/**
	 * Exact integer match on the unbury count.
	 */
	public @Nullable ItemWrite getFirstWithUnburyCount(final int unburyCount) {
		ItemsWriteIterator filtered = getAllWithUnburyCount(unburyCount);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull ItemWrite requireFirstWithUnburyCount(final int unburyCount) {
		return getAllWithUnburyCount(unburyCount).first("unburyCount");
	}

	public @NonNull ItemWrite requireOnlyWithUnburyCount(final int unburyCount) {
		return getAllWithUnburyCount(unburyCount).only("unburyCount");
	}

	/**
	 * Goes through getFirstWithUnburyCount, so it inherits this iterator's bounds and any earlier
	 * filters.
	 */
	public boolean hasAnyWithUnburyCount(final int unburyCount) {
		return getFirstWithUnburyCount(unburyCount) != null;
	}
}
