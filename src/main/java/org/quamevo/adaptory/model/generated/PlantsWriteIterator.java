/*
 * Queries the plants of a World through their writable PlantWrite views, limited to a rectangle of
 * tiles and optionally to a predicate. The superclass runs the walk, and this class gives it three
 * world sources: the per-tile plant map, the plant lookup cache for walks in any order, and the
 * PlantWrite id lookup. Each narrowing call (getAt, filter or a getAllWith… helper) builds a new
 * iterator instead of changing this one. A predicate added this way is joined to any existing one
 * with Predicate.and, so queries can be chained. Each plant field has a private predicate factory,
 * and its getAllWith, getFirstWith, requireFirstWith, requireOnlyWith and hasAnyWith methods all
 * reach filterIntoNewIterator.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractSparseMapContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class PlantsWriteIterator extends AbstractSparseMapContentsIterator<@NonNull PlantWrite, World>
        implements DeleteAllRecursivelyIterator<@NonNull PlantWrite, @NonNull World> {

    /**
     * Sets only the x range and no filter; the y range is whatever the superclass uses when none
     * is given.
     */
    public PlantsWriteIterator(final @NonNull World world, final int fromX, final int toX) {
        super(world, fromX, toX);
    }

    /**
     * Full rectangle without a predicate; the four bounds go to the superclass unchanged.
     */
    public PlantsWriteIterator(final @NonNull World world, final int fromX, final int toX, final int fromY,
            final int toY) {
        super(world, fromX, toX, fromY, toY);
    }

    /**
     * Turns the area into start and end coordinates as start plus size. An area at x=3, y=5 with
     * width 4 and height 2 becomes x from 3 to 7 and y from 5 to 7. getAt uses the same convention
     * with a size of one.
     */
    public PlantsWriteIterator(final @NonNull World world, final @NonNull WorldArea area) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height);
    }

    /**
     * Same as the x-only constructor, but each plant must also pass the given predicate.
     */
    public PlantsWriteIterator(final @NonNull World world, final int fromX, final int toX,
            final @NonNull Predicate<@NonNull PlantWrite> filter) {
        super(world, fromX, toX, filter);
    }

    /**
     * Rectangle plus predicate. filterIntoNewIterator and getAt use this form to carry both the
     * bounds and the filter into the iterator they create.
     */
    public PlantsWriteIterator(final @NonNull World world, final int fromX, final int toX, final int fromY,
            final int toY, final @NonNull Predicate<@NonNull PlantWrite> filter) {
        super(world, fromX, toX, fromY, toY, filter);
    }

    /**
     * Area form of the filtered constructor, with the same start-plus-size conversion as the
     * unfiltered area constructor.
     */
    public PlantsWriteIterator(final @NonNull World world, final @NonNull WorldArea area,
            final @NonNull Predicate<@NonNull PlantWrite> filter) {
        this(world, area.x, area.x + area.width, area.y, area.y + area.height, filter);
    }

    /**
     * Predicate without coordinates, so the bounds are left to the superclass.
     */
    public PlantsWriteIterator(final @NonNull World world, final @NonNull Predicate<@NonNull PlantWrite> filter) {
        super(world, filter);
    }

    /**
     * No bounds and no filter; the getAllWith… calls can narrow it from here.
     */
    public PlantsWriteIterator(final @NonNull World world) {
        super(world);
    }

    /**
     * Narrows to the one tile at position. It keeps this iterator's filter but drops its rectangle
     * in favour of the single tile. For the point (4, 9) the new iterator spans x 4 to 5 and y 9
     * to 10. A point outside the current bounds raises IllegalArgumentException, whose message
     * gives the point followed by fromX,fromY-toX,toY.
     */
    public @NonNull PlantsWriteIterator getAt(final WorldPoint position) {
        // isWithinBounds belongs to the superclass, so the edge rules, such as whether toX itself
        // counts as inside, are decided there.
        if (!isWithinBounds(position)) {
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s", position,
                            Integer.valueOf(fromX), Integer.valueOf(fromY), Integer.valueOf(toX), Integer.valueOf(toY)));
        }
        // The field is copied into a local because the null analysis does not track a field from
        // one statement to the next. The null check on the local stays valid for the constructor
        // call below.
        final @Nullable Predicate<@NonNull PlantWrite> filter_ = filter;
        // The unfiltered constructor is needed here because the filtered ones take a non-null
        // predicate.
        if (filter_ == null) {
            return new PlantsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
                    position.getY() + 1);
        } else {
            return new PlantsWriteIterator(world, position.getX(), position.getX() + 1, position.getY(),
                    position.getY() + 1, filter_);
        }
    }

    /**
     * Supplies the world's plant map as the superclass expects it, keyed by WorldPoint with a list
     * of plants per point, before any filter is applied.
     */
    @Override
    protected @NonNull RequiringMap<@NonNull WorldPoint, @NonNull RequiringList<@NonNull PlantWrite>> getUnfilteredSparseMapFromWorld(
            final World world) {
        // Java cannot cast directly between two parameterizations of a generic type. The map is
        // therefore cast first to the raw RequiringMap and then to the type holding PlantWrite
        // lists.
        return (RequiringMap<WorldPoint, RequiringList<PlantWrite>>) (RequiringMap) world.internalGetPlant();
    }

    /**
     * Gives the superclass the values of the world's plant lookup cache, for walks where the order
     * of plants does not matter.
     */
    @Override
    protected @NonNull Iterable<@NonNull PlantWrite> getQuickIterableInAnyOrder(final @NonNull World world) {
        // expectNonNull adapts the values() result to the @NonNull return type.
        return NullUtils.expectNonNull(world.internalGetPlantLookupCache().values());
    }

    /**
     * Supplies the world's PlantWrite lookup, so id queries on this iterator yield writable plant
     * views.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull PlantWrite> getLookupByUniqueIdInterface(final World world) {
        return world.getPlantWriteLookupInterface();
    }

    /**
     * Overrides the general filter so the result is built as this class's own iterator type, which
     * keeps the typed helpers below available on it.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull PlantWrite> filter(
            final @NonNull Predicate<@NonNull PlantWrite> filter) {
        return filterIntoNewIterator(filter);
    }

    /**
     * Returns a new iterator over the same world and the same fromX, toX, fromY and toY; the
     * fields of this iterator are not changed. With no current filter the new predicate is used
     * alone, and otherwise a plant must pass both.
     */
    public @NonNull PlantsWriteIterator filterIntoNewIterator(final @NonNull Predicate<@NonNull PlantWrite> filter) {
        if (this.filter == null) {
            return new PlantsWriteIterator(world, fromX, toX, fromY, toY, filter);
        } else {
            // Predicate.and tests the existing filter first and skips the new one when that fails.
            // So getAllWithGrowing(true).getAllWithDugUp(false) checks growing before dugUp on
            // each plant. requireNonNull restates the check made above, because the field is read
            // again here.
            final Predicate<@NonNull PlantWrite> chained = NullUtils.expectNonNull(
                    NullUtils.requireNonNull(this.filter).and(filter));
            return new PlantsWriteIterator(world, fromX, toX, fromY, toY, chained);
        }
    }

    /**
     * Matches plants whose type equals plantType. The argument is the receiver of equals, so under
     * the equals contract a plant whose getPlantType() returns null compares unequal instead of
     * throwing.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForPlantType(final @NonNull PlantType plantType) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return plantType.equals(t.getPlantType());
            }

        };
    }

    /**
     * Boolean fields are compared with ==. Passing false selects plants whose couldNotEmitLastTick
     * is false; it does not switch the filter off.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.isCouldNotEmitLastTick() == couldNotEmitLastTick;
            }

        };
    }

    /**
     * Null-aware match: a null destination selects only plants that have no destination, and a
     * non-null one is decided by WorldPoint's equals, not by identity.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForDestination(final @Nullable WorldPoint destination) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                // This case is handled on its own because calling equals on a null destination
                // would throw a NullPointerException.
                if (destination == null) {
                    return t.getDestination() == null;
                } else {
                    return destination.equals(t.getDestination());
                }
            }

        };
    }

    /**
     * Exact boolean match on didConversionLastTick; the sets selected by true and by false never
     * overlap.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForDidConversionLastTick(final boolean didConversionLastTick) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.isDidConversionLastTick() == didConversionLastTick;
            }

        };
    }

    /**
     * Exact boolean match on dugUp, with the same == rule as the other boolean fields.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForDugUp(final boolean dugUp) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.isDugUp() == dugUp;
            }

        };
    }

    /**
     * Exact boolean match on growing. Chaining getAllWithGrowing(true) and then
     * getAllWithGrowing(false) selects nothing, because the two predicates are joined with and.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForGrowing(final boolean growing) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.isGrowing() == growing;
            }

        };
    }

    /**
     * Float == has no tolerance. A plant with growth 0.5f matches 0.5f but not 0.50001f, Float.NaN
     * matches no plant, and 0.0f also matches -0.0f.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForGrowth(final float growth) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getGrowth() == growth;
            }

        };
    }

    /**
     * Null-aware in the same way as the destination predicate: null selects plants without a
     * growth state, and otherwise RuntimeState's equals decides.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForGrowthState(final @Nullable RuntimeState growthState) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (growthState == null) {
                    return t.getGrowthState() == null;
                } else {
                    return growthState.equals(t.getGrowthState());
                }
            }

        };
    }

    /**
     * Exact boolean match on inBuilding.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForInBuilding(final boolean inBuilding) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.isInBuilding() == inBuilding;
            }

        };
    }

    /**
     * The given StoredMassList is the receiver of equals, so that class's equals decides the match
     * and a null list on the plant does not throw here.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForInputMasses(final @NonNull StoredMassList inputMasses) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return inputMasses.equals(t.getInputMasses());
            }

        };
    }

    /**
     * int comparison is exact, so only plants whose lastGrowthTick holds exactly that value pass.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForLastGrowthTick(final int lastGrowthTick) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getLastGrowthTick() == lastGrowthTick;
            }

        };
    }

    /**
     * LogList is compared with its own equals, with the given list as receiver, so a plant whose
     * logs are null does not cause an exception.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForLogs(final @NonNull LogList logs) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return logs.equals(t.getLogs());
            }

        };
    }

    /**
     * double == is exact. A mass built by summing 0.1 and 0.2 is stored as 0.30000000000000004, so
     * getAllWithMass(0.3) does not match it.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForMass(final double mass) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getMass() == mass;
            }

        };
    }

    /**
     * Exact float match, as with growth. A caller holding a double must narrow it to float first,
     * and that rounding decides which stored values can still match.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getMovementTilesPerGameSecond() == movementTilesPerGameSecond;
            }

        };
    }

    /**
     * Same equals rule as the input-mass predicate, applied to the list returned by
     * getOutputMasses.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForOutputMasses(final @NonNull StoredMassList outputMasses) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return outputMasses.equals(t.getOutputMasses());
            }

        };
    }

    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForPrimaryElement(final Element primaryElement) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return primaryElement.equals(t.getPrimaryElement());
            }

        };
    }

    /**
     * Exact float match on progressDone; NaN never matches, and 0.0f and -0.0f compare equal.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForProgressDone(final float progressDone) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getProgressDone() == progressDone;
            }

        };
    }

    /**
     * Exact float match on progressLength, with the same NaN and signed-zero behaviour.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForProgressLength(final float progressLength) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getProgressLength() == progressLength;
            }

        };
    }

    /**
     * Rotation is required to be non-null, and its equals decides the match.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForRotation(final @NonNull Rotation rotation) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return rotation.equals(t.getRotation());
            }

        };
    }

    /**
     * Null-aware string match: null selects plants without a base label, and otherwise
     * String.equals applies. That comparison is case-sensitive, so Ab does not match ab.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForSkinBaseLabel(final @Nullable String skinBaseLabel) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (skinBaseLabel == null) {
                    return t.getSkinBaseLabel() == null;
                } else {
                    return skinBaseLabel.equals(t.getSkinBaseLabel());
                }
            }

        };
    }

    /**
     * Same null-aware, case-sensitive rule for the fruit label.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForSkinFruitLabel(final @Nullable String skinFruitLabel) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (skinFruitLabel == null) {
                    return t.getSkinFruitLabel() == null;
                } else {
                    return skinFruitLabel.equals(t.getSkinFruitLabel());
                }
            }

        };
    }

    /**
     * Same null-aware, case-sensitive rule for the tree label.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForSkinTreeLabel(final @Nullable String skinTreeLabel) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (skinTreeLabel == null) {
                    return t.getSkinTreeLabel() == null;
                } else {
                    return skinTreeLabel.equals(t.getSkinTreeLabel());
                }
            }

        };
    }

    /**
     * Null-aware RuntimeState match: null selects plants whose state is null, and a non-null value
     * goes through RuntimeState's equals.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForState(final @Nullable RuntimeState state) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (state == null) {
                    return t.getState() == null;
                } else {
                    return state.equals(t.getState());
                }
            }

        };
    }

    /**
     * Null-aware PlantStateMachine match: null selects plants without a state machine, and
     * otherwise that class's equals decides.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForStateMachine(final @Nullable PlantStateMachine stateMachine) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                if (stateMachine == null) {
                    return t.getStateMachine() == null;
                } else {
                    return stateMachine.equals(t.getStateMachine());
                }
            }

        };
    }

    /**
     * double == on the total temperature; as with mass, a value produced by arithmetic matches
     * only if it is exactly equal after rounding.
     */
    @NonNullByDefault
    private static Predicate<PlantWrite> createPredicateForTotalTemperature(final double totalTemperature) {
        return new Predicate<PlantWrite>() {

            @Override
            public boolean test(final PlantWrite t) {
                return t.getTotalTemperature() == totalTemperature;
            }

        };
    }

    /**
     * Each getAllWith… method passes its predicate through filterIntoNewIterator, so it keeps this
     * iterator's bounds and any filter already set.
     */
    public @NonNull PlantsWriteIterator getAllWithPlantType(final @NonNull PlantType plantType) {
        return filterIntoNewIterator(createPredicateForPlantType(plantType));
    }

    public @NonNull PlantsWriteIterator getAllWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return filterIntoNewIterator(createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
    }

    /**
     * A null destination is accepted and narrows to plants that have none.
     */
    public @NonNull PlantsWriteIterator getAllWithDestination(final @Nullable WorldPoint destination) {
        return filterIntoNewIterator(createPredicateForDestination(destination));
    }

    public @NonNull PlantsWriteIterator getAllWithDidConversionLastTick(final boolean didConversionLastTick) {
        return filterIntoNewIterator(createPredicateForDidConversionLastTick(didConversionLastTick));
    }

    public @NonNull PlantsWriteIterator getAllWithDugUp(final boolean dugUp) {
        return filterIntoNewIterator(createPredicateForDugUp(dugUp));
    }

    public @NonNull PlantsWriteIterator getAllWithGrowing(final boolean growing) {
        return filterIntoNewIterator(createPredicateForGrowing(growing));
    }

    /**
     * Float argument, so the exact == rule of createPredicateForGrowth applies to the result.
     */
    public @NonNull PlantsWriteIterator getAllWithGrowth(final float growth) {
        return filterIntoNewIterator(createPredicateForGrowth(growth));
    }

    public @NonNull PlantsWriteIterator getAllWithGrowthState(final @Nullable RuntimeState growthState) {
        return filterIntoNewIterator(createPredicateForGrowthState(growthState));
    }

    public @NonNull PlantsWriteIterator getAllWithInBuilding(final boolean inBuilding) {
        return filterIntoNewIterator(createPredicateForInBuilding(inBuilding));
    }

    /**
     * The returned iterator keeps only plants whose input list equals the given one under
     * StoredMassList's equals.
     */
    public @NonNull PlantsWriteIterator getAllWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return filterIntoNewIterator(createPredicateForInputMasses(inputMasses));
    }

    public @NonNull PlantsWriteIterator getAllWithLastGrowthTick(final int lastGrowthTick) {
        return filterIntoNewIterator(createPredicateForLastGrowthTick(lastGrowthTick));
    }

    public @NonNull PlantsWriteIterator getAllWithLogs(final @NonNull LogList logs) {
        return filterIntoNewIterator(createPredicateForLogs(logs));
    }

    /**
     * Exact double match; see createPredicateForMass for a sum that falls just off its target.
     */
    public @NonNull PlantsWriteIterator getAllWithMass(final double mass) {
        return filterIntoNewIterator(createPredicateForMass(mass));
    }

    public @NonNull PlantsWriteIterator getAllWithMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
    }

    public @NonNull PlantsWriteIterator getAllWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return filterIntoNewIterator(createPredicateForOutputMasses(outputMasses));
    }

    /**
     * primaryElement is non-null under the class default even without an explicit mark.
     */
    public @NonNull PlantsWriteIterator getAllWithPrimaryElement(final Element primaryElement) {
        return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
    }

    public @NonNull PlantsWriteIterator getAllWithProgressDone(final float progressDone) {
        return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
    }

    public @NonNull PlantsWriteIterator getAllWithProgressLength(final float progressLength) {
        return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
    }

    public @NonNull PlantsWriteIterator getAllWithRotation(final @NonNull Rotation rotation) {
        return filterIntoNewIterator(createPredicateForRotation(rotation));
    }

    /**
     * Passing null narrows to plants whose base label is null, not to all plants.
     */
    public @NonNull PlantsWriteIterator getAllWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
        return filterIntoNewIterator(createPredicateForSkinBaseLabel(skinBaseLabel));
    }

    public @NonNull PlantsWriteIterator getAllWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
        return filterIntoNewIterator(createPredicateForSkinFruitLabel(skinFruitLabel));
    }

    public @NonNull PlantsWriteIterator getAllWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
        return filterIntoNewIterator(createPredicateForSkinTreeLabel(skinTreeLabel));
    }

    /**
     * Null narrows to plants whose state is null.
     */
    public @NonNull PlantsWriteIterator getAllWithState(final @Nullable RuntimeState state) {
        return filterIntoNewIterator(createPredicateForState(state));
    }

    public @NonNull PlantsWriteIterator getAllWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
        return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
    }

    /**
     * Like the other typed filters, this returns a fresh iterator, so the caller's iterator keeps
     * its own filter.
     */
    public @NonNull PlantsWriteIterator getAllWithTotalTemperature(final double totalTemperature) {
        return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
    }

    /**
     * Returns null when no plant in the bounds passes both the existing filter and the type match.
     * isEmpty is checked first, so first() is only called on a result with at least one plant.
     */
    public @Nullable PlantWrite getFirstWithPlantType(final @NonNull PlantType plantType) {
        final PlantsWriteIterator filtered = getAllWithPlantType(plantType);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Leaves the empty case to first(String) instead of checking isEmpty itself, and passes the
     * field name as the label.
     */
    public @NonNull PlantWrite requireFirstWithPlantType(final @NonNull PlantType plantType) {
        return getAllWithPlantType(plantType).first("plantType");
    }

    /**
     * Builds the same filtered iterator as requireFirstWithPlantType but calls only with the
     * label, so what more than one match means is decided there.
     */
    public @NonNull PlantWrite requireOnlyWithPlantType(final @NonNull PlantType plantType) {
        return getAllWithPlantType(plantType).only("plantType");
    }

    /**
     * Relies on getFirstWithPlantType returning null only when the filtered result is empty.
     */
    public boolean hasAnyWithPlantType(final @NonNull PlantType plantType) {
        return getFirstWithPlantType(plantType) != null;
    }

    /**
     * getFirstWithCouldNotEmitLastTick(true) gives the first plant flagged true, or null if none
     * in range is.
     */
    public @Nullable PlantWrite getFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        final PlantsWriteIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
    }

    public @NonNull PlantWrite requireOnlyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
    }

    public boolean hasAnyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
    }

    /**
     * With a null destination this finds the first plant lacking a destination, not simply the
     * first plant in range.
     */
    public @Nullable PlantWrite getFirstWithDestination(final @Nullable WorldPoint destination) {
        final PlantsWriteIterator filtered = getAllWithDestination(destination);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * The label handed to first is the field name, destination.
     */
    public @NonNull PlantWrite requireFirstWithDestination(final @Nullable WorldPoint destination) {
        return getAllWithDestination(destination).first("destination");
    }

    public @NonNull PlantWrite requireOnlyWithDestination(final @Nullable WorldPoint destination) {
        return getAllWithDestination(destination).only("destination");
    }

    /**
     * hasAnyWithDestination(null) asks whether any plant in range has no destination.
     */
    public boolean hasAnyWithDestination(final @Nullable WorldPoint destination) {
        return getFirstWithDestination(destination) != null;
    }

    public @Nullable PlantWrite getFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
        final PlantsWriteIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
    }

    public @NonNull PlantWrite requireOnlyWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
    }

    public boolean hasAnyWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
    }

    /**
     * getFirstWithDugUp(false) returns the first plant whose dugUp is false. It returns null when
     * every plant in range is dug up or when the range holds no plants.
     */
    public @Nullable PlantWrite getFirstWithDugUp(final boolean dugUp) {
        final PlantsWriteIterator filtered = getAllWithDugUp(dugUp);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithDugUp(final boolean dugUp) {
        return getAllWithDugUp(dugUp).first("dugUp");
    }

    public @NonNull PlantWrite requireOnlyWithDugUp(final boolean dugUp) {
        return getAllWithDugUp(dugUp).only("dugUp");
    }

    public boolean hasAnyWithDugUp(final boolean dugUp) {
        return getFirstWithDugUp(dugUp) != null;
    }

    public @Nullable PlantWrite getFirstWithGrowing(final boolean growing) {
        final PlantsWriteIterator filtered = getAllWithGrowing(growing);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithGrowing(final boolean growing) {
        return getAllWithGrowing(growing).first("growing");
    }

    public @NonNull PlantWrite requireOnlyWithGrowing(final boolean growing) {
        return getAllWithGrowing(growing).only("growing");
    }

    /**
     * hasAnyWithGrowing(true) asks whether at least one plant in range that passes any existing
     * filter is growing.
     */
    public boolean hasAnyWithGrowing(final boolean growing) {
        return getFirstWithGrowing(growing) != null;
    }

    /**
     * With growth 1.0f this returns a plant only if its stored growth is exactly 1.0f.
     */
    public @Nullable PlantWrite getFirstWithGrowth(final float growth) {
        final PlantsWriteIterator filtered = getAllWithGrowth(growth);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithGrowth(final float growth) {
        return getAllWithGrowth(growth).first("growth");
    }

    public @NonNull PlantWrite requireOnlyWithGrowth(final float growth) {
        return getAllWithGrowth(growth).only("growth");
    }

    public boolean hasAnyWithGrowth(final float growth) {
        return getFirstWithGrowth(growth) != null;
    }

    /**
     * A null growthState picks the first plant whose growth state is unset.
     */
    public @Nullable PlantWrite getFirstWithGrowthState(final @Nullable RuntimeState growthState) {
        final PlantsWriteIterator filtered = getAllWithGrowthState(growthState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithGrowthState(final @Nullable RuntimeState growthState) {
        return getAllWithGrowthState(growthState).first("growthState");
    }

    public @NonNull PlantWrite requireOnlyWithGrowthState(final @Nullable RuntimeState growthState) {
        return getAllWithGrowthState(growthState).only("growthState");
    }

    public boolean hasAnyWithGrowthState(final @Nullable RuntimeState growthState) {
        return getFirstWithGrowthState(growthState) != null;
    }

    public @Nullable PlantWrite getFirstWithInBuilding(final boolean inBuilding) {
        final PlantsWriteIterator filtered = getAllWithInBuilding(inBuilding);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithInBuilding(final boolean inBuilding) {
        return getAllWithInBuilding(inBuilding).first("inBuilding");
    }

    public @NonNull PlantWrite requireOnlyWithInBuilding(final boolean inBuilding) {
        return getAllWithInBuilding(inBuilding).only("inBuilding");
    }

    public boolean hasAnyWithInBuilding(final boolean inBuilding) {
        return getFirstWithInBuilding(inBuilding) != null;
    }

    /**
     * The whole list object from getInputMasses is compared through StoredMassList's equals.
     */
    public @Nullable PlantWrite getFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
        final PlantsWriteIterator filtered = getAllWithInputMasses(inputMasses);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getAllWithInputMasses(inputMasses).first("inputMasses");
    }

    public @NonNull PlantWrite requireOnlyWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getAllWithInputMasses(inputMasses).only("inputMasses");
    }

    public boolean hasAnyWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getFirstWithInputMasses(inputMasses) != null;
    }

    /**
     * lastGrowthTick 0 finds the first plant whose field holds exactly 0.
     */
    public @Nullable PlantWrite getFirstWithLastGrowthTick(final int lastGrowthTick) {
        final PlantsWriteIterator filtered = getAllWithLastGrowthTick(lastGrowthTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithLastGrowthTick(final int lastGrowthTick) {
        return getAllWithLastGrowthTick(lastGrowthTick).first("lastGrowthTick");
    }

    public @NonNull PlantWrite requireOnlyWithLastGrowthTick(final int lastGrowthTick) {
        return getAllWithLastGrowthTick(lastGrowthTick).only("lastGrowthTick");
    }

    public boolean hasAnyWithLastGrowthTick(final int lastGrowthTick) {
        return getFirstWithLastGrowthTick(lastGrowthTick) != null;
    }

    public @Nullable PlantWrite getFirstWithLogs(final @NonNull LogList logs) {
        final PlantsWriteIterator filtered = getAllWithLogs(logs);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithLogs(final @NonNull LogList logs) {
        return getAllWithLogs(logs).first("logs");
    }

    public @NonNull PlantWrite requireOnlyWithLogs(final @NonNull LogList logs) {
        return getAllWithLogs(logs).only("logs");
    }

    public boolean hasAnyWithLogs(final @NonNull LogList logs) {
        return getFirstWithLogs(logs) != null;
    }

    /**
     * getFirstWithMass(2.0) returns a plant whose mass is exactly 2.0; a mass of 1.9999999 does
     * not count.
     */
    public @Nullable PlantWrite getFirstWithMass(final double mass) {
        final PlantsWriteIterator filtered = getAllWithMass(mass);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithMass(final double mass) {
        return getAllWithMass(mass).first("mass");
    }

    public @NonNull PlantWrite requireOnlyWithMass(final double mass) {
        return getAllWithMass(mass).only("mass");
    }

    public boolean hasAnyWithMass(final double mass) {
        return getFirstWithMass(mass) != null;
    }

    /**
     * Exact float comparison against movementTilesPerGameSecond, through the same
     * isEmpty-then-first pattern as the other getFirst methods.
     */
    public @Nullable PlantWrite getFirstWithMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        final PlantsWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
    }

    public @NonNull PlantWrite requireOnlyWithMovementTilesPerGameSecond(
            final float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
    }

    public boolean hasAnyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
    }

    public @Nullable PlantWrite getFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        final PlantsWriteIterator filtered = getAllWithOutputMasses(outputMasses);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getAllWithOutputMasses(outputMasses).first("outputMasses");
    }

    public @NonNull PlantWrite requireOnlyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getAllWithOutputMasses(outputMasses).only("outputMasses");
    }

    public boolean hasAnyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getFirstWithOutputMasses(outputMasses) != null;
    }

    /**
     * primaryElement must not be null under the class default; the first plant whose element
     * equals it is returned.
     */
    public @Nullable PlantWrite getFirstWithPrimaryElement(final Element primaryElement) {
        final PlantsWriteIterator filtered = getAllWithPrimaryElement(primaryElement);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithPrimaryElement(final Element primaryElement) {
        return getAllWithPrimaryElement(primaryElement).first("primaryElement");
    }

    public @NonNull PlantWrite requireOnlyWithPrimaryElement(final Element primaryElement) {
        return getAllWithPrimaryElement(primaryElement).only("primaryElement");
    }

    public boolean hasAnyWithPrimaryElement(final Element primaryElement) {
        return getFirstWithPrimaryElement(primaryElement) != null;
    }

    public @Nullable PlantWrite getFirstWithProgressDone(final float progressDone) {
        final PlantsWriteIterator filtered = getAllWithProgressDone(progressDone);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithProgressDone(final float progressDone) {
        return getAllWithProgressDone(progressDone).first("progressDone");
    }

    public @NonNull PlantWrite requireOnlyWithProgressDone(final float progressDone) {
        return getAllWithProgressDone(progressDone).only("progressDone");
    }

    public boolean hasAnyWithProgressDone(final float progressDone) {
        return getFirstWithProgressDone(progressDone) != null;
    }

    public @Nullable PlantWrite getFirstWithProgressLength(final float progressLength) {
        final PlantsWriteIterator filtered = getAllWithProgressLength(progressLength);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithProgressLength(final float progressLength) {
        return getAllWithProgressLength(progressLength).first("progressLength");
    }

    public @NonNull PlantWrite requireOnlyWithProgressLength(final float progressLength) {
        return getAllWithProgressLength(progressLength).only("progressLength");
    }

    public boolean hasAnyWithProgressLength(final float progressLength) {
        return getFirstWithProgressLength(progressLength) != null;
    }

    /**
     * Returns the first plant whose rotation equals the given one under Rotation's equals, or null
     * when none does.
     */
    public @Nullable PlantWrite getFirstWithRotation(final @NonNull Rotation rotation) {
        final PlantsWriteIterator filtered = getAllWithRotation(rotation);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithRotation(final @NonNull Rotation rotation) {
        return getAllWithRotation(rotation).first("rotation");
    }

    public @NonNull PlantWrite requireOnlyWithRotation(final @NonNull Rotation rotation) {
        return getAllWithRotation(rotation).only("rotation");
    }

    public boolean hasAnyWithRotation(final @NonNull Rotation rotation) {
        return getFirstWithRotation(rotation) != null;
    }

    /**
     * A null argument returns the first plant that has no base label.
     */
    public @Nullable PlantWrite getFirstWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
        final PlantsWriteIterator filtered = getAllWithSkinBaseLabel(skinBaseLabel);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
        return getAllWithSkinBaseLabel(skinBaseLabel).first("skinBaseLabel");
    }

    public @NonNull PlantWrite requireOnlyWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
        return getAllWithSkinBaseLabel(skinBaseLabel).only("skinBaseLabel");
    }

    public boolean hasAnyWithSkinBaseLabel(final @Nullable String skinBaseLabel) {
        return getFirstWithSkinBaseLabel(skinBaseLabel) != null;
    }

    public @Nullable PlantWrite getFirstWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
        final PlantsWriteIterator filtered = getAllWithSkinFruitLabel(skinFruitLabel);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
        return getAllWithSkinFruitLabel(skinFruitLabel).first("skinFruitLabel");
    }

    public @NonNull PlantWrite requireOnlyWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
        return getAllWithSkinFruitLabel(skinFruitLabel).only("skinFruitLabel");
    }

    public boolean hasAnyWithSkinFruitLabel(final @Nullable String skinFruitLabel) {
        return getFirstWithSkinFruitLabel(skinFruitLabel) != null;
    }

    public @Nullable PlantWrite getFirstWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
        final PlantsWriteIterator filtered = getAllWithSkinTreeLabel(skinTreeLabel);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
        return getAllWithSkinTreeLabel(skinTreeLabel).first("skinTreeLabel");
    }

    public @NonNull PlantWrite requireOnlyWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
        return getAllWithSkinTreeLabel(skinTreeLabel).only("skinTreeLabel");
    }

    public boolean hasAnyWithSkinTreeLabel(final @Nullable String skinTreeLabel) {
        return getFirstWithSkinTreeLabel(skinTreeLabel) != null;
    }

    /**
     * A null state returns the first plant whose state is null.
     */
    public @Nullable PlantWrite getFirstWithState(final @Nullable RuntimeState state) {
        final PlantsWriteIterator filtered = getAllWithState(state);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithState(final @Nullable RuntimeState state) {
        return getAllWithState(state).first("state");
    }

    public @NonNull PlantWrite requireOnlyWithState(final @Nullable RuntimeState state) {
        return getAllWithState(state).only("state");
    }

    public boolean hasAnyWithState(final @Nullable RuntimeState state) {
        return getFirstWithState(state) != null;
    }

    /**
     * A null state machine returns the first plant without one.
     */
    public @Nullable PlantWrite getFirstWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
        final PlantsWriteIterator filtered = getAllWithStateMachine(stateMachine);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    public @NonNull PlantWrite requireFirstWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
        return getAllWithStateMachine(stateMachine).first("stateMachine");
    }

    public @NonNull PlantWrite requireOnlyWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
        return getAllWithStateMachine(stateMachine).only("stateMachine");
    }

    public boolean hasAnyWithStateMachine(final @Nullable PlantStateMachine stateMachine) {
        return getFirstWithStateMachine(stateMachine) != null;
    }

    /**
     * Returns null both when no plant matches and when the bounds hold no plants at all; the
     * result alone does not tell these cases apart.
     */
    public @Nullable PlantWrite getFirstWithTotalTemperature(final double totalTemperature) {
        final PlantsWriteIterator filtered = getAllWithTotalTemperature(totalTemperature);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }

    /**
     * Uses the same field-name label as the other requireFirst methods, here totalTemperature.
     */
    public @NonNull PlantWrite requireFirstWithTotalTemperature(final double totalTemperature) {
        return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
    }

    /**
     * requireOnly and requireFirst build the same filtered iterator and differ only in calling
     * only instead of first.
     */
    public @NonNull PlantWrite requireOnlyWithTotalTemperature(final double totalTemperature) {
        return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
    }

    /**
     * Goes through getFirstWithTotalTemperature, so the exact double comparison applies here as
     * well.
     */
    public boolean hasAnyWithTotalTemperature(final double totalTemperature) {
        return getFirstWithTotalTemperature(totalTemperature) != null;
    }
}
