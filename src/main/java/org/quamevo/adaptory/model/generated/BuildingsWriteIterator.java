/*
 * Walks and queries the buildings stored in a World: over the whole world, inside a half-open
 * rectangle of cells, or through a predicate. AbstractWorldCellContentsIterator does the walking,
 * and this class supplies its hooks: each cell's building list, the world's building lookup cache,
 * the unique-id lookup and the world's building count. Every narrowing call (getAt, filter, the
 * getAllWith methods) builds a new iterator over the same world and bounds, with the new predicate
 * ANDed onto any existing one. Each building property has a private predicate factory, a
 * getAllWith method built on it, and getFirstWith, requireFirstWith, requireOnlyWith and
 * hasAnyWith methods built on that, so all of them respect the current bounds and filter.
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
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.AbstractWorldCellContentsIterator;
import org.quamevo.adaptory.world.DeleteAllRecursivelyIterator;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;

/**
 * Iterator over a sequence of BuildingWrite objects in a World.
 */
@NonNullByDefault
public class BuildingsWriteIterator extends AbstractWorldCellContentsIterator<@NonNull BuildingWrite, World> implements DeleteAllRecursivelyIterator<@NonNull BuildingWrite, @NonNull World> {
    
    /**
     * Creates an unfiltered iterator that iterates over everything in the given world.
     */
    public BuildingsWriteIterator(@NonNull World world) {
        // No bounds and no predicate are given, so the base class alone decides which cells are
        // covered.
        super(world);
    }
    
    /**
     * Creates an unfiltered iterator, with bounds specified as from the fromX (inclusive) to toX
     * (exclusive).
     */
    public BuildingsWriteIterator(@NonNull World world, int fromX, int toX) {
        // Only the X range is fixed here; the Y range is left to the base class. With fromX=2 and
        // toX=5 the columns covered are 2, 3 and 4.
        super(world, fromX, toX);
    }
    
    /**
     * Creates an unfiltered iterator, with bounds specified as from the fromX (inclusive) to toX
     * (exclusive), and from fromY (inclusive) to toY (exclusive).
     */
    public BuildingsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY) {
        // Both ranges are half-open, so fromX equal to toX (or fromY equal to toY) covers no cells
        // at all. getAt and filterIntoNewIterator build their unfiltered results through this
        // form.
        super(world, fromX, toX, fromY, toY);
    }
    
    /**
     * Creates an unfiltered iterator, with bounds specified as the area within the bounds of
     * bounds.
     */
    public BuildingsWriteIterator(@NonNull World world, @NonNull WorldArea bounds) {
        // Width and height become exclusive ends: an area at x=3, y=1 with width 4 and height 2
        // gives x from 3 to 7 and y from 1 to 3, that is columns 3 to 6 and rows 1 to 2.
        this(world, bounds.x, bounds.x + bounds.width, bounds.y, bounds.y + bounds.height);
    }
    
    /**
     * Creates a filtered iterator, with bounds specified as from the fromX (inclusive) to toX
     * (exclusive).
     */
    public BuildingsWriteIterator(@NonNull World world, int fromX, int toX,
            @NonNull Predicate<@NonNull BuildingWrite> filter) {
        // The predicate is stored as given; later filter calls AND more predicates onto it instead
        // of replacing it.
        super(world, fromX, toX, filter);
    }
    
    /**
     * Creates a filtered iterator, with bounds specified as from the fromX (inclusive) to toX
     * (exclusive), and from fromY (inclusive) to toY (exclusive).
     */
    public BuildingsWriteIterator(@NonNull World world, int fromX, int toX, int fromY, int toY,
            @NonNull Predicate<@NonNull BuildingWrite> filter) {
        // The general bounded and filtered form; getAt and filterIntoNewIterator use it to carry
        // this iterator's world, bounds and filter into the new one.
        super(world, fromX, toX, fromY, toY, filter);
    }
    
    /**
     * Creates a filtered iterator, with bounds specified as the area within the bounds of
     * bounds.
     */
    public BuildingsWriteIterator(@NonNull World world, @NonNull WorldArea bounds,
            @NonNull Predicate<@NonNull BuildingWrite> filter) {
        // Same width-to-end conversion as the unfiltered WorldArea constructor, so an area of
        // width 0 or height 0 covers no cells.
        this(world, bounds.x, bounds.x + bounds.width, bounds.y, bounds.y + bounds.height, filter);
    }

    /**
     * Creates a filtered iterator over the given world, without explicit bounds.
     */
    public BuildingsWriteIterator(@NonNull World world, @NonNull Predicate<@NonNull BuildingWrite> filter) {
        // Only a predicate is given, so the base class alone decides the range of cells it is
        // tested over.
        super(world, filter);
    }
    
    /**
     * Creates an iterator restricted to the single cell at the given position, keeping this
     * iterator's filter. Fails if the position is outside the bounds of this iterator.
     */
    @NonNullByDefault
    public BuildingsWriteIterator getAt(WorldPoint worldPosition) {
        // The check is against this iterator's own range, not the whole world. A point that exists
        // in the world but lies outside this iterator's rectangle is still rejected.
        if (!isWithinBounds(worldPosition)) {
            // The message prints the point, then the bounds as fromX,fromY-toX,toY. For bounds x 0
            // to 10 and y 0 to 5 the range reads 0,0-10,5.
            throw new IllegalArgumentException(
                    SafeStringFormatter.sf("%s is out of bounds of %s,%s-%s,%s",
                            worldPosition,
                            this.fromX, this.fromY, this.toX, this.toY));
        }
        // The field is copied into a local so that the null check and the later use see one value.
        // A local stays narrowed to non-null after the check, which the null analysis does not do
        // for a field.
        Predicate<@NonNull BuildingWrite> filter = this.filter;
        if (filter == null) {
            // A point at (5, 8) becomes x from 5 to 6 and y from 8 to 9: exactly one cell,
            // whatever range this iterator had.
            return new BuildingsWriteIterator(world, worldPosition.getX(), worldPosition.getX() + 1,
                    worldPosition.getY(), worldPosition.getY() + 1);
        }
        // The filter is carried along, so getAt on an iterator already filtered to, say,
        // turned-off buildings still yields only turned-off buildings in that one cell.
        return new BuildingsWriteIterator(world, worldPosition.getX(), worldPosition.getX() + 1,
                worldPosition.getY(), worldPosition.getY() + 1, filter);
    }
    
    /**
     * Returns the buildings in a particular cell in the world.
     */
    @Override
    protected @NonNull List<@NonNull BuildingWrite> getItemsInCellWithPermissions(World world, int x, int y) {
        // The per-cell hook the base class calls when it walks a rectangle. It returns whatever
        // list the cell at (x, y) holds, so the order inside one cell is that list's order.
        return world.getCell(x, y).getBuildings();
    }
    
    /**
     * Returns all buildings of the world from its lookup cache, in no particular order.
     */
    @Override
    protected @NonNull Iterable<@NonNull BuildingWrite> getQuickIterableInAnyOrder(@NonNull World world) {
        // This is the world-wide source that the base class can use when order does not matter,
        // rather than a cell-by-cell walk. expectNonNull marks the unannotated values() result as
        // non-null for the null analysis.
        return NullUtils.expectNonNull(world.internalGetBuildingLookupCache().values());
    }
    
    /**
     * Returns the QueryByUniqueId instance from a World associated with the implementing class.
     */
    @Override
    protected @NonNull QueryByUniqueId<@NonNull BuildingWrite> getLookupByUniqueIdInterface(World world) {
        // The world owns the unique-id lookup; this class only hands it to the base class.
        return world.getBuildingWriteLookupInterface();
    }

    /**
     * Just calls filterIntoNewIterator.
     */
    @Override
    public @NonNull FilteredIterableResults<@NonNull BuildingWrite> filter(@NonNull Predicate<@NonNull BuildingWrite> filter) {
        // Implements the general interface, which returns the wider FilteredIterableResults type.
        // Callers that want the getAllWith methods on the result should call filterIntoNewIterator
        // directly.
        return filterIntoNewIterator(filter);
    }

    /**
     * Like filter, but not part of the general FilteredIterableResults interface, and returns
     * a more strictly typed object.
     */
    public @NonNull BuildingsWriteIterator filterIntoNewIterator(@NonNull Predicate<@NonNull BuildingWrite> filter) {
        // With no filter yet, the new predicate is used alone. This iterator is never changed; a
        // fresh one is returned with the same world and bounds.
        if (this.filter == null) {
            // Bounds are copied field by field, so the new iterator covers the same rectangle as
            // this one.
            return new BuildingsWriteIterator(this.world, this.fromX, this.toX,
                    this.fromY, this.toY, filter);
        } else {
            // Predicate.and short-circuits: the existing filter runs first, and the new one runs
            // only for buildings that pass it. requireNonNull is there because the field is read
            // again after its null check and the analysis does not keep that check for fields.
            Predicate<@NonNull BuildingWrite> chained = NullUtils.expectNonNull(NullUtils.requireNonNull(this.filter).and(filter));
            // Chaining works the same way at any depth: three getAllWith calls in a row give one
            // predicate that needs all three conditions.
            return new BuildingsWriteIterator(this.world, this.fromX, this.toX,
                    this.fromY, this.toY, chained);
        }
    }

    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForBuildingType(final BuildingType buildingType) {
        // Each call builds a new anonymous Predicate that captures the argument; nothing is cached
        // between calls.
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                // Compares by the argument's equals, so a building whose type is null never
                // matches.
                return buildingType.equals(t.getBuildingType());
            }
        };
    }
        
    /**
     * null is a value here, not a wildcard: a null comparator keeps only buildings whose
     * comparator is null. A non-null comparator uses its own equals, so buildings with a null
     * comparator fail, because equals(null) is false under the Object.equals contract.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                // This branch is needed because calling equals on a null argument would throw
                // NullPointerException.
                if (automationComparator == null) {
                    return t.getAutomationComparator() == null;
                }
                return automationComparator.equals(t.getAutomationComparator());
            }
        };
    }
        
    /**
     * Same null rule as the comparator predicate: null keeps only buildings whose automation state
     * is null, and any other value must be equal under RuntimeState's equals.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForAutomationState(final @Nullable RuntimeState automationState) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (automationState == null) {
                    return t.getAutomationState() == null;
                }
                return automationState.equals(t.getAutomationState());
            }
        };
    }
        
    /**
     * Passing null selects buildings with no configurable colour at all; passing a colour never
     * selects them.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (configurableColour == null) {
                    return t.getConfigurableColour() == null;
                }
                return configurableColour.equals(t.getConfigurableColour());
            }
        };
    }
        
    /**
     * Exact flag match: true keeps buildings connected to the east and false keeps all the others.
     * There is no value that means either one.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForConnectedEast(final boolean connectedEast) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return connectedEast == t.isConnectedEast();
            }
        };
    }
        
    /**
     * Exact match on the north flag; for any building exactly one of
     * getAllWithConnectedNorth(true) and getAllWithConnectedNorth(false) keeps it.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForConnectedNorth(final boolean connectedNorth) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return connectedNorth == t.isConnectedNorth();
            }
        };
    }
        
    /**
     * Exact match on the south flag, compared with == on the primitive values.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForConnectedSouth(final boolean connectedSouth) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return connectedSouth == t.isConnectedSouth();
            }
        };
    }
        
    /**
     * Exact match on the west flag; combine it with the other three direction filters through
     * chained getAllWith calls to require several sides at once.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForConnectedWest(final boolean connectedWest) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return connectedWest == t.isConnectedWest();
            }
        };
    }
        
    /**
     * Exact match on the flag from the last tick. false selects buildings whose flag is clear.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return couldNotEmitLastTick == t.isCouldNotEmitLastTick();
            }
        };
    }
        
    /**
     * Exact integer match, not a range: createdAt 100 matches only 100, not 99 or 101.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForCreatedAt(final int createdAt) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return createdAt == t.getCreatedAt();
            }
        };
    }
        
    /**
     * Exact match on the dead flag; false selects every building whose flag is clear.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForDead(final boolean dead) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return dead == t.isDead();
            }
        };
    }
        
    /**
     * A null destination keeps only buildings whose destination is null. Otherwise WorldPoint's
     * equals decides, so buildings without a destination never match a given point.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForDestination(final @Nullable WorldPoint destination) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (destination == null) {
                    return t.getDestination() == null;
                }
                return destination.equals(t.getDestination());
            }
        };
    }
        
    /**
     * Exact match on the conversion flag from the last tick.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForDidConversionLastTick(final boolean didConversionLastTick) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return didConversionLastTick == t.isDidConversionLastTick();
            }
        };
    }
        
    /**
     * Null keeps buildings with no filter element; a given element keeps only buildings whose
     * filter element is equal to it.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForFilterElement(final @Nullable Element filterElement) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (filterElement == null) {
                    return t.getFilterElement() == null;
                }
                return filterElement.equals(t.getFilterElement());
            }
        };
    }
        
    /**
     * Compared against hasOpenRequest() on the building, which is read at test time, not when the
     * predicate is made.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForHasOpenRequest(final boolean hasOpenRequest) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return hasOpenRequest == t.hasOpenRequest();
            }
        };
    }
        
    /**
     * Compared against hasOperationRequest() each time the predicate is tested.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForHasOperationRequest(final boolean hasOperationRequest) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return hasOperationRequest == t.hasOperationRequest();
            }
        };
    }
        
    /**
     * Exact match on the impassable flag.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForImpassableState(final boolean impassableState) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return impassableState == t.isImpassableState();
            }
        };
    }
        
    /**
     * Same null rule as the other RuntimeState predicates: null means "in-use state is null", not
     * "any in-use state".
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForInUseState(final @Nullable RuntimeState inUseState) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (inUseState == null) {
                    return t.getInUseState() == null;
                }
                return inUseState.equals(t.getInUseState());
            }
        };
    }
        
    /**
     * The argument is declared non-null and equals is called on it, so StoredMassList's own equals
     * decides what counts as the same input masses.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForInputMasses(final @NonNull StoredMassList inputMasses) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return inputMasses.equals(t.getInputMasses());
            }
        };
    }
        
    /**
     * LockRequest counts as non-null under the class default, and equals is called on it, so a
     * null argument fails on the first test.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForLockRequest(final LockRequest lockRequest) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return lockRequest.equals(t.getLockRequest());
            }
        };
    }
        
    /**
     * Exact match on the locked flag.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForLockedState(final boolean lockedState) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return lockedState == t.isLockedState();
            }
        };
    }
        
    /**
     * Whole-list comparison through LogList's equals, not a check for one entry.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForLogs(final @NonNull LogList logs) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return logs.equals(t.getLogs());
            }
        };
    }
        
    /**
     * Exact == comparison with no tolerance: 0.1 + 0.2 as a double is not 0.3, so a computed mass
     * can miss the stored one. NaN never matches anything, and 0.0 matches -0.0.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForMass(final double mass) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return mass == t.getMass();
            }
        };
    }
        
    /**
     * Exact == comparison on floating-point values, so a speed computed by a different route can
     * differ in its last bit and fail to match. NaN never matches.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return movementTilesPerGameSecond == t.getMovementTilesPerGameSecond();
            }
        };
    }
        
    /**
     * Whole-list comparison through StoredMassList's equals, like the input masses predicate.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForOutputMasses(final @NonNull StoredMassList outputMasses) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return outputMasses.equals(t.getOutputMasses());
            }
        };
    }
        
    /**
     * Exact match on the charging flag.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerCharging(final boolean powerCharging) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerCharging == t.isPowerCharging();
            }
        };
    }
        
    /**
     * Exact double comparison; a NaN argument matches no building.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerConsumable(final double powerConsumable) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerConsumable == t.getPowerConsumable();
            }
        };
    }
        
    /**
     * Exact double comparison, so 50.0 does not match a stored 49.999999.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerConsumedPercent(final double powerConsumedPercent) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerConsumedPercent == t.getPowerConsumedPercent();
            }
        };
    }
        
    /**
     * Exact double comparison with the same NaN and signed-zero rules as the mass predicate.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerStorable(final double powerStorable) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerStorable == t.getPowerStorable();
            }
        };
    }
        
    /**
     * Exact double comparison; powerStored 0.0 also matches a stored -0.0.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerStored(final double powerStored) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerStored == t.getPowerStored();
            }
        };
    }
        
    /**
     * Exact double comparison, no tolerance.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerSuppliable(final double powerSuppliable) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerSuppliable == t.getPowerSuppliable();
            }
        };
    }
        
    /**
     * Exact double comparison; a NaN argument matches nothing.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPowerSuppliedPercent(final double powerSuppliedPercent) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return powerSuppliedPercent == t.getPowerSuppliedPercent();
            }
        };
    }
        
    /**
     * The parameter has no annotation, so the class default makes it non-null. equals is called on
     * it, so a null argument fails on the first test.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForPrimaryElement(final Element primaryElement) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return primaryElement.equals(t.getPrimaryElement());
            }
        };
    }
        
    /**
     * Exact floating-point comparison; progress values that are built up step by step may not
     * equal a written constant.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForProgressDone(final float progressDone) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return progressDone == t.getProgressDone();
            }
        };
    }
        
    /**
     * Exact floating-point comparison on the progress length.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForProgressLength(final float progressLength) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return progressLength == t.getProgressLength();
            }
        };
    }
        
    /**
     * Declared non-null; matching goes through Rotation's equals.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForRotation(final @NonNull Rotation rotation) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return rotation.equals(t.getRotation());
            }
        };
    }
        
    /**
     * Exact match on the signal flag.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForSendingAutomationSignal(final boolean sendingAutomationSignal) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return sendingAutomationSignal == t.isSendingAutomationSignal();
            }
        };
    }
        
    /**
     * Declared non-null; matching goes through Color's equals, so which channels count is decided
     * by that class.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForSingleTintColor(final @NonNull Color singleTintColor) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return singleTintColor.equals(t.getSingleTintColor());
            }
        };
    }
        
    /**
     * Null keeps only buildings whose spring configuration is null; any other value must be equal
     * to it.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (springConfiguration == null) {
                    return t.getSpringConfiguration() == null;
                }
                return springConfiguration.equals(t.getSpringConfiguration());
            }
        };
    }
        
    /**
     * Null keeps only buildings whose state is null; any other value uses RuntimeState's equals.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForState(final @Nullable RuntimeState state) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (state == null) {
                    return t.getState() == null;
                }
                return state.equals(t.getState());
            }
        };
    }
        
    /**
     * Null keeps only buildings with no state machine; a given one is compared by
     * BuildingStateMachine's equals.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (stateMachine == null) {
                    return t.getStateMachine() == null;
                }
                return stateMachine.equals(t.getStateMachine());
            }
        };
    }
        
    /**
     * Same null rule as the other RuntimeState predicates, applied to the supplied state.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForSuppliedState(final @Nullable RuntimeState suppliedState) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (suppliedState == null) {
                    return t.getSuppliedState() == null;
                }
                return suppliedState.equals(t.getSuppliedState());
            }
        };
    }
        
    /**
     * Null keeps buildings whose target list is null, which is not the same as an empty list: an
     * empty list would fail this test and go through equals instead.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (targetInputSuppliedMasses == null) {
                    return t.getTargetInputSuppliedMasses() == null;
                }
                return targetInputSuppliedMasses.equals(t.getTargetInputSuppliedMasses());
            }
        };
    }
        
    /**
     * String equals is case-sensitive, so a variant differing only in letter case does not match.
     * Null keeps only buildings whose variant is null.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForTilesetVariant(final @Nullable String tilesetVariant) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                if (tilesetVariant == null) {
                    return t.getTilesetVariant() == null;
                }
                return tilesetVariant.equals(t.getTilesetVariant());
            }
        };
    }
        
    /**
     * Exact double comparison; a NaN argument matches no building.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForTotalTemperature(final double totalTemperature) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return totalTemperature == t.getTotalTemperature();
            }
        };
    }
        
    /**
     * Non-null by the class default; a null argument would throw NullPointerException on the first
     * test.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForTurnOnRequest(final TurnOnRequest turnOnRequest) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return turnOnRequest.equals(t.getTurnOnRequest());
            }
        };
    }
        
    /**
     * Exact match on the turned-off flag; false keeps buildings whose flag is clear.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForTurnedOff(final boolean turnedOff) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return turnedOff == t.isTurnedOff();
            }
        };
    }
        
    /**
     * Exact match on the urgent flag.
     */
    @NonNullByDefault
    private static Predicate<BuildingWrite> createPredicateForUrgent(final boolean urgent) {
        return new Predicate<BuildingWrite>() {
            @Override
            public boolean test(@NonNull BuildingWrite t) {
                return urgent == t.isUrgent();
            }
        };
    }
    
    /**
     * Keeps buildings of the given type inside this iterator's bounds and filter. Called on an
     * iterator already filtered with getAllWithDead(false), it yields buildings of that type whose
     * dead flag is clear.
     */
    public @NonNull BuildingsWriteIterator getAllWithBuildingType(final BuildingType buildingType) {
        return filterIntoNewIterator(createPredicateForBuildingType(buildingType));
    }
    /**
     * A null comparator returns buildings that have none; to select buildings with any comparator
     * this method cannot be used.
     */
    public @NonNull BuildingsWriteIterator getAllWithAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        return filterIntoNewIterator(createPredicateForAutomationComparator(automationComparator));
    }
    /**
     * Narrowed by automation state; null selects buildings whose state is null.
     */
    public @NonNull BuildingsWriteIterator getAllWithAutomationState(final @Nullable RuntimeState automationState) {
        return filterIntoNewIterator(createPredicateForAutomationState(automationState));
    }
    /**
     * Narrowed by configurable colour; null selects buildings without one.
     */
    public @NonNull BuildingsWriteIterator getAllWithConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        return filterIntoNewIterator(createPredicateForConfigurableColour(configurableColour));
    }
    /**
     * Narrowed by the east flag, ANDed with any filter this iterator already has.
     */
    public @NonNull BuildingsWriteIterator getAllWithConnectedEast(final boolean connectedEast) {
        return filterIntoNewIterator(createPredicateForConnectedEast(connectedEast));
    }
    /**
     * Narrowed by the north flag. getAllWithConnectedNorth(true).getAllWithConnectedSouth(true)
     * keeps buildings with both flags set.
     */
    public @NonNull BuildingsWriteIterator getAllWithConnectedNorth(final boolean connectedNorth) {
        return filterIntoNewIterator(createPredicateForConnectedNorth(connectedNorth));
    }
    /**
     * Narrowed by the south flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithConnectedSouth(final boolean connectedSouth) {
        return filterIntoNewIterator(createPredicateForConnectedSouth(connectedSouth));
    }
    /**
     * Narrowed by the west flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithConnectedWest(final boolean connectedWest) {
        return filterIntoNewIterator(createPredicateForConnectedWest(connectedWest));
    }
    /**
     * Narrowed by the last-tick emit flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return filterIntoNewIterator(createPredicateForCouldNotEmitLastTick(couldNotEmitLastTick));
    }
    /**
     * Narrowed to one exact createdAt value; there is no range form among these methods.
     */
    public @NonNull BuildingsWriteIterator getAllWithCreatedAt(final int createdAt) {
        return filterIntoNewIterator(createPredicateForCreatedAt(createdAt));
    }
    /**
     * Narrowed by the dead flag; this iterator keeps its own bounds and filter.
     */
    public @NonNull BuildingsWriteIterator getAllWithDead(final boolean dead) {
        return filterIntoNewIterator(createPredicateForDead(dead));
    }
    /**
     * Narrowed by destination; null selects buildings with no destination.
     */
    public @NonNull BuildingsWriteIterator getAllWithDestination(final @Nullable WorldPoint destination) {
        return filterIntoNewIterator(createPredicateForDestination(destination));
    }
    /**
     * Narrowed by the last-tick conversion flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithDidConversionLastTick(final boolean didConversionLastTick) {
        return filterIntoNewIterator(createPredicateForDidConversionLastTick(didConversionLastTick));
    }
    /**
     * Narrowed by filter element; null selects buildings with none.
     */
    public @NonNull BuildingsWriteIterator getAllWithFilterElement(final @Nullable Element filterElement) {
        return filterIntoNewIterator(createPredicateForFilterElement(filterElement));
    }
    /**
     * Narrowed by whether an open request exists.
     */
    public @NonNull BuildingsWriteIterator getAllWithHasOpenRequest(final boolean hasOpenRequest) {
        return filterIntoNewIterator(createPredicateForHasOpenRequest(hasOpenRequest));
    }
    /**
     * Narrowed by whether an operation request exists.
     */
    public @NonNull BuildingsWriteIterator getAllWithHasOperationRequest(final boolean hasOperationRequest) {
        return filterIntoNewIterator(createPredicateForHasOperationRequest(hasOperationRequest));
    }
    /**
     * Narrowed by the impassable flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithImpassableState(final boolean impassableState) {
        return filterIntoNewIterator(createPredicateForImpassableState(impassableState));
    }
    /**
     * Narrowed by in-use state; null selects buildings where it is null.
     */
    public @NonNull BuildingsWriteIterator getAllWithInUseState(final @Nullable RuntimeState inUseState) {
        return filterIntoNewIterator(createPredicateForInUseState(inUseState));
    }
    /**
     * Narrowed by input masses equal to the given list.
     */
    public @NonNull BuildingsWriteIterator getAllWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return filterIntoNewIterator(createPredicateForInputMasses(inputMasses));
    }
    /**
     * Narrowed by lock request; the argument must not be null.
     */
    public @NonNull BuildingsWriteIterator getAllWithLockRequest(final LockRequest lockRequest) {
        return filterIntoNewIterator(createPredicateForLockRequest(lockRequest));
    }
    /**
     * Narrowed by the locked flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithLockedState(final boolean lockedState) {
        return filterIntoNewIterator(createPredicateForLockedState(lockedState));
    }
    /**
     * Narrowed by logs equal to the given list.
     */
    public @NonNull BuildingsWriteIterator getAllWithLogs(final @NonNull LogList logs) {
        return filterIntoNewIterator(createPredicateForLogs(logs));
    }
    /**
     * Narrowed by exact mass; see the predicate for the floating-point rules.
     */
    public @NonNull BuildingsWriteIterator getAllWithMass(final double mass) {
        return filterIntoNewIterator(createPredicateForMass(mass));
    }
    /**
     * Narrowed by exact movement speed.
     */
    public @NonNull BuildingsWriteIterator getAllWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return filterIntoNewIterator(createPredicateForMovementTilesPerGameSecond(movementTilesPerGameSecond));
    }
    /**
     * Narrowed by output masses equal to the given list.
     */
    public @NonNull BuildingsWriteIterator getAllWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return filterIntoNewIterator(createPredicateForOutputMasses(outputMasses));
    }
    /**
     * Narrowed by the charging flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerCharging(final boolean powerCharging) {
        return filterIntoNewIterator(createPredicateForPowerCharging(powerCharging));
    }
    /**
     * Narrowed by exact consumable power.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerConsumable(final double powerConsumable) {
        return filterIntoNewIterator(createPredicateForPowerConsumable(powerConsumable));
    }
    /**
     * Narrowed by exact consumed percent.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerConsumedPercent(final double powerConsumedPercent) {
        return filterIntoNewIterator(createPredicateForPowerConsumedPercent(powerConsumedPercent));
    }
    /**
     * Narrowed by exact storable power.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerStorable(final double powerStorable) {
        return filterIntoNewIterator(createPredicateForPowerStorable(powerStorable));
    }
    /**
     * Narrowed by exact stored power.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerStored(final double powerStored) {
        return filterIntoNewIterator(createPredicateForPowerStored(powerStored));
    }
    /**
     * Narrowed by exact suppliable power.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerSuppliable(final double powerSuppliable) {
        return filterIntoNewIterator(createPredicateForPowerSuppliable(powerSuppliable));
    }
    /**
     * Narrowed by exact supplied percent.
     */
    public @NonNull BuildingsWriteIterator getAllWithPowerSuppliedPercent(final double powerSuppliedPercent) {
        return filterIntoNewIterator(createPredicateForPowerSuppliedPercent(powerSuppliedPercent));
    }
    /**
     * Narrowed by primary element; the argument must not be null.
     */
    public @NonNull BuildingsWriteIterator getAllWithPrimaryElement(final Element primaryElement) {
        return filterIntoNewIterator(createPredicateForPrimaryElement(primaryElement));
    }
    /**
     * Narrowed by exact progress done.
     */
    public @NonNull BuildingsWriteIterator getAllWithProgressDone(final float progressDone) {
        return filterIntoNewIterator(createPredicateForProgressDone(progressDone));
    }
    /**
     * Narrowed by exact progress length.
     */
    public @NonNull BuildingsWriteIterator getAllWithProgressLength(final float progressLength) {
        return filterIntoNewIterator(createPredicateForProgressLength(progressLength));
    }
    /**
     * Narrowed by rotation.
     */
    public @NonNull BuildingsWriteIterator getAllWithRotation(final @NonNull Rotation rotation) {
        return filterIntoNewIterator(createPredicateForRotation(rotation));
    }
    /**
     * Narrowed by the automation signal flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithSendingAutomationSignal(final boolean sendingAutomationSignal) {
        return filterIntoNewIterator(createPredicateForSendingAutomationSignal(sendingAutomationSignal));
    }
    /**
     * Narrowed by single tint colour.
     */
    public @NonNull BuildingsWriteIterator getAllWithSingleTintColor(final @NonNull Color singleTintColor) {
        return filterIntoNewIterator(createPredicateForSingleTintColor(singleTintColor));
    }
    /**
     * Narrowed by spring configuration; null selects buildings with none.
     */
    public @NonNull BuildingsWriteIterator getAllWithSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        return filterIntoNewIterator(createPredicateForSpringConfiguration(springConfiguration));
    }
    /**
     * Narrowed by state; null selects buildings whose state is null.
     */
    public @NonNull BuildingsWriteIterator getAllWithState(final @Nullable RuntimeState state) {
        return filterIntoNewIterator(createPredicateForState(state));
    }
    /**
     * Narrowed by state machine; null selects buildings with none.
     */
    public @NonNull BuildingsWriteIterator getAllWithStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        return filterIntoNewIterator(createPredicateForStateMachine(stateMachine));
    }
    /**
     * Narrowed by supplied state; null selects buildings whose supplied state is null.
     */
    public @NonNull BuildingsWriteIterator getAllWithSuppliedState(final @Nullable RuntimeState suppliedState) {
        return filterIntoNewIterator(createPredicateForSuppliedState(suppliedState));
    }
    /**
     * Narrowed by target input supplied masses; null selects buildings whose list is null, not
     * buildings with an empty list.
     */
    public @NonNull BuildingsWriteIterator getAllWithTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        return filterIntoNewIterator(createPredicateForTargetInputSuppliedMasses(targetInputSuppliedMasses));
    }
    /**
     * Narrowed by tileset variant, compared case-sensitively.
     */
    public @NonNull BuildingsWriteIterator getAllWithTilesetVariant(final @Nullable String tilesetVariant) {
        return filterIntoNewIterator(createPredicateForTilesetVariant(tilesetVariant));
    }
    /**
     * Narrowed by exact total temperature.
     */
    public @NonNull BuildingsWriteIterator getAllWithTotalTemperature(final double totalTemperature) {
        return filterIntoNewIterator(createPredicateForTotalTemperature(totalTemperature));
    }
    /**
     * Narrowed by turn-on request; the argument must not be null.
     */
    public @NonNull BuildingsWriteIterator getAllWithTurnOnRequest(final TurnOnRequest turnOnRequest) {
        return filterIntoNewIterator(createPredicateForTurnOnRequest(turnOnRequest));
    }
    /**
     * Narrowed by the turned-off flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithTurnedOff(final boolean turnedOff) {
        return filterIntoNewIterator(createPredicateForTurnedOff(turnedOff));
    }
    /**
     * Narrowed by the urgent flag.
     */
    public @NonNull BuildingsWriteIterator getAllWithUrgent(final boolean urgent) {
        return filterIntoNewIterator(createPredicateForUrgent(urgent));
    }

    /**
     * Returns null instead of failing when nothing in this iterator's bounds and filter matches.
     */
    public @Nullable BuildingWrite getFirstWithBuildingType(final BuildingType buildingType) {
        // A narrowed copy; this iterator is not changed and can be reused for other queries.
        BuildingsWriteIterator filtered = getAllWithBuildingType(buildingType);
        // Emptiness is checked first, so first() is only reached on a non-empty result.
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithBuildingType(final BuildingType buildingType) {
        return getAllWithBuildingType(buildingType).first("buildingType");
    }
    
    /**
     * Same shape as requireFirstWithBuildingType, but goes through the base class's only(String)
     * with the same label. On an iterator bounded to one cell that holds a single building of this
     * type, it returns that building.
     */
    public @NonNull BuildingWrite requireOnlyWithBuildingType(final BuildingType buildingType) {
        return getAllWithBuildingType(buildingType).only("buildingType");
    }

    /**
     * True exactly when getFirstWithBuildingType finds a match, since a matched building is never
     * null.
     */
    public boolean hasAnyWithBuildingType(final BuildingType buildingType) {
        return getFirstWithBuildingType(buildingType) != null;
    }
    /**
     * A null argument returns the first building with no comparator. A null result therefore means
     * no building in bounds has a null comparator, not that no building exists.
     */
    public @Nullable BuildingWrite getFirstWithAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        BuildingsWriteIterator filtered = getAllWithAutomationComparator(automationComparator);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    /**
     * The label "automationComparator" is handed to first(String); the result is never null.
     */
    public @NonNull BuildingWrite requireFirstWithAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        return getAllWithAutomationComparator(automationComparator).first("automationComparator");
    }
    
    public @NonNull BuildingWrite requireOnlyWithAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        return getAllWithAutomationComparator(automationComparator).only("automationComparator");
    }

    /**
     * hasAnyWithAutomationComparator(null) asks whether any building lacks a comparator.
     */
    public boolean hasAnyWithAutomationComparator(final @Nullable AutomationComparator automationComparator) {
        return getFirstWithAutomationComparator(automationComparator) != null;
    }
    /**
     * Returns null when no building in bounds has the given automation state.
     */
    public @Nullable BuildingWrite getFirstWithAutomationState(final @Nullable RuntimeState automationState) {
        BuildingsWriteIterator filtered = getAllWithAutomationState(automationState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    /**
     * Labelled "automationState" for the base class.
     */
    public @NonNull BuildingWrite requireFirstWithAutomationState(final @Nullable RuntimeState automationState) {
        return getAllWithAutomationState(automationState).first("automationState");
    }
    
    public @NonNull BuildingWrite requireOnlyWithAutomationState(final @Nullable RuntimeState automationState) {
        return getAllWithAutomationState(automationState).only("automationState");
    }

    /**
     * hasAnyWithAutomationState(null) is true when some building's automation state is null.
     */
    public boolean hasAnyWithAutomationState(final @Nullable RuntimeState automationState) {
        return getFirstWithAutomationState(automationState) != null;
    }
    /**
     * Returns null when no building in bounds has an equal configurable colour.
     */
    public @Nullable BuildingWrite getFirstWithConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        BuildingsWriteIterator filtered = getAllWithConfigurableColour(configurableColour);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        return getAllWithConfigurableColour(configurableColour).first("configurableColour");
    }
    
    public @NonNull BuildingWrite requireOnlyWithConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        return getAllWithConfigurableColour(configurableColour).only("configurableColour");
    }

    /**
     * With null, asks whether any building has no configurable colour.
     */
    public boolean hasAnyWithConfigurableColour(final @Nullable ConfigurableColour configurableColour) {
        return getFirstWithConfigurableColour(configurableColour) != null;
    }
    /**
     * Returns the first building whose east flag equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithConnectedEast(final boolean connectedEast) {
        BuildingsWriteIterator filtered = getAllWithConnectedEast(connectedEast);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithConnectedEast(final boolean connectedEast) {
        return getAllWithConnectedEast(connectedEast).first("connectedEast");
    }
    
    public @NonNull BuildingWrite requireOnlyWithConnectedEast(final boolean connectedEast) {
        return getAllWithConnectedEast(connectedEast).only("connectedEast");
    }

    /**
     * hasAnyWithConnectedEast(true) || hasAnyWithConnectedEast(false) is true exactly when this
     * iterator has at least one building.
     */
    public boolean hasAnyWithConnectedEast(final boolean connectedEast) {
        return getFirstWithConnectedEast(connectedEast) != null;
    }
    /**
     * Returns the first building whose north flag equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithConnectedNorth(final boolean connectedNorth) {
        BuildingsWriteIterator filtered = getAllWithConnectedNorth(connectedNorth);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithConnectedNorth(final boolean connectedNorth) {
        return getAllWithConnectedNorth(connectedNorth).first("connectedNorth");
    }
    
    public @NonNull BuildingWrite requireOnlyWithConnectedNorth(final boolean connectedNorth) {
        return getAllWithConnectedNorth(connectedNorth).only("connectedNorth");
    }

    /**
     * True when some building in bounds has the given north flag.
     */
    public boolean hasAnyWithConnectedNorth(final boolean connectedNorth) {
        return getFirstWithConnectedNorth(connectedNorth) != null;
    }
    /**
     * Returns the first building whose south flag equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithConnectedSouth(final boolean connectedSouth) {
        BuildingsWriteIterator filtered = getAllWithConnectedSouth(connectedSouth);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithConnectedSouth(final boolean connectedSouth) {
        return getAllWithConnectedSouth(connectedSouth).first("connectedSouth");
    }
    
    public @NonNull BuildingWrite requireOnlyWithConnectedSouth(final boolean connectedSouth) {
        return getAllWithConnectedSouth(connectedSouth).only("connectedSouth");
    }

    public boolean hasAnyWithConnectedSouth(final boolean connectedSouth) {
        return getFirstWithConnectedSouth(connectedSouth) != null;
    }
    /**
     * Returns the first building whose west flag equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithConnectedWest(final boolean connectedWest) {
        BuildingsWriteIterator filtered = getAllWithConnectedWest(connectedWest);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithConnectedWest(final boolean connectedWest) {
        return getAllWithConnectedWest(connectedWest).first("connectedWest");
    }
    
    public @NonNull BuildingWrite requireOnlyWithConnectedWest(final boolean connectedWest) {
        return getAllWithConnectedWest(connectedWest).only("connectedWest");
    }

    public boolean hasAnyWithConnectedWest(final boolean connectedWest) {
        return getFirstWithConnectedWest(connectedWest) != null;
    }
    /**
     * Returns null when no building in bounds has this last-tick emit flag.
     */
    public @Nullable BuildingWrite getFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        BuildingsWriteIterator filtered = getAllWithCouldNotEmitLastTick(couldNotEmitLastTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).first("couldNotEmitLastTick");
    }
    
    public @NonNull BuildingWrite requireOnlyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getAllWithCouldNotEmitLastTick(couldNotEmitLastTick).only("couldNotEmitLastTick");
    }

    public boolean hasAnyWithCouldNotEmitLastTick(final boolean couldNotEmitLastTick) {
        return getFirstWithCouldNotEmitLastTick(couldNotEmitLastTick) != null;
    }
    /**
     * Returns the first building created at exactly this value, or null.
     */
    public @Nullable BuildingWrite getFirstWithCreatedAt(final int createdAt) {
        BuildingsWriteIterator filtered = getAllWithCreatedAt(createdAt);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithCreatedAt(final int createdAt) {
        return getAllWithCreatedAt(createdAt).first("createdAt");
    }
    
    /**
     * Goes through only(String) with label "createdAt"; several buildings can share one createdAt
     * value.
     */
    public @NonNull BuildingWrite requireOnlyWithCreatedAt(final int createdAt) {
        return getAllWithCreatedAt(createdAt).only("createdAt");
    }

    public boolean hasAnyWithCreatedAt(final int createdAt) {
        return getFirstWithCreatedAt(createdAt) != null;
    }
    /**
     * Returns the first building whose dead flag equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithDead(final boolean dead) {
        BuildingsWriteIterator filtered = getAllWithDead(dead);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithDead(final boolean dead) {
        return getAllWithDead(dead).first("dead");
    }
    
    public @NonNull BuildingWrite requireOnlyWithDead(final boolean dead) {
        return getAllWithDead(dead).only("dead");
    }

    /**
     * hasAnyWithDead(true) on an unfiltered iterator tells whether any building in bounds has its
     * dead flag set.
     */
    public boolean hasAnyWithDead(final boolean dead) {
        return getFirstWithDead(dead) != null;
    }
    /**
     * getFirstWithDestination(null) gives the first building without a destination. A null result
     * then means every building in bounds has one, or there are no buildings.
     */
    public @Nullable BuildingWrite getFirstWithDestination(final @Nullable WorldPoint destination) {
        BuildingsWriteIterator filtered = getAllWithDestination(destination);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithDestination(final @Nullable WorldPoint destination) {
        return getAllWithDestination(destination).first("destination");
    }
    
    public @NonNull BuildingWrite requireOnlyWithDestination(final @Nullable WorldPoint destination) {
        return getAllWithDestination(destination).only("destination");
    }

    /**
     * With a point, true when some building's destination equals that point.
     */
    public boolean hasAnyWithDestination(final @Nullable WorldPoint destination) {
        return getFirstWithDestination(destination) != null;
    }
    /**
     * Returns null when no building in bounds has this last-tick conversion flag.
     */
    public @Nullable BuildingWrite getFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
        BuildingsWriteIterator filtered = getAllWithDidConversionLastTick(didConversionLastTick);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getAllWithDidConversionLastTick(didConversionLastTick).first("didConversionLastTick");
    }
    
    public @NonNull BuildingWrite requireOnlyWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getAllWithDidConversionLastTick(didConversionLastTick).only("didConversionLastTick");
    }

    public boolean hasAnyWithDidConversionLastTick(final boolean didConversionLastTick) {
        return getFirstWithDidConversionLastTick(didConversionLastTick) != null;
    }
    /**
     * With null, returns the first building whose filter element is null.
     */
    public @Nullable BuildingWrite getFirstWithFilterElement(final @Nullable Element filterElement) {
        BuildingsWriteIterator filtered = getAllWithFilterElement(filterElement);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithFilterElement(final @Nullable Element filterElement) {
        return getAllWithFilterElement(filterElement).first("filterElement");
    }
    
    public @NonNull BuildingWrite requireOnlyWithFilterElement(final @Nullable Element filterElement) {
        return getAllWithFilterElement(filterElement).only("filterElement");
    }

    public boolean hasAnyWithFilterElement(final @Nullable Element filterElement) {
        return getFirstWithFilterElement(filterElement) != null;
    }
    /**
     * Returns the first building whose open-request answer equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithHasOpenRequest(final boolean hasOpenRequest) {
        BuildingsWriteIterator filtered = getAllWithHasOpenRequest(hasOpenRequest);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithHasOpenRequest(final boolean hasOpenRequest) {
        return getAllWithHasOpenRequest(hasOpenRequest).first("hasOpenRequest");
    }
    
    public @NonNull BuildingWrite requireOnlyWithHasOpenRequest(final boolean hasOpenRequest) {
        return getAllWithHasOpenRequest(hasOpenRequest).only("hasOpenRequest");
    }

    public boolean hasAnyWithHasOpenRequest(final boolean hasOpenRequest) {
        return getFirstWithHasOpenRequest(hasOpenRequest) != null;
    }
    /**
     * Returns the first building whose operation-request answer equals the argument, or null.
     */
    public @Nullable BuildingWrite getFirstWithHasOperationRequest(final boolean hasOperationRequest) {
        BuildingsWriteIterator filtered = getAllWithHasOperationRequest(hasOperationRequest);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithHasOperationRequest(final boolean hasOperationRequest) {
        return getAllWithHasOperationRequest(hasOperationRequest).first("hasOperationRequest");
    }
    
    public @NonNull BuildingWrite requireOnlyWithHasOperationRequest(final boolean hasOperationRequest) {
        return getAllWithHasOperationRequest(hasOperationRequest).only("hasOperationRequest");
    }

    public boolean hasAnyWithHasOperationRequest(final boolean hasOperationRequest) {
        return getFirstWithHasOperationRequest(hasOperationRequest) != null;
    }
    /**
     * Returns the first building with this impassable flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithImpassableState(final boolean impassableState) {
        BuildingsWriteIterator filtered = getAllWithImpassableState(impassableState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithImpassableState(final boolean impassableState) {
        return getAllWithImpassableState(impassableState).first("impassableState");
    }
    
    public @NonNull BuildingWrite requireOnlyWithImpassableState(final boolean impassableState) {
        return getAllWithImpassableState(impassableState).only("impassableState");
    }

    public boolean hasAnyWithImpassableState(final boolean impassableState) {
        return getFirstWithImpassableState(impassableState) != null;
    }
    /**
     * With null, returns the first building whose in-use state is null.
     */
    public @Nullable BuildingWrite getFirstWithInUseState(final @Nullable RuntimeState inUseState) {
        BuildingsWriteIterator filtered = getAllWithInUseState(inUseState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithInUseState(final @Nullable RuntimeState inUseState) {
        return getAllWithInUseState(inUseState).first("inUseState");
    }
    
    public @NonNull BuildingWrite requireOnlyWithInUseState(final @Nullable RuntimeState inUseState) {
        return getAllWithInUseState(inUseState).only("inUseState");
    }

    public boolean hasAnyWithInUseState(final @Nullable RuntimeState inUseState) {
        return getFirstWithInUseState(inUseState) != null;
    }
    /**
     * Returns the first building whose input masses equal the given list, or null.
     */
    public @Nullable BuildingWrite getFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
        BuildingsWriteIterator filtered = getAllWithInputMasses(inputMasses);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getAllWithInputMasses(inputMasses).first("inputMasses");
    }
    
    public @NonNull BuildingWrite requireOnlyWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getAllWithInputMasses(inputMasses).only("inputMasses");
    }

    /**
     * The argument is required non-null; the predicate calls equals on it.
     */
    public boolean hasAnyWithInputMasses(final @NonNull StoredMassList inputMasses) {
        return getFirstWithInputMasses(inputMasses) != null;
    }
    /**
     * Returns the first building with an equal lock request, or null.
     */
    public @Nullable BuildingWrite getFirstWithLockRequest(final LockRequest lockRequest) {
        BuildingsWriteIterator filtered = getAllWithLockRequest(lockRequest);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithLockRequest(final LockRequest lockRequest) {
        return getAllWithLockRequest(lockRequest).first("lockRequest");
    }
    
    public @NonNull BuildingWrite requireOnlyWithLockRequest(final LockRequest lockRequest) {
        return getAllWithLockRequest(lockRequest).only("lockRequest");
    }

    /**
     * lockRequest must be non-null; otherwise the predicate throws NullPointerException while the
     * iterator is tested.
     */
    public boolean hasAnyWithLockRequest(final LockRequest lockRequest) {
        return getFirstWithLockRequest(lockRequest) != null;
    }
    /**
     * Returns the first building with this locked flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithLockedState(final boolean lockedState) {
        BuildingsWriteIterator filtered = getAllWithLockedState(lockedState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithLockedState(final boolean lockedState) {
        return getAllWithLockedState(lockedState).first("lockedState");
    }
    
    public @NonNull BuildingWrite requireOnlyWithLockedState(final boolean lockedState) {
        return getAllWithLockedState(lockedState).only("lockedState");
    }

    public boolean hasAnyWithLockedState(final boolean lockedState) {
        return getFirstWithLockedState(lockedState) != null;
    }
    /**
     * Returns the first building whose whole log list equals the given one, or null.
     */
    public @Nullable BuildingWrite getFirstWithLogs(final @NonNull LogList logs) {
        BuildingsWriteIterator filtered = getAllWithLogs(logs);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithLogs(final @NonNull LogList logs) {
        return getAllWithLogs(logs).first("logs");
    }
    
    public @NonNull BuildingWrite requireOnlyWithLogs(final @NonNull LogList logs) {
        return getAllWithLogs(logs).only("logs");
    }

    public boolean hasAnyWithLogs(final @NonNull LogList logs) {
        return getFirstWithLogs(logs) != null;
    }
    /**
     * Uses exact comparison: getFirstWithMass(1.0) does not find a building whose mass is
     * 0.9999999999.
     */
    public @Nullable BuildingWrite getFirstWithMass(final double mass) {
        BuildingsWriteIterator filtered = getAllWithMass(mass);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithMass(final double mass) {
        return getAllWithMass(mass).first("mass");
    }
    
    public @NonNull BuildingWrite requireOnlyWithMass(final double mass) {
        return getAllWithMass(mass).only("mass");
    }

    /**
     * hasAnyWithMass(Double.NaN) is always false, because NaN == x is false for every x.
     */
    public boolean hasAnyWithMass(final double mass) {
        return getFirstWithMass(mass) != null;
    }
    /**
     * Exact floating-point match; a null result can mean the stored speed differs only in its last
     * bit.
     */
    public @Nullable BuildingWrite getFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        BuildingsWriteIterator filtered = getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).first("movementTilesPerGameSecond");
    }
    
    public @NonNull BuildingWrite requireOnlyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return getAllWithMovementTilesPerGameSecond(movementTilesPerGameSecond).only("movementTilesPerGameSecond");
    }

    public boolean hasAnyWithMovementTilesPerGameSecond(final float movementTilesPerGameSecond) {
        return getFirstWithMovementTilesPerGameSecond(movementTilesPerGameSecond) != null;
    }
    /**
     * Returns the first building whose output masses equal the given list, or null.
     */
    public @Nullable BuildingWrite getFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        BuildingsWriteIterator filtered = getAllWithOutputMasses(outputMasses);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getAllWithOutputMasses(outputMasses).first("outputMasses");
    }
    
    public @NonNull BuildingWrite requireOnlyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getAllWithOutputMasses(outputMasses).only("outputMasses");
    }

    public boolean hasAnyWithOutputMasses(final @NonNull StoredMassList outputMasses) {
        return getFirstWithOutputMasses(outputMasses) != null;
    }
    /**
     * Returns the first building with this charging flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithPowerCharging(final boolean powerCharging) {
        BuildingsWriteIterator filtered = getAllWithPowerCharging(powerCharging);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerCharging(final boolean powerCharging) {
        return getAllWithPowerCharging(powerCharging).first("powerCharging");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerCharging(final boolean powerCharging) {
        return getAllWithPowerCharging(powerCharging).only("powerCharging");
    }

    public boolean hasAnyWithPowerCharging(final boolean powerCharging) {
        return getFirstWithPowerCharging(powerCharging) != null;
    }
    /**
     * Exact double match on consumable power.
     */
    public @Nullable BuildingWrite getFirstWithPowerConsumable(final double powerConsumable) {
        BuildingsWriteIterator filtered = getAllWithPowerConsumable(powerConsumable);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerConsumable(final double powerConsumable) {
        return getAllWithPowerConsumable(powerConsumable).first("powerConsumable");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerConsumable(final double powerConsumable) {
        return getAllWithPowerConsumable(powerConsumable).only("powerConsumable");
    }

    public boolean hasAnyWithPowerConsumable(final double powerConsumable) {
        return getFirstWithPowerConsumable(powerConsumable) != null;
    }
    /**
     * Exact double match on consumed percent.
     */
    public @Nullable BuildingWrite getFirstWithPowerConsumedPercent(final double powerConsumedPercent) {
        BuildingsWriteIterator filtered = getAllWithPowerConsumedPercent(powerConsumedPercent);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerConsumedPercent(final double powerConsumedPercent) {
        return getAllWithPowerConsumedPercent(powerConsumedPercent).first("powerConsumedPercent");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerConsumedPercent(final double powerConsumedPercent) {
        return getAllWithPowerConsumedPercent(powerConsumedPercent).only("powerConsumedPercent");
    }

    public boolean hasAnyWithPowerConsumedPercent(final double powerConsumedPercent) {
        return getFirstWithPowerConsumedPercent(powerConsumedPercent) != null;
    }
    /**
     * Exact double match on storable power.
     */
    public @Nullable BuildingWrite getFirstWithPowerStorable(final double powerStorable) {
        BuildingsWriteIterator filtered = getAllWithPowerStorable(powerStorable);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerStorable(final double powerStorable) {
        return getAllWithPowerStorable(powerStorable).first("powerStorable");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerStorable(final double powerStorable) {
        return getAllWithPowerStorable(powerStorable).only("powerStorable");
    }

    public boolean hasAnyWithPowerStorable(final double powerStorable) {
        return getFirstWithPowerStorable(powerStorable) != null;
    }
    /**
     * Exact double match; getFirstWithPowerStored(0.0) also finds a building storing -0.0.
     */
    public @Nullable BuildingWrite getFirstWithPowerStored(final double powerStored) {
        BuildingsWriteIterator filtered = getAllWithPowerStored(powerStored);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerStored(final double powerStored) {
        return getAllWithPowerStored(powerStored).first("powerStored");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerStored(final double powerStored) {
        return getAllWithPowerStored(powerStored).only("powerStored");
    }

    public boolean hasAnyWithPowerStored(final double powerStored) {
        return getFirstWithPowerStored(powerStored) != null;
    }
    /**
     * Exact double match on suppliable power.
     */
    public @Nullable BuildingWrite getFirstWithPowerSuppliable(final double powerSuppliable) {
        BuildingsWriteIterator filtered = getAllWithPowerSuppliable(powerSuppliable);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerSuppliable(final double powerSuppliable) {
        return getAllWithPowerSuppliable(powerSuppliable).first("powerSuppliable");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerSuppliable(final double powerSuppliable) {
        return getAllWithPowerSuppliable(powerSuppliable).only("powerSuppliable");
    }

    public boolean hasAnyWithPowerSuppliable(final double powerSuppliable) {
        return getFirstWithPowerSuppliable(powerSuppliable) != null;
    }
    /**
     * Exact double match on supplied percent.
     */
    public @Nullable BuildingWrite getFirstWithPowerSuppliedPercent(final double powerSuppliedPercent) {
        BuildingsWriteIterator filtered = getAllWithPowerSuppliedPercent(powerSuppliedPercent);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPowerSuppliedPercent(final double powerSuppliedPercent) {
        return getAllWithPowerSuppliedPercent(powerSuppliedPercent).first("powerSuppliedPercent");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPowerSuppliedPercent(final double powerSuppliedPercent) {
        return getAllWithPowerSuppliedPercent(powerSuppliedPercent).only("powerSuppliedPercent");
    }

    public boolean hasAnyWithPowerSuppliedPercent(final double powerSuppliedPercent) {
        return getFirstWithPowerSuppliedPercent(powerSuppliedPercent) != null;
    }
    /**
     * Returns the first building with an equal primary element, or null; the argument must not be
     * null.
     */
    public @Nullable BuildingWrite getFirstWithPrimaryElement(final Element primaryElement) {
        BuildingsWriteIterator filtered = getAllWithPrimaryElement(primaryElement);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithPrimaryElement(final Element primaryElement) {
        return getAllWithPrimaryElement(primaryElement).first("primaryElement");
    }
    
    public @NonNull BuildingWrite requireOnlyWithPrimaryElement(final Element primaryElement) {
        return getAllWithPrimaryElement(primaryElement).only("primaryElement");
    }

    public boolean hasAnyWithPrimaryElement(final Element primaryElement) {
        return getFirstWithPrimaryElement(primaryElement) != null;
    }
    /**
     * Exact floating-point match on progress done.
     */
    public @Nullable BuildingWrite getFirstWithProgressDone(final float progressDone) {
        BuildingsWriteIterator filtered = getAllWithProgressDone(progressDone);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithProgressDone(final float progressDone) {
        return getAllWithProgressDone(progressDone).first("progressDone");
    }
    
    public @NonNull BuildingWrite requireOnlyWithProgressDone(final float progressDone) {
        return getAllWithProgressDone(progressDone).only("progressDone");
    }

    public boolean hasAnyWithProgressDone(final float progressDone) {
        return getFirstWithProgressDone(progressDone) != null;
    }
    /**
     * Exact floating-point match on progress length.
     */
    public @Nullable BuildingWrite getFirstWithProgressLength(final float progressLength) {
        BuildingsWriteIterator filtered = getAllWithProgressLength(progressLength);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithProgressLength(final float progressLength) {
        return getAllWithProgressLength(progressLength).first("progressLength");
    }
    
    public @NonNull BuildingWrite requireOnlyWithProgressLength(final float progressLength) {
        return getAllWithProgressLength(progressLength).only("progressLength");
    }

    public boolean hasAnyWithProgressLength(final float progressLength) {
        return getFirstWithProgressLength(progressLength) != null;
    }
    /**
     * Returns the first building with an equal rotation, or null.
     */
    public @Nullable BuildingWrite getFirstWithRotation(final @NonNull Rotation rotation) {
        BuildingsWriteIterator filtered = getAllWithRotation(rotation);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithRotation(final @NonNull Rotation rotation) {
        return getAllWithRotation(rotation).first("rotation");
    }
    
    public @NonNull BuildingWrite requireOnlyWithRotation(final @NonNull Rotation rotation) {
        return getAllWithRotation(rotation).only("rotation");
    }

    public boolean hasAnyWithRotation(final @NonNull Rotation rotation) {
        return getFirstWithRotation(rotation) != null;
    }
    /**
     * Returns the first building with this signal flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithSendingAutomationSignal(final boolean sendingAutomationSignal) {
        BuildingsWriteIterator filtered = getAllWithSendingAutomationSignal(sendingAutomationSignal);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithSendingAutomationSignal(final boolean sendingAutomationSignal) {
        return getAllWithSendingAutomationSignal(sendingAutomationSignal).first("sendingAutomationSignal");
    }
    
    public @NonNull BuildingWrite requireOnlyWithSendingAutomationSignal(final boolean sendingAutomationSignal) {
        return getAllWithSendingAutomationSignal(sendingAutomationSignal).only("sendingAutomationSignal");
    }

    public boolean hasAnyWithSendingAutomationSignal(final boolean sendingAutomationSignal) {
        return getFirstWithSendingAutomationSignal(sendingAutomationSignal) != null;
    }
    /**
     * Returns the first building whose tint equals the given colour, or null.
     */
    public @Nullable BuildingWrite getFirstWithSingleTintColor(final @NonNull Color singleTintColor) {
        BuildingsWriteIterator filtered = getAllWithSingleTintColor(singleTintColor);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithSingleTintColor(final @NonNull Color singleTintColor) {
        return getAllWithSingleTintColor(singleTintColor).first("singleTintColor");
    }
    
    public @NonNull BuildingWrite requireOnlyWithSingleTintColor(final @NonNull Color singleTintColor) {
        return getAllWithSingleTintColor(singleTintColor).only("singleTintColor");
    }

    public boolean hasAnyWithSingleTintColor(final @NonNull Color singleTintColor) {
        return getFirstWithSingleTintColor(singleTintColor) != null;
    }
    /**
     * With null, returns the first building whose spring configuration is null.
     */
    public @Nullable BuildingWrite getFirstWithSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        BuildingsWriteIterator filtered = getAllWithSpringConfiguration(springConfiguration);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        return getAllWithSpringConfiguration(springConfiguration).first("springConfiguration");
    }
    
    public @NonNull BuildingWrite requireOnlyWithSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        return getAllWithSpringConfiguration(springConfiguration).only("springConfiguration");
    }

    public boolean hasAnyWithSpringConfiguration(final @Nullable SpringConfiguration springConfiguration) {
        return getFirstWithSpringConfiguration(springConfiguration) != null;
    }
    /**
     * With null, returns the first building whose state is null.
     */
    public @Nullable BuildingWrite getFirstWithState(final @Nullable RuntimeState state) {
        BuildingsWriteIterator filtered = getAllWithState(state);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithState(final @Nullable RuntimeState state) {
        return getAllWithState(state).first("state");
    }
    
    public @NonNull BuildingWrite requireOnlyWithState(final @Nullable RuntimeState state) {
        return getAllWithState(state).only("state");
    }

    public boolean hasAnyWithState(final @Nullable RuntimeState state) {
        return getFirstWithState(state) != null;
    }
    /**
     * With null, returns the first building that has no state machine.
     */
    public @Nullable BuildingWrite getFirstWithStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        BuildingsWriteIterator filtered = getAllWithStateMachine(stateMachine);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        return getAllWithStateMachine(stateMachine).first("stateMachine");
    }
    
    public @NonNull BuildingWrite requireOnlyWithStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        return getAllWithStateMachine(stateMachine).only("stateMachine");
    }

    public boolean hasAnyWithStateMachine(final @Nullable BuildingStateMachine stateMachine) {
        return getFirstWithStateMachine(stateMachine) != null;
    }
    /**
     * With null, returns the first building whose supplied state is null.
     */
    public @Nullable BuildingWrite getFirstWithSuppliedState(final @Nullable RuntimeState suppliedState) {
        BuildingsWriteIterator filtered = getAllWithSuppliedState(suppliedState);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithSuppliedState(final @Nullable RuntimeState suppliedState) {
        return getAllWithSuppliedState(suppliedState).first("suppliedState");
    }
    
    public @NonNull BuildingWrite requireOnlyWithSuppliedState(final @Nullable RuntimeState suppliedState) {
        return getAllWithSuppliedState(suppliedState).only("suppliedState");
    }

    public boolean hasAnyWithSuppliedState(final @Nullable RuntimeState suppliedState) {
        return getFirstWithSuppliedState(suppliedState) != null;
    }
    /**
     * With null, returns the first building whose target list is null; buildings with an empty
     * list do not count.
     */
    public @Nullable BuildingWrite getFirstWithTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        BuildingsWriteIterator filtered = getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        return getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses).first("targetInputSuppliedMasses");
    }
    
    public @NonNull BuildingWrite requireOnlyWithTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        return getAllWithTargetInputSuppliedMasses(targetInputSuppliedMasses).only("targetInputSuppliedMasses");
    }

    public boolean hasAnyWithTargetInputSuppliedMasses(final @Nullable TargetSuppliedMassList targetInputSuppliedMasses) {
        return getFirstWithTargetInputSuppliedMasses(targetInputSuppliedMasses) != null;
    }
    /**
     * With null, returns the first building whose variant is null; otherwise the match is
     * case-sensitive.
     */
    public @Nullable BuildingWrite getFirstWithTilesetVariant(final @Nullable String tilesetVariant) {
        BuildingsWriteIterator filtered = getAllWithTilesetVariant(tilesetVariant);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithTilesetVariant(final @Nullable String tilesetVariant) {
        return getAllWithTilesetVariant(tilesetVariant).first("tilesetVariant");
    }
    
    public @NonNull BuildingWrite requireOnlyWithTilesetVariant(final @Nullable String tilesetVariant) {
        return getAllWithTilesetVariant(tilesetVariant).only("tilesetVariant");
    }

    public boolean hasAnyWithTilesetVariant(final @Nullable String tilesetVariant) {
        return getFirstWithTilesetVariant(tilesetVariant) != null;
    }
    /**
     * Exact double match on total temperature; NaN finds nothing.
     */
    public @Nullable BuildingWrite getFirstWithTotalTemperature(final double totalTemperature) {
        BuildingsWriteIterator filtered = getAllWithTotalTemperature(totalTemperature);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithTotalTemperature(final double totalTemperature) {
        return getAllWithTotalTemperature(totalTemperature).first("totalTemperature");
    }
    
    public @NonNull BuildingWrite requireOnlyWithTotalTemperature(final double totalTemperature) {
        return getAllWithTotalTemperature(totalTemperature).only("totalTemperature");
    }

    public boolean hasAnyWithTotalTemperature(final double totalTemperature) {
        return getFirstWithTotalTemperature(totalTemperature) != null;
    }
    /**
     * Returns the first building with an equal turn-on request, or null; the argument must not be
     * null.
     */
    public @Nullable BuildingWrite getFirstWithTurnOnRequest(final TurnOnRequest turnOnRequest) {
        BuildingsWriteIterator filtered = getAllWithTurnOnRequest(turnOnRequest);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithTurnOnRequest(final TurnOnRequest turnOnRequest) {
        return getAllWithTurnOnRequest(turnOnRequest).first("turnOnRequest");
    }
    
    public @NonNull BuildingWrite requireOnlyWithTurnOnRequest(final TurnOnRequest turnOnRequest) {
        return getAllWithTurnOnRequest(turnOnRequest).only("turnOnRequest");
    }

    public boolean hasAnyWithTurnOnRequest(final TurnOnRequest turnOnRequest) {
        return getFirstWithTurnOnRequest(turnOnRequest) != null;
    }
    /**
     * Returns the first building with this turned-off flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithTurnedOff(final boolean turnedOff) {
        BuildingsWriteIterator filtered = getAllWithTurnedOff(turnedOff);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithTurnedOff(final boolean turnedOff) {
        return getAllWithTurnedOff(turnedOff).first("turnedOff");
    }
    
    public @NonNull BuildingWrite requireOnlyWithTurnedOff(final boolean turnedOff) {
        return getAllWithTurnedOff(turnedOff).only("turnedOff");
    }

    public boolean hasAnyWithTurnedOff(final boolean turnedOff) {
        return getFirstWithTurnedOff(turnedOff) != null;
    }
    /**
     * Returns the first building with this urgent flag, or null.
     */
    public @Nullable BuildingWrite getFirstWithUrgent(final boolean urgent) {
        BuildingsWriteIterator filtered = getAllWithUrgent(urgent);
        if (filtered.isEmpty()) {
            return null;
        }
        return filtered.first();
    }
    
    public @NonNull BuildingWrite requireFirstWithUrgent(final boolean urgent) {
        return getAllWithUrgent(urgent).first("urgent");
    }
    
    public @NonNull BuildingWrite requireOnlyWithUrgent(final boolean urgent) {
        return getAllWithUrgent(urgent).only("urgent");
    }

    /**
     * hasAnyWithUrgent(true) on a getAt iterator tells whether that one cell holds an urgent
     * building.
     */
    public boolean hasAnyWithUrgent(final boolean urgent) {
        return getFirstWithUrgent(urgent) != null;
    }

    @Override
    protected int getSizeFromWorld() {
        // The world's building count covers the whole world with no predicate, so it only equals
        // this iterator's size when there are no bounds and no filter. The assertion call runs
        // before the count is read.
        assertNoBoundsOrFilter();
        // This reads one stored number instead of walking any cells.
        return world.getBuildingsInWorld();
    }
}
