/*
 * Default methods for a world grid cell that move mass, heat and movement between cells, dropped
 * items and machine storage slots, and that look up neighbouring cells. Temperature is held as a
 * total (mass times per-kilogram temperature), so heat is moved in proportion to the mass moved.
 * Cell-to-cell flow runs spreadHorizontallyInto → possiblyTansferToWithViscosity (which sizes the
 * flow through calculateTransferParameters) → localImmediatelyTransferTo (which derives the heat
 * share and blends movement) → the static immediatelyTransferToWithoutMovement, which validates
 * and applies the change. After a transfer, the cell-to-cell and item paths reset any cell whose
 * mass has become basically zero to vacuum. Most mutating methods first add the context's mark to
 * the logs of every cell or item they touch.
 */
package org.quamevo.adaptory.world;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.generated.ElectricityNetworkWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldCellWriteImmutablePermissions;
import org.quamevo.adaptory.world.generated.CommonWorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * Mixin for cell write types. It relies on the position, world, element, mass, total temperature,
 * movement and log accessors of the implementing cell. getSelfInstance and swap cast this to
 * WorldCellWritePermissions, so they assume the implementor is one.
 */
@NonNullByDefault
public interface CustomCellWriteMethods extends CommonWorldCellWritePermissions, HasMassWriteable, HasImmutableWorldData, Loggable {
    GdxLog log = GdxLog.newLog(CustomCellWriteMethods.class);
    /**
     * Used by the availability checks in immediatelyTransferToWithoutMovement. The requested
     * amount is scaled down by this factor, so a request up to about 0.01% above what is held
     * still passes. Example: a source with 10.0 kg and a request of 10.0005 kg gives 10.0005 *
     * 0.9999 = 9.9995, which is below 10.0, so the transfer is accepted.
     */
    double TRANSFER_ROUNDING_FUDGE_FACTOR = 0.9999;
    /**
     * Movement components are rounded to a step of ROUND_VALUE / 10, which is 0.01.
     */
    float ROUND_VALUE = 0.1f;

    /**
     * Upper bound on the upward scans in calculateExcessPressure (this cell plus up to 29 above)
     * and calculatePermittedMaximumPressure (up to 29 cells above).
     */
    int MAX_EXCESS_PRESSURE_DISTANCE = 30;

    @Override
    default HasImmutableWorldData getImmutableWorldData() {
        // The world object itself serves as the immutable world data for this cell.
        return getWorld();
    }

    default boolean isAtEdgeOfWorld() {
        // Coordinates run from 0 to width-1 and from 0 to height-1, so a cell in any border row or
        // column counts as being at the edge.
        return getX() == 0 || getY() == 0 || getX() == getWorld().getWidth() - 1 || getY() == getWorld().getHeight() - 1;
    }

    default @Nullable ElectricityNetworkWrite getElectricityNetwork(World world) {
        final int accessibilityNetworkId = getElectricityNetworkAccessibilityNetworkId();
        // An id of 0 means the cell belongs to no network, and null is returned without a lookup.
        // Any other id can still give null if no network carries it.
        if (accessibilityNetworkId == 0) {
            return null;
        }
        return world.getElectricityNetworks().getFirstWithAccessibilityNetworkId(accessibilityNetworkId);
    }

    @Override
    default void setMassAndTotalTemperature(double mass, double totalTemperature) {
        // Mass is written before total temperature. The static transfer routine relies on this
        // method to update any HasMassWriteable, whether it is a cell or an item.
        setMass(mass);
        setTotalTemperature(totalTemperature);
    }

    default @Nullable WorldCellWritePermissions above(final @NonNull WorldCellAllWriteIterator cells) {
        // y grows downwards in this grid: above is y-1 and below is y+1. The gravity rule in
        // calculateTransferParameters depends on the same convention.
        return getRelative(cells, 0, -1);
    }

    default @Nullable WorldCellWritePermissions below(final @NonNull WorldCellAllWriteIterator cells) {
        return getRelative(cells, 0, 1);
    }

    default @Nullable WorldCellWritePermissions left(final @NonNull WorldCellAllWriteIterator cells) {
        return getRelative(cells, -1, 0);
    }

    default @Nullable WorldCellWritePermissions right(final @NonNull WorldCellAllWriteIterator cells) {
        return getRelative(cells, 1, 0);
    }

    default @Nullable WorldCellWritePermissions getRelative(final @NonNull WorldCellAllWriteIterator cells, final int dx, final int dy) {
        // Resolves the offset through the write iterator and returns null wherever the iterator
        // supplies no cell, for example past the world border.
        return cells.possiblyGetCell(getX() + dx, getY() + dy);
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions aboveRead(final @NonNull WorldCellAllWriteIterator cells) {
        // The read-only variants resolve positions through the world with WorldPoint
        // north/south/west/east. They return null when the world reports the point as invalid.
        return possiblyGetCellRead(cells, this.getPosition().north());
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions belowRead(final @NonNull WorldCellAllWriteIterator cells) {
        return possiblyGetCellRead(cells, this.getPosition().south());
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions belowBelowRead(final @NonNull WorldCellAllWriteIterator cells) {
        // Two steps south, so this is the cell directly beneath the cell below.
        return possiblyGetCellRead(cells, this.getPosition().south().south());
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions leftRead(final @NonNull WorldCellAllWriteIterator cells) {
        return possiblyGetCellRead(cells, this.getPosition().west());
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions rightRead(final @NonNull WorldCellAllWriteIterator cells) {
        return possiblyGetCellRead(cells, this.getPosition().east());
    }

    default @Nullable CommonWorldCellWriteImmutablePermissions possiblyGetCellRead(final @NonNull WorldCellAllWriteIterator cells, final @NonNull WorldPoint p) {
        if (getWorld().isValid(p)) {
            return getWorld().getCell(p);
        }
        return null;
    }

    /**
     * Returns up to four writeable orthogonal neighbours in the order above, left, right, below.
     * Border cells get fewer entries, and the order decides the order in which callers visit the
     * neighbours.
     */
    default @NonNull
    RequiringList<@NonNull WorldCellWritePermissions> getWriteableImmediateNeighbours(
        final @NonNull WorldCellAllWriteIterator cells) {
        final RequiringList<@NonNull WorldCellWritePermissions> result = new RequiringArrayList<>(4);
        WorldCellWritePermissions cell = above(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = left(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = right(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = below(cells);
        if (cell != null) {
            result.add(cell);
        }
        return result;
    }

    /**
     * Same neighbours as getWriteableImmediateNeighbours but in bottom-up order: below, left,
     * right, above.
     */
    default @NonNull RequiringList<@NonNull WorldCellWritePermissions> getWriteableImmediateNeighboursBottomUp(
        final @NonNull WorldCellAllWriteIterator cells) {
        final RequiringList<@NonNull WorldCellWritePermissions> result = new RequiringArrayList<>(4);
        WorldCellWritePermissions cell = below(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = left(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = right(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = above(cells);
        if (cell != null) {
            result.add(cell);
        }
        return result;
    }

    /**
     * Returns up to eight neighbours: first the orthogonal ones bottom-up, then the diagonals in
     * the order down-right, down-left, up-right, up-left.
     */
    default @NonNull RequiringList<@NonNull WorldCellWritePermissions> getWriteableImmediateNeighboursBottomUpIncludingDiagonals(
        final @NonNull WorldCellAllWriteIterator cells) {
        final RequiringList<@NonNull WorldCellWritePermissions> result = new RequiringArrayList<>(8);
        WorldCellWritePermissions cell = below(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = left(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = right(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = above(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = getRelative(cells, 1, 1);
        if (cell != null) {
            result.add(cell);
        }
        cell = getRelative(cells, -1, 1);
        if (cell != null) {
            result.add(cell);
        }
        cell = getRelative(cells, 1, -1);
        if (cell != null) {
            result.add(cell);
        }
        cell = getRelative(cells, -1, -1);
        if (cell != null) {
            result.add(cell);
        }
        return result;
    }

    /**
     * Returns the cell that continues the line from {@code source} through this cell by one more step.
     */
    default @Nullable WorldCellWritePermissions getNextNeighbourFrom(final @NonNull WorldCellAllWriteIterator cells, final @NonNull WorldCellWritePermissions source) {
        // Takes the offset from source to this cell. Each component must lie in -1..1, otherwise
        // the two cells are not adjacent and an exception is thrown. An offset of 0,0 passes the
        // check and gives back the source's own position.
        int dx = (getX() - source.getX());
        int dy = (getY() - source.getY());
        if (dx < -1 || dx > 1 || dy < -1 || dy > 1) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s -> %s are not neighbours (dx = %s, dy = %s)", source, this, dx, dy));
        }
        // Stepping twice the offset from the source equals this cell plus one offset. Example:
        // source (5,5) and this (6,5) give dx=1, so the source is asked for (+2,0), which is
        // (7,5).
        dx *= 2;
        dy *= 2;
        return source.getRelative(cells, dx, dy);
    }

    /**
     * Read-only counterpart of getWriteableImmediateNeighbours, in the same order: above, left,
     * right, below.
     */
    default @NonNull RequiringList<@NonNull CommonWorldCellWriteImmutablePermissions> getImmediateNeighbours(
        final @NonNull WorldCellAllWriteIterator cells) {
        final RequiringList<@NonNull CommonWorldCellWriteImmutablePermissions> result = new RequiringArrayList<>(4);
        CommonWorldCellWriteImmutablePermissions cell = aboveRead(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = leftRead(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = rightRead(cells);
        if (cell != null) {
            result.add(cell);
        }
        cell = belowRead(cells);
        if (cell != null) {
            result.add(cell);
        }
        return result;
    }

    default boolean isImpassable(final boolean isBuildingImpassable) {
        // Decides from the element alone through PathfindingNetwork. The caller states whether any
        // building counts as impassable.
        return PathfindingNetwork.isTileImpassable(getElement(), isBuildingImpassable);
    }

    default void spreadHorizontallyInto(@NonNull CellModificationContext context, final @NonNull WorldCellWritePermissions other) {
        // Marks both cells before the checks, so a failed spread still leaves the mark in both
        // logs.
        final String mark = context.getMark();
        addLog(mark);
        other.addLog(mark);

        // The target must be empty: vacuum element, zero mass and total temperature, and passable
        // with doors as they are.
        if (!other.isEmpty()) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot spread %s into target %s: target is not empty", this, other));
        }
        // Because the target is empty, its mass is 0 and the differential is this cell's whole
        // mass. It is passed on only as the upper bound of the flow.
        final double massDifferential = getMass() - other.getMass();
        if (massDifferential < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Wanted to spread %s mass in the wrong direction: %s has less mass than %s", massDifferential, this, other));
        }
        // Giving the target this element first makes the elements equal. The mismatch check in the
        // transfer then passes, and the internal viscosity values are chosen.
        other.setElement(this.getElement());

        possiblyTansferToWithViscosity(context, other, massDifferential);
    }

    default boolean isVacuum() {
        // All three conditions must hold. A cell with the vacuum element but some leftover mass or
        // temperature is not vacuum.
        return getElement().equals(getWorld().requireElementVacuum())
            && getMass() == 0
            && getTotalTemperature() == 0;
    }

    default boolean isEmpty() {
        // Adds a pathfinding check with doors as they are, so an impassable vacuum tile is not
        // empty.
        return isVacuum() && !PathfindingNetwork.isTileImpassable(getElement(), getWorld(), getPosition(), PathfindingNetwork.DoorState.DOORS_AS_IS);
    }

    /**
     * Mutable holder with public fields, built by calculateTransferParameters and read by
     * possiblyTansferToWithViscosity.
     */
    class TransferCalculation {
        public TransferCalculation(final double viscosity, final double minimumFlow, final double gravityAssistedTransferInKg) {
            this.viscosity = viscosity;
            this.minimumFlow = minimumFlow;
            this.gravityAssistedTransferInKg = gravityAssistedTransferInKg;
        }

        public double viscosity;
        public double minimumFlow;
        public double gravityAssistedTransferInKg;
    }


    /**
     * Every value comes from this (source) cell's element. The same row selects the horizontal
     * values and different rows the vertical ones. A target with the same element selects the
     * internal viscosity and minimum flow, any other target the plain ones.
     */
    default TransferCalculation calculateTransferParameters(@NonNull CellModificationContext context, final @NonNull WorldCellWritePermissions target) {
        final double viscosity;
        final double minimumTransfer;
        double gravityAssistedTransferInKg = 0;
        if (this.getY() == target.getY()) {
            if (this.getElement().equals(target.getElement())) {
                viscosity = this.getElement().getHorizontalInternalViscosity();
                minimumTransfer = this.getElement().getMinimumHorizontalInternalFlow();
            } else {
                viscosity = this.getElement().getHorizontalViscosity();
                minimumTransfer = this.getElement().getMinimumHorizontalFlow();
            }
        } else {
            if (this.getElement().equals(target.getElement())) {
                viscosity = this.getElement().getVerticalInternalViscosity();
                minimumTransfer = this.getElement().getMinimumVerticalInternalFlow();
            } else {
                viscosity = this.getElement().getVerticalViscosity();
                minimumTransfer = this.getElement().getMinimumVerticalFlow();
            }
        }

        // When gravity-assisted transfer is on and the target is lower (greater y), maxMass *
        // viscosity kg may flow without viscosity scaling. Example: maxMass 1000 and viscosity 0.2
        // allow 200 kg.
        if (context.getSimulationConfig().gravityAssistedTransfer) {
            final boolean forceMoveDownwards = target.getY() > this.getY();
            if (forceMoveDownwards) {
                gravityAssistedTransferInKg = getElement().getMaxMass() * viscosity;
            }
        }
        return new TransferCalculation(viscosity, minimumTransfer, gravityAssistedTransferInKg);
    }

    /**
     * Transfer, with viscosity and minimum transfer taken into account.
     */
    default void possiblyTansferToWithViscosity(@NonNull CellModificationContext context, final @NonNull WorldCellWritePermissions target, final double maximumMassToEventuallyTransfer) {
        final String mark = context.getMark();
        addLog(mark);
        target.addLog(mark);
        // The bound must be non-negative. The target must hold the same element or vacuum, because
        // a transfer never replaces foreign contents.
        if (maximumMassToEventuallyTransfer < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer negative mass %s in %s to %s", maximumMassToEventuallyTransfer, this, target));
        }
        if (!target.getElement().equals(this.getElement()) && !target.getElement().isVacuum()) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %s mass from %s to %s: mismatched elements", maximumMassToEventuallyTransfer, this, target));
        }
        final TransferCalculation transfer = calculateTransferParameters(context, target);

        // The gravity-assisted part is capped by the requested maximum. It is added in full, and
        // only the rest is scaled by viscosity.
        final double freeMassToTransfer = Math.min(transfer.gravityAssistedTransferInKg, maximumMassToEventuallyTransfer);
        if (freeMassToTransfer < 0) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("Unexpected negative freeMassToTransfer %s", freeMassToTransfer));
        }
        // A viscosity above 1 would move more than the requested remainder, so it is rejected.
        if (transfer.viscosity > 1) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("Viscosity should never be greater than 100%: %s", transfer.viscosity));
        }

        // Example: maximum 100, gravity allowance 30 and viscosity 0.5 give 30 + (100 - 30) * 0.5
        // = 65 kg this tick.
        final double remainingMassToTransferThroughViscosity = (maximumMassToEventuallyTransfer - freeMassToTransfer) * transfer.viscosity;

        final double totalMassToTransferThisTick = freeMassToTransfer + remainingMassToTransferThroughViscosity;
        // Mass moves only when the total is strictly above the minimum flow. At or below it,
        // nothing moves this tick, although the post-checks below still run.
        if (totalMassToTransferThisTick > transfer.minimumFlow) {
            if (target.getElement().isVacuum()) {
                target.setElement(getElement());
            }
            localImmediatelyTransferTo(context, target, totalMassToTransferThisTick);
        }

        // Post-conditions: a non-vacuum cell must keep positive mass. The zero-mass reset in
        // localImmediatelyTransferTo turns a drained cell into vacuum, which keeps this true.
        if (getMass() <= 0 && !getElement().isVacuum()) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("%s: non-vacuum cannot have mass %s", this, getMass()));
        }
        if (target.getMass() <= 0 && !target.getElement().isVacuum()) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("Target %s: non-vacuum cannot have mass %s", target, target.getMass()));
        }
    }

    default void transferToNewDropWithViscosity(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final double massToEventuallyTransfer) {
        // Creates a new item of the world's drop item type at the target.
        final ItemType itemType = getWorld().requireDropItemType();
        transferToNewItemWithViscosity(context, target, itemType, massToEventuallyTransfer);
    }

    static <T extends HasMassWriteable & Loggable> void transferToNewItemWithViscosity(@NonNull CellModificationContext context, @NonNull World world, @NonNull T source, @NonNull WorldCellWritePermissions target, final @NonNull ItemType itemType, final double massToEventuallyTransfer) {
        // Near-zero amounts are refused up front, before an item is created.
        if (MoreMathUtils.isBasicallyZero(massToEventuallyTransfer)) {
            // Best to know about these now.
            throw new IllegalStateException(SafeStringFormatter.sf("cannot create a new item with near-zero mass %s: %s", massToEventuallyTransfer, itemType));
        }
        final String mark = context.getMark();
        source.addLog(mark);
        target.addLog(mark);
        // The new item starts with zero mass and zero temperature but with the source's primary
        // element, so the element check in the static transfer passes. The requested mass then
        // moves in one step.
        final ItemWrite item = ItemWrite.newInstance(target, itemType, 0, source.getPrimaryElement(), 0);

        // Heat share is the mass fraction times the source's total temperature. Example: 10 kg
        // taken from 50 kg holding 15000 moves 3000.
        final double tempToEventuallyTransfer = (massToEventuallyTransfer / source.getMass()) * source.getTotalTemperature();
        immediatelyTransferToWithoutMovement(context, source, item, massToEventuallyTransfer, tempToEventuallyTransfer);

        // If the item holds basically nothing after the move, it is deleted again with the given
        // reason.
        if (MoreMathUtils.isBasicallyZero(item.getMass())) {
            item.deleteRecursively(world, "no-mass-transferred");
        }
    }

    default void transferToNewItemWithViscosity(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final @NonNull ItemType itemType, final double massToEventuallyTransfer) {
        transferToNewItemWithViscosity(context, getWorld(), this, target, itemType, massToEventuallyTransfer);

        // Besides the static helper, this cell is reset to vacuum if it has been drained.
        if (MoreMathUtils.isBasicallyZero(getMass())) {
            addLog("zero");
            setMass(0);
            setTotalTemperature(0);
            setElement(getWorld().requireElementVacuum());
        }
    }

    default void immediatelyTransferTo(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final double massTransfer) {
        localImmediatelyTransferTo(context, target, massTransfer);
    }

    default void immediatelyTransferHeat(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final double tempTransfer) {
        // Heat-only transfer: with zero mass, the static routine skips the element and heat-bound
        // checks, so heat may pass between different elements. A negative value pulls heat from
        // the target. With zero mass, the movement blend keeps the target's existing movement as
        // long as the target has mass.
        localImmediatelyTransferTo(context, target, 0, tempTransfer);
    }

    default void localImmediatelyTransferTo(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final double massTransfer) {
        final double tempTransfer;
        //temp to transfer from proportional mass
        if (massTransfer > 0) {
            // A zero mass on the side whose ratio is used would produce NaN, so it is rejected
            // here. A zero massTransfer gives zero heat, which the static routine rejects.
            if (getMass() == 0) {
                throw new IllegalStateException(SafeStringFormatter.stringFormat("%s has zero mass, temperature would be NaN to transfer mass of %s", this, massTransfer));
            }
            tempTransfer = (getTotalTemperature() / getMass()) * massTransfer;
        } else {
            if (target.getMass() == 0) {
                throw new IllegalStateException(SafeStringFormatter.stringFormat("Target %s has zero mass, temperature would be NaN to transfer mass of %s", target, massTransfer));
            }
            tempTransfer = (target.getTotalTemperature() / target.getMass()) * massTransfer;
        }

        // A vacuum target adopts this element before the static routine compares primary elements.
        if (target.getElement().isVacuum()) {
            target.setElement(getElement());
        }

        localImmediatelyTransferTo(context, target, massTransfer, tempTransfer);
    }

    default void localImmediatelyTransferTo(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions target, final double massTransfer, final double tempTransfer) {
        final SimulationConfig simulationConfig = context.getSimulationConfig();
        // Direction from this cell to the target, scaled by the configured multipliers. Inflowing
        // mass has its movement reduced by this direction times the dampening.
        final double dx = (target.getX() - getX())
            * simulationConfig.movementMultiplierX;
        final double dy = (target.getY() - getY())
            * simulationConfig.movementMultiplierY;
        // The new movement is the mass-weighted average of the target's movement and the incoming
        // movement, taken before the transfer so the target's old mass is the weight. Example:
        // target 10 kg at 0, 5 kg arriving at 1 with dx=1 and dampening 0.5 gives 5 * 0.5 / 15 ≈
        // 0.167.
        final float finalMovementX = (float) (((target.getMass() * target.getMovementX())
            + (massTransfer * (this.getMovementX() - dx * simulationConfig.movementDampening)))
            / (target.getMass() + massTransfer));
        final float finalMovementY = (float) (((target.getMass() * target.getMovementY())
            + (massTransfer * (this.getMovementY() - dy * simulationConfig.movementDampening)))
            / (target.getMass() + massTransfer));

        immediatelyTransferToWithoutMovement(context, this, target, massTransfer, tempTransfer);

        target.setMovementXClamped(context, finalMovementX);
        target.setMovementYClamped(context, finalMovementY);

        // Both sides are checked, and a side whose mass is basically zero is reset to vacuum so no
        // element remains with no mass.
        if (MoreMathUtils.isBasicallyZero(getMass())) {
            addLog("zero");
            setMass(0);
            setTotalTemperature(0);
            setElement(getWorld().requireElementVacuum());
        }
        if (MoreMathUtils.isBasicallyZero(target.getMass())) {
            target.addLog("zero");
            target.setMass(0);
            target.setTotalTemperature(0);
            target.setElement(getWorld().requireElementVacuum());
        }
    }

    /**
     * Variant for any HasMassWriteable target, such as an item. It leaves movement untouched and
     * resets only this cell when it is drained.
     */
    default void localImmediatelyTransferToWithoutMovement(@NonNull CellModificationContext context, @NonNull HasMassWriteable target, final double massTransfer, final double tempTransfer) {
        immediatelyTransferToWithoutMovement(context, this, target, massTransfer, tempTransfer);

        if (MoreMathUtils.isBasicallyZero(getMass())) {
            addLog("zero");
            setMass(0);
            setTotalTemperature(0);
            setElement(getWorld().requireElementVacuum());
        }
    }

    /**
     * Validates and then moves mass and total temperature between two holders. A negative mass is
     * refused; callers reverse the call instead. Either mass or heat must be non-zero.
     */
    static void immediatelyTransferToWithoutMovement(@NonNull CellModificationContext context, HasMassWriteable source, final HasMassWriteable target, final double massTransfer, final double tempTransfer) {
        if (massTransfer == 0 && tempTransfer == 0) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Trying to transfer %s mass and %s temperature from %s to %s", massTransfer, tempTransfer, source, target));
        }
        if (massTransfer < 0) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Trying to transfer negative mass (%.2f heat and %.2f mass) from %s to %s; use the reverse call instead", massTransfer, tempTransfer, source, target));
        }
        // Heat must move in the same direction as mass, so positive mass with negative heat is
        // refused.
        if ((massTransfer > 0 && tempTransfer < 0) || (massTransfer < 0 && tempTransfer > 0)) {
            //this really should never happen
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %.2f heat and %.2f mass from %s to %s: imbalanced", tempTransfer, massTransfer, source, target));
        }
        // NaN or infinite values, for example from a division by zero mass upstream, are refused
        // before they can reach stored state.
        if (Double.isNaN(massTransfer) || Double.isInfinite(massTransfer)) {
            //this really should never happen
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %.2f heat and %.2f mass from %s to %s: invalid mass", tempTransfer, massTransfer, source, target));
        }
        if (Double.isNaN(tempTransfer) || Double.isInfinite(tempTransfer)) {
            //this really should never happen
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %.2f heat and %.2f mass from %s to %s: invalid temperature", tempTransfer, massTransfer, source, target));
        }
        // Heat bounds apply only when real mass moves. Outgoing heat may not exceed the source's
        // total and incoming heat may not exceed the target's, both with the fudge factor. Zero
        // heat with real mass is an error.
        if (!MoreMathUtils.isBasicallyZero(massTransfer)) { // might be basically zero but still negative.
            if (tempTransfer > 0) {
                if ((tempTransfer * TRANSFER_ROUNDING_FUDGE_FACTOR) > source.getTotalTemperature()) {
                    throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Trying to transfer %s mass and %s temperature from %s to %s", massTransfer, tempTransfer, source, target));
                }
            } else if (tempTransfer < 0) {
                if (((-tempTransfer) * TRANSFER_ROUNDING_FUDGE_FACTOR) > target.getTotalTemperature()) {
                    throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Trying to transfer %s mass and %s temperature from %s to %s", massTransfer, tempTransfer, source, target));
                }
            } else {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Trying to transfer zero temperature: %s mass and %s temperature from %s to %s", massTransfer, tempTransfer, source, target));
            }
        }

        // The source must hold the mass, within the fudge factor.
        if (massTransfer > 0) {
            if (source.getMass() < (massTransfer * TRANSFER_ROUNDING_FUDGE_FACTOR)) {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %.2f mass from %s to target %s: not enough mass", massTransfer, source, target));
            }
        }
        if (massTransfer < 0) {
            if (target.getMass() < (massTransfer * TRANSFER_ROUNDING_FUDGE_FACTOR)) {
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot reverse transfer %.2f mass from target %s to %s: not enough mass", -massTransfer, target, source));
            }
        }
        // Elements must match only when mass moves. Heat alone may cross between different
        // elements.
        if (!source.getPrimaryElement().equals(target.getPrimaryElement()) && massTransfer != 0) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot transfer %.2f heat and %.2f mass from %s to %s: mismatched elements", massTransfer, tempTransfer, source, target));
        }

        // The source is debited before the target is credited. Both mass and total temperature
        // change in a single call per holder.
        source.setMassAndTotalTemperature(
            source.getMass() - massTransfer,
            source.getTotalTemperature() - tempTransfer);
        target.setMassAndTotalTemperature(
            target.getMass() + massTransfer,
            target.getTotalTemperature() + tempTransfer);

        // Rounding leftovers are snapped to exactly zero mass and temperature. The element is left
        // as it is, and the instance callers reset it.
        if (MoreMathUtils.isBasicallyZero(source.getMass())) {
            source.setMassAndTotalTemperature(0, 0);
        }
        if (MoreMathUtils.isBasicallyZero(target.getMass())) {
            target.setMassAndTotalTemperature(0, 0);
        }
    }

    default void equaliseMovement(CellModificationContext context) {
        // Each call scales both components by the equalisation factor. Example: factor 0.9 turns
        // 2.0 into 1.8.
        setMovementXClamped(context, getMovementX() * context.getSimulationConfig().movementEqualisationFactor);
        setMovementYClamped(context, getMovementY() * context.getSimulationConfig().movementEqualisationFactor);
    }

    default void setMovementXClamped(CellModificationContext context, float x) {
        // Rounds to the 0.01 step, then keeps the remainder of division by 8. Java % keeps the
        // sign of the dividend, so results stay within (-8, 8). Example: 9.5 becomes 1.5 and -9.5
        // becomes -1.5.
        setMovementX(modBothSides(getRoundedMovementValue(x), 8.0f));
    }

    default void setMovementYClamped(CellModificationContext context, float y) {
        setMovementY(modBothSides(getRoundedMovementValue(y), 8.0f));
    }

    private static float getRoundedMovementValue(float x) {
        // ROUND_VALUE / 10 gives the 0.01 rounding step.
        return MoreMathUtils.roundToNearest(x, ROUND_VALUE / 10);
    }

    /**
     * Adds an impulse, scaled per axis by the configured multipliers, to the current movement,
     * then rounds and wraps it.
     */
    default void applyMovement(CellModificationContext context, float dx, float dy) {
        final SimulationConfig simulationConfig = context.getSimulationConfig();
        setMovementXClamped(context, getMovementX() + dx * simulationConfig.movementMultiplierX);
        setMovementYClamped(context, getMovementY() + dy * simulationConfig.movementMultiplierY);
    }

    static double modBothSides(final double value, final double amount) {
        // Plain Java remainder: the result has the sign of value, and its magnitude is less than
        // amount.
        return value % amount;
    }

    static float modBothSides(final float value, final float amount) {
        return value % amount;
    }

    static double getMaximumMassEmitted(StoredMass current, OutputMassDefinition slot, float gameTimeSeconds) {
        // The amount emitted is limited by both the stored mass and rate times elapsed time.
        // Example: 2 kg/s over 0.5 s allows 1 kg, but only 0.4 kg is emitted if 0.4 kg is stored.
        return Math.min(current.getMass(), slot.getMaximumEmitRate() * gameTimeSeconds);
    }

    /**
     * Emits mass from an output slot of the source into this cell, up to the slot's maximum emit pressure.
     */
    @NonNullByDefault
    default <T extends HasStoredMasses & Loggable> void emitFrom(CellModificationContext context, OutputMassDefinition slot, T source, float gameTimeSeconds) {
        // The slot definition is mapped to its index in the source's output mass list, and that
        // entry is read and later replaced.
        final int slotIndex = source.requireStoredMassDefinitionType().requireOutputMassDefinitionIndex(slot);
        final @Nullable StoredMass current = source.requireOutputMasses().get(slotIndex);
        // A null entry means the slot holds nothing, and emitting from it is an error.
        if (current == null) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("%s has no mass to emit into %s", source, this));
        }
        final Element storedElement = current.getPrimaryElement();
        // This cell must be vacuum or already hold the stored element.
        if (!isVacuum() && !getElement().equals(storedElement)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot emit %s from %s into %s: not empty and not same element (%s, mass %s)", storedElement, source, this, getElement(), getMass()));
        }
        // Above the limit is refused here. A cell exactly at the limit passes, but then yields a
        // mass of 0 and is refused below.
        if (getMass() > slot.getMaximumEmitPressureSameElement()) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("cannot emit any more %s into %s: %s already above maximum pressure of %s", source, this, getMass(), slot.getMaximumEmitPressureSameElement()));
        }

        final String mark = context.getMark();
        addLog(mark);
        source.addLog(mark);

        final double maximumMassEmitted = getMaximumMassEmitted(current, slot, gameTimeSeconds);
        // Capped by the headroom up to the slot's same-element pressure limit. Example: limit 100,
        // cell at 90 and emit cap 15 give 10.
        final double mass = Math.min(slot.getMaximumEmitPressureSameElement() - getMass(), maximumMassEmitted);
        if (mass <= 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("did not expect non-positive transfer mass of %s", mass));
        }

        // The stored temperature is treated as per-kilogram: 10 kg at 300 adds 3000 to this cell's
        // total and removes it from the slot.
        final double temp = current.getTemperature() * mass;

        setMass(getMass() + mass);
        setTotalTemperature(getTotalTemperature() + temp);
        // The element is set after the mass, so a vacuum cell takes the stored element.
        setElement(storedElement);

        final double newMass = current.getMass() - mass;
        final StoredMass newStoredMass;
        // A drained slot is set to null. Otherwise it is replaced by a new StoredMass with the
        // reduced mass and total temperature.
        if (MoreMathUtils.isBasicallyZero(newMass)) {
            newStoredMass = null;
        } else {
            newStoredMass = new StoredMass(getElement(), current.getMass() - mass, current.getTotalTemperature() - temp);
        }
        source.requireOutputMasses().set(slotIndex, newStoredMass);
    }


    /**
     * Moves mass from this cell into an input slot of the target, limited by the slot capacity
     * left over after the output slots' share and by the absorption rate.
     */
    @NonNullByDefault
    default <T extends HasStoredMasses & HasStoredMassesWriteable & Loggable> void absorbInto(CellModificationContext context, InputMassDefinition slot, T target, float gameTimeSeconds, double totalMassSharedWithOutputSlots) {
        if (isVacuum()) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("Cannot absorb from an empty cell %s", this));
        }

        final int slotIndex = target.requireStoredMassDefinitionType().requireInputMassDefinitionIndex(slot);
        final @Nullable StoredMass current = target.requireInputMasses().get(slotIndex);
        // An occupied slot accepts only its own element. An empty (null) slot accepts any element.
        if (current != null && !getElement().equals(current.getPrimaryElement())) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("Cannot absorb %s into %s: %s currently holds element %s", this, target, current, current.getPrimaryElement()));
        }

        final String mark = context.getMark();
        addLog(mark);
        target.addLog(mark);

        final double currentMass = current == null ? 0 : current.getMass();
        final double currentTotalTemp = current == null ? 0 : current.getTotalTemperature();
        // Slot capacity left after mass counted against the output slots.
        final double totalMassThatCanBeStored = slot.getMaximumStored() - totalMassSharedWithOutputSlots;

        // Example: maximum 100, shared 20, current 30, rate 5 over 2 s gives min(50, 10) = 10. If
        // the cell holds 6 kg, then 6 kg is absorbed.
        final double maximumAbsorbedMass = Math.min(totalMassThatCanBeStored - currentMass, slot.getMaximumAbsorptionRate() * gameTimeSeconds);
        final double massAbsorbed = Math.min(getMass(), maximumAbsorbedMass);
        if (massAbsorbed <= 0) {
            throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected non-positive transfer mass of %s", massAbsorbed));
        }
        // Heat moves in proportion to mass, using this cell's per-kilogram temperature.
        final double temp =(getTotalTemperature() / getMass()) * massAbsorbed;

        setMass(getMass() - massAbsorbed);
        setTotalTemperature(getTotalTemperature() - temp);

        final StoredMass newMass = new StoredMass(getElement(), currentMass + massAbsorbed, currentTotalTemp + temp);
        target.requireInputMasses().set(slotIndex, newMass);

        // A drained cell is cleared to vacuum with zero movement.
        if (getMass() <= 0) {
            deleteContents(context);
        }
    }

    default void mergeItem(@NonNull CellModificationContext context, @NonNull ItemWrite target, @NonNull ItemWrite other) {
        // The target item must sit in this cell. The other item's mass and total temperature are
        // added to it, and the other item is then deleted.
        if (!target.getPosition().equals(getPosition())) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot merge %s into %s: not in this cell %s", other, target, this));
        }
        addLog(context.getMark());
        target.setMass(target.getMass() + other.getMass());
        target.setTotalTemperature(target.getTotalTemperature() + other.getTotalTemperature());
        other.deleteRecursively(getWorld(), context.getMark());
    }

    default void mergeFrom(@NonNull CellModificationContext context, @NonNull WorldCellWritePermissions other) {
        // Elements must match. All of the other cell's mass moves here through the local transfer,
        // so movement is blended and the drained cell becomes vacuum. The other cell must hold
        // mass, or the transfer throws.
        if (!getElement().equals(other.getElement())) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot not merge %s into %s: mismatching elements", this, other));
        }

        other.localImmediatelyTransferTo(context, getSelfInstance(), other.getMass());
    }

    default @NonNull WorldCellWritePermissions getSelfInstance() {
        //noinspection ConstantConditions
        return (WorldCellWritePermissions) this;
    }

    /**
     * Turns an item into cell contents: the item goes to its DISSOLVED state, and its element,
     * mass and total temperature are added to this cell. The cell must be vacuum or hold the same
     * element.
     */
    default void dissolveFrom(CellModificationContext context, ItemWrite item, List<WorldSimulationWithCallback.WithWorldCallback> atEndOfSimulation) {
        if (!isVacuum() && !requirePrimaryElement().equals(item.requirePrimaryElement())) {
            throw new IllegalStateException(SafeStringFormatter.sf("cannot expand %s into non-vacuum non-same element %s", item, this));
        }
        if (item.hasBeenDeleted()) {
            throw new IllegalStateException(SafeStringFormatter.sf("cannot dissolve %s: already deleted", item));
        }
        final String mark = context.getMark();
        addLog(mark);
        item.addLog(mark);

        // Change state.
        final RuntimeState newState = item.requireRuntimeState("DISSOLVED");
        // The state changes before the contents are copied. A failing state lookup therefore
        // leaves the cell untouched.
        item.changeState(newState, context.getSoundManager(), getChunk().getWorld(), StateChangeReason.SIMULATION);

        // Update contents.
        setElement(item.requirePrimaryElement());
        setMass(getMass() + item.getMass());
        setTotalTemperature(getTotalTemperature() + item.getTotalTemperature());

        // Delete old item.
        atEndOfSimulation.add(new WorldSimulationWithCallback.WithWorldCallback() {
            @Override
            public void call(final World world) {
                if (item.hasBeenDeleted()) {
                    return;
                }
                item.deleteRecursively(world, "dissolve");
            }
        });
    }

    /**
     * Adds up local excess pressure from this cell upwards (i = 0 is this cell). The scan stops at
     * the world edge, at a vacuum or incompressible cell, or at the first cell without excess.
     * Example: excesses of 5, 3, then 0 give 8.
     */
    default double calculateExcessPressure(final @NonNull WorldCellAllWriteIterator cells) {
        double totalExcessPressure = 0;
        for (int i = 0; i < MAX_EXCESS_PRESSURE_DISTANCE; i++) {
            final WorldCellWritePermissions cell = cells.possiblyGetCell(getX(), getY() - i);
            if (cell == null) {
                break;
            }
            if (cell.getElement().isVacuum() || !cell.getElement().isCompressible()) {
                break;
            }
            final double localPressure = cell.calculateLocalExcessPressure(cells);
            if (localPressure <= 0) {
                break;
            }
            totalExcessPressure += localPressure;
        }
        if (totalExcessPressure < 0) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("got negative total excess pressure on %s: %s", this, totalExcessPressure));
        }
        return totalExcessPressure;
    }

    default double calculatePermittedMaximumPressureIgnoringTileAbove() {
        // Only the element's maximum mass, without any compressibility from the column above.
        // Incompressible elements are refused.
        if (!getElement().isCompressible()) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("It makes no sense to calculate maximum pressure for element %s: %s", getElement(), this));
        }
        return getElement().getMaxMass();
    }

    default double calculateLocalExcessPressure(final @NonNull WorldCellAllWriteIterator cells) {
        // Mass above the permitted maximum, never below 0.
        return Math.max(0, getMass() - calculatePermittedMaximumPressure(cells));
    }


    /**
     * The limit grows with the compressible column above. Example: maxMass 1000 with two
     * compressible cells of compressibility 0.1 directly above gives 1000 * 1.2 = 1200. The scan
     * stops at the edge, at vacuum or at an incompressible cell.
     */
    default double calculatePermittedMaximumPressure(final @NonNull WorldCellAllWriteIterator cells) {
        if (!getElement().isCompressible() || getElement().isVacuum()) {
            throw new IllegalStateException(SafeStringFormatter.stringFormat("It makes no sense to calculate maximum pressure for element %s: %s", getElement(), this));
        }
        double maximumCompressibilityMultiplier = 0;
        for (int dy = 1; dy < MAX_EXCESS_PRESSURE_DISTANCE; dy++) {
            final WorldCellWritePermissions cell = cells.possiblyGetCell(getX(), getY() - dy);
            if (cell == null) {
                break;
            }
            if (cell.getElement().isVacuum() || !cell.getElement().isCompressible()) {
                break;
            }
            maximumCompressibilityMultiplier += cell.getElement().getCompressibility();
        }
        return getElement().getMaxMass() * (1 + maximumCompressibilityMultiplier);
    }

    @NonNullByDefault
    default void swap(CellModificationContext context, WorldCellWritePermissions other) {
        final String mark = context.getMark();
        addLog(mark);
        other.addLog(mark);

        double mass = getMass();
        setMass(other.getMass());
        other.setMass(mass);

        double temp = getTotalTemperature();
        setTotalTemperature(other.getTotalTemperature());
        other.setTotalTemperature(temp);

        Element e = getElement();
        setElement(other.getElement());
        other.setElement(e);

        float x = getMovementX();
        setMovementX(other.getMovementX());
        other.setMovementX(x);

        float y = getMovementY();
        setMovementY(other.getMovementY());
        other.setMovementY(y);

        boolean ignore = isIgnoreSimulation();
        setIgnoreSimulation(other.isIgnoreSimulation());
        other.setIgnoreSimulation(ignore);

        // Both errand lists are copied before any errand moves. Otherwise the second list would
        // pick up the errands that had just been moved in and send them back.
        RequiringList<TileErrandWrite> tileErrands = getDigTileErrands(this);
        RequiringList<TileErrandWrite> otherTileErrands = getDigTileErrands(other);
        for (TileErrandWrite t : tileErrands) {
            t.moveTo(other, other.getWorld());
        }
        for (TileErrandWrite t : otherTileErrands) {
            t.moveTo((WorldCellWritePermissions) this, this.getWorld());
        }

        // Logs are swapped last. Both cells got the same mark at the start, so each log still
        // contains it after the swap.
        List<String> logs = getLogs();
        setLogs(other.getLogs());
        other.setLogs(logs);
    }

    @NonNullByDefault
    private static RequiringList<TileErrandWrite> getDigTileErrands(final CustomCellWriteMethods cell) {
        // Copies the filtered list so that moving errands later does not change it while it is
        // being iterated.
        return cell.getTileErrands().filter(e -> e.getAction().equals(WorldAction.DIG)).copy();
    }

    /**
     * Resets the cell to vacuum with zero mass, temperature and movement. Tile errands and the
     * ignore flag are left unchanged.
     */
    default void deleteContents(@NonNull CellModificationContext context) {
        final String mark = context.getMark();
        addLog(mark);
        setElement(getWorld().requireElementVacuum());
        setMass(0);
        setTotalTemperature(0);
        setMovementX(0);
        setMovementY(0);
    }

    default void deleteMassAndTemperature(@NonNull CellModificationContext context, final double mass) {
        // Removing basically all the mass clears the whole cell instead of leaving a tiny residue.
        if (MoreMathUtils.isBasicallyZero(getMass() - mass)) {
            deleteContents(context);
            return;
        }
        final String mark = context.getMark();
        addLog(mark);
        // Heat is removed at the per-kilogram temperature. Example: 10 kg at 300, removing 4 kg,
        // leaves 6 kg and a total reduced by 1200.
        final double temperatureToDelete = mass * getTemperature();
        setMass(getMass() - mass);
        setTotalTemperature(getTotalTemperature() - temperatureToDelete);
    }

    @Override
    default void setPrimaryElement(@NonNull Element element) {
        // A cell's primary element is its element.
        setElement(element);
    }

    default String describe() {
        return SafeStringFormatter.stringFormat("mass=%s totalTemp=%s element=%s", getMass(), getTotalTemperature(), getElement());
    }

    @Override
    default void addLog(@NonNull String item) {
        // Picks the CommonWorldCellWritePermissions implementation among the inherited addLog
        // defaults.
        CommonWorldCellWritePermissions.super.addLog(item);
    }
}
