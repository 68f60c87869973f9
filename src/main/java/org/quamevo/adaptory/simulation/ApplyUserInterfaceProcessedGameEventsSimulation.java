/*
 * Applies the game events the user interface has marked processed. It drains
 * game.pendingProcessedGameEvents while holding that collection's lock. It sets each matching
 * active event processed, then clears the queue so each id is handled once.
 */
package org.quamevo.adaptory.simulation;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class ApplyUserInterfaceProcessedGameEventsSimulation extends WorldSimulationWithCallback implements OrderAwareSimulation<OniSimulations> {

	private static final GdxLog log = GdxLog.newLog(ApplyUserInterfaceProcessedGameEventsSimulation.class);

	private final OniTestGame game;

	public ApplyUserInterfaceProcessedGameEventsSimulation(OniTestGame game) {
		this.game = game;
	}

	@Override
	public String getSimulationLabel() {
		return "apply-processed-events";
	}

	@Override
	protected void doComputeBeforeCallback(World world, float gameTimeSecondsPerExecutedSimulationFrame, float realWorldSeconds, LatencyCounter latency, List<WithWorldCallback> atEndOfSimulation) {
		/*
		 * This simulation waits for the user interface to tell us which events the user has marked as processed
		 */
		synchronized (game.pendingProcessedGameEvents) {
			// An id with no matching active event is logged and skipped outside dev and test
			// environments; on a dev machine or in tests it falls through to requireById.
			for (long id: game.pendingProcessedGameEvents) {
				if (!world.getActiveGameEvents().hasById(id)) {
					if (!OniAssetManager.isRunningOnDevMachine() && !OniAssetManager.isRunningInTestEnvironment()) {
						log.warn("did not find any ActiveGameEvent id=%s", id);
						continue;
					}
				}
				final ActiveGameEventWrite event = world.getActiveGameEvents().requireById(id);
				log.info("processing %s", event);
				event.setProcessed(true);
			}
			// Cleared even for skipped ids, so unknown ids are not retried.
			game.pendingProcessedGameEvents.clear();
		}
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.APPLY_PROCESSED_GAME_EVENTS;
	}

}
