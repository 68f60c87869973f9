/*
 * Walks the read-only plant views held in a WorldSnapshot, optionally limited to x and y ranges
 * and to a predicate, and builds narrower iterators that match a single plant property. The base
 * class does the walking; this subclass gives it three sources from the snapshot: a sparse map
 * from world point to plant lists, the values of the plant lookup cache, and a lookup by unique
 * id. Each getAllWith method builds an equality predicate and hands it to filterIntoNewIterator,
 * which returns a new iterator over the same world and bounds with the predicate ANDed onto any
 * filter already present. The receiver is never changed, so several queries can start from one
 * iterator. The getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods all start
 * from the matching getAllWith call.
 */
package org.quamevo.adaptory.model.generated;

import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LogList;
import org.quamevo.adaptory.game.PlantStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.PlantType;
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
 * Binds the sparse-map iterator base to PlantRead elements and WorldSnapshot worlds, so every
 * query here yields PlantRead and every derived iterator is again a PlantsReadIterator.
 */
public class PlantsReadIterator extends AbstractSparseMapContentsIterator<@NonNull PlantRead, @NonNull WorldSnapshot> {

	/**
	 * Takes no bounds and no filter, leaving the range and filter fields at whatever the base
	 * constructor sets for this case.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world ) { 
		super(world);
	}

	/**
	 * Gives the base an x range only; the y range is left to the base constructor's defaults.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			int fromX,
			int toX ) {
		super(world, fromX, toX);
	}

	/**
	 * Gives the base both ranges, as four separate ints in the order fromX, toX, fromY, toY.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			int fromX,
			int toX,
			int fromY,
			int toY ) {
		super(world, fromX, toX, fromY, toY);
	}

	/**
	 * Turns the area into ranges by adding its size to its origin. For x = 10 and width = 5 this
	 * gives fromX 10 and toX 15; whether 15 itself is visited is decided by the base class.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			@NonNull WorldArea area ) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height);
	}

	/**
	 * Same x-only bounds as above, with the filter stored for the base to apply to each plant it
	 * visits.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			int fromX,
			int toX,
			@NonNull Predicate<@NonNull PlantRead> filter ) { 
		super(world, fromX, toX, filter);
	}

	/**
	 * Full bounds plus a filter; filterIntoNewIterator calls this constructor for every derived
	 * iterator.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			int fromX,
			int toX,
			int fromY,
			int toY,
			@NonNull Predicate<@NonNull PlantRead> filter ) { 
		super(world, fromX, toX, fromY, toY, filter);
	}

	/**
	 * Converts the area to ranges in the same way as the area-only constructor, then adds the
	 * filter.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			@NonNull WorldArea area,
			@NonNull Predicate<@NonNull PlantRead> filter) {
		this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
	}

	/**
	 * Has no bounds, only a filter, which the base stores as the iterator's starting predicate.
	 */
	public PlantsReadIterator(
			@NonNull WorldSnapshot world,
			@NonNull Predicate<@NonNull PlantRead> filter ) { 
		super(world, filter);
	}

	/**
	 * The stored map holds lists of the writable plant type, and Java generics do not let that
	 * type be assigned to a map of PlantRead lists. Casting through the raw RequiringMap changes
	 * only the static type. The same map object from the snapshot is returned and nothing is
	 * copied, so the base reads the world's own data. The filter is applied by the caller, hence
	 * unfiltered here.
	 */
	@Override
	protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull PlantRead>> getUnfilteredSparseMapFromWorld(WorldSnapshot world) {
		// unchecked: view the stored plants through their read-only type
		return (RequiringMap<WorldPoint, RequiringList<PlantRead>>) (RequiringMap) world.internalGetPlant();
	}

	/**
	 * Yields every plant in the snapshot's lookup cache, with no position limit. expectNonNull
	 * only turns the values() result into a non-null type for the annotation-based null analysis.
	 */
	@Override
	protected @NonNull Iterable<@NonNull PlantRead> getQuickIterableInAnyOrder(@NonNull WorldSnapshot world) {
		return NullUtils.expectNonNull(world.internalGetPlantLookupCache().values());
	}

	/**
	 * Id lookups go to the snapshot's own PlantRead lookup interface, so a plant found by id is
	 * the same one the map and the cache hold.
	 */
	@Override
	protected @NonNull QueryByUniqueId<@NonNull PlantRead> getLookupByUniqueIdInterface(WorldSnapshot world) {
		return world.getPlantReadLookupInterface();
	}

	/**
	 * Narrows the interface method to this class by delegating, so callers that hold the
	 * FilteredIterableResults type still get a PlantsReadIterator with the same bounds.
	 */
	@Override
	public @NonNull FilteredIterableResults<@NonNull PlantRead> filter(@NonNull Predicate<@NonNull PlantRead> filter) {
		return filterIntoNewIterator(filter);
	}

	/**
	 * With no current filter, the new predicate is used as it is. Otherwise it is joined with
	 * Predicate.and, which checks the existing filter first and only tests the new one when that
	 * passes. For example, getAllWithGrowing(true).getAllWithDugUp(false) keeps plants that are
	 * growing and not dug up. The bounds are copied from this iterator's fields either way.
	 */
	public @NonNull PlantsReadIterator filterIntoNewIterator(@NonNull Predicate<@NonNull PlantRead> filter) {
		if (this.filter == null) {
			return new PlantsReadIterator(this.world, fromX, toX, fromY, toY, filter);
		}
		// The field is read again through requireNonNull because the null analysis does not carry
		// a field's null check over to a later read; the earlier branch already ensures it is
		// non-null here.
		Predicate<@NonNull PlantRead> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
		return new PlantsReadIterator(this.world, fromX, toX, fromY, toY, chained);
	}

	/**
	 * Each predicate factory captures its final argument in an anonymous Predicate, so the value
	 * is fixed when the query is built. Here the given type's equals decides the match, so plants
	 * whose type is null simply fail.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForPlantType(final @NonNull PlantType plantType) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return plantType.equals(t.getPlantType());
			}
		};
	}

	/**
	 * Boolean predicates match on equality rather than truth, so passing false selects the plants
	 * whose flag is false instead of matching none.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.isCouldNotEmitLastTick() == couldNotEmitLastTick;
			}
		};
	}

	/**
	 * A null destination selects plants that have no destination. Otherwise WorldPoint.equals is
	 * called on the argument, so a plant with a null destination never matches a non-null one.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForDestination(final @Nullable WorldPoint destination) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (destination == null) {
					return t.getDestination() == null;
				}
				return destination.equals(t.getDestination());
			}
		};
	}

	/**
	 * Same equality rule as the other flags: true and false each pick out one of two disjoint
	 * groups of plants.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForDidConversionLastTick(final boolean didConversionLastTick) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.isDidConversionLastTick() == didConversionLastTick;
			}
		};
	}

	/**
	 * Matches the dug-up flag against the argument, so getAllWithDugUp(false) keeps only plants
	 * that have not been dug up.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForDugUp(final boolean dugUp) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.isDugUp() == dugUp;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForGrowing(final boolean growing) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.isGrowing() == growing;
			}
		};
	}

	/**
	 * Compares floats with ==, so only exact values match. NaN never matches, since NaN == NaN is
	 * false, while 0.0f and -0.0f match each other. A growth computed as 0.1f + 0.2f will not
	 * equal a literal 0.3f.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForGrowth(final float growth) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getGrowth() == growth;
			}
		};
	}

	/**
	 * Null selects plants whose growth state is null; any other value is matched through
	 * RuntimeState.equals called on the argument.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForGrowthState(final @Nullable RuntimeState growthState) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (growthState == null) {
					return t.getGrowthState() == null;
				}
				return growthState.equals(t.getGrowthState());
			}
		};
	}

	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForInBuilding(final boolean inBuilding) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.isInBuilding() == inBuilding;
			}
		};
	}

	/**
	 * Matching depends on how StoredMassList defines equals. The argument is non-null, so its
	 * equals runs even when the plant's list is null, and it then decides the result.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForInputMasses(final @NonNull StoredMassList inputMasses) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return inputMasses.equals(t.getInputMasses());
			}
		};
	}

	/**
	 * Compares ints exactly, so each call selects only plants whose last growth tick is exactly
	 * that number.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForLastGrowthTick(final int lastGrowthTick) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getLastGrowthTick() == lastGrowthTick;
			}
		};
	}

	/**
	 * Uses LogList.equals on the argument, with the same null handling as the stored-mass
	 * predicates.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForLogs(final @NonNull LogList logs) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return logs.equals(t.getLogs());
			}
		};
	}

	/**
	 * Doubles are compared with ==, so the rules given for growth hold: NaN matches nothing, and a
	 * mass built up by repeated additions may miss a literal of the same nominal value.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForMass(final double mass) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getMass() == mass;
			}
		};
	}

	/**
	 * Exact float equality on speed; a plant at 1.5f tiles per second matches 1.5f but not
	 * 1.4999999f.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
			}
		};
	}

	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForOutputMasses(final @NonNull StoredMassList outputMasses) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return outputMasses.equals(t.getOutputMasses());
			}
		};
	}

	/**
	 * Here the argument has no explicit annotation, but the method-level NonNullByDefault treats
	 * it as non-null for the analysis, and equals is called on it.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForPrimaryElement(final Element primaryElement) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return primaryElement.equals(t.getPrimaryElement());
			}
		};
	}

	/**
	 * Exact float comparison on progress done, with the same NaN and rounding rules as growth.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForProgressDone(final float progressDone) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getProgressDone() == progressDone;
			}
		};
	}

	/**
	 * Exact float comparison on progress length, so values computed by division may not match the
	 * literal you expect.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForProgressLength(final float progressLength) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getProgressLength() == progressLength;
			}
		};
	}

	/**
	 * Rotation.equals on the argument decides the match.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForRotation(final @NonNull Rotation rotation) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return rotation.equals(t.getRotation());
			}
		};
	}

	/**
	 * A null label selects plants with no base label. Otherwise String.equals is used, which is
	 * case-sensitive, so a label that differs only in letter case does not match.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForSkinBaseLabel(final @Nullable String skinBaseLabel) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (skinBaseLabel == null) {
					return t.getSkinBaseLabel() == null;
				}
				return skinBaseLabel.equals(t.getSkinBaseLabel());
			}
		};
	}

	/**
	 * Same null and case rules as the base label, applied to the fruit label.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForSkinFruitLabel(final @Nullable String skinFruitLabel) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (skinFruitLabel == null) {
					return t.getSkinFruitLabel() == null;
				}
				return skinFruitLabel.equals(t.getSkinFruitLabel());
			}
		};
	}

	/**
	 * Same null and case rules, applied to the tree label.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForSkinTreeLabel(final @Nullable String skinTreeLabel) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (skinTreeLabel == null) {
					return t.getSkinTreeLabel() == null;
				}
				return skinTreeLabel.equals(t.getSkinTreeLabel());
			}
		};
	}

	/**
	 * Null selects plants whose state is null; otherwise RuntimeState.equals on the argument
	 * decides. The growth state has a predicate of its own.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForState(final @Nullable RuntimeState state) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (state == null) {
					return t.getState() == null;
				}
				return state.equals(t.getState());
			}
		};
	}

	/**
	 * Null selects plants with no state machine; otherwise PlantStateMachine.equals decides, which
	 * by default in Java is identity unless that class overrides it.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForStateMachine(final @Nullable PlantStateMachine stateMachine) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				if (stateMachine == null) {
					return t.getStateMachine() == null;
				}
				return stateMachine.equals(t.getStateMachine());
			}
		};
	}

	/**
	 * Doubles are compared exactly, so temperatures reached by arithmetic seldom match a typed
	 * literal.
	 */
	@NonNullByDefault
	private static Predicate<PlantRead> createPredicateForTotalTemperature(final double totalTemperature) {
		return new Predicate<PlantRead>() {
			@Override
			public boolean test(@NonNull PlantRead t) {
				return t.getTotalTemperature() == totalTemperature;
			}
		};
	}

	/**
	 * Each getAllWith method returns a fresh iterator and leaves this one untouched, so
	 * getAllWithPlantType(a) and getAllWithPlantType(b) can both be called on the same receiver
	 * and give independent results.
	 */
	public @NonNull PlantsReadIterator getAllWithPlantType(final @NonNull PlantType plantType) {
		return filterIntoNewIterator(createPredicateForPlantType(plantType));
	}

	/**
	 * Chains the flag predicate onto any filter and bounds this iterator already has, so calling
	 * it on a filtered iterator narrows that result further rather than starting over.
	 */
	public @NonNull PlantsReadIterator getAllWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return filterIntoNewIterator(createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
	}

	/**
	 * Passing null is a real query for plants without a destination, not a request to skip this
	 * filter.
	 */
	public @NonNull PlantsReadIterator getAllWithDestination(final @Nullable WorldPoint destination) {
		return filterIntoNewIterator(createPredicateForDestination(destination));
	}

	public @NonNull PlantsReadIterator getAllWithDidConversionLastTick(final boolean didConversionLastTick) {
		return filterIntoNewIterator(createPredicateForDidConversionLastTick(didConversionLastTick));
	}

	public @NonNull PlantsReadIterator getAllWithDugUp(final boolean dugUp) {
		return filterIntoNewIterator(createPredicateForDugUp(dugUp));
	}

	public @NonNull PlantsReadIterator getAllWithGrowing(final boolean growing) {
		return filterIntoNewIterator(createPredicateForGrowing(growing));
	}

	/**
	 * Matches only exact growth values; for example, a plant whose growth is 0.5f is found by 0.5f
	 * but not by 0.50001f.
	 */
	public @NonNull PlantsReadIterator getAllWithGrowth(final float growth) {
		return filterIntoNewIterator(createPredicateForGrowth(growth));
	}

	/**
	 * As with destination, a null growth state is a search for plants whose growth state is null.
	 */
	public @NonNull PlantsReadIterator getAllWithGrowthState(final @Nullable RuntimeState growthState) {
		return filterIntoNewIterator(createPredicateForGrowthState(growthState));
	}

	public @NonNull PlantsReadIterator getAllWithInBuilding(final boolean inBuilding) {
		return filterIntoNewIterator(createPredicateForInBuilding(inBuilding));
	}

	public @NonNull PlantsReadIterator getAllWithInputMasses(final @NonNull StoredMassList inputMasses) {
		return filterIntoNewIterator(createPredicateForInputMasses(inputMasses));
	}

	public @NonNull PlantsReadIterator getAllWithLastGrowthTick(final int lastGrowthTick) {
		return filterIntoNewIterator(createPredicateForLastGrowthTick(lastGrowthTick));
	}

	public @NonNull PlantsReadIterator getAllWithLogs(final @NonNull LogList logs) {
		return filterIntoNewIterator(createPredicateForLogs(logs));
	}

	/**
	 * Exact double match on mass, so a caller looking for mass near a value should filter with its
	 * own predicate instead.
	 */
	public @NonNull PlantsReadIterator getAllWithMass(final double mass) {
		return filterIntoNewIterator(createPredicateForMass(mass));
	}

	public @NonNull PlantsReadIterator getAllWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
	}

	public @NonNull PlantsReadIterator getAllWithOutputMasses(final @NonNull StoredMassList outputMasses) {
		return filterIntoNewIterator(createPredicateForOutputMasses(outputMasses));
	}

	/**
	 * Delegates to the element predicate, which calls equals on this argument.
	 */
	public @NonNull PlantsReadIterator getAllWithPrimaryElement(final Element primaryElement) {
		return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
	}

	public @NonNull PlantsReadIterator getAllWithProgressDone(final float progressDone) {
		return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
	}

	public @NonNull PlantsReadIterator getAllWithProgressLength(final float progressLength) {
		return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
	}

	public @NonNull PlantsReadIterator getAllWithRotation(final @NonNull Rotation rotation) {
		return filterIntoNewIterator(createPredicateForRotation(rotation));
	}

	public @NonNull PlantsReadIterator getAllWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
		return filterIntoNewIterator(createPredicateForSkinBaseLabel(skinBaseLabel));
	}

	public @NonNull PlantsReadIterator getAllWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
		return filterIntoNewIterator(createPredicateForSkinFruitLabel(skinFruitLabel));
	}

	public @NonNull PlantsReadIterator getAllWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
		return filterIntoNewIterator(createPredicateForSkinTreeLabel(skinTreeLabel));
	}

	/**
	 * A null state selects stateless plants, matching the null rule of the predicate.
	 */
	public @NonNull PlantsReadIterator getAllWithState(final @Nullable RuntimeState state) {
		return filterIntoNewIterator(createPredicateForState(state));
	}

	public @NonNull PlantsReadIterator getAllWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
		return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
	}

	public @NonNull PlantsReadIterator getAllWithTotalTemperature(final double totalTemperature) {
		return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
	}

	/**
	 * Checking isEmpty first means a query with no matches returns null instead of calling first
	 * on an empty iterator. The filtered iterator is therefore asked twice, once for emptiness and
	 * once for its first element.
	 */
	public @Nullable PlantRead getFirstWithPlantType(final @NonNull PlantType plantType) {
		PlantsReadIterator filtered = getAllWithPlantType(plantType);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * Passes the property name as a label to first, unlike getFirstWithPlantType, which returns
	 * null when nothing matches.
	 */
	public @NonNull PlantRead requireFirstWithPlantType(final @NonNull PlantType plantType) {
		return getAllWithPlantType(plantType).first("plantType");
	}

	/**
	 * Uses only with the property name, so the result is the single plant of this type inside the
	 * current bounds and filter.
	 */
	public @NonNull PlantRead requireOnlyWithPlantType(final @NonNull PlantType plantType) {
		return getAllWithPlantType(plantType).only("plantType");
	}

	/**
	 * True exactly when getFirstWithPlantType finds a plant, so it uses the same isEmpty check and
	 * the same bounds and filter.
	 */
	public boolean hasAnyWithPlantType(final @NonNull PlantType plantType) {
		return getFirstWithPlantType(plantType) != null;
	}

	public @Nullable PlantRead getFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		PlantsReadIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
	}

	public @NonNull PlantRead requireOnlyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
	}

	public boolean hasAnyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
		return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
	}

	/**
	 * Like every getFirstWith method, a null argument is a search and not an error: a null
	 * destination looks for the first plant with no destination.
	 */
	public @Nullable PlantRead getFirstWithDestination(final @Nullable WorldPoint destination) {
		PlantsReadIterator filtered = getAllWithDestination(destination);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).first("destination");
	}

	public @NonNull PlantRead requireOnlyWithDestination(final @Nullable WorldPoint destination) {
		return getAllWithDestination(destination).only("destination");
	}

	public boolean hasAnyWithDestination(final @Nullable WorldPoint destination) {
		return getFirstWithDestination(destination) != null;
	}

	public @Nullable PlantRead getFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
		PlantsReadIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
	}

	public @NonNull PlantRead requireOnlyWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
	}

	public boolean hasAnyWithDidConversionLastTick(final boolean didConversionLastTick) {
		return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
	}

	public @Nullable PlantRead getFirstWithDugUp(final boolean dugUp) {
		PlantsReadIterator filtered = getAllWithDugUp(dugUp);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithDugUp(final boolean dugUp) {
		return getAllWithDugUp(dugUp).first("dugUp");
	}

	public @NonNull PlantRead requireOnlyWithDugUp(final boolean dugUp) {
		return getAllWithDugUp(dugUp).only("dugUp");
	}

	public boolean hasAnyWithDugUp(final boolean dugUp) {
		return getFirstWithDugUp(dugUp) != null;
	}

	public @Nullable PlantRead getFirstWithGrowing(final boolean growing) {
		PlantsReadIterator filtered = getAllWithGrowing(growing);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithGrowing(final boolean growing) {
		return getAllWithGrowing(growing).first("growing");
	}

	public @NonNull PlantRead requireOnlyWithGrowing(final boolean growing) {
		return getAllWithGrowing(growing).only("growing");
	}

	public boolean hasAnyWithGrowing(final boolean growing) {
		return getFirstWithGrowing(growing) != null;
	}

	/**
	 * Exact float comparison applies, so a growth that is NaN can never be found and this returns
	 * null for it.
	 */
	public @Nullable PlantRead getFirstWithGrowth(final float growth) {
		PlantsReadIterator filtered = getAllWithGrowth(growth);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithGrowth(final float growth) {
		return getAllWithGrowth(growth).first("growth");
	}

	public @NonNull PlantRead requireOnlyWithGrowth(final float growth) {
		return getAllWithGrowth(growth).only("growth");
	}

	public boolean hasAnyWithGrowth(final float growth) {
		return getFirstWithGrowth(growth) != null;
	}

	public @Nullable PlantRead getFirstWithGrowthState(final @Nullable RuntimeState growthState) {
		PlantsReadIterator filtered = getAllWithGrowthState(growthState);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithGrowthState(final @Nullable RuntimeState growthState) {
		return getAllWithGrowthState(growthState).first("growthState");
	}

	public @NonNull PlantRead requireOnlyWithGrowthState(final @Nullable RuntimeState growthState) {
		return getAllWithGrowthState(growthState).only("growthState");
	}

	public boolean hasAnyWithGrowthState(final @Nullable RuntimeState growthState) {
		return getFirstWithGrowthState(growthState) != null;
	}

	public @Nullable PlantRead getFirstWithInBuilding(final boolean inBuilding) {
		PlantsReadIterator filtered = getAllWithInBuilding(inBuilding);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	/**
	 * The label passed to first is the property name, so a failure can be traced to the
	 * in-building query.
	 */
	public @NonNull PlantRead requireFirstWithInBuilding(final boolean inBuilding) {
		return getAllWithInBuilding(inBuilding).first("inBuilding");
	}

	public @NonNull PlantRead requireOnlyWithInBuilding(final boolean inBuilding) {
		return getAllWithInBuilding(inBuilding).only("inBuilding");
	}

	public boolean hasAnyWithInBuilding(final boolean inBuilding) {
		return getFirstWithInBuilding(inBuilding) != null;
	}

	public @Nullable PlantRead getFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
		PlantsReadIterator filtered = getAllWithInputMasses(inputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).first("inputMasses");
	}

	public @NonNull PlantRead requireOnlyWithInputMasses(final @NonNull StoredMassList inputMasses) {
		return getAllWithInputMasses(inputMasses).only("inputMasses");
	}

	public boolean hasAnyWithInputMasses(final @NonNull StoredMassList inputMasses) {
		return getFirstWithInputMasses(inputMasses) != null;
	}

	public @Nullable PlantRead getFirstWithLastGrowthTick(final int lastGrowthTick) {
		PlantsReadIterator filtered = getAllWithLastGrowthTick(lastGrowthTick);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithLastGrowthTick(final int lastGrowthTick) {
		return getAllWithLastGrowthTick(lastGrowthTick).first("lastGrowthTick");
	}

	public @NonNull PlantRead requireOnlyWithLastGrowthTick(final int lastGrowthTick) {
		return getAllWithLastGrowthTick(lastGrowthTick).only("lastGrowthTick");
	}

	/**
	 * Uses the int comparison, so the result depends only on whether some plant in range recorded
	 * exactly that tick.
	 */
	public boolean hasAnyWithLastGrowthTick(final int lastGrowthTick) {
		return getFirstWithLastGrowthTick(lastGrowthTick) != null;
	}

	public @Nullable PlantRead getFirstWithLogs(final @NonNull LogList logs) {
		PlantsReadIterator filtered = getAllWithLogs(logs);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithLogs(final @NonNull LogList logs) {
		return getAllWithLogs(logs).first("logs");
	}

	public @NonNull PlantRead requireOnlyWithLogs(final @NonNull LogList logs) {
		return getAllWithLogs(logs).only("logs");
	}

	public boolean hasAnyWithLogs(final @NonNull LogList logs) {
		return getFirstWithLogs(logs) != null;
	}

	/**
	 * Finds the first plant whose mass equals the argument exactly, or null when none does or the
	 * iterator is empty.
	 */
	public @Nullable PlantRead getFirstWithMass(final double mass) {
		PlantsReadIterator filtered = getAllWithMass(mass);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithMass(final double mass) {
		return getAllWithMass(mass).first("mass");
	}

	public @NonNull PlantRead requireOnlyWithMass(final double mass) {
		return getAllWithMass(mass).only("mass");
	}

	public boolean hasAnyWithMass(final double mass) {
		return getFirstWithMass(mass) != null;
	}

	public @Nullable PlantRead getFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		PlantsReadIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
	}

	public @NonNull PlantRead requireOnlyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
	}

	public boolean hasAnyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
		return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
	}

	public @Nullable PlantRead getFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
		PlantsReadIterator filtered = getAllWithOutputMasses(outputMasses);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).first("outputMasses");
	}

	public @NonNull PlantRead requireOnlyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
		return getAllWithOutputMasses(outputMasses).only("outputMasses");
	}

	public boolean hasAnyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
		return getFirstWithOutputMasses(outputMasses) != null;
	}

	/**
	 * Passes the argument unannotated on to the element predicate, where equals is called on it.
	 */
	public @Nullable PlantRead getFirstWithPrimaryElement(final Element primaryElement) {
		PlantsReadIterator filtered = getAllWithPrimaryElement(primaryElement);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithPrimaryElement(final Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).first("primaryElement");
	}

	public @NonNull PlantRead requireOnlyWithPrimaryElement(final Element primaryElement) {
		return getAllWithPrimaryElement(primaryElement).only("primaryElement");
	}

	public boolean hasAnyWithPrimaryElement(final Element primaryElement) {
		return getFirstWithPrimaryElement(primaryElement) != null;
	}

	public @Nullable PlantRead getFirstWithProgressDone(final float progressDone) {
		PlantsReadIterator filtered = getAllWithProgressDone(progressDone);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).first("progressDone");
	}

	public @NonNull PlantRead requireOnlyWithProgressDone(final float progressDone) {
		return getAllWithProgressDone(progressDone).only("progressDone");
	}

	public boolean hasAnyWithProgressDone(final float progressDone) {
		return getFirstWithProgressDone(progressDone) != null;
	}

	public @Nullable PlantRead getFirstWithProgressLength(final float progressLength) {
		PlantsReadIterator filtered = getAllWithProgressLength(progressLength);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).first("progressLength");
	}

	public @NonNull PlantRead requireOnlyWithProgressLength(final float progressLength) {
		return getAllWithProgressLength(progressLength).only("progressLength");
	}

	public boolean hasAnyWithProgressLength(final float progressLength) {
		return getFirstWithProgressLength(progressLength) != null;
	}

	public @Nullable PlantRead getFirstWithRotation(final @NonNull Rotation rotation) {
		PlantsReadIterator filtered = getAllWithRotation(rotation);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithRotation(final @NonNull Rotation rotation) {
		return getAllWithRotation(rotation).first("rotation");
	}

	public @NonNull PlantRead requireOnlyWithRotation(final @NonNull Rotation rotation) {
		return getAllWithRotation(rotation).only("rotation");
	}

	public boolean hasAnyWithRotation(final @NonNull Rotation rotation) {
		return getFirstWithRotation(rotation) != null;
	}

	/**
	 * A null label searches for the first plant without a base label, using the same null rule as
	 * the predicate.
	 */
	public @Nullable PlantRead getFirstWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
		PlantsReadIterator filtered = getAllWithSkinBaseLabel(skinBaseLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
		return getAllWithSkinBaseLabel(skinBaseLabel).first("skinBaseLabel");
	}

	public @NonNull PlantRead requireOnlyWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
		return getAllWithSkinBaseLabel(skinBaseLabel).only("skinBaseLabel");
	}

	public boolean hasAnyWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
		return getFirstWithSkinBaseLabel(skinBaseLabel) != null;
	}

	public @Nullable PlantRead getFirstWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
		PlantsReadIterator filtered = getAllWithSkinFruitLabel(skinFruitLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
		return getAllWithSkinFruitLabel(skinFruitLabel).first("skinFruitLabel");
	}

	public @NonNull PlantRead requireOnlyWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
		return getAllWithSkinFruitLabel(skinFruitLabel).only("skinFruitLabel");
	}

	public boolean hasAnyWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
		return getFirstWithSkinFruitLabel(skinFruitLabel) != null;
	}

	public @Nullable PlantRead getFirstWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
		PlantsReadIterator filtered = getAllWithSkinTreeLabel(skinTreeLabel);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
		return getAllWithSkinTreeLabel(skinTreeLabel).first("skinTreeLabel");
	}

	public @NonNull PlantRead requireOnlyWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
		return getAllWithSkinTreeLabel(skinTreeLabel).only("skinTreeLabel");
	}

	public boolean hasAnyWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
		return getFirstWithSkinTreeLabel(skinTreeLabel) != null;
	}

	/**
	 * Returns the first plant whose state equals the argument, or the first stateless plant when
	 * the argument is null.
	 */
	public @Nullable PlantRead getFirstWithState(final @Nullable RuntimeState state) {
		PlantsReadIterator filtered = getAllWithState(state);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).first("state");
	}

	public @NonNull PlantRead requireOnlyWithState(final @Nullable RuntimeState state) {
		return getAllWithState(state).only("state");
	}

	public boolean hasAnyWithState(final @Nullable RuntimeState state) {
		return getFirstWithState(state) != null;
	}

	public @Nullable PlantRead getFirstWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
		PlantsReadIterator filtered = getAllWithStateMachine(stateMachine);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).first("stateMachine");
	}

	/**
	 * Uses only with the property name, so the result is the single plant with this state machine
	 * inside the current bounds and filter.
	 */
	public @NonNull PlantRead requireOnlyWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
		return getAllWithStateMachine(stateMachine).only("stateMachine");
	}

	public boolean hasAnyWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
		return getFirstWithStateMachine(stateMachine) != null;
	}

	/**
	 * Last of the getFirstWith methods; exact double equality on total temperature decides which
	 * plant comes back, and null means none matched.
	 */
	public @Nullable PlantRead getFirstWithTotalTemperature(final double totalTemperature) {
		PlantsReadIterator filtered = getAllWithTotalTemperature(totalTemperature);
		if (filtered.isEmpty()) {
			return null;
		}
		return filtered.first();
	}

	public @NonNull PlantRead requireFirstWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
	}

	public @NonNull PlantRead requireOnlyWithTotalTemperature(final double totalTemperature) {
		return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
	}

	/**
	 * True exactly when getFirstWithTotalTemperature finds a plant, so it shares that method's
	 * exact comparison and bounds.
	 */
	public boolean hasAnyWithTotalTemperature(final double totalTemperature) {
		return getFirstWithTotalTemperature(totalTemperature) != null;
	}
}
