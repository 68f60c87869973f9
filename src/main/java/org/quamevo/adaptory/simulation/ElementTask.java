/*
 * Runs one frame of the element simulation over a full-height strip of world columns [from, to).
 * execMeasured first builds the strip's active cells and its vertical and horizontal neighbour
 * pairs. It then runs a fixed sequence of passes, each gated by SimulationConfig flags: movement,
 * item dissolving, stored-mass emission, conversion and absorption, sinking, pressure, liquid and
 * gas flow, heat conduction, edge and space-exposure deletion, fog of war and ignore flags. The
 * passes share per-task sets that record which cells already sank, rotated, filled or contracted,
 * so later passes skip them in the same frame. Each pass sets a mark on the shared
 * CellModificationContext, which tags cell logs with the current pass.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Ticked;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.game.DoesConversionWriteable;
import org.quamevo.adaptory.game.DoesEmissionWriteable;
import org.quamevo.adaptory.game.HasMassElementAndItemType;
import org.quamevo.adaptory.game.HasMassWriteable;
import org.quamevo.adaptory.game.HasRuntimeState;
import org.quamevo.adaptory.game.HasStoredMassDefinitions;
import org.quamevo.adaptory.game.HasStoredMasses;
import org.quamevo.adaptory.game.HasStoredMassesWriteable;
import org.quamevo.adaptory.game.HasWorldTileSize;
import org.quamevo.adaptory.game.OutputMassDefinitionConversionType;
import org.quamevo.adaptory.game.Powered;
import org.quamevo.adaptory.game.PoweredWriteable;
import org.quamevo.adaptory.game.Rotatable;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StoredMassList;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.ConversionLogic;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.paths.OrdinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.EllipseMask;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.Loggable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CellModificationContext;
import org.quamevo.adaptory.world.CustomCellWriteMethods;
import org.quamevo.adaptory.world.HasImmutableWorldData;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.generated.CommonWorldCellWriteImmutablePermissions;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;

/**
 * A MeasuredTask whose execMeasured hook runs the frame. The callback list passed to the
 * constructor goes to the superclass, and atEndOfSimulation adds World callbacks to it, such as
 * the deferred item deletion in applyItemSlowlyDissolve.
 */
public class ElementTask extends MeasuredTask {

	private static final long serialVersionUID = 1L;

	public static final boolean DEBUG = false;

	private static final GdxLog log = GdxLog.newLog(ElementTask.class);

	/**
	 * Live world that every pass writes to; getCellsBetween on it yields the strip's writable
	 * cells, and cells outside the strip are reached through it by position.
	 */
	private final @NonNull World world;

	/**
	 * Snapshot read for buildings near but outside the strip, and passed as the Ticked source when
	 * deciding whether an output definition applies on this tick.
	 */
	private final @NonNull WorldSnapshot fallbackWorld;

	/**
	 * First column of the strip, inclusive. With to it forms the half-open range [from, to), as
	 * taskArea's width of to - from shows; for example from 0 and to 64 cover columns 0 to 63.
	 */
	private final int from;

	private final int to;

	/**
	 * Full-height rectangle of the strip; precalculateBuildingImpassability grows it by 5 tiles
	 * each way to find buildings that may block tiles inside it.
	 */
	private final @NonNull WorldArea taskArea;

	/**
	 * Game seconds that one executed frame stands for; it scales conversion, absorption and heat
	 * flow, and is multiplied by the drop or emission step counts to give those frames' lengths.
	 */
	private final float gameTimeSecondsPerExecutedSimulationFrame;

	/**
	 * Fixed at false; it is only returned by isLogging.
	 */
	private final boolean logging = false;

	private final @NonNull SimulationConfig simulationConfig;

	private final @NonNull ElementSimulation elementSimulation;

	private final @Nullable LatencyCounter latencyCounter;

	/**
	 * True only for the strip that starts at column 0, so only that task appends to the static
	 * lastMarkOrder list rather than every strip doing so.
	 */
	private final boolean trackMarkOrder;

	/**
	 * Checks the strip against the world width and prepares the shared context and bounds; the
	 * per-frame cell lists and pair lists are built later, in execMeasured.
	 */
	public ElementTask(
		@NonNull World world,
		@NonNull WorldSnapshot fallbackWorld,
		int from,
		int to,
		@NonNull SimulationConfig simulationConfig,
		float gameTimeSecondsPerExecutedSimulationFrame,
		@Nullable LatencyCounter latencyCounter,
		@NonNull ElementSimulation elementSimulation,
		@NonNull List<WorldSimulationWithCallback.@NonNull WithWorldCallback> atEndOfSimulation
	) {
		super(atEndOfSimulation);
		this.world = world;
		this.fallbackWorld = fallbackWorld;
		this.from = from;
		this.to = to;
		this.gameTimeSecondsPerExecutedSimulationFrame = gameTimeSecondsPerExecutedSimulationFrame;
		this.elementSimulation = elementSimulation;
		this.simulationConfig = simulationConfig;
		this.latencyCounter = latencyCounter;
		// One context serves every pass of this task; setMark changes its mark so that log entries
		// and modifications carry the name of the pass that made them.
		this.context = new CellModificationContext(world, simulationConfig, "init",
			elementSimulation.getSoundManager());
		// A zero-width strip, such as from 10 and to 10, gets its own message before the general
		// range check.
		if (from == to) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid task bounds: %s-%s would have a width of 0 (%s,%s)",
				from, to, 0, world.getWidth()));
		}
		// Rejects reversed or out-of-range bounds. Because the range is half-open, to may equal
		// the world width: from 0 and to equal to the width pass, while to of width + 1 fails.
		if (from >= to || from < 0 || to < 0 || from > world.getWidth() || to > world.getWidth()) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid task bounds: %s-%s was outside range (%s,%s)",
				from, to, 0, world.getWidth()));
		}
		// The column-0 task clears the shared list in its constructor, so the list holds the marks
		// recorded since that task was created.
		this.trackMarkOrder = from == 0;
		if (trackMarkOrder) {
			lastMarkOrder.clear();
		}
		// Kept for neighbour lookups and position checks throughout the passes; execMeasured
		// builds the per-frame lists from fresh iterators made by createBounds.
		this.bounds = createBounds();
		this.taskArea = new WorldArea(from, 0, to - from, world.getHeight());
	}

	/**
	 * Static and shared by every task; getLastMarkOrder returns this live list itself, not a copy.
	 */
	private static @NonNull List<@NonNull String> lastMarkOrder = new ArrayList<>();

	public static @NonNull List<@NonNull String> getLastMarkOrder() {
		return lastMarkOrder;
	}

	private @NonNull String lastMark = "(none)";

	private final @NonNull WorldCellAllWriteIterator bounds;

	private final @NonNull CellModificationContext context;

	/**
	 * Null until execMeasured fills it each run. Most passes iterate this list rather than bounds,
	 * so cells inside a settled region are skipped.
	 */
	private RequiringList<@NonNull WorldCellWritePermissions> cellsToApply;

	/**
	 * Vertical neighbour pairs within the strip, kept when at least one member is active; rebuilt
	 * by execMeasured.
	 */
	private RequiringList<@NonNull VerticalPair<@NonNull WorldCellWritePermissions>> verticalPairs;

	/**
	 * Horizontal neighbour pairs within the strip, filtered like verticalPairs; passes that move
	 * mass sideways iterate these.
	 */
	private RequiringList<@NonNull HorizontalPair<@NonNull WorldCellWritePermissions>> horizontalPairs;

	/**
	 * Updates the context's mark, which later addLog calls and modifications use, and records the
	 * mark in the static list when this is the column-0 task.
	 */
	private void setMark(@NonNull String mark) {
		context.setMark(mark);
		if (trackMarkOrder) {
			lastMarkOrder.add(mark);
		}
	}

	/**
	 * True only when the cell and its four orthogonal neighbours are all flagged to ignore
	 * simulation. If any of those neighbours lies outside the bounds, the result is false, so
	 * cells at the bounds' edges are never filtered out by this check.
	 */
	private static boolean isIgnoredOnAllFourCorners(WorldCellAllWriteIterator bounds,
		int x, int y) {
		if (bounds.isWithinBounds(x, y - 1) && bounds.isWithinBounds(x, y + 1) && bounds
			.isWithinBounds(x + 1, y) && bounds.isWithinBounds(x - 1, y)) {
			return bounds.getCell(x, y).isIgnoreSimulation()
				&& bounds.getCell(x, y - 1).isIgnoreSimulation()
				&& bounds.getCell(x, y + 1).isIgnoreSimulation()
				&& bounds.getCell(x + 1, y).isIgnoreSimulation()
				&& bounds.getCell(x - 1, y).isIgnoreSimulation();
		} else {
			return false;
		}
	}

	/**
	 * Builds the filtered lists, resets logs and change flags, then runs each enabled pass in a
	 * fixed order. Sinking and density rotation come before contraction, which reads the sets they
	 * fill. Ignore flags are computed last, so they reflect every change made this frame. The
	 * method always returns true.
	 */
	@Override
	@NonNullByDefault
	protected boolean execMeasured() {
		setMark("init");
		setMark("cellsToApply");
		// The ignore flags read here were set by calculateIgnoreSimulation during an earlier
		// frame; copy() keeps the list fixed while passes change the cells.
		this.cellsToApply = createBounds().filter(new Predicate<>() {
			@Override
			public boolean test(WorldCellWritePermissions t) {
				return !isIgnoredOnAllFourCorners(bounds, t.getX(), t.getY());
			}
		}).copy();
		setMark("verticalPairs");
		// A pair is kept when either member is active, so a changing cell can still exchange mass
		// with an ignored neighbour.
		this.verticalPairs = createBounds().getVerticalPairs().copy()
			.filter(new Predicate<>() {
				@Override
				public boolean test(VerticalPair<WorldCellWritePermissions> t) {
					// we need at least one cell of the pair to be not-ignored
					return !isIgnoredOnAllFourCorners(bounds, t.top.getX(), t.top.getY()) || !
						isIgnoredOnAllFourCorners(bounds, t.bottom.getX(), t.bottom.getY());
				}
			}).copy();
		setMark("horizontalPairs");
		this.horizontalPairs = createBounds().getHorizontalPairs().copy()
			.filter(new Predicate<>() {
				@Override
				public boolean test(HorizontalPair<WorldCellWritePermissions> t) {
					// we need at least one cell of the pair to be not-ignored
					return !isIgnoredOnAllFourCorners(bounds, t.left.getX(), t.left.getY()) || !
						isIgnoredOnAllFourCorners(bounds, t.right.getX(), t.right.getY());
				}
			}).copy();
		setMark("logs");
		// Clearing first means each cell's log holds only this frame's marks, which
		// checkAllLogsAreNotTooLarge then inspects.
		resetLogs();
		setMark("precalculate-building-impassability");
		// Must run before any pass that asks whether a tile is blocked by a building.
		precalculateBuildingImpassability();
		setMark("locally-changed");
		// Resetting before the passes means isLocallyChanged at the end reflects only this frame,
		// which calculateIgnoreSimulation relies on.
		resetLocallyChanged();
		if (simulationConfig.movement) {
			setMark("movement-eq");
			equaliseMovement();
		}
		if (simulationConfig.isDissolvingItemsDissolveInElementSimulation()) {
			setMark("item-dissolve");
			applyItemSlowlyDissolve();
		}
		if (simulationConfig.rawItemsDissolveIntoSimulation || simulationConfig.idleDropItemsDissolveIntoSimulations) {
			setMark("dissolve");
			applyItemsDissolve();
		}
		setMark("stored-masses");
		// Runs for buildings, pawns and plants with conversion logic, whatever the flags; each
		// stage inside is gated separately.
		applyStoredMasses();
		if (simulationConfig.isItemMerging()) {
			setMark("items-merge");
			applyItemsMerge();
		}
		setMark("impassable");
		// Pushes fluid out of tiles that became impassable before any flow pass moves mass through
		// them.
		applyImpassableTiles();
		if (simulationConfig.elementPhaseChanges) {
			setMark("phase-change");
			applyElementPhaseChange();
		}
		if (simulationConfig.gas) {
			setMark("sink");
			// Sinking runs before density rotation; both fill sets that make the other, and later
			// contraction, skip the cells they moved.
			applySwapSinking();
			setMark("density-rotate");
			applyDensityRotate();
		}
		setMark("liquid-sink");
		// Runs whatever the flags are, so liquid above a vacuum always falls.
		applyLiquidSinkingIntoVacuum();
		if (simulationConfig.pressure) {
			setMark("vertical-pressure-squish");
			applyVerticalPressureSquish();
			setMark("horizontal-pressure-squish");
			applyHorizontalPressureSquish();
			setMark("vertical-pressure-expansion");
			applyVerticalPressureExpansionIntoVacuum();
		}
		if (simulationConfig.gas) {
			setMark("gas-contraction");
			applyGasContraction();
		}
		if (simulationConfig.liquid) {
			setMark("vertical-contraction");
			applyVerticalLiquidContraction();
			setMark("vertical-expansion");
			applyVerticalExpansion();
			setMark("horizontal-drops");
			applyHorizontalDrops();
			setMark("horizontal-spread-vacuum");
			applyHorizontalSpreadThroughVacuum();
			if (simulationConfig.horizontalSpreadThroughSquish) {
				setMark("horizontal-spread");
				applyHorizontalSpreadThroughSquish();
			}
			setMark("horizontal-liquid-distribution");
			applyHorizontalLiquidDistribution();
			setMark("vertical-spread");
			applyVerticalSpread();
		}
		if (simulationConfig.gas && simulationConfig.gasExpansion) {
			setMark("gas-fill");
			applyGasFill();
		}
		if (simulationConfig.heatConduction) {
			setMark("heat");
			applyHeatConductionWithSurroundingCells();
			if (simulationConfig.internalHeatConduction) {
				setMark("heat-internal");
				applyHeatConductionWithinCell();
			}
			if (simulationConfig.internalStoredMassesHeatConduction) {
				setMark("heat-masses");
				applyHeatConductionWithinStoredMasses();
			}
		}
		if (simulationConfig.isDeleteMassAtEdgesOfWorld()) {
			setMark("delete-edges");
			applyDeleteEdges();
		}
		if (simulationConfig.spaceExposureTilesGraduallyDeleteGasAndLiquid) {
			setMark("space-exposure");
			applySpaceExposure();
		}
		if (simulationConfig.calculateNeighbourMovement) {
			setMark("neighbour");
			applyNeighbourMovement();
		}
		if (simulationConfig.fogOfWar) {
			setMark("fog-of-war");
			applyFogOfWar();
		}
		if (simulationConfig.allowIgnoreSimulation) {
			setMark("ignore");
			calculateIgnoreSimulation();
		}
		// Fails the frame if any cell gathered an implausible number of log entries during the
		// passes.
		checkAllLogsAreNotTooLarge();
		return true;
	}

	/**
	 * For horizontal pairs of the same fluid phase, moves a denser fluid diagonally down. If the
	 * cell above one member has the same phase as the other member and a higher density, those two
	 * swap. For example, with both members gas, a gas of density 2 above left and a gas of density
	 * 1 at right swap, and all three cells are marked.
	 */
	@NonNullByDefault
	private void applyDensityRotate() {
		for (HorizontalPair<WorldCellWritePermissions> horizontalPair : horizontalPairs) {
			// A cell rotates at most once per frame; either member already being marked skips the
			// whole pair.
			if (hasBeenInDensityRotate(horizontalPair.left)) {
				continue;
			} else if (hasBeenInDensityRotate(horizontalPair.right)) {
				continue;
			}
			Element e1 = horizontalPair.left.getElement();
			Element e2 = horizontalPair.right.getElement();
			// Only left is checked for being fluid; the phase match then makes right the same
			// kind.
			if (!(e1.isLiquid() || e1.isGas()) || !e1.getPhase().equals(e2.getPhase())) {
				continue;
			}
			// Tries each orientation that asBidirectional yields, so the upper neighbour of either
			// member can move down.
			for (HorizontalPair<WorldCellWritePermissions> pair : horizontalPair.asBidirectional()) {
				WorldCellWritePermissions left = pair.left;
				WorldCellWritePermissions right = pair.right;
				WorldCellWritePermissions above = left.above(bounds);
				if (above == null) {
					continue;
				}
				if (hasBeenInDensityRotate(above)) {
					continue;
				}
				// Cells that already sank this frame are left alone, so mass is not moved twice.
				if (hasAlreadyHadSink(right) || hasAlreadyHadSink(above)) {
					continue;
				}
				if (above.getElement().getPhase().equals(right.getElement().getPhase()) &&
						above.getElement().getDensity() > right.getElement().getDensity()) {
					above.swap(context, right);
					setHasBeenInDensityRotate(left);
					setHasBeenInDensityRotate(right);
					setHasBeenInDensityRotate(above);
					// All three cells are marked now, so the other orientation has nothing left to
					// swap.
					break; // no more to swap for this pair
				}
			}
		}
	}

	/**
	 * Refilled each run by precalculateBuildingImpassability with the points that buildings block
	 * while their doors are in their present state.
	 */
	private final @NonNull Set<@NonNull WorldPoint> tilesImpassableFromAffectedBuildingDoorsAsIs = new HashSet<>();

	private boolean isTileImpassableFromAffectedBuilding(@NonNull WorldPoint p) {
		return tilesImpassableFromAffectedBuildingDoorsAsIs.contains(p);
	}

	private boolean isTileImpassableFromAffectedBuilding(@NonNull WorldCellWritePermissions cell) {
		return isTileImpassableFromAffectedBuilding(cell.getPosition());
	}

	/**
	 * Combines the building set with the cell's own impassability, such as from its element.
	 */
	private boolean isTileImpassableFromElementOrBuilding(@NonNull WorldCellWritePermissions cell) {
		boolean fromImpassableBuilding = isTileImpassableFromAffectedBuilding(cell);
		return cell.isImpassable(fromImpassableBuilding);
	}

	/**
	 * First collects tiles blocked by buildings in the strip from the live world, then adds
	 * buildings from the snapshot within 5 tiles of the strip. Ids already seen are skipped, so a
	 * building found in the live world is never also read from the snapshot. The margin catches
	 * buildings outside the strip whose affected points fall inside it.
	 */
	private void precalculateBuildingImpassability() {
		final WorldArea expandedBounds = taskArea.expand(5, 5).clip(world.getParentWorldArea());
		if (expandedBounds == null) {
			throw new NullPointerException("should never happen");
		}
		// Cleared first so that the set reflects the current door states.
		tilesImpassableFromAffectedBuildingDoorsAsIs.clear();
		Set<Long> buildingsWeveCalculated = new HashSet<>();
		for (BuildingWrite building : bounds.getBuildings()) {
			if (building.isCurrentlyImpassableWithDoorState(PathfindingNetwork.DoorState.DOORS_AS_IS)) {
				for (WorldPoint point : building.getWorldPointsAffectedByThis()) {
					tilesImpassableFromAffectedBuildingDoorsAsIs.add(point);
				}
			}
			// The id is recorded whether or not the building blocks anything, so its snapshot copy
			// is never consulted.
			buildingsWeveCalculated.add(building.getId());
		}
		for (BuildingRead building : fallbackWorld.getBuildings(expandedBounds)) {
			Long id = building.getId();
			if (buildingsWeveCalculated.contains(id)) {
				continue;
			}
			if (building.isCurrentlyImpassableWithDoorState(PathfindingNetwork.DoorState.DOORS_AS_IS)) {
				for (WorldPoint point : building.getWorldPointsAffectedByThis()) {
					tilesImpassableFromAffectedBuildingDoorsAsIs.add(point);
				}
			}
		}
	}

	/**
	 * Cells swapped by applyLiquidSinkingIntoVacuum or applySwapSinking this frame; density
	 * rotation, vertical contraction and further sinking skip them.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasAlreadyHadSinkMap = new HashSet<>();

	private boolean hasAlreadyHadSink(@NonNull WorldCellWritePermissions cell) {
		return hasAlreadyHadSinkMap.contains(cell);
	}

	private void setHasAlreadyHadSink(@NonNull WorldCellWritePermissions cell) {
		hasAlreadyHadSinkMap.add(cell);
	}

	/**
	 * Cells that took part in applyGasFill as the source. When
	 * preventInstantGasExpansionAcrossBlock is set, a marked cell is not used as a target, so gas
	 * advances about one tile per frame instead of running across the strip in a single sweep.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasBeenSourceOfGasFillMap = new HashSet<>();

	private boolean hasBeenSourceOfGasFill(@NonNull WorldCellWritePermissions cell) {
		return hasBeenSourceOfGasFillMap.contains(cell);
	}

	private void setHasBeenSourceOfGasFill(@NonNull WorldCellWritePermissions cell) {
		hasBeenSourceOfGasFillMap.add(cell);
	}

	/**
	 * Cells that gave liquid sideways this frame; with preventInstantLiquidExpansionAcrossBlock,
	 * horizontal distribution lets each such cell give only once.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasBeenSourceOfLiquidFillMap = new HashSet<>();

	private boolean hasBeenSourceOfLiquidFill(@NonNull WorldCellWritePermissions cell) {
		return hasBeenSourceOfLiquidFillMap.contains(cell);
	}

	private void setHasBeenSourceOfLiquidFill(@NonNull WorldCellWritePermissions cell) {
		hasBeenSourceOfLiquidFillMap.add(cell);
	}

	/**
	 * Gas cells that received a share from a contracting neighbour; when
	 * preventInstantGasContractionAcrossBlock is set, they do not contract themselves in the same
	 * frame.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasBeenTargetOfGasContractionMap = new HashSet<>();

	private boolean hasBeenTargetOfGasContraction(@NonNull WorldCellWritePermissions cell) {
		return hasBeenTargetOfGasContractionMap.contains(cell);
	}

	private void setHasBeenTargetOfGasContraction(@NonNull WorldCellWritePermissions cell) {
		hasBeenTargetOfGasContractionMap.add(cell);
	}

	/**
	 * Cells that received liquid through spreading into vacuum; drops, spreading and squishing
	 * skip pairs whose source side is marked, so freshly arrived liquid does not move on in the
	 * same frame.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasBeenTargetOfLiquidFillMap = new HashSet<>();

	private boolean hasBeenTargetOfLiquidFill(@NonNull WorldCellWritePermissions cell) {
		return hasBeenTargetOfLiquidFillMap.contains(cell);
	}

	private void setHasBeenTargetOfLiquidFill(@NonNull WorldCellWritePermissions cell) {
		hasBeenTargetOfLiquidFillMap.add(cell);
	}

	/**
	 * Mass each cell gained from vertical contraction this frame. With
	 * preventInstantLiquidContractionAcrossBlock, that mass cannot be passed further down: a cell
	 * holding 10 kg, 3 kg of it just received, can give at most 7 kg.
	 */
	private final @NonNull RequiringHashMap<@NonNull WorldCellWritePermissions, @NonNull Double> liquidMassGainedAsVerticalContractionMap = new RequiringHashMap<>();

	private double liquidMassGainedAsVerticalContraction(@NonNull WorldCellWritePermissions cell) {
		return liquidMassGainedAsVerticalContractionMap.getDoubleOrDefault(cell, 0.0);
	}

	/**
	 * Accumulates rather than replaces, because a cell can receive from contraction more than once
	 * in a frame.
	 */
	private void addLiquidMassGainedAsVerticalContraction(@NonNull WorldCellWritePermissions cell,
		double mass) {
		liquidMassGainedAsVerticalContractionMap.put(cell,
			liquidMassGainedAsVerticalContraction(cell) + mass);
	}

	/**
	 * Cells moved by applyDensityRotate; they are excluded from further rotation, sinking and
	 * vertical contraction this frame.
	 */
	private final @NonNull Set<@NonNull WorldCellWritePermissions> hasBeenInDensityRotateSet = new HashSet<>();

	private boolean hasBeenInDensityRotate(@NonNull WorldCellWritePermissions cell) {
		return hasBeenInDensityRotateSet.contains(cell);
	}

	private void setHasBeenInDensityRotate(@NonNull WorldCellWritePermissions cell) {
		hasBeenInDensityRotateSet.add(cell);
	}

	/**
	 * Throws if a log still has entries after clearing, since later log checks assume each frame
	 * starts empty.
	 */
	private void resetLogs() {
		for (WorldCellWritePermissions cell : bounds) {
			cell.clearLog();
			if (!cell.getLogs().isEmpty()) {
				throw new IllegalStateException(
					SafeStringFormatter.sf("expected logs to be empty for %s: %s", cell, cell.getLogs()));
			}
		}
	}

	/**
	 * Logs at or above this size make checkAllLogsAreNotTooLarge throw.
	 */
	private static final int MAXIMUM_REASONABLE_LOG_SIZE = 1024;

	private void checkAllLogsAreNotTooLarge() {
		for (WorldCellWritePermissions cell : bounds) {
			if (cell.getLogs().size() >= MAXIMUM_REASONABLE_LOG_SIZE) {
				throw new IllegalStateException(SafeStringFormatter.stringFormat("too many logs in %s (%s): %s", cell,
					cell.getLogs().size(), cell.getLogs()));
			}
		}
	}

	/**
	 * Only active cells are reset; ignored cells keep their flag, and calculateIgnoreSimulation
	 * only reads active cells.
	 */
	private void resetLocallyChanged() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			cell.setLocallyChanged(false);
		}
	}

	/**
	 * Returns a new iterator on every call, so each filter in execMeasured starts from a fresh
	 * view of the strip.
	 */
	private @NonNull WorldCellAllWriteIterator createBounds() {
		return world.getCellsBetween(from, to);
	}

	/**
	 * Items that dissolved this frame; getItemsWeCanProcess hides them from later passes.
	 */
	private final Set<ItemWrite> ignoreItems = new HashSet<>();

	/**
	 * Fog of war is revealed only on ticks divisible by 3.
	 */
	private static final int APPLY_FOG_OF_WAR_EVERY_TICKS = 3;

	/**
	 * Static cache of the ellipse mask and the size it was built for, shared by all tasks.
	 */
	private static int lastFogOfWarRevealEllipseSize = Integer.MIN_VALUE;
	private static @Nullable EllipseMask fogOfWarReveal = null;

	/**
	 * Builds the mask lazily and rebuilds it only when the configured size changes. The width is
	 * stretched by 1.4: size 5 gives a width of (int)(5 * 2 * 1.4f) = 14 and a height of 10, and
	 * the mask is 15 by 11 so that it has a centre cell.
	 */
	public static EllipseMask getFogOfWarRevealMask(SimulationConfig config) {
		final int size = config.getFogOfWarRevealEllipseSize();
		if (fogOfWarReveal == null || lastFogOfWarRevealEllipseSize != size) {
			final int revealWidth = (int) (size * 2 * 1.4f);
			final int revealHeight = size * 2;
			lastFogOfWarRevealEllipseSize = size;
			fogOfWarReveal = new EllipseMask(revealWidth + 1, revealHeight + 1);
		}
		return NullUtils.expectConcurrentNonNull(fogOfWarReveal);
	}

	/**
	 * The tick check comes before choosing the shape, so both shapes follow the same three-tick
	 * rhythm.
	 */
	private void applyFogOfWar() {
		if (world.getTick() % APPLY_FOG_OF_WAR_EVERY_TICKS != 0) {
			return;
		}
		if (simulationConfig.isFogOfWarEllipse()) {
			applyFogOfWarEllipse();
		} else {
			applyFogOfWarSquare();
		}
	}

	/**
	 * Loops over every pawn in the world, not only those in the strip, and reveals the masked
	 * cells around each pawn that fall inside this strip, so each strip uncovers its own share.
	 */
	private void applyFogOfWarEllipse() {
		final EllipseMask mask = getFogOfWarRevealMask(simulationConfig);
		for (PawnWrite pawn : world.getPawns()) {
			for (int x = 0; x < mask.getWidth(); x++) {
				for (int y = 0; y < mask.getHeight(); y++) {
					int dx = x - mask.getCenterX();
					int dy = y - mask.getCenterY();
					WorldPoint p = pawn.getPosition().add(dx, dy);
					if (bounds.isWithinBounds(p)) {
						if (mask.getPrimitive(x, y)) {
							WorldCellWritePermissions cell = bounds.getCell(p);
							final String mark = context.getMark();
							cell.addLog(mark);
							cell.setHiddenByFogOfWar(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Reveals a full rectangle around each pawn. Size 5 gives offsets of ±14 by ±10, which is 29
	 * by 21 tiles, each added to this strip if within bounds.
	 */
	private void applyFogOfWarSquare() {
		final int size = simulationConfig.getFogOfWarRevealSquareSize();
		final int revealWidth = (int) (size * 2 * 1.4f);
		final int revealHeight = size * 2;
		for (PawnWrite pawn : world.getPawns()) {
			for (int dx = -revealWidth; dx <= revealWidth; dx++) {
				for (int dy = -revealHeight; dy <= revealHeight; dy++) {
					WorldPoint p = pawn.getPosition().add(dx, dy);
					if (bounds.isWithinBounds(p)) {
						WorldCellWritePermissions cell = bounds.getCell(p);
						final String mark = context.getMark();
						cell.addLog(mark);
						cell.setHiddenByFogOfWar(false);
					}
				}
			}
		}
	}

	@NonNullByDefault
	private boolean shouldApplySpaceExposureTo(WorldCellWritePermissions cell,
		TileImpassableCache cache) {
		return doesTileHaveUnoccupiedSpaceExposure(world, cell, cache);
	}

	/**
	 * A tile counts only when it is flagged as exposed to space and nothing occupies or shields
	 * it.
	 */
	@NonNullByDefault
	public static boolean doesTileHaveUnoccupiedSpaceExposure(PathfindableWorld world,
		WorldCellImmutable cell, TileImpassableCache cache) {
		if (cell.isSpaceExposure()) {
			return wouldTileHaveUnoccupiedSpaceExposure(world, cell, cache);
		} else {
			return false;
		}
	}

	/**
	 * False when the cache finds the tile impassable or any building affecting the tile blocks
	 * space exposure; otherwise true, whatever the tile's own exposure flag says.
	 */
	@NonNullByDefault
	public static boolean wouldTileHaveUnoccupiedSpaceExposure(PathfindableWorld world,
		WorldCellImmutable cell, TileImpassableCache cache) {
		if (cache.isTileImpassable(cell.getPosition())) {
			return false;
		}
		for (BaseBuildingDocs building : PathfindingNetwork.getBuildingsThatAffect(world,
			cell.getPosition())) {
			if (building.requireBuildingType().isBlocksSpaceExposure()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Visits the top and bottom rows, then the left and right columns, handling only cells in this
	 * strip. The HashSet collapses the pair when the height or width is 1, so that single row or
	 * column is not visited twice within one loop.
	 */
	private void applyDeleteEdges() {
		for (int x = 0; x < world.getWidth(); x++) {
			for (int y : new HashSet<>(List.of(0, world.getHeight() - 1))) {
				if (bounds.isWithinBounds(x, y)) {
					applyDeleteEdges(x, y);
				}
			}
		}
		for (int y = 0; y < world.getHeight(); y++) {
			for (int x : new HashSet<>(List.of(0, world.getWidth() - 1))) {
				if (bounds.isWithinBounds(x, y)) {
					applyDeleteEdges(x, y);
				}
			}
		}
	}

	/**
	 * Removes a fraction of an exposed edge cell's mass each frame. For example, 100 kg at 0.1 per
	 * second with a 0.5 second frame gives 0.05, so 5 kg is deleted along with its share of
	 * temperature.
	 */
	private void applyDeleteEdges(int x, int y) {
		final WorldCellWritePermissions cell = bounds.getCell(x, y);
		if (!cell.isSpaceExposure()) {
			return;
		}
		final double mass = cell.getMass();
		final Element e = cell.getElement();
		if (mass <= 0 || !e.isAffectedBySpaceExposure()) {
			return;
		}
		final double percent = getGameTimeSecondsPerExecutedSpaceExposureFrame() * simulationConfig
			.getMassAtEdgeOfWorldDeletedPercentPerSecond();
		final double massToDelete = mass * percent;
		cell.deleteMassAndTemperature(context, massToDelete);
	}

	public static final @NonNull PathfindingOption SPACE_EXPOSURE_PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;

	/**
	 * Frame length in game seconds from the time manager. For example, at 60 ticks per game second
	 * and a simulation every 4 ticks, the frame is 1 / 60 × 4, about 0.067 s.
	 */
	private double getGameTimeSecondsPerExecutedSpaceExposureFrame() {
		final double secondsPerTick = 1.0 / world.getTimeManager()
			.getExpectedTicksForGameSeconds(1);
		final int ticksPerFrame = ElementSimulation.getRunSimulationEveryTicks(simulationConfig);
		return secondsPerTick * ticksPerFrame;
	}

	/**
	 * Removes a fixed mass per frame from each exposed, unshielded cell, capped at the cell's
	 * mass. For example, 2 kg/s over a 0.067 s frame is about 0.13 kg, so a cell holding 0.1 kg is
	 * emptied.
	 */
	private void applySpaceExposure() {
		// A new cache is built on each call and is reused for every cell in this pass.
		final TileImpassableCache cache = new TileImpassableCache(world,
			SPACE_EXPOSURE_PATHFINDING_OPTION);
		final double kgLostPerSecond = simulationConfig.spaceExposureMassLossPerSecond;
		final double secondsPerFrame = getGameTimeSecondsPerExecutedSpaceExposureFrame();
		final double kgLostPerFrame = kgLostPerSecond * secondsPerFrame;
		for (WorldCellWritePermissions cell : cellsToApply) {
			if (!shouldApplySpaceExposureTo(cell, cache)) {
				continue;
			}
			final Element e = cell.getElement();
			if (!e.isAffectedBySpaceExposure() || cell.getMass() == 0) {
				continue;
			}
			final double mass = cell.getMass();
			final double massToDelete = Math.min(mass, kgLostPerFrame);
			cell.deleteMassAndTemperature(context, massToDelete);
		}
	}

	private void equaliseMovement() {
		// A factor of exactly 1 skips the pass entirely.
		if (simulationConfig.movementEqualisationFactor == 1) {
			return;
		}
		for (WorldCellWritePermissions cell : cellsToApply) {
			cell.equaliseMovement(context);
		}
	}

	/**
	 * Orthogonal offsets come first, then diagonals; applyNeighbourMovement takes the first match,
	 * so an orthogonal neighbour wins over a diagonal one.
	 */
	private static final IntPair[] MOVEMENT_OFFSETS = new IntPair[] {
		new IntPair(-1, 0),
		new IntPair(1, 0),
		new IntPair(0, -1),
		new IntPair(0, 1),
		new IntPair(-1, 1),
		new IntPair(1, 1),
		new IntPair(-1, -1),
		new IntPair(1, -1)
	};

	/**
	 * Each cell whose element has no movement of its own copies the movement vector of the first
	 * neighbour, in offset order, whose element does.
	 */
	private void applyNeighbourMovement() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			if (cell.getElement().hasMovement()) {
				continue;
			}
			neighbours:
			for (IntPair d : MOVEMENT_OFFSETS) {
				CommonWorldCellWriteImmutablePermissions neighbour = cell
					.possiblyGetCellRead(bounds, cell.getPosition().add(d));
				if (neighbour == null) {
					continue neighbours;
				}
				if (neighbour.getElement().hasMovement()) {
					cell.addLog(context.getMark());
					cell.setMovementX(neighbour.getMovementX());
					cell.setMovementY(neighbour.getMovementY());
					break neighbours;
				}
			}
		}
	}

	/**
	 * The own tile comes first, then the eight surrounding tiles; applyEmission tries them in this
	 * order and uses the first that accepts. The building, plant and item lists below refer to
	 * this same list.
	 */
	@NonNullByDefault
	public static final List<IntPair> PAWN_EMISSION_LOCATIONS = List.of(
		new IntPair(0, 0),
		new IntPair(0, -1),
		new IntPair(-1, 0),
		new IntPair(-1, -1),
		new IntPair(1, -1),
		new IntPair(1, 0),
		new IntPair(1, 1),
		new IntPair(0, 1),
		new IntPair(-1, 1)
	);

	@NonNullByDefault
	public static final List<IntPair> BUILDING_EMISSION_LOCATIONS = PAWN_EMISSION_LOCATIONS;

	@NonNullByDefault
	public static final List<IntPair> PLANT_EMISSION_LOCATIONS = PAWN_EMISSION_LOCATIONS;

	@NonNullByDefault
	public static final List<IntPair> ITEM_EMISSION_LOCATIONS = PAWN_EMISSION_LOCATIONS;

	/**
	 * For a diagonal step, checks the two tiles that share a side with both the source and the
	 * target; if both are impassable with unlocked doors treated as open, fluid cannot squeeze
	 * through the corner. For example, from (5,5) to (6,6) it checks (6,5) and (5,6). A purely
	 * horizontal step returns false at once.
	 */
	private boolean isDestinationDiagonalAndBlockedOnBothSides(WorldPoint source,
		WorldPoint target) {
		final int dx = target.x - source.x;
		final int dy = target.y - source.y;
		if (Math.abs(dx) != 0 && Math.abs(dy) == 0) {
			// this isn't happening diagonally
			return false;
		}
		final WorldPoint side1 = new WorldPoint(source.x + dx, source.y);
		final WorldPoint side2 = new WorldPoint(source.x, source.y + dy);
		if (PathfindingNetwork.isTileImpassable(world, side1,
			PathfindingNetwork.DoorState.UNLOCKED_DOORS_ARE_PASSABLE) && PathfindingNetwork.isTileImpassable(world,
			side2, PathfindingNetwork.DoorState.UNLOCKED_DOORS_ARE_PASSABLE)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Pawns absorb only from their own tile and the tile at dy -1.
	 */
	@NonNullByDefault
	public static final List<IntPair> PAWN_ABSORPTION_LOCATIONS = RequiringArrayList.fromArray(new @NonNull IntPair[] {
		new IntPair(0, 0),
		new IntPair(0, -1)
	});

	/**
	 * Buildings, and plants through the alias below, absorb from their own tile and all eight
	 * neighbours, in this order.
	 */
	@NonNullByDefault
	public static final List<IntPair> BUILDING_ABSORPTION_LOCATIONS = RequiringArrayList.fromArray(new @NonNull IntPair[] {
		new IntPair(0, 0),
		OrdinalDirection.EAST.toIntPair(),
		OrdinalDirection.WEST.toIntPair(),
		OrdinalDirection.SOUTH.toIntPair(),
		OrdinalDirection.NORTH.toIntPair(),
		OrdinalDirection.SOUTH_EAST.toIntPair(),
		OrdinalDirection.SOUTH_WEST.toIntPair(),
		OrdinalDirection.NORTH_EAST.toIntPair(),
		OrdinalDirection.NORTH_WEST.toIntPair()
	});

	@NonNullByDefault
	public static final List<IntPair> PLANT_ABSORPTION_LOCATIONS = BUILDING_ABSORPTION_LOCATIONS;

	private static final boolean DEBUG_CONVERSION_STEPS = false;

	/**
	 * Only entities whose conversion logic is set and that are found in this strip are processed,
	 * each with its own kind's absorption and emission offsets.
	 */
	@NonNullByDefault
	private void applyStoredMasses() {
		for (BuildingWrite building : bounds.getBuildings()) {
			if (building.hasConversionLogic()) {
				applyStoredMasses(building, BUILDING_ABSORPTION_LOCATIONS,
					BUILDING_EMISSION_LOCATIONS);
			}
		}
		for (PawnWrite pawn : bounds.getPawns()) {
			if (pawn.hasConversionLogic()) {
				applyStoredMasses(pawn, PAWN_ABSORPTION_LOCATIONS, PAWN_EMISSION_LOCATIONS);
			}
		}
		for (PlantWrite plant : bounds.getPlants()) {
			if (plant.hasConversionLogic()) {
				applyStoredMasses(plant, PLANT_ABSORPTION_LOCATIONS, PLANT_EMISSION_LOCATIONS);
			}
		}
	}

	/**
	 * Each frame, turns part of every unburied dissolving item into a new drop or raw item at the
	 * configured offset. The amount is the item's mass capped at maximumEmitRate times the
	 * emission frame length; items have no conversion stage before this.
	 */
	@NonNullByDefault
	private void applyItemSlowlyDissolve() {
		for (ItemWrite item : bounds.getItems()) {
			if (item.requireItemType().hasDissolvesIntoElementSimulation() && !item.isBuried()) {
				// items have no conversion logic, so this is a single stage dissolve
				OutputMassDefinition config = item.requireItemType()
					.requireDissolvesIntoElementSimulation();
				// Items whose definition skips this tick are passed over.
				if (!shouldApplyOutputMassDefinition(config, fallbackWorld)) {
					// Changes the shared mark for the rest of the pass, not just for this item.
					setMark("skip-apply-ticks");
					continue;
				}
				final int dx = config.getOutputDx();
				final int dy = config.getOutputDy();
				WorldCellWritePermissions outputCell = world
					.getCell(item.getPosition().add(dx, dy));
				switch (config.requireStrategy()) {
					case DROPPED -> {
						if (shouldCreateDrops()) {
							String elementId = config.requireElementId();
							Element e = world.requireElement(elementId);
							ItemType dropItemType;
							// A liquid element becomes a drop item; any other element becomes a
							// raw item.
							if (e.isLiquid()) {
								dropItemType = world.requireDropItemType();
							} else {
								dropItemType = world.requireRawItemType();
							}
							// For example, a rate of 0.5 kg/s and a 1 s emission frame give 0.5
							// kg; an item with only 0.3 kg gives 0.3 kg.
							final double mass = Math.min(item.getMass(),
								config.getMaximumEmitRate()
									* getGameTimeSecondsPerExecutedEmissionFrame());
							// Amounts below minimumEmitMass are not emitted, so the item is left
							// untouched.
							if (mass < config.getMinimumEmitMass()) {
								continue;
							}
							setMark("slowly-dissolve");
							// Temperature is carried as a total, mass times temperature per kg.
							// For example, 0.5 kg at 300 plus an extra 10 per kg gives 150 + 5 =
							// 155.
							final double totalTemp = item.getTemperature() * mass;
							final double additionalTemp = mass * config.getAdditionalTemperature();
							ItemWrite.newInstance(outputCell, dropItemType, mass, e,
								totalTemp + additionalTemp);
							// When the whole item would be emitted, its deletion is deferred to
							// the end-of-simulation callbacks, and its mass is not reduced in the
							// meantime.
							if (MoreMathUtils.isBasicallyZero(item.getMass() - mass)) {
								atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
									@Override
									public void call(World world) {
										item.deleteRecursively(world, "item-dissolved");
									}
								});
								// if there is no more mass here then don't dissolve any more this frame
								continue;
							} else {
								item.setMassAndTotalTemperature(item.getMass() - mass,
									item.getTotalTemperature() - totalTemp);
							}
						} else {
							setMark("slowly-dissolve-skip");
						}
					}
					// Items may only dissolve by dropping; an emitted strategy is a configuration
					// error.
					case EMITTED -> throw new IllegalStateException(
						"do not try to emit from items - use dropped instead");
					default -> throw new IllegalStateException(SafeStringFormatter.sf(
						"unknown strategy %s for item type %s",
						config.requireStrategy(), item.requireItemType()
					));
				}
			}
		}
	}

	/**
	 * Output slots are drained first, so space freed by a drop or an emission counts when
	 * conversion checks output capacity. Conversion then consumes inputs, and absorption last
	 * refills the input slots. Dead instances are skipped.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasRuntimeState
			& HasStoredMasses
			& HasStoredMassesWriteable
			& DoesConversionWriteable
			& DoesEmissionWriteable
			& Positionable
			& Loggable
	> void applyStoredMasses(
		_InstanceType instance,
		List<IntPair> absorptionLocations,
		List<IntPair> emissionLocations
	) {
		if (instance.isDead()) {
			return;
		}
		// The three frame lengths differ, because drops and emissions run only every few
		// simulation frames and cover the whole interval.
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		final float gameSecondsPerDropFrame = getGameTimeSecondsPerExecutedDropFrame();
		final float gameSecondsPerEmissionFrame = getGameTimeSecondsPerExecutedEmissionFrame();
		final float gameSecondsPerAbsorptionFrame = getGameTimeSecondsPerExecutedSimulationFrame();
		// output masses are handled before conversion and absorption
		for (OutputMassDefinition slot : type.requireOutputMassDefinitions()) {
			// Output definitions may run only every so many ticks, measured on the snapshot's tick
			// count.
			if (!shouldApplyOutputMassDefinition(slot, fallbackWorld)) {
				setMark("skip-apply");
				continue;
			}
			// The slot index matches the definition's position in the list, which is also its
			// index in the instance's output masses.
			final int slotIndex = type.requireOutputMassDefinitions().indexOf(slot);
			final @Nullable StoredMass current = instance.requireOutputMasses().get(slotIndex);
			final int dx = slot.getOutputDx();
			final int dy = slot.getOutputDy();
			// The output cell is offset from the instance's position by the slot's dx and dy.
			WorldCellWritePermissions outputCell = world
				.getCell(instance.getPosition().add(dx, dy));
			switch (slot.requireStrategy()) {
				case DROPPED -> {
					if (shouldCreateDrops()) {
						setMark("dropped");
						applyDropped(outputCell, instance, slot, current, emissionLocations,
							gameSecondsPerDropFrame);
					} else {
						setMark("dropped-skip");
					}
				}
				case EMITTED -> {
					// Emission can be switched off globally; the slot is then left to fill.
					if (!simulationConfig.emission) {
						continue;
					}
					if (shouldCreateEmission()) {
						setMark("emitted");
						applyEmission(outputCell, instance, slot, current, emissionLocations,
							gameSecondsPerEmissionFrame);
					} else {
						setMark("emitted-skip");
					}
				}
				// These strategies produce nothing here.
				case GAS_PIPED_OUT -> {
					// this is handled elsewhere
				}
				case LIQUID_PIPED_OUT -> {
					// this is handled elsewhere
				}
				case STORED -> {
					// do nothing
				}
				default -> throw new UnsupportedOperationException(
					SafeStringFormatter.sf("unknown output strategy %s", slot.requireStrategy()));
			}
		}
		// Any state error from conversion is rethrown with the instance named, to show which
		// entity failed.
		try {
			setMark("converted");
			WorldCellWritePermissions rootCell = world.getCell(instance.getPosition());
			applyConversion(rootCell, instance);
		} catch (IllegalStateException e) {
			throw new IllegalStateException(
				SafeStringFormatter.sf("could not convert for %s: %s", instance, e.getMessage()), e);
		}
		// Absorption runs after conversion, so slots emptied this frame can refill in the same
		// frame.
		for (InputMassDefinition slot : type.requireInputMassDefinitions()) {
			final int slotIndex = type.requireInputMassDefinitions().indexOf(slot);
			final @Nullable StoredMass current = instance.requireInputMasses().get(slotIndex);
			// Absorption is centred on the instance's own tile; the absorption offsets are applied
			// from there.
			WorldCellWritePermissions inputCell = world.getCell(instance.getPosition());
			switch (slot.requireStrategy()) {
				case ABSORBED -> {
					if (!simulationConfig.absorption) {
						continue;
					}
					setMark("absorbed");
					applyAbsorption(inputCell, instance, slot, current, absorptionLocations,
						gameSecondsPerAbsorptionFrame);
				}
				case GAS_PIPED_IN -> {
					// this is handled elsewhere
				}
				case LIQUID_PIPED_IN -> {
					// this is handled elsewhere
				}
				case SUPPLIED -> {
					// this is handled elsewhere
				}
				case CARRIED -> {
					// this is handled elsewhere
				}
				default -> throw new UnsupportedOperationException(
					SafeStringFormatter.sf("unknown input strategy %s", slot.requireStrategy()));
			}
		}
	}

	/**
	 * Clears didConversionLastTick, runs a real conversion, and sets the flag when the ratio is
	 * not near zero. Power generators then supply the largest per-kg power figure among the
	 * consumed inputs, times efficiency and times the ratio. For example, inputs of 10 and 4 per
	 * kg with efficiency 0.5 and ratio 0.8 give max(5, 2) × 0.8 = 4.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasRuntimeState &
			HasStoredMasses &
			HasStoredMassesWriteable &
			DoesConversionWriteable &
			Positionable &
			Loggable
	> void applyConversion(
		WorldCellWritePermissions cell, _InstanceType instance
	) {
		final HasStoredMassDefinitions type = instance.getStoredMassDefinitionType();
		// Reset first, so an early return leaves the flag false.
		instance.setDidConversionLastTick(false);
		if (!type.hasAnyInputMassDefinitions()) {
			// don't even try to convert when there is nothing to convert
			return;
		}
		final boolean actuallyDoConversion = true;
		final boolean ignoreConversionRequiresState = false;
		// A null result, meaning no conversion, is treated as a ratio of 0 below.
		final ConversionResult finalConversion = executeConversionAndReturnConversionRatio(cell, instance,
			getGameTimeSecondsPerExecutedSimulationFrame(), world, actuallyDoConversion,
			ignoreConversionRequiresState);
		final double finalConversionRatio = finalConversion == null ? 0 : finalConversion.getFinalConversionRatio();
		if (MoreMathUtils.isBasicallyZero(finalConversionRatio)) {
			instance.setDidConversionLastTick(false);
		} else {
			instance.setDidConversionLastTick(true);
		}
		if (type.isGeneratesPowerFromSuppliedMass()) {
			// Types that generate power from supplied mass must belong to a PoweredWriteable
			// instance, or this cast throws.
			PoweredWriteable powered = (PoweredWriteable) instance;
			final double efficiency = type.getGeneratesPowerFromSuppliedMassEfficiency();
			double maximumGenerated = 0;
			if (finalConversion == null || finalConversion.getConsumedInputs().isEmpty()) {
				maximumGenerated = 0;
			} else {
				RequiringList<HasMassElementAndItemType> consumed = finalConversion
					.getConsumedInputs();
				for (HasMassElementAndItemType input : consumed) {
					ItemType itemType = input.getItemType();
					Element element = input.getPrimaryElement();
					double powerGenerationForThisInput;
					// Raw items, and inputs without an item type, use the element's power figure;
					// other items use their item type's figure.
					if (itemType == null || itemType.isRaw()) {
						powerGenerationForThisInput = element.getPowerGenerationPerKg();
					} else {
						powerGenerationForThisInput = itemType.getPowerGenerationPerKg();
					}
					// Every consumed input of a generator must have a nonzero power figure.
					if (powerGenerationForThisInput == 0) {
						throw new IllegalStateException(SafeStringFormatter.sf(
							"unexpected 0 power generation for %s/%s", itemType, element));
					}
					maximumGenerated = Math.max(maximumGenerated,
						powerGenerationForThisInput * efficiency);
				}
			}
			// Scales by the conversion ratio only; the consumed mass itself does not enter the
			// figure.
			final double powerGenerated = maximumGenerated * finalConversionRatio;
			powered.setPowerSuppliable(powerGenerated);
			instance.addLog("power");
		}
		instance.addLog("convert");
	}

	/**
	 * Dry run for use outside the frame: it returns the ratio and the inputs it would consume
	 * without changing any slot.
	 */
	@NonNullByDefault
	public static <
		_InstanceType extends HasRuntimeState &
			HasStoredMasses &
			Positionable &
			Powered &
			Loggable
	> @Nullable ConversionResult calculateConversionRatio(WorldCellWritePermissions cell,
		_InstanceType instance,
		float gameTimeSeconds,
		HasImmutableWorldData world,
		boolean ignoreConversionRequiresState) {
		final boolean actuallyDoConversion = false; // only calculate, don't modify the instance
		return executeConversionAndReturnConversionRatio(cell, instance, gameTimeSeconds, world,
			actuallyDoConversion, ignoreConversionRequiresState);
	}

	/**
	 * Looks up the cell at the instance's position within the given bounds, then delegates to the
	 * overload above.
	 */
	@NonNullByDefault
	public static <
		_InstanceType extends HasRuntimeState &
			HasStoredMasses &
			Positionable &
			Powered &
			Loggable
	> @Nullable ConversionResult calculateConversionRatio(WorldCellAllWriteIterator bounds,
		_InstanceType instance, float gameTimeSeconds, boolean ignoreConversionRequiresState) {
		WorldCellWritePermissions cell = bounds.getCell(instance.getPosition());
		return calculateConversionRatio(cell, instance, gameTimeSeconds, bounds,
			ignoreConversionRequiresState);
	}

	/**
	 * Only slots with a consumption ratio count; any such slot holding null makes the result true.
	 */
	@NonNullByDefault
	public static <
		_InstanceType extends HasStoredMasses
	> boolean areAnyConversionInputSlotsEmpty(_InstanceType instance) {
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		for (InputMassDefinition def : type.requireInputMassDefinitions()) {
			if (def.hasConsumptionRatio()) {
				final int slotIndex = type.requireInputMassDefinitionIndex(def);
				final StoredMass current = instance.requireInputMasses().get(slotIndex);
				if (current == null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Result of one conversion step: the fraction of full baseline rate that was achieved, and the
	 * mass taken from each consuming slot.
	 */
	@NonNullByDefault
	public static class ConversionResult {

		private final double finalConversionRatio;

		private final RequiringList<HasMassElementAndItemType> consumedInputs;

		public ConversionResult(
			double finalConversionRatio,
			RequiringList<HasMassElementAndItemType> consumedInputs
		) {
			this.finalConversionRatio = finalConversionRatio;
			this.consumedInputs = consumedInputs;
		}

		public double getFinalConversionRatio() {
			return finalConversionRatio;
		}

		public RequiringList<HasMassElementAndItemType> getConsumedInputs() {
			return consumedInputs;
		}

	}

	/**
	 * Finds the largest fraction of the baseline rate, at most 1, that every consuming input can
	 * supply and every ratio output can hold, rejects it at or below the minimum ratio, then
	 * subtracts inputs and adds outputs when actuallyDoConversion is set. For example, a maximum
	 * of 2 kg/s over 0.5 s gives 1 kg; an input with ratio 1 holding 0.6 kg allows 0.6; an output
	 * with ratio 0.5 and 0.2 kg free allows 0.4; the result is 0.4.
	 */
	@NonNullByDefault
	private static <
		_InstanceType extends HasRuntimeState &
			HasStoredMasses &
			Positionable &
			Loggable
	> @Nullable ConversionResult executeConversionAndReturnConversionRatio(
		WorldCellWritePermissions cell, _InstanceType instance,
		float gameTimeSeconds, HasImmutableWorldData world, boolean actuallyDoConversion,
		boolean ignoreConversionRequiresState
	) {
		// Without every consuming input present, nothing can be converted.
		if (areAnyConversionInputSlotsEmpty(instance)) {
			return null; // can't convert anything unless all inputs are available
		}
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		final ConversionLogic logic = type.requireConversionLogic();
		// A zero maximum returns early, which also keeps the divisions by the maximum below from
		// dividing by zero.
		if (logic.getMaximumConsumedPerSecond() == 0) {
			return null; // can't convert anything
		}
		// When a state list is set, the instance must be in one of those states unless the caller
		// asks to ignore it.
		if (!ignoreConversionRequiresState) {
			if (!logic.getConversionRequiresState().isEmpty()) {
				if (!instance.hasState()) {
					return null;
				}
				String stateLabel = instance.requireState().getLabel();
				if (!logic.getConversionRequiresState().contains(stateLabel)) {
					return null;
				}
			}
		}
		// Every slot can only lower this, so the ratio never exceeds full rate.
		double finalConversionRatio = 1.0;
		final double maximumBaselineMassToConvertThisFrame = logic.getMaximumConsumedPerSecond()
			* gameTimeSeconds;
		double consumptionRatioSumAcrossAllInputs = 0;
		@Nullable
		Element firstInputElement = null;
		@Nullable
		ItemType firstInputItemType = null;
		for (InputMassDefinition def : type.requireInputMassDefinitions()) {
			if (def.hasConsumptionRatio()) {
				final int slotIndex = type.requireInputMassDefinitionIndex(def);
				final StoredMass current = instance.requireInputMasses().get(slotIndex);
				if (current == null) {
					throw new IllegalStateException(SafeStringFormatter.sf(
						"slot %s has %s mass but instance was not empty? %s", def, current, instance));
				}
				// this is how much we would consume from this slot if we were at full baseline
				// mass conversion
				final double massInThisSlotThatWouldBeFullBaselineMassThisFrame = maximumBaselineMassToConvertThisFrame
					* def.getConsumptionRatio();
				// A slot holding less than its full-rate share limits the whole conversion.
				final double massThatWeWouldConvertThisFrame = Math
					.min(massInThisSlotThatWouldBeFullBaselineMassThisFrame, current.getMass());
				final double maximumPercentOfBaselineMass = massThatWeWouldConvertThisFrame
					/ massInThisSlotThatWouldBeFullBaselineMassThisFrame;
				finalConversionRatio = Math.min(finalConversionRatio, maximumPercentOfBaselineMass);
				consumptionRatioSumAcrossAllInputs += def.getConsumptionRatio();
				// The first consuming slot's element and item type decide the output elements
				// through getTargetConversionElement.
				if (firstInputElement == null) {
					firstInputElement = current.getPrimaryElement();
				}
				if (firstInputItemType == null && current.hasItemType()) {
					firstInputItemType = current.requireItemType();
				}
			}
		}
		for (OutputMassDefinition def : type.requireOutputMassDefinitions()) {
			if (def.hasOutputRatio()) {
				final int slotIndex = type.requireOutputMassDefinitionIndex(def);
				final StoredMass current = instance.requireOutputMasses().get(slotIndex);
				// this is how much we would add into this slot if we were at full baseline
				// mass conversion
				final double massInThisSlotThatWouldBeFullBaselineConversionThisFrame = maximumBaselineMassToConvertThisFrame
					* def.getOutputRatio();
				// An empty output slot counts as 0 kg.
				final double currentMass = current == null ? 0 : current.getMass();
				double availableMass = def.getMaximumStored() - currentMass;
				// A slot that already holds a different element than this conversion would make
				// counts as full, which drives the ratio to 0.
				if (current != null && availableMass > 0) {
					// this output slot has mass in it
					// check the element of the current mass is the same as the result
					Element currentElement = current.requirePrimaryElement();
					OutputMassDefinitionConversionType context = def.getConversionContext();
					Element targetElement = def
						.getTargetConversionElement(context, firstInputElement, firstInputItemType,
							world);
					if (!currentElement.equals(targetElement)) {
						// no more space, it would be overwriting the current mass
						availableMass = 0;
					}
				}
				// For example, a full-rate output of 0.5 kg with 0.2 kg free gives 0.2 / 0.5 =
				// 0.4.
				final double massThatWeWouldConvertThisFrame = Math
					.min(massInThisSlotThatWouldBeFullBaselineConversionThisFrame, availableMass);
				double maximumPercentOfBaselineMass = massThatWeWouldConvertThisFrame
					/ massInThisSlotThatWouldBeFullBaselineConversionThisFrame;
				// Outputs tied to power are scaled by the fraction of power consumed; with 50%
				// power, the 0.4 above becomes 0.2.
				if (instance instanceof Powered && def.isOutputBasedOnPowerConsumedPercent()) {
					maximumPercentOfBaselineMass *= ((Powered) instance).getPowerConsumedPercent();
				}
				finalConversionRatio = Math.min(finalConversionRatio, maximumPercentOfBaselineMass);
			}
		}
		// The ratio must stay within 0 to 1 after all the limits are applied.
		if (finalConversionRatio < 0) {
			throw new IllegalStateException(
				SafeStringFormatter.sf("got invalid conversion ratio of %s % for %s", finalConversionRatio * 100, instance));
		} else if (finalConversionRatio > 1.0) {
			throw new IllegalStateException(
				SafeStringFormatter.sf("got invalid conversion ratio of %s % for %s", finalConversionRatio * 100, instance));
		}
		// For example, a minimum of 0.2 kg/s against a maximum of 2 kg/s gives 0.1; a ratio of 0.1
		// or less is rejected.
		final double minimumConversionRatio = logic.getMinimumConsumedPerSecond()
			/ logic.getMaximumConsumedPerSecond();
		if (finalConversionRatio <= minimumConversionRatio) {
			instance.addLog("below-minimum-convert");
			return null; // too small
		}
		double totalMassConsumedThisFrame = 0;
		double totalTemperatureConsumedThisFrame = 0;
		RequiringList<HasMassElementAndItemType> consumed = new RequiringArrayList<>(
			type.requireInputMassDefinitions().size());
		for (InputMassDefinition def : type.requireInputMassDefinitions()) {
			if (def.hasConsumptionRatio()) {
				final int slotIndex = type.requireInputMassDefinitionIndex(def);
				final StoredMass current = instance.requireInputMasses().require(slotIndex);
				// this is how much we would consume from this slot if we were at full baseline
				// mass conversion
				final double massInThisSlotThatWouldBeFullBaselineMassThisFrame = maximumBaselineMassToConvertThisFrame
					* def.getConsumptionRatio();
				// Each slot gives its full-rate share times the common ratio, so inputs stay in
				// their configured proportions.
				final double massConsumedThisFrame = massInThisSlotThatWouldBeFullBaselineMassThisFrame
					* finalConversionRatio;
				final double temperatureConsumedThisFrame = massConsumedThisFrame * current
					.getTemperature();
				final double massRemaining = current.getMass() - massConsumedThisFrame;
				// The consumed list is filled even in a dry run, so callers can see what would be
				// used.
				consumed.add(
					new StoredMass(current.getItemType(), current.getPrimaryElement(),
						massConsumedThisFrame, temperatureConsumedThisFrame));
				if (actuallyDoConversion) {
					// A near-zero remainder empties the slot rather than leaving a tiny residue.
					if (MoreMathUtils.isBasicallyZero(massRemaining)) {
						instance.requireInputMasses().set(slotIndex, null);
					} else {
						instance.requireInputMasses().set(slotIndex,
							current.subtract(massConsumedThisFrame, temperatureConsumedThisFrame));
					}
				}
				totalMassConsumedThisFrame += massConsumedThisFrame;
				totalTemperatureConsumedThisFrame += temperatureConsumedThisFrame;
			}
		}
		if (totalMassConsumedThisFrame < 0) {
			throw new IllegalStateException(SafeStringFormatter.sf(
				"did not expect negative mass consumed for %s", totalMassConsumedThisFrame,
				instance));
		}
		// Average temperature per kg across everything consumed; outputs are created at this
		// temperature.
		final double temperaturePerConsumedMass = totalTemperatureConsumedThisFrame
			/ totalMassConsumedThisFrame;
		// Divides by the sum of consumption ratios to recover the baseline mass. For example,
		// ratios 1 and 0.5 at a ratio of 0.4 consume 0.4 + 0.2 = 0.6 kg, and 0.6 / 1.5 = 0.4 kg
		// baseline, so an output with ratio 0.5 receives 0.2 kg.
		final double totalMassConsumedThisFrameWeighted = totalMassConsumedThisFrame
			* (1.0 / consumptionRatioSumAcrossAllInputs);
		for (OutputMassDefinition def : type.requireOutputMassDefinitions()) {
			if (def.hasOutputRatio()) {
				final int slotIndex = type.requireOutputMassDefinitionIndex(def);
				final StoredMass current = instance.requireOutputMasses().get(slotIndex);
				final double massAddedThisFrame = def.getOutputRatio()
					* totalMassConsumedThisFrameWeighted;
				// Outputs carry the inputs' average temperature plus the definition's additional
				// temperature per kg.
				final double totalTemperatureAddedThisFrame = massAddedThisFrame
					* (temperaturePerConsumedMass + def
						.getAdditionalTemperature());
				StoredMass result;
				OutputMassDefinitionConversionType context = def.getConversionContext();
				Element targetElement = def
					.getTargetConversionElement(context, firstInputElement, firstInputItemType,
						world);
				ItemType itemType;
				if (def.hasItemTypeId()) {
					itemType = world.requireItemType(def.requireItemTypeId());
				} else {
					itemType = null;
				}
				// A dry run stops here, after the element and item type are worked out, and leaves
				// output slots unchanged.
				if (actuallyDoConversion) {
					if (current == null) {
						result = new StoredMass(itemType, targetElement,
							massAddedThisFrame, totalTemperatureAddedThisFrame);
					} else {
						// An occupied slot may only grow with the same element and item type;
						// mixing them throws.
						if (!targetElement.equals(current.getPrimaryElement())) {
							throw new IllegalStateException(SafeStringFormatter.sf(
								"can not set output element of %s to %s: already set in %s", current,
								targetElement, instance));
						}
						if (!Objects.equal(itemType, current.getItemType())) {
							throw new IllegalStateException(SafeStringFormatter.sf(
								"can not set output item type of %s to %s: already set in %s", current,
								itemType, instance));
						}
						result = current.add(massAddedThisFrame,
							totalTemperatureAddedThisFrame);
					}
					// A near-zero result is stored as null, the same way an empty slot is stored.
					if (MoreMathUtils.isBasicallyZero(result.getMass())) {
						result = null;
					}
					instance.requireOutputMasses().set(slotIndex, result);
				}
			}
		}
		return new ConversionResult(finalConversionRatio, consumed);
	}

	/**
	 * note: this function gets called regardless of whether we actually have any
	 * mass. we need to ignore any cases where we don't have mass
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasStoredMasses &
			Positionable &
			Loggable
	> void applyDropped(
		WorldCellWritePermissions cell, _InstanceType instance, OutputMassDefinition slot,
		@Nullable StoredMass storedMass,
		List<IntPair> emissionLocations, float gameSecondsPerDropFrame
	) {
		// Drops the slot's whole content as one new item once it reaches minimumMassBeforeDrop,
		// unless the instance is completely buried or the output tile is impassable; the slot is
		// then emptied and a particle may appear. For example, with a minimum of 5 kg, a slot
		// holding 4 kg waits, and one holding 5 kg drops.
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		if (storedMass == null) {
			return;
		}
		if (isObjectCompletelyBuried(instance)) {
			return;
		}
		final boolean isTileImpassableFromAffectedBuilding = isTileImpassableFromAffectedBuilding(
			cell);
		if (cell.isImpassable(isTileImpassableFromAffectedBuilding)) {
			return;
		}
		if (storedMass.getMass() < slot.getMinimumMassBeforeDrop()) {
			return;
		}
		final int slotIndex = type.requireOutputMassDefinitionIndex(slot);
		// The item is created from the stored mass before the slot is cleared.
		storedMass.extractMassAsNewItem(cell, world);
		instance.requireOutputMasses().set(slotIndex, null);
		possiblyCreateParticleAt(cell, slot);
	}

	@NonNullByDefault
	private <_InstanceType extends HasStoredMasses & DoesEmissionWriteable & Positionable &
		Loggable> void applyEmission(
			WorldCellWritePermissions cell, _InstanceType instance, OutputMassDefinition slot,
			@Nullable StoredMass storedMass, List<IntPair> emissionLocations,
			float gameSecondsPerEmissionFrame) {
		// Tries the emission offsets in order and emits into the first that accepts. Gas needs an
		// empty or same-gas tile under the same-element pressure limit and an open diagonal. Other
		// elements need a passable tile under the pressure limit for a same or different element,
		// and leave as an item. If none accepts, a second scan tries to free a tile by merging
		// neighbours; otherwise couldNotEmitLastTick is set.
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		// Reset on each call, so the flag describes only this frame's attempt.
		instance.setCouldNotEmitLastTick(false);
		if (storedMass == null) {
			return;
		}
		if (storedMass.getMass() < slot.getMinimumEmitMass()) {
			return;
		}
		if (isObjectCompletelyBuried(instance)) {
			return;
		}
		final Element storedElement = storedMass.getPrimaryElement();
		// The particle always appears at the output cell, not at the tile that received the mass.
		WorldCellWritePermissions particleCell = cell;
		for (IntPair d : emissionLocations) {
			WorldCellWritePermissions target = cell.getRelative(bounds, d.x, d.y);
			if (target == null) {
				continue;
			}
			// Gas is added to the tile directly through emitFrom, not as an item.
			if (storedElement.isGas()) {
				if (target.isEmpty() || target.getElement().equals(storedElement)) {
					// continue
				} else {
					continue;
				}
				if (isDestinationDiagonalAndBlockedOnBothSides(instance.getPosition(),
					target.getPosition())) {
					// this is a diagonal and it's blocked on both sides
					continue;
				}
				// For gas, only the same-element limit applies, since the tile already holds the
				// same gas or is empty.
				if (target.getMass() < slot.getMaximumEmitPressureSameElement()) {
					// cool, we got nice empty space
				} else {
					// this tile is full
					continue;
				}
				target.emitFrom(context, slot, instance, gameSecondsPerEmissionFrame);
				possiblyCreateParticleAt(particleCell, slot);
				return; // only emit to one location at a time
			} else {
				if (isTileImpassableFromElementOrBuilding(target)) {
					continue;
				}
				// The per-frame cap from the slot's rate; a near-zero cap skips this location.
				double maximumMassToEmit = CustomCellWriteMethods
					.getMaximumMassEmitted(storedMass, slot, gameSecondsPerEmissionFrame);
				if (MoreMathUtils.isBasicallyZero(maximumMassToEmit)) {
					continue;
				}
				final boolean canEmitAnythingFromPressure;
				// A tile holding the same element uses the same-element limit; any other tile uses
				// the different-element limit.
				if (target.getElement().equals(storedElement)) {
					canEmitAnythingFromPressure =
						target.getMass() < slot.getMaximumEmitPressureSameElement();
				} else {
					canEmitAnythingFromPressure =
						target.getMass() < slot.getMaximumEmitPressureDifferentElement();
				}
				if (canEmitAnythingFromPressure) {
					ItemType itemType = world.requireItemTypeForDeconstructedElement(storedElement);
					final int slotIndex = type.requireOutputMassDefinitionIndex(slot);
					// The wrapper writes every change back into the output slot, so the transfer
					// below drains the slot directly.
					final HasMassWriteableForStoredMass virtual = new HasMassWriteableForStoredMass(
						instance.requireOutputMasses(), slotIndex, storedMass,
						instance);
					CustomCellWriteMethods
						.transferToNewItemWithViscosity(context, world, virtual, target,
							itemType, maximumMassToEmit);
					// A slot emptied by the transfer is set to null.
					if (MoreMathUtils.isBasicallyZero(virtual.getMass())) {
						instance.addLog("zero-emitted");
						instance.requireOutputMasses().set(slotIndex, null);
					}
					possiblyCreateParticleAt(particleCell, slot);
					return; // only emit to one location at a time
				} else {
					// the target is too full
					continue;
				}
			}
		}
		// if we got here, no neighbour could take the emission directly
		// this means we need to check neighbours for anything else that could be merged
		RequiringHashMap<Element, WorldCellWritePermissions> neighbours = new RequiringHashMap<>();
		// Second scan: the first gas or liquid tile under the limit is remembered for its element;
		// a later tile of the same element is merged into it, and the emptied tile receives the
		// emission. For example, two water tiles below the limit combine, and the second one takes
		// the gas.
		for (IntPair d : emissionLocations) {
			WorldCellWritePermissions target = cell.getRelative(bounds, d.x, d.y);
			if (target == null) {
				continue;
			}
			if (isDestinationDiagonalAndBlockedOnBothSides(instance.getPosition(),
				target.getPosition())) {
				// this is a diagonal and it's blocked on both sides
				continue;
			}
			// Solids and vacuum are not merge candidates here.
			if (!target.getElement().isGas() && !target.getElement().isLiquid()) {
				continue;
			}
			if (target.getMass() < slot.getMaximumEmitPressureDifferentElement()) {
				// cool, we got nice empty space
			} else {
				// this tile is full
				continue;
			}
			if (neighbours.containsKey(target.getElement())) {
				// we've seen this same element before, merge this neighbour into it
				// and emit into the emptied neighbour
				neighbours.require(target.getElement()).mergeFrom(context, target);
				target.emitFrom(context, slot, instance, gameSecondsPerEmissionFrame);
				possiblyCreateParticleAt(particleCell, slot);
				return; // only emit to one location at a time
			} else {
				// remember this neighbour for its element
				neighbours.putUnique(target.getElement(), target);
			}
		}
		// we had no neighbours that we liked
		cell.addLog("no-neighbour-or-squishable");
		// Lets callers see that output is backing up.
		instance.setCouldNotEmitLastTick(true);
	}

	/**
	 * Returns null when the slot names no particle type, or when the cell already holds a particle
	 * of that type, so repeated frames do not stack particles.
	 */
	@NonNullByDefault
	private @Nullable ParticleWrite possiblyCreateParticleAt(WorldCellWritePermissions cell,
		OutputMassDefinition slot) {
		String particleTypeId = slot.getOutputParticleTypeId();
		if (particleTypeId == null) {
			return null;
		}
		ParticleType particleType = cell.getWorld().requireParticleType(particleTypeId);
		for (ParticleWrite existingParticle : cell.getParticles()) {
			if (existingParticle.requireParticleType().equals(particleType)) {
				return null; // don't double-up
			}
		}
		ParticleWrite particle = ParticleWrite.newDefaultExpiryInstance(cell, cell.getWorld(),
			particleType);
		// The offsets position the particle within the tile, as the slot defines them.
		particle.setWorldTileOffsetDx(slot.getOutputParticleDx());
		particle.setWorldTileOffsetDy(slot.getOutputParticleDy());
		particle.possiblyPlaySound(context.getSoundManager(), world);
		return particle;
	}

	/**
	 * Uses the instance's rotation if it has one, else no rotation, because a rotated footprint
	 * covers different tiles.
	 */
	@NonNullByDefault
	private <_InstanceType extends HasStoredMasses & Positionable &
		Loggable> boolean isObjectCompletelyBuried(_InstanceType instance) {
		WorldCellWritePermissions cell = world.getCell(instance.getPosition());
		HasWorldTileSize type = instance.requireStoredMassDefinitionType();
		final Rotation rotation;
		if (instance instanceof Rotatable) {
			rotation = ((Rotatable) instance).getRotation();
		} else {
			rotation = Rotation.NO_ROTATION;
		}
		return PathfindingNetwork
			.isObjectCompletelyBuried(type, instance.getPosition(), rotation, cell.getWorld());
	}

	/**
	 * Sums the masses in the output slots named as sharing capacity with this input slot; empty
	 * slots add 0.
	 */
	@NonNullByDefault
	private static <
		_InstanceType extends HasStoredMasses & Positionable & Loggable
	> double getTotalMassInUseByOtherReferencedOutputSlots(
		_InstanceType instance, InputMassDefinition slot) {
		double mass = 0;
		for (String slotName : slot.requireMaximumStoredSharedWithOutputSlots()) {
			final @Nullable StoredMass currentMass = instance.getOutputMass(slotName);
			if (currentMass != null) {
				mass += currentMass.getMass();
			}
		}
		return mass;
	}

	/**
	 * Pulls mass into an input slot from the first absorption offset holding matching mass. For
	 * example, with a maximum of 10 kg, a slot holding 6 kg and 3 kg in shared outputs is at 9 kg,
	 * below 10, so it absorbs; with 4 kg shared it is at 10 kg and stops.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasStoredMasses & HasStoredMassesWriteable &
			Positionable & Loggable
	> void applyAbsorption(
		WorldCellWritePermissions cell, _InstanceType instance, InputMassDefinition slot,
		@Nullable StoredMass storedMass, List<IntPair> absorptionLocations,
		float gameSecondsPerAbsorptionFrame
	) {
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		// The instance's own tile must hold something, even though other offsets are also tried.
		if (cell.isEmpty()) {
			return; // can't absorb nothing
		}
		// Powered types whose absorption follows power consumption absorb nothing at zero power.
		if (instance instanceof Powered) {
			Powered powered = (Powered) instance;
			if (type.isPowered()) {
				if (slot.isAbsorptionBasedOnPowerConsumedPercent()) {
					double powerConsumed = powered.getPowerConsumedPercent();
					if (powerConsumed <= 0) {
						return;
					}
				}
			}
		}
		if (isObjectCompletelyBuried(instance)) {
			return; // can't absorb if we're buried
		}
		final double totalMassSharedWithOutputSlots = getTotalMassInUseByOtherReferencedOutputSlots(
			instance, slot);
		final double currentlyStoring = storedMass == null ? 0 : storedMass.getMass();
		// When the slot sets the breathable flag, the instance is treated as a pawn: the flag is
		// cleared first and set only when a matching neighbour is found. A full slot leaves the
		// flag unchanged.
		if (currentlyStoring + totalMassSharedWithOutputSlots < slot.getMaximumStored()) {
			// we've not exceeded the maximum stored amount of mass
			if (slot.isSetsInBreathable()) {
				((PawnWrite) instance).setInBreathable(false);
			}
			neighbours:
			for (IntPair d : absorptionLocations) {
				WorldCellWritePermissions target = cell.getRelative(bounds, d.x, d.y);
				if (target == null) {
					continue neighbours; // we're at the edge of the world
				}
				// The target must match the slot's element rule and, if the slot already holds
				// mass, that same element, so a slot never mixes elements.
				boolean matchesElement = slot.matchesElement(target.getElement());
				if (storedMass != null) {
					matchesElement = matchesElement && storedMass.getPrimaryElement()
							.equals(target.getElement());
				}
				if (matchesElement && target.getMass() > 0) {
					// ok
				} else {
					continue neighbours; // nothing to absorb
				}
				// The shared output mass is passed on so that absorbInto can respect the combined
				// maximum.
				target.absorbInto(context, slot, instance, gameSecondsPerAbsorptionFrame,
					totalMassSharedWithOutputSlots);
				if (slot.isSetsInBreathable()) {
					((PawnWrite) instance).setInBreathable(true);
				}
				return; // only absorb from one location at a time
			}
		} else {
			// we have too much mass already
		}
	}

	/**
	 * Ids of items that are in use; created lazily by getAllItemsInUse.
	 */
	private transient Set<Long> cachedAllItemsInUse = null;

	private static final boolean MERGE_ITEMS_WITH_UNIT_MASS = true;

	/**
	 * Creates the set on first call and returns the same instance afterwards.
	 */
	private @NonNull Set<Long> getAllItemsInUse() {
		if (cachedAllItemsInUse == null) {
			Set<Long> inUse = new HashSet<>();
			cachedAllItemsInUse = inUse;
		}
		return NullUtils.requireNonNull(cachedAllItemsInUse);
	}

	private boolean isItemUsedBySupplyErrand(ItemWrite item) {
		Long wrapped = item.getId();
		return getAllItemsInUse().contains(wrapped);
	}

	/**
	 * In each active cell, groups loose items by element and then by item type; the first item of
	 * each group is the target, and later ones are merged into it. For example, three drops of
	 * water in one cell merge into the first. Deleted items, items stored in buildings, items in
	 * use and progressing items are skipped.
	 */
	@NonNullByDefault
	private void applyItemsMerge() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			RequiringHashMap<Element, RequiringHashMap<ItemType, ItemWrite>> found = new RequiringHashMap<>();
			items:
			for (ItemWrite item : getItemsWeCanProcess(cell).copy()) {
				if (item.hasBeenDeleted()) {
					continue items;
				} else if (item.isStoredInsideBuilding()) {
					continue items; // not on the ground
				}
				ItemType itemType = item.requireItemType();
				// Items used by an errand, and items still progressing, are never merged.
				if (!isItemUsedBySupplyErrand(item)) {
					if (item.isProgressing()) {
						continue items;
					} else {
						// fine, carry on
					}
				} else {
					continue items;
				}
				Element e = item.requirePrimaryElement();
				if (found.containsKey(e)) {
					RequiringHashMap<ItemType, ItemWrite> itemTypes = found.require(e);
					if (itemTypes.containsKey(itemType)) {
						ItemWrite targetItem = itemTypes.require(itemType);
						cell.mergeItem(context, targetItem, item);
					} else {
						itemTypes.put(itemType, item);
					}
				} else {
					// A new inner map is made for the first item of each element.
					found.put(e, RequiringHashMap.of(item.requireItemType(), item));
				}
			}
		}
	}

	/**
	 * Leaves out items already dissolved this frame and returns a copy, so changes to the cell's
	 * items do not affect the caller's iteration.
	 */
	@NonNullByDefault
	private RequiringList<ItemWrite> getItemsWeCanProcess(
		WorldCellWritePermissions cell) {
		return cell.getItems().filter(new Predicate<ItemWrite>() {
			@Override
			public boolean test(ItemWrite i) {
				return !ignoreItems.contains(i);
			}
		}).copy();
	}

	/**
	 * Dissolves items into the simulation. Raw items of gas, liquid or vacuum elements qualify, as
	 * do drop items that can be dissolved or are falling into liquid. The target tile must be
	 * vacuum, hold the same element, or be squished clear; the item then dissolves, is hidden from
	 * later passes and may leave a particle.
	 */
	private void applyItemsDissolve() {
		ItemType rawType = world.requireRawItemType();
		ItemType dropType = world.requireDropItemType();
		for (@NonNull WorldCellWritePermissions cell : cellsToApply) {
			for (ItemWrite item : getItemsWeCanProcess(cell)) {
				boolean canDissolve = false;
				WorldCellWritePermissions targetCell = cell;
				boolean isLiquid = false;
				// Raw items dissolve only when rawItemsDissolveIntoSimulation is set, and drop
				// items only when idleDropItemsDissolveIntoSimulations is set.
				if (item.requireItemType().equals(rawType) && simulationConfig.rawItemsDissolveIntoSimulation) {
					Element e = item.requirePrimaryElement();
					if (e.isGas()) {
						canDissolve = true;
					} else if (e.isLiquid()) {
						canDissolve = true;
					} else if (e.isVacuum()) {
						canDissolve = true;
					}
					isLiquid = e.isLiquid();
				} else if (item.requireItemType()
					.equals(dropType) && simulationConfig.idleDropItemsDissolveIntoSimulations) {
					if (item.isCanBeDissolved()) {
						canDissolve = true;
					} else if (item.isFalling()) {
						// A falling drop dissolves into liquid in its own cell, or into the liquid
						// directly below, which then becomes the target.
						if (cell.getElement().isLiquid()) {
							canDissolve = true;
						} else {
							final WorldCellWritePermissions below = cell.below(bounds);
							if (below != null && below.getElement().isLiquid()) {
								canDissolve = true;
								targetCell = below;
							}
						}
					}
				}
				// Items used by an errand never dissolve.
				if (canDissolve && !isItemUsedBySupplyErrand(item)) {
					final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(
						targetCell);
					// The item's own cell must be passable for it to dissolve.
					if (!cell.isImpassable(buildingImpassable)) {
						Element e = item.requirePrimaryElement();
						// the target cell's contents need to be squished out unless they are
						// vacuum or the same element
						boolean alreadyVacuum = targetCell.isVacuum();
						boolean isSameElement = targetCell.requirePrimaryElement().equals(e);
						// Squishing is tried only when the target is neither vacuum nor the same
						// element, so it never runs for a target that could already take the item.
						boolean successfulSquish =
							alreadyVacuum || isSameElement || attemptSquishOutOf(targetCell);
						if (successfulSquish) {
							// The callbacks are passed on so that the item's removal can be
							// deferred to the end of the frame.
							targetCell.dissolveFrom(context, item, getAtEndOfSimulation());
							// Recording the item keeps merge and drop checks from touching it
							// again this frame.
							ignoreItems.add(item);
							if (simulationConfig.dissolvingItemsCreateDissolveParticle) {
								String particleTypeId = item.requireItemType()
									.requireDissolveParticleTypeId();
								ParticleType particleType = world.requireParticleType(particleTypeId);
								// Skipping here only skips the particle; the item has already
								// dissolved.
								if (simulationConfig.dissolvingItemsDoNotCreateASecondParticleOfTheSameTypeHere) {
									if (targetCell.getParticles().hasAny(new Predicate<ParticleWrite>() {
										@Override
										public boolean test(ParticleWrite p) {
											return p.requireParticleType().equals(particleType);
										}
									})) {
										// there is already a particle here of this type, skip
										continue;
									}
								}
								ParticleWrite particle = ParticleWrite
									.newDefaultExpiryInstance(targetCell, world, particleType);
								// Places the particle slightly off the tile centre.
								float worldTileOffsetDy = getParticleWorldTileOffsetDy(targetCell,
									particleType, e);
								particle.setWorldTileOffsetDy(worldTileOffsetDy);
								particle.possiblyPlaySound(context.getSoundManager(), world);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the fixed offset of -0.7 whatever the arguments are.
	 */
	@NonNullByDefault
	public static float getParticleWorldTileOffsetDy(WorldCellWritePermissions targetCell,
		ParticleType particleType, Element element) {
		return -0.7f;
	}

	/**
	 * Turns each cell with mass into its boiling product above the boiling point, or into its
	 * freezing product below the freezing point; a temperature exactly at either point changes
	 * nothing. After a change, dig errands are removed if the new element cannot be dug.
	 */
	private void applyElementPhaseChange() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			if (cell.getMass() > 0) {
				final Element currentElement = cell.getElement();
				if (currentElement.hasBoilsTo() && cell.getTemperature() > currentElement
					.getBoilingPoint()) {
					Element e = world.requireElement(currentElement.requireBoilsTo());
					cell.setElement(e);
				} else {
					if (currentElement.hasFreezesTo() && cell.getTemperature() < currentElement
						.getFreezingPoint()) {
						Element e = world.requireElement(currentElement.requireFreezesTo());
						cell.setElement(e);
					} else {
						continue;
					}
				}
				// the element has changed, so dig errands may no longer apply
				for (TileErrandWrite tileErrand : cell.getTileErrands().copy()) {
					if (tileErrand.requireAction().equals(WorldAction.DIG)) {
						if (!cell.getElement().isDiggable()) {
							tileErrand.deleteRecursively(world, "phaseChangeNoLongerDiggable");
						}
					}
				}
			}
		}
	}

	/**
	 * Impassable tiles cannot hold moving fluid, so non-vacuum, non-solid contents are squished
	 * into a neighbour or, failing that, deleted.
	 */
	private void applyImpassableTiles() {
		for (@NonNull WorldCellWritePermissions cell : cellsToApply) {
			final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(cell);
			if (cell.isImpassable(buildingImpassable)) {
				final boolean isVacuum = cell.getElement().isVacuum();
				final boolean isMovableElement = !cell.getElement().isSolid();
				if (!isVacuum && isMovableElement) {
					// try to squish the contents out
					// else they are deleted
					boolean successfulSquish = attemptSquishOutOf(cell);
					if (!successfulSquish) {
						cell.addLog("!! deleted-contents");
						cell.deleteContents(context);
					}
				}
			}
		}
	}

	/**
	 * Moves all of a fluid cell's contents into the first suitable neighbour, bottom-up and
	 * including diagonals. A passable, non-solid neighbour with the same element or vacuum simply
	 * takes the contents. A neighbour with a different fluid first pushes its own contents into
	 * one of its neighbours, other than this cell, that holds its element or vacuum. Returns true
	 * on the first success.
	 */
	private boolean attemptSquishOutOf(@NonNull WorldCellWritePermissions cell) {
		final Element e = cell.getPrimaryElement();
		// Only gas or liquid can be squished; callers must check before calling.
		if (e.isSolid() || e.isVacuum()) {
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat(
				"cannot not squish out %s from %s: not gas or solid", e, cell));
		}
		RequiringList<@NonNull WorldCellWritePermissions> possibleNeighbours = cell
			.getWriteableImmediateNeighboursBottomUpIncludingDiagonals(bounds);
		for (WorldCellWritePermissions target : possibleNeighbours) {
			final boolean buildingImpassableTarget = isTileImpassableFromAffectedBuilding(target);
			if (target.isImpassable(buildingImpassableTarget)) {
				continue; // can't squish into impassable tiles
			} else if (target.getElement().isSolid()) {
				continue;
				// can't squish into solid tiles
			}
			// A vacuum or same-element neighbour can take the contents directly; any other fluid
			// needs a two-step push.
			if (!target.getElement().equals(cell.getElement()) && !target.getElement().isVacuum()) {
				// if the neighbour is not compatible, we can't squish into it immediately
				// but we can push its contents into one of its own neighbours first
				neighbour2:
				for (@NonNull
				WorldCellWritePermissions target2 : target.getWriteableImmediateNeighboursBottomUp(bounds)) {
					final boolean buildingImpassableTarget2 =
						isTileImpassableFromAffectedBuilding(target2);
					if (target2.equals(cell) || target2.isImpassable(buildingImpassableTarget2)) {
						continue neighbour2;
					}
					if (!target2.getElement().equals(target.getElement()) &&
						!target2.getElement().isVacuum()) {
						continue neighbour2;
					}
					// The order matters: target's contents go to target2 first, which empties
					// target before it takes this cell's element and mass.
					target2.setElement(target.getElement());
					target2.mergeFrom(context, target);
					target.setElement(cell.getElement());
					target.mergeFrom(context, cell);
					return true;
				}
			} else {
				target.setElement(cell.getElement());
				target.mergeFrom(context, cell);
				return true;
			}
		}
		// give up, we couldn't find any suitable neighbours
		return false;
	}

	/**
	 * For each pair holding the same compressible element, compares excess pressures and moves
	 * half of the difference. For example, top excess 6 and bottom excess 10, with no same-element
	 * cell above, give a bottom figure of 10 - 6 = 4; since 6 > 4, (6 - 4) / 2 = 1 kg moves down,
	 * capped by the top's mass.
	 */
	private void applyVerticalExpansion() {
		// if we have more pressure on top than below
		// naive approach is to redistribute the pressure evenly
		column:
		for (VerticalPair<@NonNull WorldCellWritePermissions> pair : verticalPairs) {
			// Incompressible elements have no pressure to balance.
			if (!pair.bottom.getElement().isCompressible()) {
				continue column;
			}
			if (!pair.top.getElement().equals(pair.bottom.getElement())) {
				continue column;
			}
			// if we're a gas and we don't have column gas pressure, don't allow vertical
			// pressure
			if (simulationConfig.columnGasPressure || !pair.bottom.getElement().isGas()) {
				// let's go
			} else {
				continue column;
			}
			// The bottom's excess includes the pressure from above, so the top's share is
			// subtracted out below.
			double excessMassAbove = pair.top.calculateExcessPressure(bounds);
			double excessMassBelow = pair.bottom.calculateExcessPressure(bounds);
			// top area
			if (excessMassAbove > 0) {
				excessMassBelow -= excessMassAbove;
				WorldCellWritePermissions above = pair.top.above(bounds);
				if (above != null && above.getElement().equals(pair.top.getElement())) {
					// pressure combines as well
					double excessMassAboveAbove = above.calculateExcessPressure(bounds);
					// A same-element cell above the top also adds pressure, which is removed from
					// the top's figure.
					excessMassAbove -= excessMassAboveAbove;
				}
			}
			// Negative figures become 0, so only real excess is compared.
			excessMassAbove = Math.max(0, excessMassAbove);
			excessMassBelow = Math.max(0, excessMassBelow);
			if (excessMassAbove > excessMassBelow) {
				// bleed pressure down
				double excessMassToTransferDown = Math.min(pair.top.getMass(),
					(excessMassAbove - excessMassBelow) / 2.0);
				CommonWorldCellWriteImmutablePermissions above = pair.top.aboveRead(bounds);
				if (above != null && above.getElement().equals(pair.top.getElement())) {
					// If the cell above the top is heavier, moving mass down would unbalance that
					// column further, so nothing moves. Otherwise the transfer is capped by the
					// difference: a top of 8 kg under 7 kg moves at most 1 kg.
					if (above.getMass() > pair.top.getMass()) {
						pair.top.addLog("more-mass-above");
						continue column;
					}
					// don't transfer so much that the above cell would become unbalanced
					final double maximumMassThatCanBeTransferredThatWontMakeTheAboveCellUnbalanced =
						pair.top.getMass()
						- above.getMass();
					excessMassToTransferDown =
						Math.min(excessMassToTransferDown,
							maximumMassThatCanBeTransferredThatWontMakeTheAboveCellUnbalanced);
					pair.top.addLog("balanced-with-above");
				}
				pair.bottom.addLog("transfer-down");
				// Viscosity may reduce or prevent the actual transfer.
				pair.top.possiblyTansferToWithViscosity(context, pair.bottom,
					excessMassToTransferDown);
			} else if (excessMassBelow > excessMassAbove) {
				// bleed pressure up
				double excessMassToTransferUp = Math.min(pair.bottom.getMass(),
					(excessMassBelow - excessMassAbove) / 2.0);
				pair.top.addLog("transfer-up");
				pair.bottom.possiblyTansferToWithViscosity(context, pair.top,
					excessMassToTransferUp);
			} else {
				// pressures are equal
				continue column;
			}
		}
	}

	private static final double PREVENT_LIQUID_COLUMNS_FROM_GENERATING_VACUUM_MULTIPLIER = 0.9;

	/**
	 * Lets liquid sink into the same liquid below, up to the bottom's permitted maximum. When the
	 * space below would take all of the top, the space is recomputed ignoring the tile above. The
	 * amount moved is the least of the top's available mass, the gravity-assisted rate and the
	 * space. Mid-column tops move only 90% to avoid opening a vacuum. The pass throws if the
	 * bottom ends up over pressure.
	 */
	private void applyVerticalLiquidContraction() {
		// liquids contract downwards into the same liquid below when there is space
		column:
		for (VerticalPair<@NonNull WorldCellWritePermissions> pair : verticalPairs) {
			// Cells that already sank or rotated this frame are left alone.
			if (hasAlreadyHadSink(pair.top) || hasBeenInDensityRotate(pair.top)) {
				continue column;
			}
			if (!pair.bottom.getElement().isLiquid()) {
				continue column;
			}
			if (!pair.top.getElement().equals(pair.bottom.getElement())) {
				continue column;
			}
			double massAvailableBelow =
				pair.bottom.calculatePermittedMaximumPressure(bounds) - pair.bottom
					.getMass();
			// True when the space below could swallow the whole top cell, within rounding.
			final boolean wouldLikelyCreateAVacuum = massAvailableBelow >= pair.top.getMass()
				|| MoreMathUtils.isBasicallyZero(massAvailableBelow - pair.top.getMass());
			if (wouldLikelyCreateAVacuum) {
				// calculate pressure ignoring the tile above
				massAvailableBelow =
					pair.bottom.calculatePermittedMaximumPressureIgnoringTileAbove() - pair.bottom
						.getMass();
			}
			// No space means no contraction.
			if (!(massAvailableBelow > 0)) {
				continue column;
			}
			CustomCellWriteMethods.TransferCalculation transfer = pair.top
				.calculateTransferParameters(context, pair.bottom);
			double massAvailableFromAbove = pair.top.getMass();
			if (simulationConfig.preventInstantLiquidContractionAcrossBlock) {
				// don't pass on mass that this cell gained from contraction this frame
				massAvailableFromAbove -= liquidMassGainedAsVerticalContraction(pair.top);
				massAvailableFromAbove = Math.max(0, massAvailableFromAbove);
			}
			// For example, 10 kg available, a gravity rate of 3 kg and 5 kg of space give 3 kg.
			double massToTransferFromAbove = Math.min(
				Math.min(massAvailableFromAbove, transfer.gravityAssistedTransferInKg),
				massAvailableBelow);
			if (wouldLikelyCreateAVacuum) {
				final CommonWorldCellWriteImmutablePermissions aboveSource = pair.top.aboveRead(bounds);
				if (aboveSource != null && aboveSource.getElement().equals(pair.top.getElement())) {
					// we're part of a liquid column
					// this will create a vacuum if we transfer everything
					pair.top.addLog("prevent-liquid-column-vacuum");
					// A column cell needs at least twice the minimum vertical flow, or the 90%
					// transfer would leave it nearly empty.
					if (pair.top.getMass() < pair.top.getElement().getMinimumVerticalInternalFlow() * 2) {
						pair.top.addLog("not-enough-to-prevent-near-zero-mass-after-transfer");
						continue column;
					}
					// only transfer *some* of this mass
					massToTransferFromAbove *= PREVENT_LIQUID_COLUMNS_FROM_GENERATING_VACUUM_MULTIPLIER;
				}
			}
			// Small moves that would clear a tile go through at once, since viscosity would
			// otherwise stall them.
			if (wouldLikelyCreateAVacuum
				&& massToTransferFromAbove <= pair.top.getElement().getMinimumVerticalInternalFlow()) {
				// viscosity would stop such a small transfer, so move it immediately instead
				pair.top.addLog("forced-vacuum");
				pair.top.immediatelyTransferTo(context, pair.bottom, massToTransferFromAbove);
			} else {
				pair.top.possiblyTansferToWithViscosity(context, pair.bottom,
					massToTransferFromAbove);
			}
			// Recorded so the bottom cannot pass this mass further down in the same frame.
			addLiquidMassGainedAsVerticalContraction(pair.bottom, massToTransferFromAbove);
			// check we don't have any excess pressure
			final double newPressure = pair.bottom.calculateExcessPressure(bounds);
			// Contraction must never leave the bottom above its permitted pressure; a positive
			// excess beyond rounding throws.
			if (!MoreMathUtils.isBasicallyZero(newPressure) && newPressure > 0) {
				throw new IllegalStateException(SafeStringFormatter.stringFormat(
					"After contracting liquid, we've created a tile with %s excess pressure: %s",
					newPressure, pair.bottom));
			}
		}
	}

	/**
	 * For horizontal pairs of the same liquid, the heavier side gives half of the difference; for
	 * example 10 kg and 4 kg move 3 kg. Each pair acts at most once, through the break.
	 */
	private void applyHorizontalLiquidDistribution() {
		// flow across to even out
		for (HorizontalPair<@NonNull WorldCellWritePermissions> pair1 : horizontalPairs) {
			for (HorizontalPair<@NonNull WorldCellWritePermissions> pair : pair1.asBidirectional()) {
				if (pair.left.getElement().isLiquid()
					&& pair.left.getElement().equals(pair.right.getElement())) {
					// ok
				} else {
					continue;
				}
				// Exactly equal masses need no flow.
				if (pair.left.getMass() != pair.right.getMass()) {
					// not balanced
				} else {
					continue;
				}
				if (pair.left.getMass() > pair.right.getMass()) {
					// With the flag set, a cell may be a source only once per frame, which stops
					// liquid running across many tiles in one sweep.
					if (simulationConfig.preventInstantLiquidExpansionAcrossBlock && hasBeenSourceOfLiquidFill(
						pair.left)) {
						continue;
					}
					// move left to right
					final double massDifference = pair.left.getMass() - pair.right.getMass();
					pair.left.possiblyTansferToWithViscosity(context, pair.right,
						massDifference / 2.0);
					setHasBeenSourceOfLiquidFill(pair.left);
					break;
				} else {
					// move right to left
					if (simulationConfig.preventInstantLiquidExpansionAcrossBlock && hasBeenSourceOfLiquidFill(
						pair.right)) {
						continue;
					}
					final double massDifference = pair.right.getMass() - pair.left.getMass();
					pair.right.possiblyTansferToWithViscosity(context, pair.left,
						massDifference / 2.0);
					setHasBeenSourceOfLiquidFill(pair.right);
					break;
				}
			}
		}
	}

	/**
	 * Returns the frame length given at construction.
	 */
	public float getGameTimeSecondsPerExecutedSimulationFrame() {
		return gameTimeSecondsPerExecutedSimulationFrame;
	}

	/**
	 * Drops run on ticks that are multiples of the simulation interval times the drop step count.
	 * For example, a simulation every 4 ticks with drops every 5 steps runs on every 20th tick.
	 */
	private boolean shouldCreateDrops() {
		final int elementSimRunsEveryTicks = ElementSimulation.getRunSimulationEveryTicks(
			simulationConfig);
		final int dropsRunEveryTicks = elementSimRunsEveryTicks
			* simulationConfig.getCreateDropsEveryElementSimulationSteps();
		return WorldSimulationWithCallback.shouldRunSimulationOnThisWorldTick(world.getTick(), dropsRunEveryTicks);
	}

	/**
	 * For example, a 0.1 s frame with drops every 5 steps gives 0.5 s, the time that one drop
	 * frame accounts for.
	 */
	public float getGameTimeSecondsPerExecutedDropFrame() {
		return getGameTimeSecondsPerExecutedSimulationFrame() * simulationConfig
			.getCreateDropsEveryElementSimulationSteps();
	}

	/**
	 * The same scheme as shouldCreateDrops, using the emission step count.
	 */
	private boolean shouldCreateEmission() {
		final int elementSimRunsEveryTicks = ElementSimulation.getRunSimulationEveryTicks(
			simulationConfig);
		final int emissionsRunEveryTicks = elementSimRunsEveryTicks
			* simulationConfig.getCreateEmissionsEveryElementSimulationSteps();
		return WorldSimulationWithCallback.shouldRunSimulationOnThisWorldTick(world.getTick(), emissionsRunEveryTicks);
	}

	/**
	 * The same scheme as getGameTimeSecondsPerExecutedDropFrame, using the emission step count.
	 */
	public float getGameTimeSecondsPerExecutedEmissionFrame() {
		return getGameTimeSecondsPerExecutedSimulationFrame() * simulationConfig
			.getCreateEmissionsEveryElementSimulationSteps();
	}

	@NonNullByDefault
	public static boolean shouldApplyOutputMassDefinition(OutputMassDefinition def, Ticked world) {
		// The definition's own period; the shared helper decides whether this tick falls on it.
		final int ticks = def.getOnlyApplyEveryTicks();
		return WorldSimulationWithCallback.shouldRunSimulationOnThisWorldTick(world, ticks);
	}

	/**
	 * Pours liquid over a ledge. When the left tile holds liquid and the right does not, the right
	 * is passable, the tile below the right is passable and not liquid, and the tile below the
	 * left is impassable, half of the left's mass goes into the right as a drop. For example, 6 kg
	 * gives 3 kg, unless the minimum horizontal flow is above 3.
	 */
	@NonNullByDefault
	private void applyHorizontalDrops() {
		// Runs only on drop ticks.
		if (!shouldCreateDrops()) {
			return;
		}
		for (HorizontalPair<WorldCellWritePermissions> pairOneWay : horizontalPairs) {
			for (HorizontalPair<WorldCellWritePermissions> pair : pairOneWay.asBidirectional()) {
				if (simulationConfig.preventInstantLiquidExpansionAcrossBlock && hasBeenTargetOfLiquidFill(
					pair.left)) {
					continue;
				}
				WorldCellWritePermissions belowSource = pair.left.below(bounds);
				WorldCellWritePermissions belowTarget = pair.right.below(bounds);
				// Both tiles need a tile beneath them, so the bottom row never drops.
				if (belowSource == null || belowTarget == null) {
					continue;
				}
				if (!pair.left.getElement().isLiquid() || pair.right.getElement().isLiquid()) {
					continue;
				}
				final boolean rightImpassable = isTileImpassableFromElementOrBuilding(pair.right);
				if (rightImpassable) {
					continue;
				} else {
					// fine...
				}
				final boolean belowSourceImpassable = isTileImpassableFromElementOrBuilding(
					belowSource);
				final boolean belowTargetImpassable = isTileImpassableFromElementOrBuilding(
					belowTarget);
				// Liquid below the right tile would take the liquid anyway, so no drop is made.
				if (belowTarget.getElement().isLiquid()) {
					continue;
				}
				// if there is something impassable beneath us but not beneath them, drop
				// some of our liquid over the edge
				if (belowSourceImpassable && !belowTargetImpassable) {
					final double massToTransfer = pair.left.getMass() / 2.0;
					float minimumFlow = pair.left.getElement().getMinimumHorizontalFlow();
					if (massToTransfer < minimumFlow) {
						// not enough mass to really matter
						continue;
					}
					// The drop is placed in the right tile, subject to viscosity.
					pair.left.transferToNewDropWithViscosity(context, pair.right, massToTransfer);
				}
			}
		}
	}

	/**
	 * Spreads a liquid sideways into a passable vacuum, moving half of the source's mass, unless
	 * that tile already has a drop of this liquid, the liquid would sooner fall or merge downward,
	 * or the liquid below the target is about to contract. Both cells are then marked, limiting
	 * further movement this frame.
	 */
	@NonNullByDefault
	private void applyHorizontalSpreadThroughVacuum() {
		// liquids spread horizontally into neighbouring vacuum
		for (HorizontalPair<WorldCellWritePermissions> pairOneWay : horizontalPairs) {
			for (HorizontalPair<WorldCellWritePermissions> pair : pairOneWay.asBidirectional()) {
				if (simulationConfig.preventInstantLiquidExpansionAcrossBlock && hasBeenTargetOfLiquidFill(
					pair.left)) {
					continue;
				}
				// Impassability of the target tile through buildings, checked after the element
				// tests.
				final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(pair.right);
				if (!pair.left.getElement().isLiquid()) {
					continue;
				} else if (isLiquidDropAt(pair.right, pair.left.getElement())) {
					// there is already a drop of this liquid there
					continue;
				} else if (!pair.right.getElement().isVacuum()) {
					continue;
				} else if (pair.right.isImpassable(buildingImpassable)) {
					continue;
				} else {
					// fine...
				}
				// let's make sure this doesn't cause a vacuum problem for us beneath us
				CommonWorldCellWriteImmutablePermissions belowSource = pair.left.belowRead(bounds);
				// Liquid over gas or vacuum will fall instead. Over the same liquid it will merge
				// downward when it fits: a tile below holding 7 of 10 kg has 3 kg of space, so a
				// source of 2 kg waits.
				if (belowSource != null) {
					if (belowSource.getElement().isGas() || belowSource.getElement().isVacuum()) {
						// the liquid will fall into the below source instead
						continue;
					} else if (belowSource.getElement().equals(pair.left.getElement())) {
						final double spaceAvailableBelow =
							belowSource.getElement().getMaxMass() - belowSource.getMass();
						if (pair.left.getMass() < spaceAvailableBelow) {
							// this left mass will go beneath us
							pair.left.addLog("expect-vertical-merging-vacuum");
							continue;
						}
					}
				}
				// if the liquid below the target is about to contract further down,
				// wait for that first
				CommonWorldCellWriteImmutablePermissions belowTarget = pair.right.belowRead(bounds);
				// If the liquid under the target could drain entirely into the tile below it, the
				// target area is about to change, so spreading waits a frame.
				if (belowTarget != null) {
					CommonWorldCellWriteImmutablePermissions belowBelowTarget = pair.right
						.belowBelowRead(bounds);
					if (belowBelowTarget != null) {
						if (belowTarget.getElement().equals(belowBelowTarget.getElement())) {
							if (belowTarget.getElement().isLiquid()) {
								final double spaceAvailableBelowBelowTarget =
									belowBelowTarget.getElement().getMaxMass()
										- belowBelowTarget.getMass();
								if (spaceAvailableBelowBelowTarget >= belowTarget.getMass()) {
									pair.right.addLog("below-below-will-likely-contract");
									continue;
								}
							}
						}
					}
				}
				// Half of the source's mass, before viscosity.
				double maximumMassToTransfer = pair.left.getMass() / 2;
				pair.left.possiblyTansferToWithViscosity(context, pair.right, maximumMassToTransfer);
				setHasBeenSourceOfLiquidFill(pair.left);
				setHasBeenTargetOfLiquidFill(pair.right);
			}
		}
	}

	/**
	 * True if the cell holds a drop item of the given element, not counting items dissolved this
	 * frame.
	 */
	private boolean isLiquidDropAt(WorldCellWritePermissions cell, Element element) {
		final ItemType dropItemType = world.requireDropItemType();
		for (ItemWrite item : getItemsWeCanProcess(cell)) {
			if (item.requireItemType().equals(dropItemType)) {
				if (item.requirePrimaryElement().equals(element)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lets a heavier liquid push into a neighbouring tile holding a different fluid. The right
	 * tile's contents are merged into the same element above the right tile, or else above the
	 * left, and then the left spreads into the emptied tile. Each pair squishes at most once per
	 * frame.
	 */
	@NonNullByDefault
	private void applyHorizontalSpreadThroughSquish() {
		column:
		for (HorizontalPair<WorldCellWritePermissions> bothSides : horizontalPairs) {
			// Both tiles need a tile above them to hold the displaced contents.
			if (bothSides.left.above(bounds) == null) {
				// we need a cell above us
				continue;
			} else if (bothSides.right.above(bounds) == null) {
				// we need a cell above them
				continue;
			}
			for (HorizontalPair<WorldCellWritePermissions> pair : bothSides.asBidirectional()) {
				if (simulationConfig.preventInstantLiquidExpansionAcrossBlock && hasBeenTargetOfLiquidFill(
					pair.left)) {
					continue;
				}
				if (pair.left.getElement().equals(pair.right.getElement())) {
					continue; // same element, nothing to squish
				}
				// The left must be liquid and heavier than the right, with no drop of it already
				// on the right, and the right must not be vacuum.
				if (!pair.left.getElement().isLiquid()) {
					continue;
				} else if (isLiquidDropAt(pair.right, pair.left.getElement())) {
					// there is already a drop of this liquid there
					continue;
				} else if (pair.right.getElement().isVacuum()) {
					continue; // handled by spreading through vacuum
				} else if (pair.left.getMass() <= pair.right.getMass()) {
					continue; // right can sort itself out
				} else if (pair.left.getMass() <= pair.left.getElement()
					.getMinimumHorizontalFlow() * (1.0 / pair.left.getElement()
						.getHorizontalViscosity())) {
					continue; // left has hardly any mass
				} else {
					// fine then
				}
				// try to squish the right cell into the cell above it, then above the left cell
				for (@Nullable
				WorldCellWritePermissions target : new WorldCellWritePermissions[] {
					pair.right.above(bounds),
					pair.left.above(bounds)
				}) {
					// The right tile must be passable for the left's liquid to enter it.
					final boolean buildingImpassableRight =
						isTileImpassableFromAffectedBuilding(pair.right);
					if (target == null) {
						continue;
					} else if (!pair.right.getElement().equals(target.getElement())) {
						continue;
					} else if (pair.right.isImpassable(buildingImpassableRight)) {
						continue;
					} else {
						// ok then
					}
					// Squishing waits when the left's liquid will fall into open gas or vacuum
					// below, or merge into the same liquid below when it fits.
					WorldCellWritePermissions belowSource = pair.left.below(bounds);
					if (belowSource != null) {
						final boolean buildingImpassableBelowSource =
							isTileImpassableFromAffectedBuilding(belowSource);
						if (belowSource.getElement().isVacuum() || belowSource.getElement()
							.isGas()) {
							if (belowSource.isImpassable(buildingImpassableBelowSource)) {
								// the liquid can't fall there
							} else {
								target.addLog("expect-falling");
								continue;
							}
						} else if (belowSource.getElement().equals(pair.left.getElement())) {
							final double spaceAvailableBelow =
								belowSource.getElement().getMaxMass() - belowSource.getMass();
							if (pair.left.getMass() < spaceAvailableBelow) {
								// this left mass will go beneath us
								target.addLog("expect-vertical-merging");
								continue;
							}
						}
					}
					target.mergeFrom(context, pair.right);
					// The merge must have emptied the right tile completely before the left
					// spreads into it.
					if (!pair.right.isEmpty()) {
						throw new IllegalStateException(
							SafeStringFormatter.stringFormat("after horizontal spread, source cell should be empty: %s = %s",
								pair.right, pair.right.describe()));
					}
					// After one squish, the pass moves on to the next pair.
					pair.left.spreadHorizontallyInto(context, pair.right);
					continue column; // only squish once
				}
			}
		}
	}

	/**
	 * Pushes a liquid's mass above its maximum up into the gas above it, once the gas above the
	 * neighbour is the same element. The gas above the source is first merged sideways into the
	 * gas above the neighbour to make room. For example, a maximum of 10 kg with 12 kg present
	 * moves 2 kg up, if that meets the minimum vertical flow.
	 */
	private void applyVerticalSpread() {
		for (HorizontalPair<@NonNull WorldCellWritePermissions> both : horizontalPairs) {
			for (HorizontalPair<@NonNull WorldCellWritePermissions> pair : both.asBidirectional()) {
				@Nullable
				WorldCellWritePermissions leftAbove = pair.left.above(bounds);
				@Nullable
				WorldCellWritePermissions rightAbove = pair.right.above(bounds);
				// Needs tiles above both sides, a liquid over its maximum, and the same gas above
				// both sides.
				if (leftAbove == null || rightAbove == null) {
					continue;
				} else if (!pair.left.getElement().isLiquid()) {
					continue;
				} else if (!(pair.left.getMass() > pair.left.getElement().getMaxMass())) {
					continue;
				} else if (!leftAbove.getElement().isGas()) {
					continue;
				} else if (!leftAbove.getElement().equals(rightAbove.getElement())) {
					continue;
				} else {
					// we've got enough mass to spread up
				}
				final double massThatWantsToTransfer =
					pair.left.getMass() - pair.left.getElement().getMaxMass();
				if (massThatWantsToTransfer < pair.left.getElement().getMinimumVerticalFlow()) {
					// insufficient mass
					continue;
				}
				// Clears the tile above the source before the liquid moves into it.
				rightAbove.mergeFrom(context, leftAbove);
				pair.left.possiblyTansferToWithViscosity(context, leftAbove,
					massThatWantsToTransfer);
			}
		}
	}

	/**
	 * Empties a gas cell into its same-gas neighbours when a different fluid next to it outweighs
	 * the cell and those neighbours combined. For example, a 2 kg source with two same-gas
	 * neighbours of 3 kg each totals 8 kg; a 9 kg liquid beside it triggers contraction, moving 1
	 * kg into each neighbour and leaving a vacuum.
	 */
	private void applyGasContraction() {
		for (@NonNull WorldCellWritePermissions source : cellsToApply) {
			// With the flag set, a cell that just received gas from contraction does not contract
			// itself this frame.
			if (simulationConfig.preventInstantGasContractionAcrossBlock && hasBeenTargetOfGasContraction(
				source)) {
				continue;
			}
			if (!source.getElement().isGas()) {
				continue;
			}
			double totalMassForAllNeighbourCellsWithTheSameGas = 0;
			double maximumMassForAllNeighbourCellsWithDifferentGasOrLiquid = 0;
			List<@NonNull WorldCellWritePermissions> neighboursWithTheSameGas = new ArrayList<>();
			for (WorldCellWritePermissions neighbour : source
				.getWriteableImmediateNeighboursBottomUp(bounds)) {
				// Liquids count only when the liquid simulation is on.
				if ((neighbour.getElement().isGas() || neighbour.getElement().isLiquid()) && (simulationConfig.liquid || !neighbour.getElement().isLiquid())) {
					// ok
				} else {
					// neighbour is neither gas nor a simulated liquid
					continue;
				}
				if (neighbour.getElement().equals(source.getElement())) {
					totalMassForAllNeighbourCellsWithTheSameGas += neighbour.getMass();
					neighboursWithTheSameGas.add(neighbour);
				} else {
					final double massConsidered;
					if (neighbour.getElement().isGas()) {
						massConsidered = neighbour.getMass();
					} else {
						// A liquid below the source counts only its excess pressure, while a
						// liquid beside or above counts its whole mass.
						if (source.isAbove(neighbour)) {
							// the liquid is below us, so only consider its excess pressure
							massConsidered = neighbour.calculateExcessPressure(bounds);
						} else {
							// the liquid is beside or above us
							massConsidered = neighbour.getMass();
						}
					}
					maximumMassForAllNeighbourCellsWithDifferentGasOrLiquid = Math
						.max(massConsidered, maximumMassForAllNeighbourCellsWithDifferentGasOrLiquid);
				}
			}
			if (neighboursWithTheSameGas.isEmpty()) {
				// there are no gasses to transfer into
				continue;
			}
			// Contraction needs the heaviest different neighbour to be strictly heavier than the
			// source plus all its same-gas neighbours.
			if (!(maximumMassForAllNeighbourCellsWithDifferentGasOrLiquid > source.getMass()
				+ totalMassForAllNeighbourCellsWithTheSameGas)) {
				// only contract when a different neighbour outweighs this gas and its
				// same-gas neighbours
				continue;
			}
			// we're good to contract
			double massToPushIntoEachNeighbour = source.getMass() / neighboursWithTheSameGas.size();
			// Each share must meet both minimum internal flows; otherwise the source stays as it
			// is.
			if (massToPushIntoEachNeighbour < source.getElement()
				.getMinimumHorizontalInternalFlow() || massToPushIntoEachNeighbour < source
					.getElement().getMinimumVerticalInternalFlow()) {
				// we don't have enough mass of our source to contract into all neighbours
				source.addLog("not-enough-gas-to-contract");
				continue;
			}
			// keep the original mass of the source cell so we can check our work
			double originalMass = source.getMass();
			// The transfers are immediate, with no viscosity, so the source should end up empty.
			for (WorldCellWritePermissions target : neighboursWithTheSameGas) {
				// contract evenly into the cells with the same gas
				source.immediatelyTransferTo(context, target, massToPushIntoEachNeighbour);
				setHasBeenTargetOfGasContraction(target);
			}
			// Equal shares should add up to the whole source; anything left over throws.
			if (!source.isVacuum()) {
				throw new IllegalStateException(SafeStringFormatter.sf(
					"expected gas contraction to leave a vacuum at %s (%s): %s * %s transfers should equal %s",
					source, source.describe(), massToPushIntoEachNeighbour,
					neighboursWithTheSameGas.size(), originalMass));
			}
		}
	}

	/**
	 * Neighbour lists per cell, filled lazily by getWriteableImmediateNeighbours and kept for the
	 * task instance.
	 */
	private @NonNull RequiringHashMap<@NonNull WorldCellWritePermissions, @NonNull RequiringList<@NonNull WorldCellWritePermissions>> writeableImmediateNeighboursCache = new RequiringHashMap<>();

	/**
	 * Computes a cell's neighbour list on first request and returns the stored list afterwards;
	 * the bounds passed in are used only the first time.
	 */
	private @NonNull RequiringList<@NonNull WorldCellWritePermissions> getWriteableImmediateNeighbours(
		@NonNull WorldCellWritePermissions cell, @NonNull WorldCellAllWriteIterator bounds) {
		if (!writeableImmediateNeighboursCache.containsKey(cell)) {
			writeableImmediateNeighboursCache
				.put(cell, cell.getWriteableImmediateNeighbours(bounds));
		}
		return NullUtils.requireNonNull(writeableImmediateNeighboursCache.get(cell));
	}

	/**
	 * Spreads gas into passable neighbours that hold the same gas or vacuum, moving half of the
	 * mass difference toward the lighter side; for example, 6 kg against 2 kg moves 2 kg. Before
	 * filling a vacuum, it waits if any gas beside that vacuum has at least twice the source's
	 * mass, or any liquid beside it has more excess pressure than the source.
	 */
	private void applyGasFill() {
		for (@NonNull WorldCellWritePermissions source : cellsToApply) {
			neighbours:
			for (@NonNull WorldCellWritePermissions target : getWriteableImmediateNeighbours(
				source, bounds)) {
				// Impassable targets, and targets that were a fill source when instant expansion
				// is prevented, are skipped.
				final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(target);
				if (target.isImpassable(buildingImpassable)) {
					continue neighbours;
				} else if (simulationConfig.preventInstantGasExpansionAcrossBlock && hasBeenSourceOfGasFill(
					target)) {
					continue;
				} else if (!source.getElement().isGas() || (!source.getElement()
					.equals(target.getElement()) && !target.getElement().isVacuum()) || target
						.isImpassable(buildingImpassable)) {
					continue;
				}
				// A vacuum may be claimed by several neighbours, so the largest or most
				// pressurised one is left to fill it.
				if (target.getElement().isVacuum()) {
					for (WorldCellWritePermissions targetNeighbour : getWriteableImmediateNeighbours(
						target, bounds)) {
						if (targetNeighbour.getElement().isGas() && targetNeighbour
							.getMass() >= 2 * source.getMass()) {
							// the target neighbour is much bigger, gas will go there instead
							source.addLog("wait-for-bigger-gas");
							target.addLog("wait-for-bigger-gas");
							continue neighbours;
						}
						if (targetNeighbour.getElement().isLiquid() && targetNeighbour
							.calculateExcessPressure(bounds) > source
								.calculateExcessPressure(bounds)) {
							// the liquid neighbour has more excess pressure than us
							source.addLog("wait-for-pressure-liquid");
							target.addLog("wait-for-pressure-liquid");
							continue neighbours;
						}
					}
				}
				// Equal masses move nothing and only log.
				if (source.getMass() == target.getMass()) {
					source.addLog("gas-fill-eq");
					target.addLog("gas-fill-eq");
				} else if (source.getMass() > target.getMass()) {
					// there is less mass there than here, so lets transfer
					final double massDifference = source.getMass() - target.getMass();
					final double massDifferenceToEqualise = massDifference / 2.0;
					source.possiblyTansferToWithViscosity(context, target,
						massDifferenceToEqualise);
					setHasBeenSourceOfGasFill(source);
				} else {
					// The gas check above makes a vacuum source impossible here; this guards that
					// assumption.
					if (source.getElement().isVacuum()) {
						throw new IllegalStateException(
							SafeStringFormatter.stringFormat("How does a vacuum tile %s have greater mass than %s?",
								source, target));
					}
					// The heavier target gives back half of the difference to the source.
					final double massDifference = target.getMass() - source.getMass();
					final double massDifferenceToEqualise = massDifference / 2.0;
					target.possiblyTansferToWithViscosity(context, source,
						massDifferenceToEqualise);
					// this is not backwards - we use the source's gas fill here
					setHasBeenSourceOfGasFill(source);
				}
			}
		}
	}

	/**
	 * Returns the heat to move from the hotter source to the cooler target; it throws if the
	 * source is cooler. The flux is the temperature gap times the smaller conductivity times the
	 * mass ratio clamped to the configured range, times frame time. It is then capped by the
	 * source's total heat and by half the gap times the smaller mass. For example, a gap of 100,
	 * conductivity 0.5, area 0.5 and 0.5 s give 12.5, under the cap of 50 × 2 = 100.
	 */
	private double calculateBalancedTempTransfer(
		HasMassWriteable source, HasMassWriteable target) {
		// heat flux = k * (T1 - T2) * A
		double tempGradient = source.getTemperature() - target.getTemperature();
		// No gap means no transfer, which also skips the checks below.
		if (tempGradient == 0) {
			return 0;
		}
		if (tempGradient < 0) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
				"temp transfer was negative: %s between %s and %s", tempGradient, source, target));
		}
		// The weaker conductor of the two limits the flow.
		double thermalConductivity = Math
			.min(source.getPrimaryElement().getThermalConductivity(),
				target.getPrimaryElement().getThermalConductivity());
		// the surface area is the mass ratio, clamped to the configured range
		double surfaceArea = MathUtils
			.clamp(source.getMass() / target.getMass(), simulationConfig.heatTransferMinimumSurfaceArea, simulationConfig.heatTransferMaximumSurfaceArea);
		// The surface area is clamped from the mass ratio; a zero target mass gives infinity,
		// which the clamp turns into the maximum.
		double heatFlux = tempGradient * thermalConductivity * surfaceArea;
		double tempTransfer = heatFlux * getGameTimeSecondsPerExecutedSimulationFrame();
		// limit to however much heat the source has
		double limitedTempTransfer = Math.min(tempTransfer, source.getTotalTemperature());
		// limit further to avoid overshoots
		double maximumTotalTempTransfer =
			(source.getTemperature() - target.getTemperature()) / 2 * Math
				.min(source.getMass(), target.getMass());
		// Half the gap times the smaller mass keeps the two from swapping which one is hotter in a
		// single frame.
		double balancedTempTransfer = Math.min(limitedTempTransfer, maximumTotalTempTransfer);
		// A NaN result, such as from two zero masses, throws instead of spreading into the cells.
		if (Double.isNaN(balancedTempTransfer)) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat(
				"calculated temp transfer was NaN (%s) from %s to %s", balancedTempTransfer, source,
				target));
		}
		return balancedTempTransfer;
	}

	private static final boolean ITEMS_INSIDE_BUILDINGS_USE_BUILDING_FOR_HEAT_CONDUCTION = true;

	/**
	 * Each active cell with mass exchanges heat with each of its neighbours that has mass; the
	 * hotter one is the source, and the transfer is immediate.
	 */
	private void applyHeatConductionWithSurroundingCells() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			if (cell.getMass() == 0) {
				continue;
			}
			for (WorldCellWritePermissions neighbour : getWriteableImmediateNeighbours(cell,
				bounds)) {
				if (neighbour.getMass() == 0) {
					continue;
				}
				WorldCellWritePermissions source;
				WorldCellWritePermissions target;
				// Equal temperatures go to the neighbour as source, which returns 0 and moves
				// nothing.
				if (cell.getTemperature() > neighbour.getTemperature()) {
					// cell is hotter, transfer to neighbour
					source = cell;
					target = neighbour;
				} else {
					// neighbour is hotter, transfer to cell
					source = neighbour;
					target = cell;
				}
				final double balancedTempTransfer = calculateBalancedTempTransfer(source, target);
				if (balancedTempTransfer == 0) {
					continue;
				}
				// Heat moves without any mass.
				source.immediatelyTransferHeat(context, target, balancedTempTransfer);
			}
		}
	}

	public static final boolean WORLD_DATA_IS_CHANGED_IN_SAME_TICK = true;

	/**
	 * Exchanges heat between each active, conductive cell with mass and the items on its ground,
	 * pawns, buildings and plants in it, moving heat only.
	 */
	@NonNullByDefault
	private void applyHeatConductionWithinCell() {
		for (WorldCellWritePermissions cell : cellsToApply) {
			if (cell.isVacuum()) {
				continue;
			}
			if (cell.getElement().getThermalConductivity() == 0) {
				continue;
			}
			if (cell.getMass() == 0) {
				continue;
			}
			// Items stored inside buildings are left out; they exchange heat with their building
			// through applyHeatConductionWithinStoredMasses instead.
			final RequiringList<ItemWrite> items = getItemsWeCanProcess(cell)
				.filter(new Predicate<ItemWrite>() {
					@Override
					public boolean test(ItemWrite i) {
						return !i.isStoredInsideBuilding();
					}
				}).copy();
			final RequiringList<HasMassWriteable> thingsThatHaveMass = RequiringList.union(items,
				cell.getPawns(),
				cell.getBuildings(), cell.getPlants());
			for (HasMassWriteable thing : thingsThatHaveMass) {
				HasMassWriteable source;
				HasMassWriteable target;
				if (thing.getTemperature() > cell.getTemperature()) {
					// thing is hotter, transfer to cell
					source = thing;
					target = cell;
				} else {
					// cell is hotter, transfer to thing
					source = cell;
					target = thing;
				}
				final double balancedTempTransfer = calculateBalancedTempTransfer(source, target);
				if (balancedTempTransfer == 0) {
					continue;
				}
				// mass is zero as we don't want to move anything in this method
				CustomCellWriteMethods.immediatelyTransferToWithoutMovement(context, source,
					target, 0, balancedTempTransfer);
			}
		}
	}

	/**
	 * Presents one slot of a StoredMassList as a HasMassWriteable, so that the shared transfer
	 * code can drain or heat it. Every write replaces the StoredMass and stores it back at
	 * slotIndex, and a near-zero mass stores null. Logs are read from the owning object.
	 */
	@NonNullByDefault
	private static class HasMassWriteableForStoredMass implements HasMassWriteable, Loggable {

		private final StoredMassList list;

		private final Loggable loggable;

		private final int slotIndex;

		/**
		 * Null once the slot has been emptied through this wrapper; reads then return 0 and writes
		 * of nonzero mass throw.
		 */
		private @Nullable
		StoredMass current;

		public HasMassWriteableForStoredMass(
			StoredMassList list, int slotIndex, StoredMass current, Loggable loggable
		) {
			super();
			this.list = list;
			this.slotIndex = slotIndex;
			this.current = current;
			this.loggable = loggable;
		}

		@Override
		public Element getPrimaryElement() {
			StoredMass current = this.current;
			if (current == null) {
				throw new IllegalStateException(
					"this object has no mass, we can't return an element");
			}
			return current.getPrimaryElement();
		}

		@Override
		public double getMass() {
			StoredMass current = this.current;
			return current == null ? 0 : current.getMass();
		}

		@Override
		public double getTotalTemperature() {
			StoredMass current = this.current;
			return current == null ? 0 : current.getTotalTemperature();
		}

		@Override
		public void setMassAndTotalTemperature(double mass, double totalTemperature) {
			// A near-zero mass empties the slot rather than leaving a tiny residue.
			if (MoreMathUtils.isBasicallyZero(mass)) {
				this.current = null;
			} else {
				StoredMass current = this.current;
				if (current == null) {
					throw new IllegalStateException(
						"this object has no current instance, so we can't set mass or temp");
				}
				this.current = current.replace(mass, totalTemperature);
			}
			// Written back on every change, so the owner's list always matches this wrapper.
			list.set(slotIndex, this.current);
		}

		@Override
		public void setPrimaryElement(Element element) {
			StoredMass current = this.current;
			if (current == null) {
				throw new IllegalStateException(
					"this object has no current instance, so we can't set element");
			}
			// Keeps the mass and temperature and changes only the element.
			this.current = current.replaceElement(element);
			list.set(slotIndex, this.current);
		}

		@Override
		public List<String> getLogs() {
			return loggable.getLogs();
		}

	}

	/**
	 * Buildings and pawns in the strip exchange heat with their stored masses; plants are not
	 * included here.
	 */
	@NonNullByDefault
	private void applyHeatConductionWithinStoredMasses() {
		for (BuildingWrite building : bounds.getBuildings()) {
			WorldCellWritePermissions cell = bounds.getCell(building.getPosition());
			applyHeatConductionWithinStoredMasses(cell, building);
		}
		for (PawnWrite pawn : bounds.getPawns()) {
			WorldCellWritePermissions cell = bounds.getCell(pawn.getPosition());
			applyHeatConductionWithinStoredMasses(cell, pawn);
		}
	}

	/**
	 * Skips instances in a vacuum, non-conductive or massless cell. Otherwise each input slot,
	 * each output slot and, for buildings that store items, each stored item exchanges heat with
	 * the instance.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasMassWriteable &
			HasStoredMassesWriteable &
			Loggable
	> void applyHeatConductionWithinStoredMasses(WorldCellWritePermissions cell,
		_InstanceType instance) {
		if (cell.isVacuum()) {
			return;
		}
		if (cell.getElement().getThermalConductivity() == 0) {
			return;
		}
		if (cell.getMass() == 0) {
			return;
		}
		final HasStoredMassDefinitions type = instance.requireStoredMassDefinitionType();
		for (int slotIndex = 0; slotIndex < type.requireInputMassDefinitions()
			.size(); slotIndex++) {
			applyHeatConductionWithinStoredMassesList(cell, instance,
				instance.requireInputMasses(), slotIndex, instance);
		}
		for (int slotIndex = 0; slotIndex < type.requireOutputMassDefinitions()
			.size(); slotIndex++) {
			applyHeatConductionWithinStoredMassesList(cell, instance,
				instance.requireOutputMasses(), slotIndex, instance);
		}
		if (instance instanceof BuildingWrite) {
			final BuildingWrite b = (BuildingWrite) instance;
			if (b.requireBuildingType().isCanStoreItems()) {
				FilteredIterableResults<ItemWrite> items = b.getAllStoredItems();
				for (ItemWrite item : items) {
					applyHeatConductionToWriteableStoredMass(cell, b, item, item);
				}
			}
		}
	}

	/**
	 * The hotter side is the source; on equal temperatures the stored mass is the source, and the
	 * transfer comes out as 0.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasMassWriteable &
			HasStoredMassesWriteable &
			Loggable
	> void applyHeatConductionToWriteableStoredMass(WorldCellWritePermissions cell,
		_InstanceType instance, HasMassWriteable writeableStoredMass, Loggable loggable) {
		HasMassWriteable source;
		HasMassWriteable target;
		if (instance.getTemperature() > writeableStoredMass.getTemperature()) {
			// instance is hotter, transfer to the stored mass
			source = instance;
			target = writeableStoredMass;
		} else {
			// stored mass is hotter, transfer to the instance
			source = writeableStoredMass;
			target = instance;
		}
		final double balancedTempTransfer = calculateBalancedTempTransfer(source, target);
		if (balancedTempTransfer == 0) {
			return;
		}
		// mass is zero as we don't want to move anything in this method
		CustomCellWriteMethods.immediatelyTransferToWithoutMovement(context, source, target, 0,
			balancedTempTransfer);
	}

	/**
	 * Empty slots are skipped; a filled slot is wrapped so that the transfer writes its new
	 * temperature back into the list.
	 */
	@NonNullByDefault
	private <
		_InstanceType extends HasMassWriteable &
			HasStoredMassesWriteable &
			Loggable
	> void applyHeatConductionWithinStoredMassesList(WorldCellWritePermissions cell,
		_InstanceType instance, StoredMassList list, int slotIndex,
		Loggable loggable) {
		final StoredMass currentMass = list.get(slotIndex);
		if (currentMass == null) {
			return;
		}
		HasMassWriteableForStoredMass writeableMass = new HasMassWriteableForStoredMass(list,
			slotIndex, currentMass, loggable);
		applyHeatConductionToWriteableStoredMass(cell, instance, writeableMass, loggable);
	}

	/**
	 * For pairs of the same compressible element, the bottom's whole mass moves up into the top
	 * when the different element below it pushes harder than the bottom, after removing the
	 * bottom's own share; the top likewise moves down when pushed from above. For example, a
	 * bottom excess of 2 and 7 below give 7 - 2 = 5 > 2, so the bottom empties into the top.
	 */
	private void applyVerticalPressureSquish() {
		for (VerticalPair<WorldCellWritePermissions> pair : verticalPairs) {
			if (!pair.top.getElement().equals(pair.bottom.getElement())) {
				continue;
			} else if (!pair.bottom.getElement().isCompressible()) {
				continue;
			}
			// Only a different element below can squish the bottom.
			final WorldCellWritePermissions bottomBottom = pair.bottom.below(bounds);
			if (bottomBottom != null) {
				if (!pair.bottom.getElement().equals(bottomBottom.getElement())) {
					final double localExcessPressure = pair.bottom.calculateExcessPressure(bounds);
					final double bottomExcessPressure = bottomBottom.calculateExcessPressure(bounds);
					final double bottomExcessPressureWithoutTopPressure = bottomExcessPressure
						- localExcessPressure;
					if (bottomExcessPressureWithoutTopPressure > localExcessPressure) {
						pair.bottom.immediatelyTransferTo(context, pair.top, pair.bottom.getMass());
						continue;
					}
				}
			}
			final WorldCellWritePermissions topTop = pair.top.above(bounds);
			if (topTop != null) {
				if (!pair.top.getElement().equals(topTop.getElement())) {
					final double localExcessPressure = pair.top.calculateExcessPressure(bounds);
					final double topExcessPressure = topTop.calculateExcessPressure(bounds);
					final double localExcessPressureWithoutTopPressure =
						localExcessPressure - topExcessPressure;
					// The top is squished down when the different element above pushes harder than
					// the top's own excess without that push.
					if (topExcessPressure > localExcessPressureWithoutTopPressure) {
						pair.top.immediatelyTransferTo(context, pair.bottom, pair.top.getMass());
						continue;
					}
				}
			}
		}
	}

	/**
	 * The horizontal counterpart: the right tile empties into the left when a different element to
	 * its right has more excess pressure, and the left empties into the right when a different
	 * element to its left has more.
	 */
	private void applyHorizontalPressureSquish() {
		for (HorizontalPair<@NonNull WorldCellWritePermissions> pair : horizontalPairs) {
			if (!pair.left.getElement().equals(pair.right.getElement())) {
				continue;
			} else if (!pair.left.getElement().isCompressible()) {
				continue;
			}
			// Measured before any move, so both checks compare the pair's state at the start.
			final double rightExcessPressure = pair.right.calculateExcessPressure(bounds);
			final WorldCellWritePermissions rightRight = pair.right.right(bounds);
			if (rightRight != null) {
				if (!pair.right.getElement().equals(rightRight.getElement())) {
					if (rightRight.calculateExcessPressure(bounds) > rightExcessPressure) {
						pair.right.immediatelyTransferTo(context, pair.left, pair.right.getMass());
						continue;
					}
				}
			}
			final double leftExcessPressure = pair.left.calculateExcessPressure(bounds);
			final WorldCellWritePermissions leftLeft = pair.left.left(bounds);
			if (leftLeft != null) {
				if (!pair.left.getElement().equals(leftLeft.getElement())) {
					if (leftLeft.calculateExcessPressure(bounds) > leftExcessPressure) {
						pair.left.immediatelyTransferTo(context, pair.right, pair.left.getMass());
					}
				}
			}
		}
	}

	/**
	 * Moves a compressible element's excess pressure up into a passable vacuum directly above it,
	 * subject to viscosity.
	 */
	private void applyVerticalPressureExpansionIntoVacuum() {
		for (VerticalPair<@NonNull WorldCellWritePermissions> pair : verticalPairs) {
			Element bottomElement = pair.bottom.getElement();
			if (bottomElement.isCompressible()) {
				// ok
			} else {
				continue;
			}
			if (pair.top.getElement().isVacuum()) {
				// we can expand upwards into this vacuum
			} else {
				continue;
			}
			final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(pair.top);
			if (pair.top.isImpassable(buildingImpassable)) {
				continue;
			}
			// move the excess pressure up into the vacuum
			final double excessPressure = pair.bottom.calculateExcessPressure(bounds);
			// Only positive excess moves; none means the bottom is not over its limit.
			if (!(excessPressure > 0)) {
				continue;
			}
			pair.bottom.possiblyTansferToWithViscosity(context, pair.top, excessPressure);
		}
	}

	/**
	 * Swaps liquid with a passable vacuum directly below it, and marks both cells so that neither
	 * sinks, rotates or contracts again this frame.
	 */
	private void applyLiquidSinkingIntoVacuum() {
		// liquids swap with vacuum below them
		for (VerticalPair<@NonNull WorldCellWritePermissions> pair : verticalPairs) {
			if (hasAlreadyHadSink(pair.top)) {
				continue;
			}
			if (!pair.top.getElement().isLiquid()) {
				continue;
			} else if (!pair.bottom.getElement().isVacuum()) {
				continue;
			}
			final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(pair.bottom);
			if (pair.bottom.isImpassable(buildingImpassable)) {
				continue;
			}
			pair.top.swap(context, pair.bottom);
			setHasAlreadyHadSink(pair.top);
			setHasAlreadyHadSink(pair.bottom);
		}
	}

	/**
	 * Swaps a non-fixed element down through a passable compressible element or vacuum when it is
	 * denser, or when it is a solid above a liquid. Gas over vacuum, gas over the same gas and gas
	 * over liquid are left to other passes. Both cells are marked after a swap.
	 */
	private void applySwapSinking() {
		// denser elements sink down through compressible elements or vacuum
		for (VerticalPair<@NonNull WorldCellWritePermissions> pair : verticalPairs) {
			if (hasAlreadyHadSink(pair.top)) {
				continue;
			}
			if (hasBeenInDensityRotate(pair.top)) {
				continue;
			}
			final boolean buildingImpassable = isTileImpassableFromAffectedBuilding(pair.bottom);
			// Fixed elements never sink, and only compressible elements or vacuum can be sunk
			// through.
			if (pair.top.getElement().isFixed()) {
				continue;
			} else if (!pair.bottom.getElement().isCompressible() && !pair.bottom.getElement().isVacuum()) {
				continue;
			} else if (pair.bottom.isImpassable(buildingImpassable)) {
				continue;
			}
			if (pair.top.getElement().isGas() && pair.bottom.getElement()
				.isVacuum()) {
				// gas into vacuum is handled by gas fill
				continue;
			} else if (pair.top.getElement().isGas() && pair.top.getElement()
				.equals(pair.bottom.getElement())) {
				// this is just expand/contract
				continue;
			}
			// A solid over a liquid sinks even when it is not denser.
			boolean topElementHasHigherDensity = pair.top.getElement()
				.getDensity() > pair.bottom.getElement().getDensity();
			boolean topElementIsSolidAndBottomIsLiquid = pair.top.getElement().isSolid()
				&& pair.bottom.getElement().isLiquid();
			if (topElementHasHigherDensity || topElementIsSolidAndBottomIsLiquid) {
				// ok
			} else {
				continue;
			}
			if (pair.top.getElement().isGas() && pair.bottom.getElement().isLiquid()) {
				// gasses never sink into liquids
				continue;
			}
			pair.top.swap(context, pair.bottom);
			setHasAlreadyHadSink(pair.top);
			setHasAlreadyHadSink(pair.bottom);
		}
	}

	/**
	 * Marks each active cell to be skipped next frame when nothing changed it this frame;
	 * execMeasured's filters read these flags.
	 */
	private void calculateIgnoreSimulation() {
		// cells that did not change locally can be ignored in the next frame
		for (WorldCellWritePermissions cell : cellsToApply) {
			// Edge cells are always kept active.
			if (cell.isAtEdgeOfWorld()) {
				// we can't determine if this tile really needs to be processed
				cell.setIgnoreSimulation(false);
			} else {
				cell.setIgnoreSimulation(!cell.isLocallyChanged());
			}
		}
	}

	/**
	 * Always false, since the logging field is fixed.
	 */
	public boolean isLogging() {
		return logging;
	}

}
