/*
 * Runs the periodic autosave as a background world simulation: each worker reads the autosave
 * preferences, skips worlds that are not playable, and asks the save game manager to start an
 * autosave once the configured period has passed. Nothing is written back to the world, so the
 * save and its log lines are the worker's only effects.
 */
package org.quamevo.adaptory.concurrency;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.time.Instant;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.logging.GdxLog;

/**
 * For saving the game.
 */
@NonNullByDefault
public class BackgroundAutosaveThread extends LongRunningWorldSimulation<VoidTask.VoidObject> {

	private static final GdxLog log = GdxLog.newLog(BackgroundAutosaveThread.class);
	private final OniTestGame game;

	public BackgroundAutosaveThread(OniTestGame game, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.game = game;
	}

	@Override
	protected String getSimulationLabel() {
		return "autosave";
	}

	@Override
	protected ForkJoinTask<VoidTask.VoidObject> createWorker(WorldSnapshot snapshot) {
		return new VoidTask() {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean exec() {

				RequiringPrefs prefs = game.requirePreferences();
				// Returning true still marks the task as completed normally, so a disabled
				// autosave never shows up as a worker failure.
				if (!prefs.get(RequiringPrefs.PreferenceKeyBoolean.AUTOSAVE_ENABLED)) {
					return true;
				}

				if (!snapshot.isPlayableWorld()) {
					log.info("Skipping autosave: not playable world");
					return true;
				}

				// autosave once the configured period has passed since the last autosave
				Instant lastAutosaveAt = game.getSaveGameManager().getLastAutosaveAt();
				Instant now = Instant.now();
				long secondsBetweenAutosaves = prefs.get(RequiringPrefs.PreferenceKeyInteger.AUTOSAVE_PERIOD_MINUTES) * 60;
				// The period is in minutes, so 5 gives 300 seconds; with the last autosave at time
				// T, a new one is triggered only once T plus 300 seconds is strictly before now.
				if (lastAutosaveAt.plusSeconds(secondsBetweenAutosaves).isBefore(now)) {
					try {

						FileHandle handle = game.getSaveGameManager().triggerAutosave();
						
						log.info("Starting autosave to %s...", handle);

					} catch (IOException e) {
						// The failure is only logged, so the worker still completes normally
						// instead of failing the simulation.
						log.throwable(e);
					}
				}

				return true;
			}
		};
	}

	@Override
	protected void applyToWorld(World target, VoidTask.VoidObject result, float lastExecutionSeconds, LatencyCounter latency) {
		// no work to apply to the world
	}

}
