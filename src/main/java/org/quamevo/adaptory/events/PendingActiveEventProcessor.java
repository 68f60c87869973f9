/*
 * Applies the UI side effects of newly active game events at most once per world tick: pausing,
 * unpausing, dialogs, sounds and scene switches. Event IDs that were already handled are read from
 * the game's shared pendingProcessedGameEvents list under its lock, and new ones are appended to
 * it. An event is skipped if it appears in that list or is flagged processed in the snapshot. In
 * quick-start runs with the new-game option, events that ask for it skip their pause and dialog.
 */
package org.quamevo.adaptory.events;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.model.generated.ActiveGameEventRead;
import org.quamevo.adaptory.ui.DisplayDialogPanel;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class PendingActiveEventProcessor {
	private static final GdxLog log = GdxLog.newLog(PendingActiveEventProcessor.class);
	private OniTestGame game;
	public PendingActiveEventProcessor(OniTestGame game) {
		this.game = game;
	}
	/**
	 * Starts at Integer.MIN_VALUE, so the first snapshot is processed unless its tick equals that
	 * exact value.
	 */
	private int lastProcessedEventsWorldTick = Integer.MIN_VALUE;
	/**
	 * Applies the UI side of newly active game events, such as pausing the game or showing a dialog.
	 *
	 * @param snapshot copy of the world
	 */
	public void process(WorldSnapshot snapshot) {
		// A second call with a snapshot of the same tick does nothing, so repeated frames do not
		// reapply effects.
		if (snapshot.getTick() == lastProcessedEventsWorldTick) {
			return;
		}
		lastProcessedEventsWorldTick = snapshot.getTick();
		List<Long> processed = new ArrayList<>();
		List<Long> previouslyProcessed = new ArrayList<>();
		// The shared list is copied under its lock, so the loop below can check it without holding
		// the lock.
		synchronized (game.pendingProcessedGameEvents) {
			for (Long id : game.pendingProcessedGameEvents) {
				previouslyProcessed.add(id);
			}
		}
		CommandLineOptions cli = CommandLineOptions.instance();
		for (ActiveGameEventRead instance : snapshot.getActiveGameEvents()) {
			Long key = instance.getId();
			boolean alreadyProcessed = instance.isProcessed() || previouslyProcessed.contains(key);
			if (!alreadyProcessed) {
				GameEventType event = instance.requireTrigger();
				// Quick start suppresses only the pause and the dialog; unpause, sound and scene
				// switch still run.
				boolean quickStartSkip = event.isSkipSomeStepsOnQuickStart() && cli.hasOption(CommandLineOptions.CLIOption.NEW_GAME);
				if (event.isPauseGame()) {
					if (quickStartSkip) {
						log.info("skipping pause from quick start: %s", event);
					} else {
						log.info("pausing game from %s (%s)", event, instance.getId());
						game.getControls().setPaused(true);
					}
				}
				if (event.isUnpauseGame()) {
					log.info("unpausing game from %s (%s)", event, instance.getId());
					game.getControls().setPaused(false);
				}
				if (event.hasDisplayDialog()) {
					if (quickStartSkip) {
						log.info("skipping display dialog from quick start: %s", event);
					} else {
						log.info("displaying %s from %s (%s)", event.getDisplayDialog(), event, instance.getId());
						DisplayDialogPanel panel = game.getDisplayDialogPanel();
						panel.updatePath(event.requireDisplayDialog());
						panel.setVisible(true);
					}
				}
				if (event.hasPlaySound()) {
					log.info("playing %s from %s (%s)", event.getPlaySound(), event, instance.getId());
					OptionalFMODEvent sound = event.requirePlaySound();
					// A sound that does not exist in FMOD is logged but not played.
					if (sound.isExistsInFmod()) {
						game.playInCenterOfScreen(sound);
					}
				}
				if (event.hasSwitchScene()) {
					log.info("switching scene to %s from %s (%s)", event.getSwitchScene(), event, instance.getId());
					OniTestGameScene<?> scene = game.requireSceneById(event.requireSwitchScene());
					game.setCurrentScene(scene);
				}
				processed.add(instance.getId());
			}
		}
		// New IDs are added in one locked batch after the loop.
		synchronized (game.pendingProcessedGameEvents) {
			game.pendingProcessedGameEvents.addAll(processed);
		}
	}
}
