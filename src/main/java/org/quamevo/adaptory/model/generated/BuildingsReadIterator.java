/*
 * Queries the buildings of a WorldSnapshot through the iteration base class it extends. The query
 * can cover a rectangle of cells or the whole world, and can be narrowed by a predicate. The three
 * protected overrides tell the base class where buildings come from: one cell's list, the
 * snapshot's building lookup cache, and the snapshot's unique-id lookup. Every getAllWith method
 * builds a Predicate with a private factory and hands it to filterIntoNewIterator. That method
 * ANDs the predicate onto any filter already held and returns a fresh iterator over the same world
 * and bounds, leaving the receiver unchanged. The getFirstWith, requireFirstWith, requireOnlyWith
 * and hasAnyWith families are thin wrappers over the matching getAllWith call.
 */
package org.quamevo.adaptory.model.generated;

import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.AutomationComparator;
import org.quamevo.adaptory.game.BuildingStateMachine;
import org.quamevo.adaptory.game.ConfigurableColour;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.TargetSuppliedMassList;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.QueryByUniqueId;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * A building query over one WorldSnapshot. The world, bounds and filter fields read below are not
 * declared here, so they come through AbstractWorldCellContentsIterator; this subclass only
 * supplies building-specific sources and attribute predicates. Each narrowing call returns a new
 * instance, so one unfiltered instance can seed many independent queries without them affecting
 * each other.
 */
public class BuildingsReadIterator extends AbstractWorldCellContentsIterator<@NonNull BuildingRead, @NonNull WorldSnapshot> {
	/**
	 * Passes only the world, so the bounds this instance ends up with and the lack of a filter are
	 * whatever the base class sets for this form.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world) {
		super(world);
	}

	/**
	 * Restricts only the x range and leaves the y range to the base class. fromX and toX are
	 * passed through untouched, so their order and whether toX is included follow the base class
	 * rules.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX) {
		super(world, fromX, toX);
	}

	/**
	 * Hands the full rectangle of cells to the base class unchanged; nothing here checks that
	 * fromX is not past toX or fromY past toY.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Converts the area to the four-bound form by adding extent to origin. For example, an area
	 * with x 3, width 4, y 10 and height 2 becomes fromX 3, toX 7, fromY 10, toY 12. These are
	 * plain int additions, so an origin near Integer.MAX_VALUE with a positive size would wrap to
	 * a negative bound.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Uses the same x-only range as the three-argument constructor, plus a predicate that
	 * filterIntoNewIterator later reads back as this.filter when chaining.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, @NonNull Predicate<@NonNull BuildingRead> filter) {
		super(world, fromX, toX, filter);
	}

	/**
	 * filterIntoNewIterator uses this constructor for every derived iterator, so each narrowed
	 * query keeps all four bounds of the iterator it came from.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, int fromX, int toX, int fromY, int toY, @NonNull Predicate<@NonNull BuildingRead> filter) {
		super(world, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Area form of the filtered constructor, with the same origin-plus-extent arithmetic and the
	 * same int wrap on huge values as the unfiltered area constructor.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, @NonNull WorldArea area, @NonNull Predicate<@NonNull BuildingRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Whole-world query with a predicate; the bounds come from the base class, as in the
	 * one-argument constructor.
	 */
	public BuildingsReadIterator(@NonNull WorldSnapshot world, @NonNull Predicate<@NonNull BuildingRead> filter) {
		super(world, filter);
	}

	/**
	 * Returns the snapshot cell's own building list for one coordinate. Neither the held bounds
	 * nor the filter are consulted here, so applying them is left to the caller in the base class.
	 */
	@Override
	protected @NonNull List<@NonNull BuildingRead> getItemsInCellWithPermissions(WorldSnapshot world, int worldX, int worldY) {
		return world.getCell(worldX, worldY).getBuildings();
	}

	/**
	 * Returns the values of the snapshot's building lookup cache. These are wrapped by
	 * expectNonNull so the method can declare a non-null return. The bounds and filter held here
	 * play no part, so a caller needing them must apply them itself.
	 */
	@Override
	protected @NonNull Iterable<@NonNull BuildingRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return NullUtils.expectNonNull(world.internalGetBuildingLookupCache().values());
	}

	/**
	 * Exposes the snapshot's unique-id lookup for buildings. Like the cache above, it works on the
	 * whole snapshot and does not see the bounds or filter held here.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull BuildingRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getBuildingReadLookupInterface();
	}

	/**
	 * Overrides the base filter so the declared result is still a FilteredIterableResults, while
	 * the object returned is a BuildingsReadIterator that carries the same chaining as the typed
	 * helpers.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull BuildingRead> filter(@NonNull Predicate<@NonNull BuildingRead> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * Returns a new iterator over the same world and bounds whose predicate is the held one ANDed
	 * with the argument. Calls stack: getAllWithDead(false).getAllWithUrgent(true) selects
	 * buildings that are not dead and are urgent. The iterator each call started from keeps its
	 * own filter or none.
	 */
	public @NonNull BuildingsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull BuildingRead> filter) {
		// With no held predicate, the argument becomes the only filter, and no and-wrapper is
		// built around it.
		if (this.filter == null) {
			return new BuildingsReadIterator(world, fromX, toX, fromY, toY, filter);
		} else {
			// Predicate.and short-circuits, so the held filter runs first and the new one only
			// sees buildings that passed it; a selective earlier filter spares later tests. The
			// field is read again here, and Eclipse null analysis does not carry a field null
			// check across reads, hence requireNonNull.
			Predicate<@NonNull BuildingRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
			return new BuildingsReadIterator(world, fromX, toX, fromY, toY, chained);
		}
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForBuildingType(BuildingType buildingType) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return buildingType.equals(t.getBuildingType());
			}
		};
	}

	/**
	 * This predicate handles null. A null argument selects buildings that have no comparator at
	 * all. A non-null argument uses equals, which by its contract never matches a null getter
	 * result. So a null comparator is a real query value, not a way to switch the filter off.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForAutomationComparator(@Nullable AutomationComparator automationComparator) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				// The null case is tested first because calling equals on a null argument would
				// throw NullPointerException on the first building tested.
				if (automationComparator == null) {
					return t.getAutomationComparator() == null;
				} else {
					return automationComparator.equals(t.getAutomationComparator());
				}
			}
		};
	}

	/**
	 * Applies the same null rule as the comparator predicate to getAutomationState. The
	 * inUseState, state and suppliedState predicates repeat it, each on its own getter.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForAutomationState(@Nullable RuntimeState automationState) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (automationState == null) {
					return t.getAutomationState() == null;
				} else {
					return automationState.equals(t.getAutomationState());
				}
			}
		};
	}

	/**
	 * A null colour matches only buildings whose getConfigurableColour is null. Any other value
	 * matches through ConfigurableColour.equals, not by identity.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (configurableColour == null) {
					return t.getConfigurableColour() == null;
				} else {
					return configurableColour.equals(t.getConfigurableColour());
				}
			}
		};
	}

	/**
	 * Boolean attributes compare with ==, so passing false selects exactly the buildings where
	 * isConnectedEast is false; it does not disable the filter. The north, south and west
	 * predicates follow the same rule.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForConnectedEast(boolean connectedEast) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isConnectedEast() == connectedEast;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForConnectedNorth(boolean connectedNorth) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isConnectedNorth() == connectedNorth;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForConnectedSouth(boolean connectedSouth) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isConnectedSouth() == connectedSouth;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForConnectedWest(boolean connectedWest) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isConnectedWest() == connectedWest;
			}
		};
	}

	/**
	 * Passing true keeps only buildings whose isCouldNotEmitLastTick returns true; there is no
	 * either-way value for this flag.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isCouldNotEmitLastTick() == couldNotEmitLastTick;
			}
		};
	}

	/**
	 * Exact int match on getCreatedAt. No range form exists, so selecting buildings created within
	 * a span needs a custom predicate passed to filter.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForCreatedAt(int createdAt) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getCreatedAt() == createdAt;
			}
		};
	}

	/**
	 * false here keeps only the buildings that report isDead as false. Combining this with another
	 * flag needs two chained getAllWith calls.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForDead(boolean dead) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isDead() == dead;
			}
		};
	}

	/**
	 * A null destination matches only buildings whose getDestination is null. A non-null
	 * WorldPoint matches through WorldPoint.equals rather than by reference.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForDestination(@Nullable WorldPoint destination) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (destination == null) {
					return t.getDestination() == null;
				} else {
					return destination.equals(t.getDestination());
				}
			}
		};
	}

	/**
	 * Exact boolean match on isDidConversionLastTick, using the same == test as the other flag
	 * predicates.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForDidConversionLastTick(boolean didConversionLastTick) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isDidConversionLastTick() == didConversionLastTick;
			}
		};
	}

	/**
	 * null asks for buildings with no filter element set. Otherwise Element.equals must report the
	 * building's element equal to the argument.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForFilterElement(@Nullable Element filterElement) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (filterElement == null) {
					return t.getFilterElement() == null;
				} else {
					return filterElement.equals(t.getFilterElement());
				}
			}
		};
	}

	/**
	 * Reads hasOpenRequest() rather than an is-prefixed getter, but compares with == like the
	 * other flags.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForHasOpenRequest(boolean hasOpenRequest) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.hasOpenRequest() == hasOpenRequest;
			}
		};
	}

	/**
	 * Same == flag test, against hasOperationRequest().
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForHasOperationRequest(boolean hasOperationRequest) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.hasOperationRequest() == hasOperationRequest;
			}
		};
	}

	/**
	 * Boolean test on isImpassableState. Passing false keeps passable buildings and drops the
	 * others.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForImpassableState(boolean impassableState) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isImpassableState() == impassableState;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForInUseState(@Nullable RuntimeState inUseState) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (inUseState == null) {
					return t.getInUseState() == null;
				} else {
					return inUseState.equals(t.getInUseState());
				}
			}
		};
	}

	/**
	 * Unlike the nullable predicates, there is no null branch: equals is called on the argument
	 * directly. A null inputMasses would therefore throw NullPointerException when the predicate
	 * is first tested, not when it is built. Whether two lists with the same contents match
	 * depends on StoredMassList.equals.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForInputMasses(@NonNull StoredMassList inputMasses) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return inputMasses.equals(t.getInputMasses());
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForLockRequest(LockRequest lockRequest) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return lockRequest.equals(t.getLockRequest());
			}
		};
	}

	/**
	 * Boolean test on isLockedState. It is separate from the lockRequest predicate above, which
	 * compares a LockRequest object.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForLockedState(boolean lockedState) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isLockedState() == lockedState;
			}
		};
	}

	/**
	 * Compares the whole log list through LogList.equals, so a building matches only if that
	 * equals reports its entire log equal to the argument.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForLogs(@NonNull LogList logs) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return logs.equals(t.getLogs());
			}
		};
	}

	/**
	 * Exact double comparison. A mass computed as 0.1 + 0.2 is 0.30000000000000004 and does not
	 * match 0.3. A NaN argument never matches, even against a NaN mass, while 0.0 does match -0.0.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForMass(double mass) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getMass() == mass;
			}
		};
	}

	/**
	 * The float argument is compared with ==, with no tolerance. A speed that reached the caller
	 * through a different rounding path will not match the stored one.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}

	/**
	 * Output counterpart of the input masses predicate. It also has no null branch and calls
	 * equals on the argument.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForOutputMasses(@NonNull StoredMassList outputMasses) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return outputMasses.equals(t.getOutputMasses());
			}
		};
	}

	/**
	 * Flag test on isPowerCharging; false selects buildings that are not charging.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerCharging(boolean powerCharging) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isPowerCharging() == powerCharging;
			}
		};
	}

	/**
	 * Same exact double test as mass. The consumed percent, storable, stored, suppliable and
	 * supplied percent predicates below all work this way.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerConsumable(double powerConsumable) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerConsumable() == powerConsumable;
			}
		};
	}

	/**
	 * Exact match on getPowerConsumedPercent. A percent derived by division, such as 1.0 / 3,
	 * matches only the identically computed double.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerConsumedPercent(double powerConsumedPercent) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerConsumedPercent() == powerConsumedPercent;
			}
		};
	}

	/**
	 * Exact double equality on getPowerStorable, with the same NaN and signed-zero rules as mass.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerStorable(double powerStorable) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerStorable() == powerStorable;
			}
		};
	}

	/**
	 * Exact double equality on getPowerStored. A building that has gained even a tiny amount since
	 * the argument was read no longer matches.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerStored(double powerStored) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerStored() == powerStored;
			}
		};
	}

	/**
	 * Exact double equality on getPowerSuppliable.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerSuppliable(double powerSuppliable) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerSuppliable() == powerSuppliable;
			}
		};
	}

	/**
	 * Exact double equality on getPowerSuppliedPercent, with the same division caveat as the
	 * consumed percent.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPowerSuppliedPercent(double powerSuppliedPercent) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getPowerSuppliedPercent() == powerSuppliedPercent;
			}
		};
	}

	/**
	 * Element parameter with no null branch, so the building must report an equal primary element;
	 * a null getter result fails the test.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForPrimaryElement(Element primaryElement) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return primaryElement.equals(t.getPrimaryElement());
			}
		};
	}

	/**
	 * Exact float test on progress. A query for 0.5f matches only buildings holding exactly 0.5f,
	 * not 0.49999997f.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForProgressDone(float progressDone) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}

	/**
	 * Exact float test on getProgressLength, with the same rounding caveat as progressDone.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForProgressLength(float progressLength) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}

	/**
	 * Non-null Rotation compared through equals, so a building must report a rotation equal to the
	 * argument.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForRotation(@NonNull Rotation rotation) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return rotation.equals(t.getRotation());
			}
		};
	}

	/**
	 * Flag test on isSendingAutomationSignal; false selects the buildings not sending a signal.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForSendingAutomationSignal(boolean sendingAutomationSignal) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isSendingAutomationSignal() == sendingAutomationSignal;
			}
		};
	}

	/**
	 * Non-null Color compared through equals; there is no tolerance for nearly equal colours here.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForSingleTintColor(@NonNull Color singleTintColor) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return singleTintColor.equals(t.getSingleTintColor());
			}
		};
	}

	/**
	 * null selects buildings with no spring configuration. A non-null value matches through
	 * SpringConfiguration.equals.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (springConfiguration == null) {
					return t.getSpringConfiguration() == null;
				} else {
					return springConfiguration.equals(t.getSpringConfiguration());
				}
			}
		};
	}

	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForState(@Nullable RuntimeState state) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (state == null) {
					return t.getState() == null;
				} else {
					return state.equals(t.getState());
				}
			}
		};
	}

	/**
	 * Follows the same null rule as the state predicates. A non-null argument matches through
	 * BuildingStateMachine.equals.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForStateMachine(@Nullable BuildingStateMachine stateMachine) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (stateMachine == null) {
					return t.getStateMachine() == null;
				} else {
					return stateMachine.equals(t.getStateMachine());
				}
			}
		};
	}

	/**
	 * The null test on suppliedState comes first so a null argument never has equals called on it.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForSuppliedState(@Nullable RuntimeState suppliedState) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (suppliedState == null) {
					return t.getSuppliedState() == null;
				} else {
					return suppliedState.equals(t.getSuppliedState());
				}
			}
		};
	}

	/**
	 * Unlike the input and output mass predicates, this one accepts null: null asks for buildings
	 * with no target list, which the mass-list predicates cannot express.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (targetInputSuppliedMasses == null) {
					return t.getTargetInputSuppliedMasses() == null;
				} else {
					return targetInputSuppliedMasses.equals(t.getTargetInputSuppliedMasses());
				}
			}
		};
	}

	/**
	 * String.equals is case-sensitive and exact, so a variant that differs in case or has a
	 * trailing space does not match. null selects buildings with no variant.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForTilesetVariant(@Nullable String tilesetVariant) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				if (tilesetVariant == null) {
					return t.getTilesetVariant() == null;
				} else {
					return tilesetVariant.equals(t.getTilesetVariant());
				}
			}
		};
	}

	/**
	 * Exact double match on temperature, with the same rules as mass.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForTotalTemperature(double totalTemperature) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.getTotalTemperature() == totalTemperature;
			}
		};
	}

	/**
	 * Non-null TurnOnRequest compared with equals; a building whose getTurnOnRequest is null does
	 * not match.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForTurnOnRequest(TurnOnRequest turnOnRequest) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return turnOnRequest.equals(t.getTurnOnRequest());
			}
		};
	}

	/**
	 * Flag test on isTurnedOff; passing false keeps the buildings that are on.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForTurnedOff(boolean turnedOff) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isTurnedOff() == turnedOff;
			}
		};
	}

	/**
	 * Flag test on isUrgent, with the same == rule as the other flags.
	 */
	@NonNullByDefault
	private static Predicate<BuildingRead> createPredicateForUrgent(boolean urgent) {
		return new Predicate<BuildingRead>() {
			@Override
			public boolean test(@NonNull BuildingRead t) {
				return t.isUrgent() == urgent;
			}
		};
	}

	/**
	 * Each getAllWith method pairs one attribute predicate with filterIntoNewIterator. The result
	 * keeps the receiver's bounds and held filter, and adds this test.
	 */
	public @NonNull BuildingsReadIterator getAllWithBuildingType(BuildingType buildingType) {
		return filterIntoNewIterator(createPredicateForBuildingType(buildingType));
	}

	/**
	 * Passing null asks for buildings whose comparator is null, by the predicate's null rule.
	 */
	public @NonNull BuildingsReadIterator getAllWithAutomationComparator(@Nullable AutomationComparator automationComparator) {
		return filterIntoNewIterator(createPredicateForAutomationComparator(automationComparator));
	}

	/**
	 * null selects buildings with no automation state.
	 */
	public @NonNull BuildingsReadIterator getAllWithAutomationState(@Nullable RuntimeState automationState) {
		return filterIntoNewIterator(createPredicateForAutomationState(automationState));
	}

	public @NonNull BuildingsReadIterator getAllWithConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		return filterIntoNewIterator(createPredicateForConfigurableColour(configurableColour));
	}

	/**
	 * false is a real filter value here, not a way to match any connection.
	 */
	public @NonNull BuildingsReadIterator getAllWithConnectedEast(boolean connectedEast) {
		return filterIntoNewIterator(createPredicateForConnectedEast(connectedEast));
	}

	public @NonNull BuildingsReadIterator getAllWithConnectedNorth(boolean connectedNorth) {
		return filterIntoNewIterator(createPredicateForConnectedNorth(connectedNorth));
	}

	public @NonNull BuildingsReadIterator getAllWithConnectedSouth(boolean connectedSouth) {
		return filterIntoNewIterator(createPredicateForConnectedSouth(connectedSouth));
	}

	/**
	 * Returns a new iterator; the receiver still yields buildings regardless of their west
	 * connection.
	 */
	public @NonNull BuildingsReadIterator getAllWithConnectedWest(boolean connectedWest) {
		return filterIntoNewIterator(createPredicateForConnectedWest(connectedWest));
	}

	public @NonNull BuildingsReadIterator getAllWithCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		return filterIntoNewIterator(createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
	}

	/**
	 * Exact match only; for a span of creation values, pass a custom predicate to filter.
	 */
	public @NonNull BuildingsReadIterator getAllWithCreatedAt(int createdAt) {
		return filterIntoNewIterator(createPredicateForCreatedAt(createdAt));
	}

	public @NonNull BuildingsReadIterator getAllWithDead(boolean dead) {
		return filterIntoNewIterator(createPredicateForDead(dead));
	}

	public @NonNull BuildingsReadIterator getAllWithDestination(@Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}

	public @NonNull BuildingsReadIterator getAllWithDidConversionLastTick(boolean didConversionLastTick) {
		return filterIntoNewIterator(createPredicateForDidConversionLastTick(didConversionLastTick));
	}

	/**
	 * null here asks for buildings without a filter element.
	 */
	public @NonNull BuildingsReadIterator getAllWithFilterElement(@Nullable Element filterElement) {
		return filterIntoNewIterator(createPredicateForFilterElement(filterElement));
	}

	public @NonNull BuildingsReadIterator getAllWithHasOpenRequest(boolean hasOpenRequest) {
		return filterIntoNewIterator(createPredicateForHasOpenRequest(hasOpenRequest));
	}

	public @NonNull BuildingsReadIterator getAllWithHasOperationRequest(boolean hasOperationRequest) {
		return filterIntoNewIterator(createPredicateForHasOperationRequest(hasOperationRequest));
	}

	public @NonNull BuildingsReadIterator getAllWithImpassableState(boolean impassableState) {
		return filterIntoNewIterator(createPredicateForImpassableState(impassableState));
	}

	/**
	 * null asks for buildings whose getInUseState is null.
	 */
	public @NonNull BuildingsReadIterator getAllWithInUseState(@Nullable RuntimeState inUseState) {
		return filterIntoNewIterator(createPredicateForInUseState(inUseState));
	}

	/**
	 * inputMasses must be non-null; a null value only fails once the returned iterator tests a
	 * building.
	 */
	public @NonNull BuildingsReadIterator getAllWithInputMasses(@NonNull StoredMassList inputMasses) {
		return filterIntoNewIterator(createPredicateForInputMasses(inputMasses));
	}

	/**
	 * The LockRequest is compared with equals on every building tested.
	 */
	public @NonNull BuildingsReadIterator getAllWithLockRequest(LockRequest lockRequest) {
		return filterIntoNewIterator(createPredicateForLockRequest(lockRequest));
	}

	public @NonNull BuildingsReadIterator getAllWithLockedState(boolean lockedState) {
		return filterIntoNewIterator(createPredicateForLockedState(lockedState));
	}

	public @NonNull BuildingsReadIterator getAllWithLogs(@NonNull LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}

	/**
	 * Exact-match query; for a tolerance, pass a custom predicate to filter.
	 */
	public @NonNull BuildingsReadIterator getAllWithMass(double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	public @NonNull BuildingsReadIterator getAllWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}

	/**
	 * Like inputMasses, a null argument is not rejected here but fails in the predicate.
	 */
	public @NonNull BuildingsReadIterator getAllWithOutputMasses(@NonNull StoredMassList outputMasses) {
		return filterIntoNewIterator(createPredicateForOutputMasses(outputMasses));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerCharging(boolean powerCharging) {
		return filterIntoNewIterator(createPredicateForPowerCharging(powerCharging));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerConsumable(double powerConsumable) {
		return filterIntoNewIterator(createPredicateForPowerConsumable(powerConsumable));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerConsumedPercent(double powerConsumedPercent) {
		return filterIntoNewIterator(createPredicateForPowerConsumedPercent(powerConsumedPercent));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerStorable(double powerStorable) {
		return filterIntoNewIterator(createPredicateForPowerStorable(powerStorable));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerStored(double powerStored) {
		return filterIntoNewIterator(createPredicateForPowerStored(powerStored));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerSuppliable(double powerSuppliable) {
		return filterIntoNewIterator(createPredicateForPowerSuppliable(powerSuppliable));
	}

	public @NonNull BuildingsReadIterator getAllWithPowerSuppliedPercent(double powerSuppliedPercent) {
		return filterIntoNewIterator(createPredicateForPowerSuppliedPercent(powerSuppliedPercent));
	}

	/**
	 * A building whose primary element is null never appears in the result.
	 */
	public @NonNull BuildingsReadIterator getAllWithPrimaryElement(Element primaryElement) {
		return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
	}

	public @NonNull BuildingsReadIterator getAllWithProgressDone(float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}

	public @NonNull BuildingsReadIterator getAllWithProgressLength(float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}

	public @NonNull BuildingsReadIterator getAllWithRotation(@NonNull Rotation rotation) {
		return filterIntoNewIterator(createPredicateForRotation(rotation));
	}

	public @NonNull BuildingsReadIterator getAllWithSendingAutomationSignal(boolean sendingAutomationSignal) {
		return filterIntoNewIterator(createPredicateForSendingAutomationSignal(sendingAutomationSignal));
	}

	public @NonNull BuildingsReadIterator getAllWithSingleTintColor(@NonNull Color singleTintColor) {
		return filterIntoNewIterator(createPredicateForSingleTintColor(singleTintColor));
	}

	/**
	 * null selects buildings without a spring configuration.
	 */
	public @NonNull BuildingsReadIterator getAllWithSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		return filterIntoNewIterator(createPredicateForSpringConfiguration(springConfiguration));
	}

	public @NonNull BuildingsReadIterator getAllWithState(@Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}

	public @NonNull BuildingsReadIterator getAllWithStateMachine(@Nullable BuildingStateMachine stateMachine) {
		return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
	}

	public @NonNull BuildingsReadIterator getAllWithSuppliedState(@Nullable RuntimeState suppliedState) {
		return filterIntoNewIterator(createPredicateForSuppliedState(suppliedState));
	}

	/**
	 * null selects buildings with no target input list.
	 */
	public @NonNull BuildingsReadIterator getAllWithTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		return filterIntoNewIterator(createPredicateForTargetInputSuppliedMasses(targetInputSuppliedMasses));
	}

	public @NonNull BuildingsReadIterator getAllWithTilesetVariant(@Nullable String tilesetVariant) {
		return filterIntoNewIterator(createPredicateForTilesetVariant(tilesetVariant));
	}

	public @NonNull BuildingsReadIterator getAllWithTotalTemperature(double totalTemperature) {
		return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
	}

	/**
	 * A building with a null turn-on request is excluded, since the argument's equals returns
	 * false for null.
	 */
	public @NonNull BuildingsReadIterator getAllWithTurnOnRequest(TurnOnRequest turnOnRequest) {
		return filterIntoNewIterator(createPredicateForTurnOnRequest(turnOnRequest));
	}

	public @NonNull BuildingsReadIterator getAllWithTurnedOff(boolean turnedOff) {
		return filterIntoNewIterator(createPredicateForTurnedOff(turnedOff));
	}

	public @NonNull BuildingsReadIterator getAllWithUrgent(boolean urgent) {
		return filterIntoNewIterator(createPredicateForUrgent(urgent));
	}

	/**
	 * Returns null when no building in bounds passes both the held filter and the type test;
	 * otherwise returns the result of first on the filtered iterator.
	 */
	public @Nullable BuildingRead getFirstWithBuildingType(BuildingType buildingType) {
		final BuildingsReadIterator filtered = getAllWithBuildingType(buildingType);
		// isEmpty is checked first, so the empty case returns null here and never reaches first.
		if (filtered.isEmpty()) {
			return null;
		}
		// first comes from the base class; this method adds no ordering of its own.
		return filtered.first();
	}

	/**
	 * Unlike getFirstWith, there is no isEmpty guard, so first(String) handles the empty case. It
	 * receives the attribute name as its label, as every requireFirstWith method passes its own
	 * attribute name.
	 */
	public @NonNull BuildingRead requireFirstWithBuildingType(BuildingType buildingType) {
		return getAllWithBuildingType(buildingType).first("buildingType");
	}

	/**
	 * only(String) decides the outcome when zero or several buildings match. Each requireOnlyWith
	 * method passes the name of its attribute, as here.
	 */
	public @NonNull BuildingRead requireOnlyWithBuildingType(BuildingType buildingType) {
		return getAllWithBuildingType(buildingType).only("buildingType");
	}

	/**
	 * True exactly when getFirstWith returns non-null, which here means at least one building in
	 * bounds passes the held filter and has an equal building type.
	 */
	public boolean hasAnyWithBuildingType(BuildingType buildingType) {
		return getFirstWithBuildingType(buildingType) != null;
	}

	/**
	 * A null argument looks for a building without a comparator, so a null return still just means
	 * no building matched.
	 */
	public @Nullable BuildingRead getFirstWithAutomationComparator(@Nullable AutomationComparator automationComparator) {
		final BuildingsReadIterator filtered = getAllWithAutomationComparator(automationComparator);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * With a null argument this demands a building that has no comparator; it does not skip the
	 * check.
	 */
	public @NonNull BuildingRead requireFirstWithAutomationComparator(@Nullable AutomationComparator automationComparator) {
		return getAllWithAutomationComparator(automationComparator).first("automationComparator");
	}

	public @NonNull BuildingRead requireOnlyWithAutomationComparator(@Nullable AutomationComparator automationComparator) {
		return getAllWithAutomationComparator(automationComparator).only("automationComparator");
	}

	/**
	 * hasAnyWithAutomationComparator(null) reports whether any building in bounds lacks a
	 * comparator.
	 */
	public boolean hasAnyWithAutomationComparator(@Nullable AutomationComparator automationComparator) {
		return getFirstWithAutomationComparator(automationComparator) != null;
	}

	/**
	 * getFirstWithAutomationState(null) finds a building with a null automation state, not any
	 * building.
	 */
	public @Nullable BuildingRead getFirstWithAutomationState(@Nullable RuntimeState automationState) {
		final BuildingsReadIterator filtered = getAllWithAutomationState(automationState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithAutomationState(@Nullable RuntimeState automationState) {
		return getAllWithAutomationState(automationState).first("automationState");
	}

	public @NonNull BuildingRead requireOnlyWithAutomationState(@Nullable RuntimeState automationState) {
		return getAllWithAutomationState(automationState).only("automationState");
	}

	public boolean hasAnyWithAutomationState(@Nullable RuntimeState automationState) {
		return getFirstWithAutomationState(automationState) != null;
	}

	/**
	 * The same four-method pattern as buildingType, applied to configurableColour with its null
	 * rule.
	 */
	public @Nullable BuildingRead getFirstWithConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		final BuildingsReadIterator filtered = getAllWithConfigurableColour(configurableColour);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		return getAllWithConfigurableColour(configurableColour).first("configurableColour");
	}

	public @NonNull BuildingRead requireOnlyWithConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		return getAllWithConfigurableColour(configurableColour).only("configurableColour");
	}

	public boolean hasAnyWithConfigurableColour(@Nullable ConfigurableColour configurableColour) {
		return getFirstWithConfigurableColour(configurableColour) != null;
	}

	/**
	 * connectedEast false asks for the first building that is not connected east.
	 */
	public @Nullable BuildingRead getFirstWithConnectedEast(boolean connectedEast) {
		final BuildingsReadIterator filtered = getAllWithConnectedEast(connectedEast);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithConnectedEast(boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).first("connectedEast");
	}

	public @NonNull BuildingRead requireOnlyWithConnectedEast(boolean connectedEast) {
		return getAllWithConnectedEast(connectedEast).only("connectedEast");
	}

	public boolean hasAnyWithConnectedEast(boolean connectedEast) {
		return getFirstWithConnectedEast(connectedEast) != null;
	}

	/**
	 * Returns null if every building in bounds reports a north connection different from the
	 * argument.
	 */
	public @Nullable BuildingRead getFirstWithConnectedNorth(boolean connectedNorth) {
		final BuildingsReadIterator filtered = getAllWithConnectedNorth(connectedNorth);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithConnectedNorth(boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).first("connectedNorth");
	}

	public @NonNull BuildingRead requireOnlyWithConnectedNorth(boolean connectedNorth) {
		return getAllWithConnectedNorth(connectedNorth).only("connectedNorth");
	}

	public boolean hasAnyWithConnectedNorth(boolean connectedNorth) {
		return getFirstWithConnectedNorth(connectedNorth) != null;
	}

	/**
	 * Built from getAllWithConnectedSouth, so any filter already held is applied before the south
	 * test.
	 */
	public @Nullable BuildingRead getFirstWithConnectedSouth(boolean connectedSouth) {
		final BuildingsReadIterator filtered = getAllWithConnectedSouth(connectedSouth);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithConnectedSouth(boolean connectedSouth) {
		return getAllWithConnectedSouth(connectedSouth).first("connectedSouth");
	}

	public @NonNull BuildingRead requireOnlyWithConnectedSouth(boolean connectedSouth) {
		return getAllWithConnectedSouth(connectedSouth).only("connectedSouth");
	}

	public boolean hasAnyWithConnectedSouth(boolean connectedSouth) {
		return getFirstWithConnectedSouth(connectedSouth) != null;
	}

	/**
	 * The isEmpty guard keeps an empty match set from reaching first.
	 */
	public @Nullable BuildingRead getFirstWithConnectedWest(boolean connectedWest) {
		final BuildingsReadIterator filtered = getAllWithConnectedWest(connectedWest);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithConnectedWest(boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).first("connectedWest");
	}

	public @NonNull BuildingRead requireOnlyWithConnectedWest(boolean connectedWest) {
		return getAllWithConnectedWest(connectedWest).only("connectedWest");
	}

	public boolean hasAnyWithConnectedWest(boolean connectedWest) {
		return getFirstWithConnectedWest(connectedWest) != null;
	}

	/**
	 * getFirstWithCouldNotEmitLastTick(true) returns a building that failed to emit on the last
	 * tick, or null if there is none.
	 */
	public @Nullable BuildingRead getFirstWithCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		final BuildingsReadIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
	}

	public @NonNull BuildingRead requireOnlyWithCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
	}

	public boolean hasAnyWithCouldNotEmitLastTick(boolean couldNotEmitLastTick) {
		return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
	}

	/**
	 * createdAt is matched exactly, so this returns a building created at that one value.
	 */
	public @Nullable BuildingRead getFirstWithCreatedAt(int createdAt) {
		final BuildingsReadIterator filtered = getAllWithCreatedAt(createdAt);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithCreatedAt(int createdAt) {
		return getAllWithCreatedAt(createdAt).first("createdAt");
	}

	public @NonNull BuildingRead requireOnlyWithCreatedAt(int createdAt) {
		return getAllWithCreatedAt(createdAt).only("createdAt");
	}

	public boolean hasAnyWithCreatedAt(int createdAt) {
		return getFirstWithCreatedAt(createdAt) != null;
	}

	/**
	 * getFirstWithDead(true) is non-null as soon as one building in bounds reports isDead.
	 */
	public @Nullable BuildingRead getFirstWithDead(boolean dead) {
		final BuildingsReadIterator filtered = getAllWithDead(dead);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithDead(boolean dead) {
		return getAllWithDead(dead).first("dead");
	}

	public @NonNull BuildingRead requireOnlyWithDead(boolean dead) {
		return getAllWithDead(dead).only("dead");
	}

	public boolean hasAnyWithDead(boolean dead) {
		return getFirstWithDead(dead) != null;
	}

	/**
	 * A null destination returns the first building with no destination, or null when all have
	 * one.
	 */
	public @Nullable BuildingRead getFirstWithDestination(@Nullable WorldPoint destination) {
		final BuildingsReadIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public @NonNull BuildingRead requireOnlyWithDestination(@Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(@Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	/**
	 * Uses the same guard-then-first sequence as every getFirstWith method.
	 */
	public @Nullable BuildingRead getFirstWithDidConversionLastTick(boolean didConversionLastTick) {
		final BuildingsReadIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithDidConversionLastTick(boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
	}

	public @NonNull BuildingRead requireOnlyWithDidConversionLastTick(boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
	}

	public boolean hasAnyWithDidConversionLastTick(boolean didConversionLastTick) {
		return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
	}

	/**
	 * A null filter element returns the first building without one.
	 */
	public @Nullable BuildingRead getFirstWithFilterElement(@Nullable Element filterElement) {
		final BuildingsReadIterator filtered = getAllWithFilterElement(filterElement);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithFilterElement(@Nullable Element filterElement) {
		return getAllWithFilterElement(filterElement).first("filterElement");
	}

	public @NonNull BuildingRead requireOnlyWithFilterElement(@Nullable Element filterElement) {
		return getAllWithFilterElement(filterElement).only("filterElement");
	}

	public boolean hasAnyWithFilterElement(@Nullable Element filterElement) {
		return getFirstWithFilterElement(filterElement) != null;
	}

	/**
	 * Returns the first building whose hasOpenRequest equals the argument.
	 */
	public @Nullable BuildingRead getFirstWithHasOpenRequest(boolean hasOpenRequest) {
		final BuildingsReadIterator filtered = getAllWithHasOpenRequest(hasOpenRequest);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithHasOpenRequest(boolean hasOpenRequest) {
		return getAllWithHasOpenRequest(hasOpenRequest).first("hasOpenRequest");
	}

	public @NonNull BuildingRead requireOnlyWithHasOpenRequest(boolean hasOpenRequest) {
		return getAllWithHasOpenRequest(hasOpenRequest).only("hasOpenRequest");
	}

	public boolean hasAnyWithHasOpenRequest(boolean hasOpenRequest) {
		return getFirstWithHasOpenRequest(hasOpenRequest) != null;
	}

	/**
	 * Returns the first building whose hasOperationRequest equals the argument.
	 */
	public @Nullable BuildingRead getFirstWithHasOperationRequest(boolean hasOperationRequest) {
		final BuildingsReadIterator filtered = getAllWithHasOperationRequest(hasOperationRequest);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithHasOperationRequest(boolean hasOperationRequest) {
		return getAllWithHasOperationRequest(hasOperationRequest).first("hasOperationRequest");
	}

	public @NonNull BuildingRead requireOnlyWithHasOperationRequest(boolean hasOperationRequest) {
		return getAllWithHasOperationRequest(hasOperationRequest).only("hasOperationRequest");
	}

	public boolean hasAnyWithHasOperationRequest(boolean hasOperationRequest) {
		return getFirstWithHasOperationRequest(hasOperationRequest) != null;
	}

	/**
	 * getFirstWithImpassableState(true) finds a blocking building within the held bounds, if there
	 * is one.
	 */
	public @Nullable BuildingRead getFirstWithImpassableState(boolean impassableState) {
		final BuildingsReadIterator filtered = getAllWithImpassableState(impassableState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithImpassableState(boolean impassableState) {
		return getAllWithImpassableState(impassableState).first("impassableState");
	}

	public @NonNull BuildingRead requireOnlyWithImpassableState(boolean impassableState) {
		return getAllWithImpassableState(impassableState).only("impassableState");
	}

	public boolean hasAnyWithImpassableState(boolean impassableState) {
		return getFirstWithImpassableState(impassableState) != null;
	}

	/**
	 * null selects a building with no in-use state.
	 */
	public @Nullable BuildingRead getFirstWithInUseState(@Nullable RuntimeState inUseState) {
		final BuildingsReadIterator filtered = getAllWithInUseState(inUseState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithInUseState(@Nullable RuntimeState inUseState) {
		return getAllWithInUseState(inUseState).first("inUseState");
	}

	public @NonNull BuildingRead requireOnlyWithInUseState(@Nullable RuntimeState inUseState) {
		return getAllWithInUseState(inUseState).only("inUseState");
	}

	public boolean hasAnyWithInUseState(@Nullable RuntimeState inUseState) {
		return getFirstWithInUseState(inUseState) != null;
	}

	/**
	 * A null inputMasses reaches the predicate unchecked and throws there when the filtered
	 * iterator is first tested.
	 */
	public @Nullable BuildingRead getFirstWithInputMasses(@NonNull StoredMassList inputMasses) {
		final BuildingsReadIterator filtered = getAllWithInputMasses(inputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithInputMasses(@NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).first("inputMasses");
	}

	public @NonNull BuildingRead requireOnlyWithInputMasses(@NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).only("inputMasses");
	}

	public boolean hasAnyWithInputMasses(@NonNull StoredMassList inputMasses) {
		return getFirstWithInputMasses(inputMasses) != null;
	}

	/**
	 * The argument must be non-null, because the predicate calls equals on it.
	 */
	public @Nullable BuildingRead getFirstWithLockRequest(LockRequest lockRequest) {
		final BuildingsReadIterator filtered = getAllWithLockRequest(lockRequest);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithLockRequest(LockRequest lockRequest) {
		return getAllWithLockRequest(lockRequest).first("lockRequest");
	}

	public @NonNull BuildingRead requireOnlyWithLockRequest(LockRequest lockRequest) {
		return getAllWithLockRequest(lockRequest).only("lockRequest");
	}

	public boolean hasAnyWithLockRequest(LockRequest lockRequest) {
		return getFirstWithLockRequest(lockRequest) != null;
	}

	/**
	 * Returns the first building whose locked flag equals the argument.
	 */
	public @Nullable BuildingRead getFirstWithLockedState(boolean lockedState) {
		final BuildingsReadIterator filtered = getAllWithLockedState(lockedState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithLockedState(boolean lockedState) {
		return getAllWithLockedState(lockedState).first("lockedState");
	}

	public @NonNull BuildingRead requireOnlyWithLockedState(boolean lockedState) {
		return getAllWithLockedState(lockedState).only("lockedState");
	}

	public boolean hasAnyWithLockedState(boolean lockedState) {
		return getFirstWithLockedState(lockedState) != null;
	}

	/**
	 * Matches on the whole log list, so a single extra entry prevents a match.
	 */
	public @Nullable BuildingRead getFirstWithLogs(@NonNull LogList logs) {
		final BuildingsReadIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithLogs(@NonNull LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public @NonNull BuildingRead requireOnlyWithLogs(@NonNull LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(@NonNull LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * A mass that differs from the stored value even in the last bit gives null here.
	 */
	public @Nullable BuildingRead getFirstWithMass(double mass) {
		final BuildingsReadIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithMass(double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull BuildingRead requireOnlyWithMass(double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(double mass) {
		return getFirstWithMass(mass) != null;
	}

	/**
	 * Exact float comparison, so a speed computed along a different path may return null.
	 */
	public @Nullable BuildingRead getFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		final BuildingsReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public @NonNull BuildingRead requireOnlyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	/**
	 * Non-null only; see the outputMasses predicate.
	 */
	public @Nullable BuildingRead getFirstWithOutputMasses(@NonNull StoredMassList outputMasses) {
		final BuildingsReadIterator filtered = getAllWithOutputMasses(outputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithOutputMasses(@NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).first("outputMasses");
	}

	public @NonNull BuildingRead requireOnlyWithOutputMasses(@NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).only("outputMasses");
	}

	public boolean hasAnyWithOutputMasses(@NonNull StoredMassList outputMasses) {
		return getFirstWithOutputMasses(outputMasses) != null;
	}

	/**
	 * Returns the first building whose charging flag equals the argument.
	 */
	public @Nullable BuildingRead getFirstWithPowerCharging(boolean powerCharging) {
		final BuildingsReadIterator filtered = getAllWithPowerCharging(powerCharging);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerCharging(boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).first("powerCharging");
	}

	public @NonNull BuildingRead requireOnlyWithPowerCharging(boolean powerCharging) {
		return getAllWithPowerCharging(powerCharging).only("powerCharging");
	}

	public boolean hasAnyWithPowerCharging(boolean powerCharging) {
		return getFirstWithPowerCharging(powerCharging) != null;
	}

	/**
	 * Exact double comparison against getPowerConsumable.
	 */
	public @Nullable BuildingRead getFirstWithPowerConsumable(double powerConsumable) {
		final BuildingsReadIterator filtered = getAllWithPowerConsumable(powerConsumable);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerConsumable(double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).first("powerConsumable");
	}

	public @NonNull BuildingRead requireOnlyWithPowerConsumable(double powerConsumable) {
		return getAllWithPowerConsumable(powerConsumable).only("powerConsumable");
	}

	public boolean hasAnyWithPowerConsumable(double powerConsumable) {
		return getFirstWithPowerConsumable(powerConsumable) != null;
	}

	/**
	 * A percent produced by different arithmetic can miss here even when it prints the same.
	 */
	public @Nullable BuildingRead getFirstWithPowerConsumedPercent(double powerConsumedPercent) {
		final BuildingsReadIterator filtered = getAllWithPowerConsumedPercent(powerConsumedPercent);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerConsumedPercent(double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).first("powerConsumedPercent");
	}

	public @NonNull BuildingRead requireOnlyWithPowerConsumedPercent(double powerConsumedPercent) {
		return getAllWithPowerConsumedPercent(powerConsumedPercent).only("powerConsumedPercent");
	}

	public boolean hasAnyWithPowerConsumedPercent(double powerConsumedPercent) {
		return getFirstWithPowerConsumedPercent(powerConsumedPercent) != null;
	}

	/**
	 * Exact double comparison against getPowerStorable.
	 */
	public @Nullable BuildingRead getFirstWithPowerStorable(double powerStorable) {
		final BuildingsReadIterator filtered = getAllWithPowerStorable(powerStorable);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerStorable(double powerStorable) {
		return getAllWithPowerStorable(powerStorable).first("powerStorable");
	}

	public @NonNull BuildingRead requireOnlyWithPowerStorable(double powerStorable) {
		return getAllWithPowerStorable(powerStorable).only("powerStorable");
	}

	public boolean hasAnyWithPowerStorable(double powerStorable) {
		return getFirstWithPowerStorable(powerStorable) != null;
	}

	/**
	 * Exact match on stored power; a NaN argument always yields null.
	 */
	public @Nullable BuildingRead getFirstWithPowerStored(double powerStored) {
		final BuildingsReadIterator filtered = getAllWithPowerStored(powerStored);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerStored(double powerStored) {
		return getAllWithPowerStored(powerStored).first("powerStored");
	}

	public @NonNull BuildingRead requireOnlyWithPowerStored(double powerStored) {
		return getAllWithPowerStored(powerStored).only("powerStored");
	}

	public boolean hasAnyWithPowerStored(double powerStored) {
		return getFirstWithPowerStored(powerStored) != null;
	}

	/**
	 * Exact double comparison against getPowerSuppliable.
	 */
	public @Nullable BuildingRead getFirstWithPowerSuppliable(double powerSuppliable) {
		final BuildingsReadIterator filtered = getAllWithPowerSuppliable(powerSuppliable);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerSuppliable(double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).first("powerSuppliable");
	}

	public @NonNull BuildingRead requireOnlyWithPowerSuppliable(double powerSuppliable) {
		return getAllWithPowerSuppliable(powerSuppliable).only("powerSuppliable");
	}

	public boolean hasAnyWithPowerSuppliable(double powerSuppliable) {
		return getFirstWithPowerSuppliable(powerSuppliable) != null;
	}

	/**
	 * Exact double comparison against getPowerSuppliedPercent.
	 */
	public @Nullable BuildingRead getFirstWithPowerSuppliedPercent(double powerSuppliedPercent) {
		final BuildingsReadIterator filtered = getAllWithPowerSuppliedPercent(powerSuppliedPercent);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPowerSuppliedPercent(double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).first("powerSuppliedPercent");
	}

	public @NonNull BuildingRead requireOnlyWithPowerSuppliedPercent(double powerSuppliedPercent) {
		return getAllWithPowerSuppliedPercent(powerSuppliedPercent).only("powerSuppliedPercent");
	}

	public boolean hasAnyWithPowerSuppliedPercent(double powerSuppliedPercent) {
		return getFirstWithPowerSuppliedPercent(powerSuppliedPercent) != null;
	}

	/**
	 * Buildings with a null primary element are never returned.
	 */
	public @Nullable BuildingRead getFirstWithPrimaryElement(Element primaryElement) {
		final BuildingsReadIterator filtered = getAllWithPrimaryElement(primaryElement);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithPrimaryElement(Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).first("primaryElement");
	}

	public @NonNull BuildingRead requireOnlyWithPrimaryElement(Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).only("primaryElement");
	}

	public boolean hasAnyWithPrimaryElement(Element primaryElement) {
		return getFirstWithPrimaryElement(primaryElement) != null;
	}

	/**
	 * Exact float match on progress done.
	 */
	public @Nullable BuildingRead getFirstWithProgressDone(float progressDone) {
		final BuildingsReadIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public @NonNull BuildingRead requireOnlyWithProgressDone(float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	/**
	 * Exact float match on progress length.
	 */
	public @Nullable BuildingRead getFirstWithProgressLength(float progressLength) {
		final BuildingsReadIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public @NonNull BuildingRead requireOnlyWithProgressLength(float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	/**
	 * Rotation equality goes through Rotation.equals.
	 */
	public @Nullable BuildingRead getFirstWithRotation(@NonNull Rotation rotation) {
		final BuildingsReadIterator filtered = getAllWithRotation(rotation);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithRotation(@NonNull Rotation rotation) {
		return getAllWithRotation(rotation).first("rotation");
	}

	public @NonNull BuildingRead requireOnlyWithRotation(@NonNull Rotation rotation) {
		return getAllWithRotation(rotation).only("rotation");
	}

	public boolean hasAnyWithRotation(@NonNull Rotation rotation) {
		return getFirstWithRotation(rotation) != null;
	}

	/**
	 * false returns the first building that is not sending an automation signal.
	 */
	public @Nullable BuildingRead getFirstWithSendingAutomationSignal(boolean sendingAutomationSignal) {
		final BuildingsReadIterator filtered = getAllWithSendingAutomationSignal(sendingAutomationSignal);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithSendingAutomationSignal(boolean sendingAutomationSignal) {
		return getAllWithSendingAutomationSignal(sendingAutomationSignal).first("sendingAutomationSignal");
	}

	public @NonNull BuildingRead requireOnlyWithSendingAutomationSignal(boolean sendingAutomationSignal) {
		return getAllWithSendingAutomationSignal(sendingAutomationSignal).only("sendingAutomationSignal");
	}

	public boolean hasAnyWithSendingAutomationSignal(boolean sendingAutomationSignal) {
		return getFirstWithSendingAutomationSignal(sendingAutomationSignal) != null;
	}

	/**
	 * Colour equality goes through Color.equals, with no tolerance.
	 */
	public @Nullable BuildingRead getFirstWithSingleTintColor(@NonNull Color singleTintColor) {
		final BuildingsReadIterator filtered = getAllWithSingleTintColor(singleTintColor);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithSingleTintColor(@NonNull Color singleTintColor) {
		return getAllWithSingleTintColor(singleTintColor).first("singleTintColor");
	}

	public @NonNull BuildingRead requireOnlyWithSingleTintColor(@NonNull Color singleTintColor) {
		return getAllWithSingleTintColor(singleTintColor).only("singleTintColor");
	}

	public boolean hasAnyWithSingleTintColor(@NonNull Color singleTintColor) {
		return getFirstWithSingleTintColor(singleTintColor) != null;
	}

	/**
	 * null returns the first building without a spring configuration.
	 */
	public @Nullable BuildingRead getFirstWithSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		final BuildingsReadIterator filtered = getAllWithSpringConfiguration(springConfiguration);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		return getAllWithSpringConfiguration(springConfiguration).first("springConfiguration");
	}

	public @NonNull BuildingRead requireOnlyWithSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		return getAllWithSpringConfiguration(springConfiguration).only("springConfiguration");
	}

	public boolean hasAnyWithSpringConfiguration(@Nullable SpringConfiguration springConfiguration) {
		return getFirstWithSpringConfiguration(springConfiguration) != null;
	}

	/**
	 * getFirstWithState(null) returns a building whose getState is null, not any building.
	 */
	public @Nullable BuildingRead getFirstWithState(@Nullable RuntimeState state) {
		final BuildingsReadIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithState(@Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public @NonNull BuildingRead requireOnlyWithState(@Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(@Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	/**
	 * null returns the first building with no state machine.
	 */
	public @Nullable BuildingRead getFirstWithStateMachine(@Nullable BuildingStateMachine stateMachine) {
		final BuildingsReadIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithStateMachine(@Nullable BuildingStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	public @NonNull BuildingRead requireOnlyWithStateMachine(@Nullable BuildingStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(@Nullable BuildingStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	/**
	 * null returns the first building with no supplied state.
	 */
	public @Nullable BuildingRead getFirstWithSuppliedState(@Nullable RuntimeState suppliedState) {
		final BuildingsReadIterator filtered = getAllWithSuppliedState(suppliedState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithSuppliedState(@Nullable RuntimeState suppliedState) {
		return getAllWithSuppliedState(suppliedState).first("suppliedState");
	}

	public @NonNull BuildingRead requireOnlyWithSuppliedState(@Nullable RuntimeState suppliedState) {
		return getAllWithSuppliedState(suppliedState).only("suppliedState");
	}

	public boolean hasAnyWithSuppliedState(@Nullable RuntimeState suppliedState) {
		return getFirstWithSuppliedState(suppliedState) != null;
	}

	/**
	 * null returns the first building with no target input list.
	 */
	public @Nullable BuildingRead getFirstWithTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		final BuildingsReadIterator filtered = getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		return getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses).first("targetInputSuppliedMasses");
	}

	public @NonNull BuildingRead requireOnlyWithTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		return getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses).only("targetInputSuppliedMasses");
	}

	public boolean hasAnyWithTargetInputSuppliedMasses(@Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
		return getFirstWithTargetInputSuppliedMasses(targetInputSuppliedMasses) != null;
	}

	/**
	 * Case-sensitive match on the variant string.
	 */
	public @Nullable BuildingRead getFirstWithTilesetVariant(@Nullable String tilesetVariant) {
		final BuildingsReadIterator filtered = getAllWithTilesetVariant(tilesetVariant);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithTilesetVariant(@Nullable String tilesetVariant) {
		return getAllWithTilesetVariant(tilesetVariant).first("tilesetVariant");
	}

	public @NonNull BuildingRead requireOnlyWithTilesetVariant(@Nullable String tilesetVariant) {
		return getAllWithTilesetVariant(tilesetVariant).only("tilesetVariant");
	}

	public boolean hasAnyWithTilesetVariant(@Nullable String tilesetVariant) {
		return getFirstWithTilesetVariant(tilesetVariant) != null;
	}

	/**
	 * Exact double match on temperature.
	 */
	public @Nullable BuildingRead getFirstWithTotalTemperature(double totalTemperature) {
		final BuildingsReadIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithTotalTemperature(double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	public @NonNull BuildingRead requireOnlyWithTotalTemperature(double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	public boolean hasAnyWithTotalTemperature(double totalTemperature) {
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}

	/**
	 * A building with a null turn-on request is skipped.
	 */
	public @Nullable BuildingRead getFirstWithTurnOnRequest(TurnOnRequest turnOnRequest) {
		final BuildingsReadIterator filtered = getAllWithTurnOnRequest(turnOnRequest);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithTurnOnRequest(TurnOnRequest turnOnRequest) {
		return getAllWithTurnOnRequest(turnOnRequest).first("turnOnRequest");
	}

	public @NonNull BuildingRead requireOnlyWithTurnOnRequest(TurnOnRequest turnOnRequest) {
		return getAllWithTurnOnRequest(turnOnRequest).only("turnOnRequest");
	}

	public boolean hasAnyWithTurnOnRequest(TurnOnRequest turnOnRequest) {
		return getFirstWithTurnOnRequest(turnOnRequest) != null;
	}

	/**
	 * getFirstWithTurnedOff(false) returns a building that is on, or null.
	 */
	public @Nullable BuildingRead getFirstWithTurnedOff(boolean turnedOff) {
		final BuildingsReadIterator filtered = getAllWithTurnedOff(turnedOff);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * first(String) receives the attribute name for the empty case, as in the other
	 * requireFirstWith methods.
	 */
	public @NonNull BuildingRead requireFirstWithTurnedOff(boolean turnedOff) {
		return getAllWithTurnedOff(turnedOff).first("turnedOff");
	}

	public @NonNull BuildingRead requireOnlyWithTurnedOff(boolean turnedOff) {
		return getAllWithTurnedOff(turnedOff).only("turnedOff");
	}

	public boolean hasAnyWithTurnedOff(boolean turnedOff) {
		return getFirstWithTurnedOff(turnedOff) != null;
	}

	/**
	 * Returns the first building whose urgent flag equals the argument.
	 */
	public @Nullable BuildingRead getFirstWithUrgent(boolean urgent) {
		final BuildingsReadIterator filtered = getAllWithUrgent(urgent);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull BuildingRead requireFirstWithUrgent(boolean urgent) {
		return getAllWithUrgent(urgent).first("urgent");
	}

	/**
	 * With a flag, the verdict on zero or several buildings with this value is left to only.
	 */
	public @NonNull BuildingRead requireOnlyWithUrgent(boolean urgent) {
		return getAllWithUrgent(urgent).only("urgent");
	}

	/**
	 * Delegates to getFirstWithUrgent, so true means at least one building in bounds passes the
	 * held filter with this urgent value.
	 */
	public boolean hasAnyWithUrgent(boolean urgent) {
		return getFirstWithUrgent(urgent) != null;
	}

	/**
	 * Takes the count from the world total instead of iterating. The assertion call comes first,
	 * so a bounded or filtered iterator reaches the check before any world-wide number is
	 * returned.
	 */
	@Override
	protected int getSizeFromWorld() {
		assertNoBoundsOrFilter();
		// getBuildingsInWorld counts the whole snapshot and ignores the bounds and filter held
		// here.
		return world.getBuildingsInWorld();
	}
}
