/*
 * Computes connectivity networks in the background: it groups reachable tiles into numbered
 * networks and writes each tile's network id back into the world.
 * createSnapshotRequestForNewWorker makes sure a change layer registered with the world's manager
 * exists before a snapshot is taken. createWorker then builds a fork/join task that flood-fills,
 * on that snapshot, every tile of the chunks the layer reports invalid, using a subclass-supplied
 * calculator and pathfinding option. The result holds the snapshot tick, an id per tile and the
 * chunks covered. applyToWorld later writes those ids into live cells and marks the chunks valid
 * as of that tick.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.paths.ConnectivityCalculator;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.PathingZone;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldSnapshotRequest;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;

public abstract class AbstractNetworkConnectivitySimulation<T extends ConnectivityCalculator> extends LongRunningWorldSimulation<AbstractNetworkConnectivitySimulation.@NonNull AbstractNetworkConnectivitySimulationResult> implements OrderAwareSimulation<@NonNull OniSimulations> {

	private static final @NonNull GdxLog log = GdxLog.newLog(AbstractNetworkConnectivitySimulation.class);

	/**
	 * Id written for tiles whose flood fill does not count as a network; the id counter starts at
	 * 1 so real ids never equal it.
	 */
	public static final int NO_ACCESSIBILITY_NETWORK = 0;

	private static final boolean DEBUG = false;

	/**
	 * Null until the first snapshot request; each worker captures the current value and refuses to
	 * run if it has since been replaced.
	 */
	private @Nullable ChangeLayer<@NonNull WorldTileAttributes> accessibilityNetworkChangedLayer;

	/**
	 * The worker fills these collections once; applyToWorld reads them once when the result is
	 * applied.
	 */
	public static class AbstractNetworkConnectivitySimulationResult {
		protected final int asAtTick;
		protected final @NonNull RequiringHashMap<@NonNull WorldPoint, @NonNull Integer> zones = new RequiringHashMap<>();
		protected final @NonNull List<@NonNull ChunkArea> validChunks = new ArrayList<>();

		public AbstractNetworkConnectivitySimulationResult(int asAtTick) {
			this.asAtTick = asAtTick;
		}
	}

	public AbstractNetworkConnectivitySimulation(@NonNull WorldSnapshotManager snapshotManager, boolean forceBlocking, int forceWaitForTicks) {
		super(snapshotManager, forceBlocking, forceWaitForTicks);
	}

	public AbstractNetworkConnectivitySimulation(@NonNull WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		this(snapshotManager, forceBlocking, -1);
	}

	protected abstract @NonNull T getNetworkConnectivityCalculator(@NonNull WorldSnapshot snapshot);

	/**
	 * The layer must exist and be registered before the base class builds the request, because
	 * createWorker throws if it is still null.
	 */
	@Override
	protected @NonNull WorldSnapshotRequest createSnapshotRequestForNewWorker(@NonNull World world) {
		if (accessibilityNetworkChangedLayer==null) {
			replaceAccessibilityNetworkChangedLayer(world);
		} else if (!world.getChangeLayerManager().hasRegisteredLayer(NullUtils.expectConcurrentNonNull(accessibilityNetworkChangedLayer))) {
			log.warn("changed layer manager does not have the previously registered layer %s in %s", accessibilityNetworkChangedLayer, world.getChangeLayerManager().getRegisteredLayers());
			replaceAccessibilityNetworkChangedLayer(world);
		}
		return super.createSnapshotRequestForNewWorker(world);
	}

	@NonNullByDefault
	public abstract List<WorldTileAttributes> getTileAttributesThatImpactAccessibility();

	@NonNullByDefault
	private void replaceAccessibilityNetworkChangedLayer(final World world) {
		// Anonymous layer that delegates its attributes and label to the subclass hooks.
		accessibilityNetworkChangedLayer = new ChangeLayer<WorldTileAttributes>(world.getChangeLayerManager()) {
			@Override
			public List<WorldTileAttributes> getTileAttributesForLayer() {
				return getTileAttributesThatImpactAccessibility();
			}

			@Override
			public String getLabel() {
				return getRegisteredChangeLayerName();
			}
		};
	}

	protected abstract @NonNull String getRegisteredChangeLayerName();

	/**
	 * Shared by every worker this simulation creates and incremented inside the task; ids are
	 * never reused, so they keep growing across recalculations.
	 */
	private int accessibilityNetworkIdCounter = 1;

	@Override
	@NonNullByDefault
	protected ForkJoinTask<AbstractNetworkConnectivitySimulationResult> createWorker(final @NonNull WorldSnapshot snapshot) {
		if (accessibilityNetworkChangedLayer==null) {
			throw new IllegalStateException(SafeStringFormatter.sf("have not created a layer yet for %s", this));
		}
		// Captured so exec can detect that the layer was replaced between creating and running the
		// task, which would leave validity marks on a different layer.
		final ChangeLayer<WorldTileAttributes> layerWhenWorkerWasCreated = accessibilityNetworkChangedLayer;
		final AbstractNetworkConnectivitySimulation<T> self = this;
		return new ForkJoinTask<AbstractNetworkConnectivitySimulationResult>() {
			private static final long serialVersionUID = 1L;

			private @Nullable AbstractNetworkConnectivitySimulationResult result;

			private static final boolean DEBUG_PRINT_INVALID_WORLD_ATTRIBUTE = false;

			@Override
			public AbstractNetworkConnectivitySimulationResult getRawResult() {
				return NullUtils.requireNonNull(result); // must have been created by execution time
			}

			@Override
			protected void setRawResult(AbstractNetworkConnectivitySimulationResult value) {
				this.result = value;
			}

			@Override
			protected boolean exec() {
				if (layerWhenWorkerWasCreated!=accessibilityNetworkChangedLayer) {
					throw new IllegalStateException(SafeStringFormatter.sf("accessibility network layer has changed: %s != %s for %s", layerWhenWorkerWasCreated, accessibilityNetworkChangedLayer, self));
				}
				final ChangeLayer<WorldTileAttributes> layer = NullUtils.requireNonNull("changed layer should have been registered by now", accessibilityNetworkChangedLayer);
				// A snapshot whose manager lacks the layer finishes without recalculating or
				// setting a result.
				if (!snapshot.getChangeLayerManager().hasRegisteredLayer(layer)) {
					// this can happen transiently when the world is first created and doesn't know about the layer yet
					log.warn("snasphot world %s did not have registered layer %s... was the world just created?", snapshot, layer);
					return true;
				}
				final List<ChunkArea> chunksToRecalculate = new ArrayList<>();
				for (ChunkArea chunk: snapshot.getChunkAreas()) {
					if (layer.isInvalid(chunk, snapshot)) {
						chunksToRecalculate.add(chunk);
					}
				}
				recalculateNetwork(snapshot, chunksToRecalculate);
				return true;
			}

			// Seeds the work set with every in-bounds tile of the given chunks. A chunk's origin
			// is its index times the chunk size, e.g. chunk (2,3) with 16x16 chunks covers x
			// 32..47 and y 48..63. Tiles past the world edge in partial chunks are skipped.
			private void recalculateNetwork(WorldSnapshot world, List<ChunkArea> chunks) {
				final TileImpassableCache cache = new TileImpassableCache(world, getPathfindingOption());
				final T pathfindingNetwork = getNetworkConnectivityCalculator(world);
				// Unvisited tiles; a set, so duplicates collapse and tiles reached by a fill are
				// removed by value.
				final Set<WorldPoint> stack = new HashSet<>();
				for (ChunkArea chunk: chunks) {
					final int x = chunk.getChunkX()*world.getChunkWidth();
					final int y = chunk.getChunkY()*world.getChunkHeight();
					for (int dx=0;dx<world.getChunkWidth();dx++) {
						for (int dy=0;dy<world.getChunkHeight();dy++) {
							final WorldPoint p = new WorldPoint(x+dx, y+dy);
							if (world.isValidWithinBounds(p)) {
								stack.add(p);
							}
						}
					}
				}

				final AbstractNetworkConnectivitySimulationResult result = new AbstractNetworkConnectivitySimulationResult(snapshot.getTick());
				// Takes any unvisited tile, flood-fills from it and gives every reached tile one
				// id, then drops those tiles from the set. Reached tiles outside the invalid
				// chunks are recorded too, so a network crossing chunk borders gets one id
				// throughout.
				while (!stack.isEmpty()) {
					final WorldPoint start = NullUtils.expectNonNull(stack.iterator().next());
					stack.remove(start);
					final PathingZone accessible = pathfindingNetwork.getAllNavigationFrom(cache, start);
					// A fill of two or more tiles is a network. A single-tile fill counts only
					// when the option allows it and the start tile itself is accessible; otherwise
					// it gets NO_ACCESSIBILITY_NETWORK.
					boolean isAValidNetwork = accessible.size() > 1;
					final boolean allowedOneSizeNetworks = getPathfindingOption().isAllowOneSizeNetworks();
					if (allowedOneSizeNetworks) {
						// also allow networks with just 1 tile, as long as that tile is accessible
						isAValidNetwork = isAValidNetwork || (
							(accessible.size() == 1)
							&& pathfindingNetwork.isWorldpointAccessible(cache, start.x, start.y, 0, 0)
						);
					}
					final int accessibilityId;
					if (isAValidNetwork) {
						accessibilityId = accessibilityNetworkIdCounter++;
					} else {
						accessibilityId = NO_ACCESSIBILITY_NETWORK;
					}
					for (WorldPoint point: accessible) {
						stack.remove(point);
						result.zones.put(point, accessibilityId);
					}
				}

				// Only the requested chunks are reported valid, even though zones may contain
				// tiles from neighbouring chunks.
				for (ChunkArea chunk: chunks) {
					result.validChunks.add(chunk);
				}
				setRawResult(result);
			}
		};
	}

	@Override
	@NonNullByDefault
	protected void applyToWorld(World world, AbstractNetworkConnectivitySimulationResult result, float lastExecutionSeconds, LatencyCounter latency) {
		// Validity is stamped with the snapshot's tick, not the live world's current tick.
		final int asAtTick = result.asAtTick;
		final ChangeLayer<WorldTileAttributes> layer = NullUtils.requireNonNull("changed layer should still be registered", accessibilityNetworkChangedLayer);

		// Ids computed on the snapshot are written straight into the live world's cells.
		for (WorldPoint point: result.zones.keySet()) {
			final int networkId = result.zones.require(point);
			setAccessibilityNetworkId(world.getCell(point), networkId);
		}
		for (ChunkArea chunk: result.validChunks) {
			layer.markAsValid(chunk, asAtTick);
		}
	}

	/**
	 * Subclass picks which per-cell id field this network's ids go into.
	 */
	protected abstract void setAccessibilityNetworkId(@NonNull WorldCellWritePermissions cell, int networkId);

	protected abstract @NonNull PathfindingOption getPathfindingOption();

}
