/*
 * Each tick this simulation first checks the existing supply errands and deletes any whose links,
 * target errand, item or pawn no longer hold. It then sometimes deletes idle item supply errands
 * so that their reserved mass is released. Next it works out how much mass each reachable BUILD,
 * AUTOMATIC_SUPPLY and AUTOMATIC_STORAGE tile errand still needs. It takes off what existing
 * supply errands already request, grows the errands that can still grow, and reserves the rest on
 * the nearest matching items. Finally it assigns free pawns to AUTOMATIC_SUPPLY_PAWN tile errands.
 * The steps share state through the world: items' reserved mass, supply errands and building pawn
 * assignments.
 */
package org.quamevo.adaptory.simulation;

import static org.quamevo.gdx.math.MoreMathUtils.isBasicallyZero;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.ElementPattern;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.ItemTypePattern;
import org.quamevo.adaptory.game.PawnPattern;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.TargetSuppliedMass;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.UniqueId;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class SupplyErrandSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {

	@SuppressWarnings("unused")
	private static final GdxLog log = GdxLog.newLog(SupplyErrandSimulation.class);

	/**
	 * Read only by resetReservedMassForOldSupplyErrands, through getSimulationConfig, to decide
	 * whether and how often the reset runs.
	 */
	private final SimulationConfig simulationConfig;

	public SupplyErrandSimulation(SimulationConfig config) {
		simulationConfig = config;
	}

	@Override
	public String getSimulationLabel() {
		return "supply-errand";
	}

	/**
	 * Every network lookup in this class uses this option: the accessibility cache, the zone
	 * checks and the nearest-item search. Changing it changes which items and errands count as
	 * reachable.
	 */
	public static final PathfindingOption PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;

	private static final boolean DEBUG = false;

	private static final boolean DEBUG_LATENCY = false;

	private static final boolean DEBUG_VALIDATE = false;

	/**
	 * Returns the compile-time DEBUG constant, which is false here.
	 */
	public static boolean internalIsDebug() {
		return DEBUG;
	}

	/**
	 * The order matters: the creation step subtracts the mass requested by existing supply errands
	 * from each need. Invalid errands must therefore be deleted first, or stale reservations would
	 * still count against the need. The cache is built once and shared by both creation steps.
	 */
	@Override
	protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame,
			float realWorldSeconds, LatencyCounter latency,
			List<WithWorldCallback> atEndOfSimulation) {
		AccessibilityCache cache = new AccessibilityCache(world, world.requirePathfindingNetwork(PATHFINDING_OPTION));

		checkAllSupplyErrandsAreValid(world, latency);
		latency.mark("checkValid");

		resetReservedMassForOldSupplyErrands(world, latency);
		latency.mark("resetOld");

		createNewSupplyErrands(world, cache, latency);
		latency.mark("createSupplyErrands");

		createNewSupplyPawnErrands(world, cache, latency);
		latency.mark("createSupplyPawnErrands");
	}

	/**
	 * Runs two passes, each over its own copy of the supply errand list, because deleteRecursively
	 * changes the live list. The first pass checks each errand's links to pawns, errands and
	 * items. The second checks that target items are still reachable from their tile errand.
	 */
	private void checkAllSupplyErrandsAreValid(World world, LatencyCounter latency) {
		PathfindingNetwork pathfindingNetwork = world.requirePathfindingNetwork(PATHFINDING_OPTION);
		// The zone ids and the same-zone cache are computed once and reused for every
		// accessibleWithinSameZones call in the second pass.
		Set<Integer> pawnZoneIds = pathfindingNetwork.getAllUniquePawnZoneIds(world);
		latency.mark("getAllUniquePawnZoneIds");

		PathfindingNetwork.AccessibleWithinSameZonesCache accessibleZonesCache = pathfindingNetwork
				.createAccessibleWithinSameZonesCache(world, pawnZoneIds);

		for (SupplyErrandWrite supply : world.getSupplyErrands().copy()) {
			// Errands that deliver a pawn rather than an item are left to
			// createNewSupplyPawnErrands.
			if (supply.hasTargetSupplyPawn()) {
				// SupplyPawnErrands are not checked here
				continue;
			}
			if (!supply.hasElementRequested()) {
				// no element on supply errand, so just delete it
				supply.deleteRecursively(world, "no-element-requested");
				continue;
			}
			if (!supply.hasItemTypeRequested()) {
				// no itemType on supply errand, so just delete it
				supply.deleteRecursively(world, "no-item-type-requested");
				continue;
			}
			// An errand with a target pawn is kept only if one of that pawn's active goals carries
			// this errand's id. Otherwise the link is one-sided and the errand is deleted.
			if (supply.hasTargetPawn()) {
				// pawn supplying is only valid while one of its active goals refers to this
				// supply errand
				boolean pawnIsDoingThisSupply = false;
				for (PawnGoalWrite goal : supply.requireTargetPawn().getAllActiveGoals()) {
					long supplyErrandId = goal.getSupplyErrandId();
					if (supplyErrandId == supply.getId()) {
						pawnIsDoingThisSupply = true;
						break;
					}
				}
				if (!pawnIsDoingThisSupply) {
					// we might have stored the errand on the pawn, but the pawn forgot?
					// delete it
					supply.deleteRecursively(world, "lost-target-pawn");
					continue;
				}
			}
			// Errands with a target pawn have already passed the goal check above. Any remaining
			// errand needs a tile errand to deliver to.
			if (!supply.hasTargetPawn() && !supply.hasTargetErrand()) {
				// supply errand has no pawn and no tile errand target, so delete it
				supply.deleteRecursively(world, "lost-target-errand");
				continue;
			}
			// An errand must either have an item to collect or a pawn that already holds the mass.
			// With neither, there is nothing to deliver.
			if (!supply.hasCurrentPawn() && !supply.hasTargetItem()) {
				// supply errand has no target item or current pawn, so no one is holding
				// anything... so delete it
				supply.deleteRecursively(world, "lost-target-item-or-building");
				continue;
			}
			// If a pawn is carrying and an item is still attached, the pawn's carrying slot is
			// compared with the requested mass. For example, requested 5.0 and carrying 5.0 counts
			// as oversupplied. If carrying is below the request, the errand falls through to the
			// accessibility check.
			if (supply.hasCurrentPawn() && supply.hasTargetItem()) {
				// pawn is already carrying enough, but the supply errand STILL has an item
				// attached, so unattach that here
				double targetMassRequested = supply.getMassRequested();
				@NonNull
				PawnWrite targetPawn = supply.requireCurrentPawn(); // validated by if()
				InputMassDefinition slot = targetPawn.requireInputMassDefinition("carrying");
				double currentMass = targetPawn.getCurrentMassInSlot(slot);
				if (currentMass >= targetMassRequested) {
					if (supply.isPersonalSupplyErrand()) {
						// goal was already delivered, so just delete personal errands
						supply.deleteRecursively(world, "personal-errand-oversupplied");
						continue;
					} else {
						// unreserveItem must detach the target item, so a remaining item is an
						// invariant failure. The continue skips the accessibility check for this
						// errand on this tick.
						supply.unreserveItem(world);
						if (supply.hasTargetItem()) {
							throw new IllegalStateException();
						}
						continue;
					}
				}
			}
			if (supply.hasTargetErrand() && !supply.requireTargetErrand().isPawnAccessible()) {
				// errand is no longer accessible
				supply.deleteRecursively(world, "target-errand-not-accessible");
				continue;
			}
		}
		latency.mark("checkValidSupply");

		int suppliesToCheck = 0;
		// A fresh copy is taken so that errands deleted in the first pass are not visited again.
		RequiringList<SupplyErrandWrite> supplyErrandListCopy = world.getSupplyErrands().copy();
		latency.mark("supplyErrandListCopy");
		for (SupplyErrandWrite supply : supplyErrandListCopy) {
			suppliesToCheck++;
			// Only errands that still point at an item are checked here. Errands that are only
			// pawn-carried have nothing on the ground to reach.
			if (supply.hasTargetItem()) {
				ItemWrite item = supply.requireTargetItem();
				@Nullable
				TileErrandWrite errand = supply.getTargetErrand();
				// validate that the item is still accessible and within the same zone as the target
				if (!item.isPawnAccessible()) {
					supply.deleteRecursively(world, "target-item-not-accessible");
					continue;
				}
				if (errand != null) {
					// The item must be reachable from the target tile errand within the same pawn
					// zones. Otherwise no pawn could carry it there, and the errand is deleted.
					if (!pathfindingNetwork.accessibleWithinSameZones(world,
							item.getPosition(), errand.getPosition(), pawnZoneIds, accessibleZonesCache)) {
						supply.deleteRecursively(world, "invalid-supply");
						continue;
					}
				}
			}
		}
		// The logged count includes every errand in the second pass, not only those with a target
		// item.
		latency.mark(SafeStringFormatter.sf("checkValidItems (%s)", suppliesToCheck));
	}

	/**
	 * Supply errands may keep reserved mass that is no longer needed. To release
	 * it, supply errands without a current pawn are occasionally destroyed, when
	 * the number of items in the world has changed.
	 */

	private int lastItemCount = -1;

	/**
	 * While false, the reset skips any errand that has a current pawn. Mass already in a pawn's
	 * hands is therefore never released.
	 */
	private static final boolean CAN_RESET_SUPPLY_ERRANDS_WITH_ACTIVE_PAWNS = false;

	/**
	 * Returns early if the reset is disabled or this tick is not on the schedule. It also returns
	 * early if the world item count equals the count at the last run. The schedule interval is the
	 * simulation's own tick interval times the configured reset interval, for example 2 × 10 = 20.
	 */
	private void resetReservedMassForOldSupplyErrands(World world, LatencyCounter latency) {
		if (!getSimulationConfig().isOccasionallyResetReservedMassForSupplyErrands()) {
			return;
		}
		int onlyRunEveryTicks = getOnlyRunSimulationEveryTicks()
				* getSimulationConfig().getResetReservedMassForSupplyErrandsEveryTicks();
		if (!shouldRunSimulationOnThisWorldTick(world.getTick(), onlyRunEveryTicks)) {
			return;
		}

		// lastItemCount starts at -1, so the first scheduled run goes ahead for any non-negative
		// item count.
		int currentItemCount = world.getItemsInWorld();
		if (currentItemCount == lastItemCount) {
			return;
		}
		lastItemCount = currentItemCount;

		int totalReset = 0;
		// Deletes every item supply errand that has a target item and, while the flag is false, no
		// current pawn. createNewSupplyErrands runs later in the same tick and recreates supply
		// for whatever is still needed.
		for (SupplyErrandWrite supply : world.getSupplyErrands().copy()) {
			if (!CAN_RESET_SUPPLY_ERRANDS_WITH_ACTIVE_PAWNS) {
				if (supply.hasCurrentPawn()) {
					continue;
				}
			}
			if (!supply.hasTargetItem()) {
				continue;
			}
			if (supply.hasTargetSupplyPawn()) {
				continue;
			}
			supply.deleteRecursively(world, "reset-old");
			totalReset++;
		}
		latency.mark(SafeStringFormatter.sf("reset (%s)", totalReset));
	}

	/**
	 * A mutable record of the mass one tile errand, or one of its slots, still needs. matches
	 * filters candidate items. isSatisfiableWithSupplyErrand decides whether an existing supply
	 * errand's element and item type count toward this need.
	 */
	public interface SupplyRequest {
		boolean matches(CustomItemImmutable item);

		/**
		 * True unless the errand is AUTOMATIC_STORAGE and the item is already stored inside a
		 * building. This stops stored items from being picked up to fill a storage errand.
		 */
		default boolean isNotTryingToSupplyAutomaticStorageWithItemAlreadyInStorage(TileErrandWrite errand,
				CustomItemImmutable item) {
			return !errand.getAction().equals(WorldAction.AUTOMATIC_STORAGE) || !item.isStoredInsideBuilding();
		}

		/**
		 * When true, createNewSupplyErrands drops the request if any matching supply errand
		 * already exists. Otherwise it sets the need to zero after reserving a single item.
		 */
		boolean isOnlyOneItemAtATime();

		double getNeededMass();

		void setNeededMass(double mass);

		boolean isSatisfiableWithSupplyErrand(SupplyErrandWrite supply);
	}

	/**
	 * A request for building construction. Each of the four criteria may be null, meaning no
	 * constraint. BUILD errands pass a single element, the raw item type and no patterns.
	 */
	public static class BuildSupplyRequest implements SupplyRequest {
		private final TileErrandWrite errand;
		public double neededMass;
		private final @Nullable RequiringList<@NonNull Element> neededElement;
		private final @Nullable ElementPattern neededElementPattern;
		private final @Nullable RequiringList<@NonNull ItemType> neededItemType;
		private final @Nullable ItemTypePattern neededItemTypePattern;

		public BuildSupplyRequest(TileErrandWrite errand, double neededMass,
				@Nullable RequiringList<@NonNull Element> neededElement,
				@Nullable ElementPattern neededElementPattern,
				@Nullable RequiringList<@NonNull ItemType> neededItemType,
				@Nullable ItemTypePattern neededItemTypePattern) {
			this.errand = errand;
			this.neededMass = neededMass;
			this.neededElement = neededElement;
			this.neededElementPattern = neededElementPattern;
			this.neededItemType = neededItemType;
			this.neededItemTypePattern = neededItemTypePattern;
		}

		@Override
		public boolean matches(CustomItemImmutable item) {
			// Applies the same storage rule as the interface default, inlined here.
			boolean notTryingToSupplyAutomaticStorageWithItemAlreadyInStorage = !errand.getAction()
					.equals(WorldAction.AUTOMATIC_STORAGE) || !item.isStoredInsideBuilding();
			boolean matchesElementAndItemType = matches(item.requirePrimaryElement(), item.requireItemType());
			return matchesElementAndItemType && notTryingToSupplyAutomaticStorageWithItemAlreadyInStorage;
		}

		/**
		 * Every non-null criterion must pass. For example, with neededElement [E], neededItemType
		 * [raw] and both patterns null, only raw items whose primary element is E match.
		 */
		private boolean matches(Element elementTarget, ItemType itemTypeTarget) {
			RequiringList<@NonNull Element> element = neededElement;
			ElementPattern elementPattern = neededElementPattern;
			RequiringList<@NonNull ItemType> itemType = neededItemType;
			ItemTypePattern itemTypePattern = neededItemTypePattern;
			boolean matchesElement = element == null || element.contains(elementTarget);
			boolean matchesElementPattern = elementPattern == null || elementPattern.matches(elementTarget);
			boolean matchesItemType = itemType == null || itemType.contains(itemTypeTarget);
			boolean matchesItemTypePattern = itemTypePattern == null || itemTypePattern.matches(itemTypeTarget);
			return matchesElement && matchesElementPattern && matchesItemType && matchesItemTypePattern;
		}

		@Override
		public boolean isOnlyOneItemAtATime() {
			return false;
		}

		@Override
		public double getNeededMass() {
			return neededMass;
		}

		@Override
		public void setNeededMass(double newPending) {
			neededMass = newPending;
		}

		/**
		 * Checks the element and item type the existing errand requested, not the item itself. So
		 * it still works for errands whose item is no longer attached.
		 */
		@Override
		public boolean isSatisfiableWithSupplyErrand(SupplyErrandWrite supply) {
			return matches(supply.requireElementRequested(), supply.requireItemTypeRequested());
		}

	}

	/**
	 * A request to fill one SUPPLIED input slot of a building. Matching uses the slot's own
	 * stored-mass rules, plus an optional target pattern and a required element.
	 */
	public static class SlotSupplyRequest implements SupplyRequest {
		private final TileErrandWrite errand;
		private final @Nullable TargetSuppliedMass targetSuppliedMass;
		private final @Nullable Element overrideElement;
		public double neededMass;
		private final InputMassDefinition slot;
		private final HasImmutableWorldData world;

		public SlotSupplyRequest(TileErrandWrite errand, double neededMass,
				@Nullable TargetSuppliedMass targetSuppliedMass, @Nullable Element overrideElement,
				InputMassDefinition slot, HasImmutableWorldData world) {
			this.errand = errand;
			this.neededMass = neededMass;
			this.targetSuppliedMass = targetSuppliedMass;
			this.overrideElement = overrideElement;
			this.slot = slot;
			this.world = world;
		}

		@Override
		public boolean matches(CustomItemImmutable item) {
			boolean matchesSlot = slot.matchesStoredMass(item, world);
			TargetSuppliedMass targetSuppliedMass = this.targetSuppliedMass;
			boolean matchesTarget = targetSuppliedMass == null ? true
					: targetSuppliedMass.matchesPattern(item, slot, world);
			boolean notTryingToSupplyAutomaticStorageWithItemAlreadyInStorage = isNotTryingToSupplyAutomaticStorageWithItemAlreadyInStorage(
					errand, item);
			// When the slot already holds mass, overrideElement is that mass's primary element, so
			// only items of the same element match.
			boolean matchesElement = overrideElement == null ? true
					: (item.requirePrimaryElement().equals(overrideElement));
			// For slots that can ignore tiny amounts: when the need is below the maximum, an item
			// is accepted only if its unreserved mass is at least that maximum. With a maximum of
			// 10 and a need of 3, an item with 4 unreserved is rejected and one with 12 is
			// accepted. With a need of 15, any item passes this test.
			double maxUnreservedOrNeeded = slot.getMaximumUnreservedOrNeededMassForSupply();
			boolean neededIsUnderMaximum = neededMass < maxUnreservedOrNeeded;
			boolean unreservedIsUnderMaximum = item.getUnreservedMass() < maxUnreservedOrNeeded;
			boolean isNotATinySupply = !slot.isCanIgnoreAutomaticSupplyOfTinyAmounts() ? true
					: (neededIsUnderMaximum ? !unreservedIsUnderMaximum : true);
			return matchesSlot && matchesElement && matchesTarget
					&& notTryingToSupplyAutomaticStorageWithItemAlreadyInStorage && isNotATinySupply;
		}

		@Override
		public boolean isOnlyOneItemAtATime() {
			return slot.isOnlyOneItemAtATime();
		}

		@Override
		public double getNeededMass() {
			return neededMass;
		}

		@Override
		public void setNeededMass(double newPending) {
			neededMass = newPending;
		}

		@Override
		public String toString() {
			return SafeStringFormatter.sf("SlotSupplyRequest [errand=%s, neededMass=%s, slot=%s]", errand.getId(),
					neededMass, slot);
		}

		/**
		 * With separate element and item type patterns, either match is enough. Otherwise the
		 * errand must match both.
		 */
		@Override
		public boolean isSatisfiableWithSupplyErrand(SupplyErrandWrite supply) {
			boolean matchesElement = slot.matchesElement(supply.requireElementRequested());
			boolean matchesItemType = slot.matchesItemType(supply.requireItemTypeRequested());
			if (slot.isSeparateElementAndItemTypePatterns()) {
				return matchesElement || matchesItemType;
			}
			return matchesElement && matchesItemType;
		}
	}

	/**
	 * These named nulls are passed to BuildSupplyRequest so that BUILD requests impose no pattern
	 * constraint.
	 */
	@SuppressWarnings("null")
	private static final @Nullable ElementPattern IGNORE_ELEMENT_PATTERN = null;
	@SuppressWarnings("null")
	private static final @Nullable ItemTypePattern IGNORE_ITEM_TYPE_PATTERN = null;

	/**
	 * Creates the list for a key on first use, so that each tile errand gathers all of its
	 * requests in one list.
	 */
	private static <K, V> void appendToMap(RequiringMap<K, RequiringList<V>> map, K key, V item) {
		if (!map.containsKey(key)) {
			map.putUnique(key, new RequiringArrayList<V>(4));
		}
		map.require(key).add(item);
	}

	/**
	 * Works in four phases: gather requests per tile errand, take off existing supply errands,
	 * sort the errands, then reserve items for each request in sorted order. Item unreserved mass
	 * is used up as it goes, so earlier errands get first pick.
	 */
	private void createNewSupplyErrands(World world, AccessibilityCache cache, LatencyCounter latency) {
		ItemType rawItemType = world.requireRawItemType();
		PathfindingNetwork pathfindingNetwork = world.requirePathfindingNetwork(PATHFINDING_OPTION);

		RequiringMap<TileErrandWrite, RequiringList<SupplyRequest>> pending = new RequiringHashMap<>();
		RequiringMap<TileErrandWrite, RequiringList<SupplyErrandWrite>> mergeableSupplyErrands = new RequiringHashMap<>();

		Set<Element> supplyElements = new HashSet<>();
		for (TileErrandWrite errand : world.getTileErrands().inAnyOrder()) {
			// Unreachable tile errands get no requests at all, so none of their existing supply
			// errands are adjusted either.
			if (!errand.isPawnAccessible()) {
				// its not accessible, so we can't supply this tile errand
				continue;
			}
			switch (errand.getAction()) {
			case BUILD: {
				// For example, building mass 100 with 40 stored leaves 60 needed. A negative
				// result means oversupply and throws. A result near zero means the errand is
				// already met.
				double neededMass = errand.getBuildingMass() - errand.getStoredMass();
				Element neededElement = errand.requireBuildingElement();
				if (neededMass < 0) {
					throw new SupplySimulationException(
							SafeStringFormatter.sf("%s has already stored too much mass, leaving %s", errand, neededMass));
				} else if (isBasicallyZero(neededMass)) {
					// nothing left to do, errand has already been met
					continue;
				}
				SupplyRequest newRequest = new BuildSupplyRequest(errand, neededMass,
						RequiringArrayList.of(neededElement), IGNORE_ELEMENT_PATTERN, RequiringArrayList.of(rawItemType),
						IGNORE_ITEM_TYPE_PATTERN);
				appendToMap(pending, errand, newRequest);
				supplyElements.add(neededElement);
				break;
			}
			case AUTOMATIC_SUPPLY:
			case AUTOMATIC_STORAGE: {
				BuildingWrite building = errand.requireTargetBuilding();
				BuildingType buildingType = building.requireBuildingType();
				// Only SUPPLIED slots are filled here. The fill percent includes shared slots:
				// above 1 throws, exactly 1 skips the slot, and below 1 creates a request for the
				// needed mass.
				for (InputMassDefinition def : buildingType.requireInputMassDefinitions()) {
					if (def.requireStrategy().equals(InputMassStrategy.SUPPLIED)) {
						double percent;
						{
							boolean includeSharedSlots = true;
							percent = building.getInputMassSuppliedPercent(def, includeSharedSlots);
							if (percent > 1.0) {
								throw new SupplySimulationException(
										SafeStringFormatter.sf("%s already has stored too much mass: %s", building, percent));
							} else if (percent < 1.0) {
								double neededMass = building.getInputMassNeeded(def, includeSharedSlots);
								if (isBasicallyZero(neededMass)) {
									// This continue, like the one in the full-slot branch, moves
									// on to the next slot definition, not the next errand.
									continue;
								}
								@Nullable
								Element overrideElement = null;
								StoredMass currentMass = building.getInputMass(def);
								if (currentMass != null) {
									overrideElement = currentMass.getPrimaryElement();
								}
								@Nullable
								TargetSuppliedMass targetSuppliedMass;
								// The target supplied mass is used only for slots whose suppliable
								// mass can be changed. Otherwise the request does not filter by
								// it.
								if (def.isSuppliableMassModifiable()) {
									targetSuppliedMass = building.requireTargetInputSuppliedMassFor(def);
								} else {
									targetSuppliedMass = null;
								}
								SupplyRequest newRequest = new SlotSupplyRequest(errand, neededMass,
										targetSuppliedMass, overrideElement, def, world);
								appendToMap(pending, errand, newRequest);
							} else {
								// slot is full, so skip it
								continue;
							}
						}
					}
				}
				break;
			}
			default:
				// skip any other action types
				continue;
			}

		}
		latency.mark(SafeStringFormatter.sf("needingSupply (%s)", pending.size()));

		// The label lets a deleted errand end all processing of itself at once, even from inside
		// the inner loop over requests.
		nextSupply: for (SupplyErrandWrite supply : world.getSupplyErrands().copy()) {
			// if it is being worked on by a pawn or is on its way to another pawn, we
			// cannot move it
			if (supply.hasTargetPawn() || supply.hasTargetSupplyPawn()) {
				continue;
			}
			TileErrandWrite errand = supply.requireTargetErrand();
			if (pending.containsKey(errand)) {
				/*
				 * Existing supply errands reduce the mass still needed by each request. A
				 * supply errand without a current pawn can still grow, so it becomes
				 * mergeable. A supply errand that has reserved more than is still needed is
				 * cancelled.
				 */
				RequiringList<SupplyRequest> toRemove = new RequiringArrayList<>(0);
				for (SupplyRequest request : pending.require(errand)) {
					if (!request.isSatisfiableWithSupplyErrand(supply)) {
						continue;
					}
					if (isBasicallyZero(request.getNeededMass())) {
						continue;
					}
					// For one-item-at-a-time slots, any matching existing errand means the request
					// is dropped entirely. No second item is sought.
					if (request.isOnlyOneItemAtATime()) {
						toRemove.add(request);
					} else {
						// For example, a need of 60 and an errand requesting 25 leaves 35 pending.
						// An errand requesting 70 would give -10, so it is deleted and its
						// reservation released.
						double newPending = request.getNeededMass() - supply.getMassRequested();
						if (newPending < 0) {
							// reserved too much, so remove it from every mergeable list and delete it
							for (TileErrandWrite key : mergeableSupplyErrands.keySet()) {
								mergeableSupplyErrands.require(key).remove(supply);
							}
							supply.deleteRecursively(world, "reserved-too-much");
							continue nextSupply;
						} else {
							// pending requests are above zero, so still need to create more
							request.setNeededMass(newPending);
							if (!supply.hasCurrentPawn()) {
								// this can grow, because not being carried by an active pawn
								if (!mergeableSupplyErrands.containsKey(errand)) {
									mergeableSupplyErrands.putUnique(errand, new RequiringArrayList<>());
								}
								mergeableSupplyErrands.require(errand).add(supply);
							}
						}
					}
				}
				// Requests are removed after the loop, so the list is not changed while it is
				// being iterated.
				pending.require(errand).removeAll(toRemove);
			}
		}
		latency.mark(SafeStringFormatter.sf("removePending (%s)", pending.size()));

		Set<Integer> pawnZoneIds = pathfindingNetwork.getAllUniquePawnZoneIds(world);

		WorldPoint2F averagePawnLocation = world.getAveragePositionOfAllPawns();
		List<TileErrandWrite> pendingMassErrands = new ArrayList<>(pending.keySet());
		// Tile errands are ordered by action priority offset, then by distance to the average pawn
		// position when there is one. Unique id breaks any remaining tie, so the order is
		// repeatable. Errands earlier in the order reserve items first.
		Collections.sort(pendingMassErrands, new Comparator<TileErrandWrite>() {
			@Override
			public int compare(TileErrandWrite o1, TileErrandWrite o2) {
				float p1 = o1.requireAction().getSupplyErrandPriorityOffset();
				float p2 = o2.requireAction().getSupplyErrandPriorityOffset();
				int cmp = Float.compare(p1, p2);
				if (cmp == 0) {
					// same priority, so sort by distance to the average pawn location
					if (averagePawnLocation != null) {
						float d1 = PathfindingNetwork.distance(o1.getPosition2F(), averagePawnLocation);
						float d2 = PathfindingNetwork.distance(o2.getPosition2F(), averagePawnLocation);
						cmp = Float.compare(d1, d2);
					}
				}

				if (cmp == 0) {
					// still is 0, so use unique id
					cmp = UniqueId.ID_ASCENDING_ORDER.compare(o1, o2);
				}
				return cmp;
			}
		});
		latency.mark(SafeStringFormatter.sf("sort (%s)", pendingMassErrands.size()));

		RequiringList<ItemWrite> availableItems = new RequiringArrayList<>(world.getItems().inAnyOrder());
		// Keeps only items that pass the pre-pathfinding accessibility check, are pawn accessible
		// and have unreserved mass above zero. Items with only a floating-point remainder left are
		// dropped.
		availableItems = availableItems.keepOnly(new Predicate<ItemWrite>() {

			@Override
			public boolean test(ItemWrite item) {
				boolean initiallyAccessible = ErrandAccessibilitySimulation
						.isItemAccessibleBeforeConsideringPathfinding(item, world);
				if (!initiallyAccessible) {
					return false;
				}
				if (!item.isPawnAccessible()) {
					return false;
				}
				return item.getUnreservedMass() > 0 && !isBasicallyZero(item.getUnreservedMass());
			}
		});
		latency.mark(SafeStringFormatter.sf("availableItems (%s)", availableItems.size()));

		for (TileErrandWrite tileErrand : pendingMassErrands) {
			for (SupplyRequest request : pending.require(tileErrand)) {

				if (request.getNeededMass() < 0) {
					throw new SupplySimulationException(
							SafeStringFormatter.sf("%s had negative needed mass of %s: %s", tileErrand,
									request.getNeededMass(), request));
				}
				// First grows existing errands: each mergeable errand is taken once from the front
				// of the list and removed. If its item matches, the errand gains the smaller of
				// the item's unreserved mass and the need. For example, a need of 35 and 20
				// unreserved gives +20, leaving 15.
				while (request.getNeededMass() > 0 && mergeableSupplyErrands.containsKey(tileErrand)) {
					// first grow existing supply errands for this tile errand
					RequiringList<SupplyErrandWrite> canMergeInto = mergeableSupplyErrands.require(tileErrand);
					// Removing an empty list's key ends this loop, because the loop condition
					// tests containsKey.
					if (canMergeInto.isEmpty()) {
						mergeableSupplyErrands.remove(tileErrand);
						continue;
					}
					SupplyErrandWrite existingSupplyToUpdate = canMergeInto.get(0);
					canMergeInto.remove(0);
					if (canMergeInto.isEmpty()) {
						mergeableSupplyErrands.remove(tileErrand);
					}
					ItemWrite targetItem = existingSupplyToUpdate.requireTargetItem();
					if (request.matches(targetItem)) {
						double additionalMassToReserve = Math.min(targetItem.getUnreservedMass(),
								request.getNeededMass());
						if (additionalMassToReserve > 0) {
							existingSupplyToUpdate
									.setMassRequested(existingSupplyToUpdate.getMassRequested() + additionalMassToReserve);
							targetItem.reserveMass(additionalMassToReserve);
							request.setNeededMass(request.getNeededMass() - additionalMassToReserve);
							// The need is snapped to exactly zero so that a floating-point
							// remainder does not keep the later loop searching.
							if (isBasicallyZero(request.getNeededMass())) {
								request.setNeededMass(0.0);
							}
							if (targetItem.getUnreservedMass() <= 0
									|| isBasicallyZero(targetItem.getUnreservedMass())) {
								availableItems.remove(targetItem);
							}
						}
					}
				}

				// Creates new errands on the nearest matching items until the need is met. For
				// example, a need of 15 from an item with 40 unreserved gives an errand for 15 and
				// leaves 25 on the item for other requests.
				while (request.getNeededMass() > 0 && !isBasicallyZero(request.getNeededMass())) {
					@Nullable
					ItemWrite item = (ItemWrite) pathfindingNetwork.findNearestItemToPartiallySupplyWithAccessibility(
							tileErrand.getPosition(), request, pawnZoneIds, availableItems, cache);
					// Any need still left is recomputed next tick, when more items may be
					// reachable.
					if (item == null) {
						/*
						 * not enough accessible items to satisfy everything needed.
						 */
						break;
					} else {
						double massRequested = Math.min(item.getUnreservedMass(), request.getNeededMass());
						// A near-zero request would make no progress and loop forever. Exhausted
						// items should already have been removed from availableItems.
						if (isBasicallyZero(massRequested)) {
							throw new IllegalStateException(SafeStringFormatter.sf(
									"cannot request %s mass for request %s on item %s", massRequested, request, item));
						}
						WorldCellWritePermissions cell = world.getCell(item.getPosition());
						SupplyErrandWrite.newItemForTileErrandInstance(cell, item, tileErrand, massRequested);
						item.reserveMass(massRequested);
						request.setNeededMass(request.getNeededMass() - massRequested);
						// Exhausted items are removed so that later searches, for this request or
						// others, do not find them.
						if (item.getUnreservedMass() <= 0 || isBasicallyZero(item.getUnreservedMass())) {
							availableItems.remove(item);
						}
						// The item is reserved for at most the needed mass, but only one errand is
						// created for this request.
						if (request.isOnlyOneItemAtATime()) {
							// this request wants exactly ONE item,
							// so don't request more than one, even if more mass is needed
							request.setNeededMass(0.0);
						}
					}
				}
			}
		}

		latency.mark("findNeeded");
	}

	/**
	 * For each AUTOMATIC_SUPPLY_PAWN tile errand without a supply errand, picks the first free
	 * pawn that matches the building's storage pattern. It creates a pawn supply errand for that
	 * pawn and assigns the pawn to the building.
	 */
	private void createNewSupplyPawnErrands(World world, AccessibilityCache cache, LatencyCounter latency) {
		RequiringList<TileErrandWrite> tileErrands = world.getTileErrands()
				.getAllWithAction(WorldAction.AUTOMATIC_SUPPLY_PAWN).copy();

		RequiringList<TileErrandWrite> needingNewSupplyErrands = new RequiringArrayList<>();
		RequiringList<PawnWrite> allValidPawns = world.getPawns().copy();

		for (TileErrandWrite tileErrand : tileErrands) {
			if (!tileErrand.hasTargetBuilding()) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s requires a target building", tileErrand));
			}
			boolean foundSupply = false;
			// Scans all supply errands for each tile errand. Any errand, pawn or item, pointing at
			// this tile errand counts as existing supply.
			for (SupplyErrandWrite supply : world.getSupplyErrands()) {
				if (tileErrand.equals(supply.getTargetErrand())) {
					// this tile errand has a supply errand already
					foundSupply = true;
				}
			}
			if (!foundSupply) {
				// need to create a supply errand
				needingNewSupplyErrands.add(tileErrand);
			}
		}
		// Pawns assigned to any pawn-storing building are excluded, so a pawn is never claimed by
		// two such buildings.
		for (BuildingWrite building : world.getBuildings()) {
			if (building.requireBuildingType().isCanStorePawns() && building.hasAssignedPawn()) {
				// pawns already assigned to a pawn-storing building are not available for
				// other buildings
				allValidPawns.remove(building.requireAssignedPawn());
			}
		}

		for (TileErrandWrite tileErrand : needingNewSupplyErrands) {
			@NonNull
			BuildingWrite building = tileErrand.requireTargetBuilding();
			@NonNull
			BuildingType buildingType = building.requireBuildingType();
			PawnPattern storagePattern = buildingType.requirePawnStoragePattern();
			@Nullable
			PawnWrite targetedPawn = allValidPawns.getFirst(t -> {
				return storagePattern.matches(t);
			});
			if (targetedPawn != null) {
				WorldCellWritePermissions cell = world.getCell(targetedPawn.getPosition());
				SupplyErrandWrite.newSupplyPawnForTileErrandInstance(cell, targetedPawn, tileErrand);
				building.setAssignedPawn(targetedPawn);
				// Removing the pawn ensures it is assigned to at most one tile errand in this
				// pass.
				allValidPawns.remove(targetedPawn);
			}
		}
	}

	/**
	 * Thrown when stored or needed mass is inconsistent, such as a slot filled beyond 100% or a
	 * negative need.
	 */
	public static class SupplySimulationException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public SupplySimulationException(String message) {
			super(message);
		}
	}

	public SimulationConfig getSimulationConfig() {
		return simulationConfig;
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.SUPPLY_ERRANDS;
	}

	/**
	 * Declares the simulations whose results this one reads: item accessibility flags and the
	 * automatic supply tile errands.
	 */
	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		return RequiringHashMap.of(//
				OniSimulations.ERRAND_ACCESSIBILITY, "item pawnAccessible is used",
				OniSimulations.TILE_ERRANDS, "tile errands create AUTOMATIC_SUPPLY errands");
	}
}
