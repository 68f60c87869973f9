/*
 * Evaluates the game's scripted Charli event database against a world and applies the outcome.
 * compute tests every event through script bindings and sorts it into one of three groups: newly
 * active (with a context value), to be removed, or promoted from pending. It also works out how
 * far the open event's steps can advance automatically. applyToWorld writes these into the world's
 * event maps and opens the highest-priority new event when nothing is open. It then queues a UI
 * runnable that shows or hides the fullscreen panel. Work runs in a fork-join worker on a
 * snapshot, or through computeWhilePaused directly on the live world while paused.
 */
package org.quamevo.adaptory.simulation;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ForkJoinTask;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.BasicForkJoinTask;
import org.quamevo.adaptory.concurrency.LongRunningWorldSimulation;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationRunsWhenPaused;
import org.quamevo.adaptory.game.CharliState;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.CharliStep;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.ui.CharliFullscreenPanel;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.ListWithReverseCache;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.logging.GdxLog;

@NonNullByDefault
public class CharliEventSimulation extends LongRunningWorldSimulation<CharliEventSimulation.CharliResults>
	implements OrderAwareSimulation<OniSimulations>, WorldSimulationRunsWhenPaused {
	private static final GdxLog log = GdxLog.newLog(CharliEventSimulation.class);

	private final OniTestGame game;

	private static final boolean DEBUG = false;

	public CharliEventSimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean forceBlocking) {
		super(snapshotManager, forceBlocking);
		this.game = game;
	}

	/**
	 * Uses the game's own snapshot manager.
	 */
	public CharliEventSimulation(OniTestGame game, boolean forceBlocking) {
		this(game, game.getSnapshotManager(), forceBlocking);
	}

	@Override
	public String getSimulationLabel() {
		return "charli";
	}

	/**
	 * Carries compute's decisions to applyToWorld. The worker builds it from a snapshot, and it is
	 * applied to the live world later.
	 */
	public static class CharliResults {
		private final RequiringMap<CharliEventType, WorldValueResultWithContext> toAdd;
		private final Set<CharliEventType> toRemove;
		private final Set<CharliEventType> toRemovePending;
		/**
		 * A null value means the open event's step index stays unchanged.
		 */
		private final @Nullable Integer newStepIndex;

		public CharliResults(RequiringMap<CharliEventType, WorldValueResultWithContext> toAdd,
				Set<CharliEventType> toRemove, Set<CharliEventType> toRemovePending, @Nullable Integer newStepIndex) {
			this.toAdd = toAdd;
			this.toRemove = toRemove;
			this.toRemovePending = toRemovePending;
			this.newStepIndex = newStepIndex;
		}

		/**
		 * True when at least one collection is non-empty or a step index was set.
		 * computeWhilePaused reports this value.
		 */
		public boolean isChanged() {
			return !toAdd.isEmpty() || !toRemove.isEmpty() || !toRemovePending.isEmpty() || newStepIndex != null;
		}

	}

	@Override
	protected ForkJoinTask<CharliResults> createWorker(WorldSnapshot snapshot) {
		// The worker computes on the snapshot and stores the result as the task's raw result.
		// Returning true marks the task completed.
		return new BasicForkJoinTask<CharliResults>() {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean exec() {
				CharliResults result = compute(snapshot);
				setRawResult(result);
				return true;
			}
		};
	}

	private CharliResults compute(PathfindableWorld world) {
		// Bindings are built once and reused for every add, remove and step test in this pass.
		NoDuplicateBindings bindings = InlineScript.createBindings(world, game);

		ListWithReverseCache<CharliEventType> db = world.getCharliEventTypesDatabase();
		if (db.isEmpty()) {
			throw new IllegalStateException("empty database"); // should always have some thing to simulate
		}

		RequiringMap<CharliEventType, WorldValueResultWithContext> toAdd = new RequiringHashMap<>();
		Set<CharliEventType> toRemove = new HashSet<>();
		Set<CharliEventType> toRemovePending = new HashSet<>();
		@Nullable
		Integer newStepIndex = null;
		// Each event lands in at most one group. An active event can only be removed. An inactive
		// event is added if its add test passes. Otherwise, if it is pending, it is promoted with
		// its stored context.
		for (CharliEventType event : db) {
			// identify removals
			boolean isAlreadyActive = world.getActiveCharliEvents().containsKey(event);
			// Active events skip the add and pending checks entirely, which keeps them out of
			// toAdd.
			if (isAlreadyActive) {
				boolean test = event.shouldBeRemoved(bindings);
				if (test) {
					toRemove.add(event);
				}
				continue;
			}

			// identify new additions
			boolean test = event.shouldBeAdded(bindings);
			if (test) {
				WorldValueResultWithContext context;
				// The context comes either from the event's own context evaluator, with an
				// optional parameter, or from the test result (true) together with the current
				// tick.
				if (event.hasContext()) {
					@Nullable
					String param = event.getContextParameter();
					context = event.requireContext().evaluate(world, game, param);
				} else {
					context = new WorldValueResultWithContext(test, world.getTick());
				}

				toAdd.putUnique(event, context);
				continue;
			}

			// A pending event that fails its add test still becomes active here, and is also
			// scheduled for removal from the pending map.
			boolean pendingTest = world.getPendingCharliEvents().containsKey(event);
			if (pendingTest) {
				// keep the context that was stored with the pending event
				WorldValueResultWithContext context = world.getPendingCharliEvents().require(event);

				toAdd.putUnique(event, context);
				toRemovePending.add(event);
				continue;
			}
		}

		// should we go to the next step?
		if (world.hasCharliOpenEventId()) {
			String eventId = world.requireCharliOpenedEventId();
			CharliEventType event = world.requireCharliEventType(eventId);
			// When automatic advancing is prevented, newStepIndex stays null.
			if (!world.isCharliPreventAutomaticNext()) {
				int currentIndex = world.getCharliOpenEventStepIndex();
				// potentially go to the next step if criteria satisfied
				int newIndex = currentIndex;
				// Advances past each consecutive satisfied step. Example: with 5 steps,
				// currentIndex 2, steps 2 and 3 satisfied and step 4 not, newIndex becomes 4. If
				// every remaining step is satisfied, newIndex equals the step count.
				for (int i = currentIndex; i < event.getSteps().size(); i++) {
					CharliStep step = event.getSteps().get(i);
					if (!step.isAutomaticallyNextSatisfied(bindings)) {
						break;
					}
					newIndex = i + 1;
				}
				// The index is recorded only if it moved, so an unchanged step does not make
				// isChanged true.
				if (currentIndex != newIndex) {
					newStepIndex = newIndex;
				}
			}

		}

		return new CharliResults(toAdd, toRemove, toRemovePending, newStepIndex);

	}

	/**
	 * Computes the simulation and applies it directly while the game is paused.
	 */
	@Override
	public boolean computeWhilePaused(World world) {
		// While paused, compute runs on the live world and the result is applied at once. The
		// change flag is taken before applying, and latency tracking is ignored.
		CharliResults results = compute(world);
		boolean changed = results.isChanged();

		float lastExecutionSeconds = 0;
		applyToWorld(world, results, lastExecutionSeconds, LatencyCounter.ignored());
		return changed;
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.CHARLI;
	}

	@Override
	protected void applyToWorld(World world, CharliResults results, float lastExecutionSeconds,
			LatencyCounter latency) {
		// Tracks the highest-priority new event that should open automatically. When priorities
		// tie, the one met first in the map's iteration order wins, because the comparison is
		// strict.
		@Nullable
		CharliEventType mostImportantNewEvent = null;
		NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
		for (CharliEventType event : results.toAdd.keySet()) {
			WorldValueResultWithContext context = results.toAdd.require(event);
			// Both maps are replaced with modified clones rather than changed in place. The
			// last-events map records each addition alongside the active map.
			world.setActiveCharliEvents(world.getActiveCharliEvents().cloneAndPut(event, context));
			world.setLastCharliEvents(world.getLastCharliEvents().cloneAndPut(event, context));

			if (mostImportantNewEvent == null || event.getPriority() > mostImportantNewEvent.getPriority()) {
				if (event.shouldBeAutomaticallyOpened(bindings)) {
					mostImportantNewEvent = event;
				}
			}
		}

		// Removals run after additions. No event appears in both groups, because compute only adds
		// events that were not already active.
		for (CharliEventType event : results.toRemove) {
			world.setActiveCharliEvents(world.getActiveCharliEvents().cloneAndRemove(event));
		}

		world.setPendingCharliEvents(world.getPendingCharliEvents().cloneAndRemoveAll(results.toRemovePending));

		// queue the most important new event to be opened
		// will not interrupt an existing event
		if (mostImportantNewEvent != null && world.getCharliState() == CharliState.ACTIVE
				&& !world.hasCharliOpenEventId()) {
			// Events in the deleted map are only logged and never opened.
			if (world.getDeletedCharliEvents().containsKey(mostImportantNewEvent)) {
				log.info("%s deleted event", mostImportantNewEvent);
			} else if (!mostImportantNewEvent.shouldBeAutomaticallyOpened(bindings)) {
				log.info("%s should not be opened automatically", mostImportantNewEvent);
			} else {
				// Opening starts at the first step visible under the current bindings. An event
				// with no visible step fails the whole application.
				Integer earliestVisibleStep = mostImportantNewEvent.getFirstVisibleStep(bindings);
				if (earliestVisibleStep == null) {
					throw new IllegalStateException(
							SafeStringFormatter.sf("no steps are visible in %s", mostImportantNewEvent));
				}
				// The id, starting step and opening tick are recorded together, so the
				// opened-events map shows when each event was first shown.
				world.setCharliOpenEventId(mostImportantNewEvent.getId());
				world.setCharliOpenEventStepIndex(earliestVisibleStep);
				world.setOpenedCharliEvents(
						world.getOpenedCharliEvents().cloneAndPut(mostImportantNewEvent, world.getTick()));
			}
		}

		{
			// This runs after the opening block. newStepIndex was derived from whichever event was
			// open in the world that compute saw.
			Integer newStepIndex = results.newStepIndex;
			if (newStepIndex != null) {
				world.setCharliOpenEventStepIndex(newStepIndex);
			}
		}

		// The flag is computed from world state here, and the UI runnable below only reads the
		// captured value.
		boolean shouldBeFullscreen;
		if (world.hasCharliOpenEventId()) {
			CharliEventType event = world.requireCharliEventType(world.requireCharliOpenedEventId());
			shouldBeFullscreen = event.isRequiresFullscreen();
		} else {
			shouldBeFullscreen = false;
		}
		// The panel change is queued on the game rather than made here. If the main scene has no
		// dialog manager, nothing happens.
		game.addPendingRunnable(0, new Runnable() {
			@Override
			public void run() {
				MainSceneDialogManager dm = game.getMainScene().getDialogManager();
				if (dm != null) {
					CharliFullscreenPanel fullscreen = dm.getCharliFullscreen();
					if (shouldBeFullscreen) {
						fullscreen.setVisible(true);
					} else {
						fullscreen.setVisible(false);
					}
				}
			}
		});

	}

	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		// Declares the world-action simulation as an ordering dependency, with the reason as the
		// map value.
		return RequiringHashMap.of(OniSimulations.APPLY_WORLD_ACTIONS,
				"navigating UI should be processed before processing charli states");
	}

}
