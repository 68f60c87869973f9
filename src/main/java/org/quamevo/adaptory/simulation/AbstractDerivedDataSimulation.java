/*
 * Keeps derived per-chunk data in step with tile changes on each simulation run. It owns one
 * change layer on the world's change layer manager. The layer is built lazily and rebuilt whenever
 * that manager no longer holds it. The layer watches the tile attributes a subclass lists. Each
 * run collects the chunks the layer reports invalid, passes them to the subclass's
 * recalculateChunks, then marks them valid, with each stage timed on the latency counter.
 */
package org.quamevo.adaptory.simulation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.world.ChangeLayer;
import org.quamevo.adaptory.world.generated.ChangeLayerManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldTileAttributes;
import org.quamevo.gdx.geometry.ChunkArea;
import org.quamevo.gdx.logging.GdxLog;

public abstract class AbstractDerivedDataSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<@NonNull OniSimulations> {

	private static final @NonNull GdxLog log = GdxLog.newLog(AbstractDerivedDataSimulation.class);

	/**
	 * Adapter so the layer reads its watched attributes and label from the enclosing simulation;
	 * subclasses only override the outer abstract methods.
	 */
	@NonNullByDefault
	private final class AbstractDerivedDataSimulationLayer extends ChangeLayer<WorldTileAttributes> {
		public AbstractDerivedDataSimulationLayer(ChangeLayerManager changeLayerManager) {
			super(changeLayerManager);
		}

		@Override
		public List<WorldTileAttributes> getTileAttributesForLayer() {
			return AbstractDerivedDataSimulation.this.getTileAttributesForLayer();
		}

		@Override
		public String getLabel() {
			return getSimulationLabel();
		}
	}

	/**
	 * Attributes whose changes make a chunk invalid; read by the change layer, not by this class
	 * directly.
	 */
	protected abstract @NonNull List<@NonNull WorldTileAttributes> getTileAttributesForLayer();

	/**
	 * Null until the first run; replaced whenever the world's change layer manager stops
	 * recognising it.
	 */
	private AbstractDerivedDataSimulationLayer changeLayer = null;

	private void replaceAccessibilityNetworkChangeLayer(@NonNull World world) {
		changeLayer = new AbstractDerivedDataSimulationLayer(world.getChangeLayerManager());
	}

	/**
	 * Returns a layer registered with the given world's manager: creates one on first use, and
	 * logs and creates a new one if the manager no longer has the old layer registered.
	 */
	private @NonNull AbstractDerivedDataSimulationLayer getChangeLayer(@NonNull World world) {
		if (changeLayer==null) {
			replaceAccessibilityNetworkChangeLayer(world);
		} else if (!world.getChangeLayerManager().hasRegisteredLayer(NullUtils.expectConcurrentNonNull(changeLayer))) {
			log.warn("changed layer manager does not have the previously registered layer %s in %s", changeLayer, world.getChangeLayerManager().getRegisteredLayers());
			replaceAccessibilityNetworkChangeLayer(world);
		}
		return NullUtils.expectConcurrentNonNull(changeLayer);
	}

	public static final @NonNull PathfindingOption PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;

	/**
	 * Chunks are marked valid only after recalculateChunks returns, so if it throws they stay
	 * invalid and are picked up again on a later run; collecting them first means exactly the
	 * recalculated set is marked.
	 */
	@Override
	protected void doComputeBeforeCallback(final @NonNull World world, float gameTimeSecondsPerExecutedSimulationFrame, float realWorldSeconds, final @NonNull LatencyCounter latency, final @NonNull List<@NonNull WithWorldCallback> atEndOfSimulation) {
		final AbstractDerivedDataSimulationLayer changeLayer = getChangeLayer(world);
		final List<@NonNull ChunkArea> chunksToRecalculate = new ArrayList<>();
		for (ChunkArea chunk: world.getChunkAreas()) {
			if (changeLayer.isInvalid(chunk, world)) {
				chunksToRecalculate.add(chunk);
			}
		}
		latency.mark("chunksToRecalculate");
		recalculateChunks(world, latency, chunksToRecalculate);
		latency.mark("recalculate");
		for (ChunkArea chunk: chunksToRecalculate) {
			changeLayer.markAsValid(chunk, world);
		}
		latency.mark("markAsValid");
	}

	/**
	 * Receives only the chunks that were invalid at the start of this run; the list may be empty.
	 */
	protected abstract void recalculateChunks(@NonNull World world, @NonNull LatencyCounter latency, @NonNull List<@NonNull ChunkArea> chunksToRecalculate);

}
