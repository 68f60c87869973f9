/*
 * Runs game events on each simulation step. getGameEventsToRun collects candidates in a fixed
 * order: condition events tested against the world or each pawn, ids queued from the debug and
 * selected-building panels, pending events due by the end of the step, and at most one event
 * picked by the event budget. findAndRunPendingGameEvents then executes each candidate's Groovy
 * script with the bindings from createBindingsFor, applies story and diary effects, creates active
 * events, records once-per-game events and deletes the pending entries it consumed. The event
 * budget grows from elapsed ticks, dug tiles and unburied artefacts at intervals set by the
 * difficulty. The list of budget-triggerable events is cached in fields and rebuilt after reload()
 * clears it.
 */
package org.quamevo.adaptory.simulation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.characters.BuffCalculator;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.concurrency.WorldSimulationRunsWhenPaused;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.events.functions.CommonWorldReadWriteFunctions;
import org.quamevo.adaptory.events.functions.CreatePawnFunction;
import org.quamevo.adaptory.game.ContainedItem;
import org.quamevo.adaptory.game.ContainedItemContents;
import org.quamevo.adaptory.game.DiaryEntryTopicType;
import org.quamevo.adaptory.game.GameEventSelector;
import org.quamevo.adaptory.game.MeteorContents;
import org.quamevo.adaptory.game.MeteorTile;
import org.quamevo.adaptory.game.SpringConfiguration;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ReloadCallback;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.model.CustomBuildingImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.generated.ActiveGameEventWrite;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.script.GroovyEngine;
import org.quamevo.adaptory.script.InlineScript;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.ui.DebugEventsPanel;
import org.quamevo.adaptory.ui.selected.SelectedBuildingPanel;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredRequiringList;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.ListWithReverseCache;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourcesWithIdMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.WorldStatistics;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generation.ExhaustiveRandomWorldPointIterator;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.states.StateMachine;
import org.quamevo.stories.ModelCollectionInstance;
import org.quamevo.stories.StoryDatabase;
import org.quamevo.stories.StoryEventEvaluator;

/**
 * Event simulation that also runs while the game is paused (computeWhilePaused, without the budget
 * roll) and registers itself for reloads so its cached list of budget-triggerable events is
 * cleared when game data is reloaded.
 */
@NonNullByDefault
public class GameEventSimulation extends WorldSimulationWithCallback
            implements OrderAwareSimulation<OniSimulations>,  ReloadCallback, WorldSimulationRunsWhenPaused {

	private static final GdxLog log = GdxLog.newLog(GameEventSimulation.class);
	private final OniTestGame game;

	private final static boolean DEBUG_LATENCY = false;
	
	public GameEventSimulation(OniTestGame game) {
		this.game = game;

		// Registering here is what makes reload() run, and reload() is what forces the
		// triggerable-event cache to be rebuilt.
		game.addReloadCallback(this);
	}
	
	@Override
	public String getSimulationLabel() {
		return "events";
	}
	
	@Override
	protected int getOnlyRunSimulationEveryTicks() {
		// The step interval comes from the current simulation config, so changing
		// onlyRunGameEventSimulationEveryTicks changes how often doComputeBeforeCallback runs.
		return getRunSimulationEveryTicks(getSimulationConfig());
	}
	
	public static int getRunSimulationEveryTicks(SimulationConfig simulationConfig) {
		return simulationConfig.onlyRunGameEventSimulationEveryTicks;
	}
	
	/**
	 * Ids of game event types that other code can trigger by name; each constant only carries its
	 * id string.
	 */
	public enum PredefinedEvents {
		SWITCH_TO_NEW_GAME_SCENE("switch-to-new-game-scene"),
		GENERATE_PAWNS("generate-pawns"),
		SWITCH_TO_MAIN_SCENE("switch-to-main-scene"),
		START_GAME("start-game"),
		
		;

		private final String gameEventId;

		private PredefinedEvents(String gameEventId) {
			this.gameEventId = gameEventId;
		}

		public String getGameEventId() {
			return gameEventId;
		}
		
		
	}
	/**
	 * One candidate event for the current step, with the selector value that triggered it (bound
	 * into the script), the pending entry it came from (deleted after it runs) and, for
	 * pawn-context events, the pawn it applies to.
	 */
	public static class GameEventTypeToRun {
		public final GameEventType gameEventType;
		/**
		 * True for debug, panel, pending and budget events, which skip the active-event check in
		 * shouldBeExecuted; false for condition events, which would otherwise fire again on every
		 * step while their condition holds.
		 */
		private final boolean runEvenIfItsBeenRunBefore;
		public final @Nullable WorldValueResultWithContext actualValue;
		public final @Nullable PendingGameEventWrite pendingGameEvent;
		private final @Nullable PawnWrite targetPawn;

		public GameEventTypeToRun(GameEventType gameEventType,
				@Nullable WorldValueResultWithContext actualValue,
				boolean runEvenIfItsBeenRunBefore) {
			this(gameEventType, actualValue, runEvenIfItsBeenRunBefore, null);
		}

		public GameEventTypeToRun(GameEventType gameEventType,
				@Nullable WorldValueResultWithContext actualValue,
				boolean runEvenIfItsBeenRunBefore,
				@Nullable PendingGameEventWrite pendingGameEvent) {
			this(gameEventType, actualValue, runEvenIfItsBeenRunBefore, pendingGameEvent, null);
		}

		public GameEventTypeToRun(GameEventType gameEventType,
				@Nullable WorldValueResultWithContext actualValue,
				boolean runEvenIfItsBeenRunBefore,
				@Nullable PendingGameEventWrite pendingGameEvent,
				@Nullable PawnWrite targetPawn) {
			this.gameEventType = gameEventType;
			this.actualValue = actualValue;
			this.runEvenIfItsBeenRunBefore = runEvenIfItsBeenRunBefore;
			this.pendingGameEvent = pendingGameEvent;
			this.targetPawn = targetPawn;
		}

		/**
		 * Returns true at once when re-running is allowed. Otherwise a pawn-targeted candidate is
		 * blocked only by an active event of the same type on the same pawn, so other pawns can
		 * still get it, and an untargeted candidate is blocked by any active event of that type.
		 * Because findAndRunPendingGameEvents creates the active event before moving on, a second
		 * entry for the same type later in the same batch is skipped when that type requires
		 * processing.
		 */
		public boolean shouldBeExecuted(World world) {
			if (runEvenIfItsBeenRunBefore) {
				return true;
			}
			PawnWrite targetPawn = getTargetPawn();
			if (targetPawn != null) {
				for (ActiveGameEventWrite event : world.getActiveGameEvents()) {
					if (event.requireTrigger().equals(this.gameEventType)) {
						if (event.hasTargetPawn() && targetPawn.equals(event.requireTargetPawn())) {
							return false;
						}
					}
				}
			} else {
				for (ActiveGameEventWrite event : world.getActiveGameEvents()) {
					if (event.requireTrigger().equals(this.gameEventType)) {
						return false;
					}
				}
			}
			
			return true;
		}
		
		/**
		 * Null for world-context, debug, panel, pending and budget events; only
		 * getGameEventsToRunForPawn supplies a pawn.
		 */
		public @Nullable PawnWrite getTargetPawn() {
			return targetPawn;
		}
		
		public PawnWrite requireTargetPawn() {
			return NullUtils.requireNonNull("targetPawn", targetPawn);
		}
		
		@Override
		public String toString() {
			return SafeStringFormatter.stringFormat("GameEventTypeToRun [gameEventType=%s, runEvenIfItsBeenRunBefore=%s, actualValue=%s, pendingGameEvent=%s]", gameEventType, runEvenIfItsBeenRunBefore, actualValue, pendingGameEvent);
		}
	}
	
	/**
	 * Evaluates the event's world selector and compares the stored expected value with the actual
	 * value using the event's test; at most one candidate is returned, and none when the selector
	 * yields null.
	 */
	private RequiringList<GameEventTypeToRun> getGameEventsToRunForEvent(GameEventType eventType,
				World world) {
		
		double expectedValue = eventType.getValue();
		@Nullable WorldValueResultWithContext actualValue = getWorldValue(world, eventType.requireSelect(), this.game);
		if (actualValue != null) {

			// The expected value is passed first and the actual value second, so the test is read
			// in that order by BuffCalculator.evaluateComparator.
			boolean b = BuffCalculator.evaluateComparator(expectedValue, actualValue.getValue(), eventType.requireTest());
			if (b) {
				return RequiringArrayList.of(new GameEventTypeToRun(eventType, actualValue, false));
			}
		}
		return RequiringArrayList.emptyList();
	}
	
	/**
	 * Same as the world-context version, but the value comes from getPawnValue for this pawn and
	 * the candidate carries the pawn, so each pawn is tested and triggered separately.
	 */
	private RequiringList<GameEventTypeToRun> getGameEventsToRunForPawn(PawnWrite pawn, GameEventType eventType,
			World world) {
		
		double expectedValue = eventType.getValue();
		@Nullable WorldValueResultWithContext actualValue = getPawnValue(world, pawn, eventType.requireSelect());
		if (actualValue != null) {

			boolean b = BuffCalculator.evaluateComparator(expectedValue, actualValue.getValue(), eventType.requireTest());
			if (b) {
				return RequiringArrayList.of(new GameEventTypeToRun(eventType, actualValue, false, null, pawn));
			}
		}
		return RequiringArrayList.emptyList();
	}
	
	/**
	 * Builds the candidate list for one step; the order of the list is the order in which
	 * findAndRunPendingGameEvents runs events.
	 */
	private List<GameEventTypeToRun> getGameEventsToRun(World world, boolean testForEventBudget) {
		RequiringList<GameEventTypeToRun> result = new RequiringArrayList<>();
		for (GameEventType eventType : world.getGameEventTypesDatabase()) {
			// MANUAL events never fire from a condition; they only run when queued by id through
			// the debug panel, the building panel, a pending event or the budget.
			if (eventType.requireSelect().equals(GameEventSelector.MANUAL)) {
				continue;
			}
			// Once-per-game events that are already recorded in the triggered-once map are not
			// tested at all.
			if (occursMultipleTimesOrHasNotOccuredInThisGame(world, eventType)) {
				switch (eventType.requireContext()) {
				case PAWN:
					// A pawn-context event is tested for every pawn, so a single type can yield
					// several candidates in one step, one per matching pawn.
					for (PawnWrite pawn : world.getPawns().inAnyOrder()) {
						result.addAll(getGameEventsToRunForPawn(pawn, eventType, world));
					}
					break;
				case WORLD: 
					result.addAll(getGameEventsToRunForEvent(eventType, world));
					break;
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown context %s for %s", eventType.requireContext(), eventType));
				}
			}
		}
		
		// The panels are only polled once the main scene user interfaces exist, so events queued
		// from them are not read before that.
		if (game.getMainSceneUserInterfaces() != null) {
			List<String> eventsToQueue = new ArrayList<>();
			DebugEventsPanel debugEvents = game.getMainScene().requireDialogManager().getDebugEvents();
			// The pending ids are removed from the panel as they are read, so each queued request
			// is handled once.
			List<String> list = debugEvents.getAndRemovePendingEvents();
			for (String eventId : list) {
				GameEventType gameEvent = world.requireGameEventType(eventId);
				// Removing the id from the triggered-once map lets a debug request re-run a
				// once-per-game event that has already happened, and stops the putUnique that
				// records it again from meeting an existing key.
				if (gameEvent.isOnlyOncePerGame()) {
					log.info("removing %s", gameEvent);
					world.getGameEventTypesTriggeredOnce().remove(eventId);
				}
				// Only condition candidates are in the list at this point, so this guards against
				// queueing a once-per-game event that its condition already selected in this same
				// step.
				List<String> existingIds = result.map(t -> t.gameEventType.getId());
				if (existingIds.contains(eventId) && gameEvent.isOnlyOncePerGame()) {
					log.warn("event %s is already due to be run", eventId);
				} else {
					eventsToQueue.add(eventId);
				}
			}

			if (game.getMainScene().hasDialogManager()) {
				SelectedBuildingPanel selectedBuildingPanel = game.getMainScene().requireDialogManager().getSelectedBuilding();
				eventsToQueue.addAll(selectedBuildingPanel.getAndRemovePendingEvents());
			}
			
			for (String id : eventsToQueue) {
				@NonNull GameEventType eventType = world.getGameEventTypesDatabase().requireForId(id);
				// Queued ids carry no selector value and skip the active-event check, so they run
				// even when an active event of that type exists.
				result.add(new GameEventTypeToRun(eventType, null, true));
			}
		}
		
		// Pending events due at any tick within this step fire now rather than on the next run.
		// For example, at tick 1000 with 10 ticks since the last step, an event set for tick 1008
		// is included, because 1010 >= 1008.
		int tickAtEndOfThisSimStep = world.getTick() + getTicksSinceLastSimulationStep();
		for (PendingGameEventWrite pending : world.getPendingGameEvents()) {
			if (tickAtEndOfThisSimStep >= pending.getTriggerAtTick()) {
				result.add(new GameEventTypeToRun(pending.requireGameEventToTrigger(), null, true, pending));
			}
		}
		
		// Only set when updateAccumulatedEventBudget found that a full test interval had passed,
		// so the budget roll happens at most once per interval.
		if (testForEventBudget) {
			GameEventType possibleEventBudget = possiblyTriggerEventBudgetEvent(world);
			if (possibleEventBudget != null) {
				result.add(new GameEventTypeToRun(possibleEventBudget, null, true));
			}
		}
		return result;
	}
	
	private SimulationConfig getSimulationConfig() {
		return game.getSimulationConfig();
	}

	/**
	 * An id present in the triggered-once map means a once-per-game event has already run; events
	 * that are not once-per-game are never put into that map, so they always pass.
	 */
	private static boolean occursMultipleTimesOrHasNotOccuredInThisGame(World world, GameEventType gameEventType) {
		String id = gameEventType.getId();
		if (world.getGameEventTypesTriggeredOnce().containsKey(id)) {
			return false;
		}
		return true;
	}
	
	/**
	 * World selectors are evaluated without a pawn, which is why the third argument is null.
	 */
	public static @Nullable WorldValueResultWithContext getWorldValue(World world, GameEventSelector selector, OniTestGame game) {
		return selector.evaluate(world, game, null);
	}
	
	/**
	 * Only PAWN_ARTEFACTS_UNCOVERED is handled here; any other selector on a pawn-context event
	 * throws, so adding a pawn selector means adding a case here.
	 */
	public static @Nullable WorldValueResultWithContext getPawnValue(PathfindableWorld world, PawnWrite pawn, GameEventSelector selector) {
		switch (selector) { 
		case PAWN_ARTEFACTS_UNCOVERED:
			return new WorldValueResultWithContext(pawn.getArtefactsUncovered(), world.getTick());
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown pawn selector %s", selector));
		}
	}
	
	@Override
	protected void doComputeBeforeCallback(World world, 
			float gameTimeSecondsPerExecutedSimulationFrame, float realWorldSeconds,
			LatencyCounter latency,
			List<WithWorldCallback> atEndOfSimulation
			) {
		// The budget is updated before events are searched so that a test interval ending on this
		// step can already trigger a budget event.
		latency.mark("start");
		boolean testForEventBudget = updateAccumulatedEventBudget(world);
		latency.mark("budget");
		findAndRunPendingGameEvents(world, testForEventBudget, latency);
		latency.mark("finish");
	}
	
	@Override
	public boolean computeWhilePaused(World world) {
		// No budget roll while paused, so only condition events, panel requests and due pending
		// events run; the return value reports whether any of them ran.
		boolean testForEventBudget = false;
		LatencyCounter latency = LatencyCounter.ignored();
		
		return findAndRunPendingGameEvents(world, testForEventBudget, latency);
	}

	/**
	 * Tick at which updateAccumulatedEventBudget will next add budget, computed the same way it
	 * computes its interval: last budget tick plus the difficulty's test gap.
	 */
	public static int getNextEventBudgetUpdatedAtTick(PathfindableWorld world) {
		DifficultyLevel difficulty = world.requireDifficultyLevel();
		int minimumGap = difficulty.getTestEventBudgetEvery(); 
		return world.getLastEventBudgetTick() + minimumGap;
	}
	
	/**
	 * Adds budget only once at least the difficulty's gap has passed since the last update, and
	 * returns whether it did, which also decides whether a budget event is rolled this step.
	 * Example: 120 ticks at 0.1 per tick gives 12, 15 more dug tiles at 0.5 gives 7.5, and one
	 * more artefact at 5 gives 5, so the budget grows by 24.5.
	 */
	private boolean updateAccumulatedEventBudget(World world) {
		WorldStatistics lastStats = world.requireLastEventBudgetWorldStatistics();
		DifficultyLevel difficulty = world.requireDifficultyLevel();
		int minimumGap = difficulty.getTestEventBudgetEvery(); 
		int lastTick = world.getLastEventBudgetTick();
		// Using the full elapsed tick count rather than the gap means steps that overshoot the gap
		// still earn budget for every tick.
		int ticks = world.getTick() - lastTick;
		if (ticks >= minimumGap) {
			WorldStatistics stats = world.requireWorldStatistics();
			
			double budgetFromTicks = ticks * difficulty.getEventBudgetPerTick();
			int oldDugTiles = lastStats.getInt(WorldStat.TOTAL_TILES_DUG);
			int newDugTiles = stats.getInt(WorldStat.TOTAL_TILES_DUG);
			double budgetFromDugTiles = (newDugTiles - oldDugTiles) * difficulty.getEventBudgetPerDugTile();
			int oldArtefactsUnburied = lastStats.getInt(WorldStat.TOTAL_ARTEFACTS_UNBURIED);
			int newArtefactsUnburied = stats.getInt(WorldStat.TOTAL_ARTEFACTS_UNBURIED);
			double budgetFromArtefacts = (newArtefactsUnburied - oldArtefactsUnburied) * difficulty.getEventBudgetPerArtefactUnburied();
			world.setAccumulatedEventBudget(world.getAccumulatedEventBudget() + budgetFromTicks + budgetFromDugTiles + budgetFromArtefacts);
			// Resetting the tick and storing the current statistics as the new baseline makes the
			// next interval count only new ticks, digs and artefacts.
			world.setLastEventBudgetTick(world.getTick());
			
			world.setLastEventBudgetWorldStatistics(world.getWorldStatistics().toImmutableCopy());
			return true;
		}
		return false;
	}


	/**
	 * Sum of getTriggerableByEventBudgetFrequency over triggerableEvents; it stays -1 until the
	 * list is first built and is the upper bound for the weighted pick in getRandomEventToTest.
	 */
	private double totalTriggerableEventFrequency = -1;
	/**
	 * An empty list means the cache has not been built yet;
	 * possiblyGenerateTriggerableEventsDatabase fills it and reload() clears it.
	 */
	private RequiringList<GameEventType> triggerableEvents = new RequiringArrayList<>();
	
	/**
	 * Keeps events that can be triggered by the budget in the current build: booth-only
	 * restrictions apply only in booth mode, demo restrictions only in the demo, and the full-game
	 * flag is ignored when running the demo. The total frequency is summed over exactly the events
	 * kept.
	 */
	private static FilteredTriggerableEventsResult generateTriggerableEventsDatabase(AbstractCommonWorld world) {
		double totalFrequency = 0;
		RequiringList<GameEventType> result = new RequiringArrayList<>();
		
		for (GameEventType e : world.getGameEventTypesDatabase()) {
			if (e.isTriggerableByEventBudget()
					&& (e.isTriggerableInBoothMode() || !OniAssetManager.isBooth())
					&& (e.isTriggerableInDemoGame() || !OniAssetManager.isDemo())
					&& (e.isTriggerableInFullGame() || OniAssetManager.isDemo())
					) {
				totalFrequency += e.getTriggerableByEventBudgetFrequency();
				result.add(e);
			}
		}
		return new FilteredTriggerableEventsResult(result, totalFrequency);
	}
	
	/**
	 * Pairs the filtered list with its summed frequency so both fields of the cache are set from
	 * the same filtering pass.
	 */
	private static class FilteredTriggerableEventsResult {
		public final RequiringList<GameEventType> triggerableEvents;
		public final double totalFrequency;
		public FilteredTriggerableEventsResult(RequiringList<GameEventType> triggerableEvents, double totalFrequency) {
			this.triggerableEvents = triggerableEvents;
			this.totalFrequency = totalFrequency;
		}
		
	}
	
	private void possiblyGenerateTriggerableEventsDatabase(World world) {
		// When the filter keeps no events the list stays empty, so it is rebuilt on every call and
		// possiblyTriggerEventBudgetEvent returns null each time.
		if (triggerableEvents.isEmpty()) {
			FilteredTriggerableEventsResult result = generateTriggerableEventsDatabase(world);
			totalTriggerableEventFrequency = result.totalFrequency;
			triggerableEvents = result.triggerableEvents;
		}
	}
	
	@Override
	public void reload() throws IOException {
		this.triggerableEvents.clear();
	}

	/**
	 * Picks one event weighted by frequency and tests it against the accumulated budget; at most
	 * one budget event can result from each test interval.
	 */
	private @Nullable GameEventType possiblyTriggerEventBudgetEvent(World world) {
		// The cache is built before the config check, so it is ready as soon as budget triggering
		// is enabled.
		possiblyGenerateTriggerableEventsDatabase(world);
		
		if (!game.getSimulationConfig().gameEventsTriggeredFromEventBudgets) {
			return null;
		}
		if (triggerableEvents.isEmpty()) {
			return null;
		}
		
		ReproducibleRandom r = game.getRandom();
		DifficultyLevel difficulty = world.requireDifficultyLevel();
		GameEventType eventToTest = getRandomEventToTest(r);
		double budget = world.getAccumulatedEventBudget();
		// An event whose minimum budget is not yet reached is never rolled, however lucky the roll
		// would be.
		if (budget >= eventToTest.getMinimumEventBudget()) {
			double eventWeight = eventToTest.getEventBudgetDifficulty();
			double roll = r.nextDouble(eventWeight);
			double divisor = difficulty.getBudgetToDiceRollDivisor();
			// The event passes when its roll times the difficulty divisor is under the budget.
			// Example: a roll of 4 with divisor 3 gives 12, which passes with a budget of 15 and
			// fails with a budget of 10.
			boolean passed = roll * divisor < budget;
			if (passed) {
				log.info("trigger %s @ %s (%.2f * %.2f < %.2f)", eventToTest.id, world.getTick(), roll, divisor, budget);
				// The once-only and validity checks come after the roll, so an event can be logged
				// as triggered and still produce nothing. The budget is not reduced here; event
				// scripts can lower it through the reduceEventBudget binding.
				if (occursMultipleTimesOrHasNotOccuredInThisGame(world, eventToTest)
						&& isGameEventTypeAValidEventForWorld(eventToTest, world)) {
					return eventToTest;
				}
			} else {
				log.info("did not trigger %s @ %s (%.2f * %.2f < %.2f)", eventToTest.id, world.getTick(), roll, divisor, budget);
			}
		}
		return null;
	}

	/**
	 * Valid when the tutorial requirement, if set, is met and every inline script in the event's
	 * requirements evaluates to true; the first failing script ends the check.
	 */
	private boolean isGameEventTypeAValidEventForWorld(GameEventType gameEventType, World world) {
		if (gameEventType.isTriggerableByEventBudgetRequiresTutorial()) {
			WorldValueResultWithContext test = GameEventSelector.TUTORIAL_SKIPPED_OR_FINISHED.evaluate(world, game, null);
			if (!test.isTruey()) {
				return false;
			}
		}
		RequiringList<InlineScript> requires = gameEventType.getTriggerableByEventBudgetRequires();
		if (requires.isEmpty()) {
			return true;
		}
		// One set of bindings is shared by all of the event's requirement scripts.
		NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
		int count  = 0;
		for (InlineScript test : requires) {
			boolean eval = test.evaluateToBoolean(bindings);
			if (!eval) {
				// count is the zero-based index of the failing script in the requirement list.
				log.info("%s did not pass test %s", gameEventType, count);
				return false;
			}
			count++;
		}
		return true;
	}
	
	/**
	 * Builds a debug summary of expected triggers per game day for each budget-triggerable event,
	 * in sorted order, from the current budget. It filters events on its own rather than reading
	 * the cached list, so it works on a world snapshot without touching this simulation's state.
	 */
	public static String getTriggerableEventProbabilities(WorldSnapshot world, SimulationConfig simulationConfig) {
		double budget = world.getAccumulatedEventBudget();
		DifficultyLevel difficulty = world.requireDifficultyLevel();
		
		// the number of times the event budget is tested per game day
		double eventTestsPerGameDay = world.getTimeManager().getExpectedTicksForGameDays(1, simulationConfig) / difficulty.getTestEventBudgetEvery();

		FilteredTriggerableEventsResult result = generateTriggerableEventsDatabase(world);
		Collections.sort(result.triggerableEvents);
		
		List<String> out = new ArrayList<>();
		for (GameEventType event : result.triggerableEvents) {
			double prob;
			// Matches possiblyTriggerEventBudgetEvent: below the minimum budget the event cannot
			// trigger at all.
			if (budget < event.getMinimumEventBudget()) {
				prob = 0;
			} else {
				double eventWeight = event.getEventBudgetDifficulty();
				double divisor = difficulty.getBudgetToDiceRollDivisor();
				// this is the probability per test of triggering the
				// event. it can be greater than 1
				double probPerTest = budget / (eventWeight * divisor);

				// then, to get the number of times per day that we would expect the
				// event to occur:
				prob = eventTestsPerGameDay * probPerTest;
			}
			out.add(SafeStringFormatter.stringFormat("%s=%.2f%%", event.getId(), prob * 100));
		}
		return String.join(", ", out) + "/day";
	}
	
	/**
	 * Weighted pick: a roll up to the total frequency lands in the event whose running frequency
	 * range contains it. Example: frequencies A=2 and B=3 (total 5); a roll of 1 stops after A
	 * because 2 > 1, while a roll of 3.5 passes A (0 to 2) and returns B.
	 */
	private GameEventType getRandomEventToTest(ReproducibleRandom r) {
		if (this.triggerableEvents.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.sf("no triggerable events to choose from: %s", this.triggerableEvents));
		}
		
		double roll = r.nextDouble(totalTriggerableEventFrequency);
		
		double totalFrequency = 0;
		// Starting from the first event means a result always exists, even when the roll reaches
		// the very end of the range.
		GameEventType last = this.triggerableEvents.first();
		for (GameEventType e : triggerableEvents) {
			if (totalFrequency > roll) {
				break;
			}
			last = e;
			totalFrequency += e.getTriggerableByEventBudgetFrequency();
		}

		return NullUtils.requireNonNull("expected a triggerable event from rolling %s out of %s (%s)", last, roll, totalTriggerableEventFrequency, this.triggerableEvents);
	}

	/**
	 * Runs every candidate from getGameEventsToRun that still passes shouldBeExecuted, in list
	 * order, and returns whether any of them ran.
	 */
	private boolean findAndRunPendingGameEvents(World world, boolean testForEventBudget, LatencyCounter latency) {
		boolean anyGameEventsExecuted = false;
		
		List<GameEventTypeToRun> result = getGameEventsToRun(world, testForEventBudget);
		latency.mark("find events");
		
		Set<String> existingEvents = new HashSet<>();
		for (ActiveGameEventWrite event : world.getActiveGameEvents()) {
			existingEvents.add(event.requireTrigger().getId());
		}
		
		// The story database is loaded, blocking until ready, only when diary generation is on;
		// otherwise both story values stay null and all story and diary steps are skipped.
		boolean diaryGeneration = getSimulationConfig().diaryGeneration;
		StoryDatabase storyDatabase = null;
		ResourcesWithIdMap<ModelCollectionInstance> storyEvents = null;
		if (diaryGeneration) {
			storyDatabase = game.requireStoryDatabase();
			storyDatabase.blockUntilLoaded();
	        storyEvents = storyDatabase.loadCollection("eventTrigger");
		}
		latency.mark("load story");
		
		for (GameEventTypeToRun toRun : result) {
			LatencyCounter sub = latency.fork();
			GameEventType eventType = toRun.gameEventType;
			PendingGameEventWrite pendingGameEvent = toRun.pendingGameEvent;

			// Checked per candidate against the live world, so active events created by earlier
			// candidates in this loop already count.
			if (toRun.shouldBeExecuted(world)) {
				anyGameEventsExecuted = true;
				if (eventType.hasExecute()) {
					ImmutablePrimitiveRequiringHashMap variables;
					// Variables stored on a pending event are passed to its script; other
					// candidates get an empty map.
					if (pendingGameEvent != null) {
						variables = pendingGameEvent.requireVariables();
					} else {
						variables = ImmutablePrimitiveRequiringHashMap.emptyMap();
					}
					
					try {
						GroovyEngine.evalUnsafe(eventType.requireExecute(), createBindingsFor(world, eventType, toRun, variables));
						sub.mark("execute");
					} catch (ScriptException e) {
						// A script failure stops the whole run with an unchecked exception that
						// carries the script text and event type; later candidates in this step
						// are not run.
						throw new GameEventSimulationScriptException(SafeStringFormatter.sf(
								"could not execute '%s' for %s: %s", eventType.requireExecute(), eventType, e.getMessage()), e);
					}
				}
				if (diaryGeneration && storyDatabase != null && storyEvents != null) {
					// Only events listed in the story collection loaded under "eventTrigger" get a
					// story evaluator.
					if (storyEvents.containsKey(eventType.getId())) {
						StoryEventEvaluator ev = new StoryEventEvaluator(eventType, storyDatabase, game, getSimulationConfig());
						sub.mark("story evaluator");
						ev.applyToWriteable(world);
						sub.mark("apply");
					}
				}
				
				if (diaryGeneration) {
					if (eventType.isCreatesPossibleDiaryEntryForEveryPawn()) {
						createOrUpdatePossibleDiaryEntriesForAllPawns(world, eventType);
						sub.mark("diary entries");
					}
					
					// A diary entry for one pawn needs a target pawn; requireTargetPawn throws for
					// candidates without one, so this flag only suits pawn-context events.
					if (eventType.isCreatesPossibleDiaryEntryForPawn()) {
						PawnWrite targetPawn = toRun.requireTargetPawn();
						createOrUpdatePossibleDiaryEntryForPawn(world, targetPawn, eventType, getSimulationConfig());
					}
				}
				
				if (eventType.hasChangeWorldInitState()) {
					world.setInitState(eventType.requireChangeWorldInitState());
				}
				
				// Only types that need later processing get an active event; that active event is
				// what makes shouldBeExecuted block further runs of the type, or of the type on
				// this pawn.
				if (doesGameEventTypeRequireProcessing(eventType)) {
					ActiveGameEventWrite activeEvent = ActiveGameEventWrite.newInstance(world, eventType);
					if (toRun.getTargetPawn() != null) {
						activeEvent.setTargetPawn(toRun.getTargetPawn());
					}
				}
				
				if (eventType.isOnlyOncePerGame()) {
					// Recorded at the current tick with putUnique, so an id must not already be in
					// the map; debug requests remove it before queueing for this reason.
					world.getGameEventTypesTriggeredOnce().putUnique(eventType.getId(), world.getTick());
				}
				// Deleting the pending event after it runs stops it from being picked up again,
				// since its trigger tick stays in the past.
				if (pendingGameEvent != null) {
					pendingGameEvent.deleteRecursively(world, "game-event-executed");
					sub.mark("delete");
				}
			}

			latency.join(sub);
		}
		latency.mark(SafeStringFormatter.sf("run (%s)", result.size()));
		return anyGameEventsExecuted;
	}
	
	/**
	 * A separate method so the check for whether an event needs an active record reads in one
	 * place in findAndRunPendingGameEvents.
	 */
	private boolean doesGameEventTypeRequireProcessing(GameEventType type) {
		return type.isDoesGameEventTypeRequireProcessing();
	}
		
	/**
	 * Creates a possible diary entry for a pawn, or updates an existing one
	 * by advancing its "expires at" value.
	 */
	public static void createOrUpdatePossibleDiaryEntryForPawn(World world, PawnWrite pawn, DiaryEntryTopicType topic, SimulationConfig simulationConfig) {
		// At most one possible entry per topic is allowed on a pawn; finding a second one throws
		// rather than choosing between them.
		@Nullable PossibleDiaryEntryWrite existingEntry = null;
		for (PossibleDiaryEntryWrite existing : pawn.getAllPossibleDiaryEntries()) {
			if (topic.equals(existing.requireTopic())) {
				if (existingEntry != null) {
					throw new GameEventSimulationException(SafeStringFormatter.stringFormat("pawn %s has more than one pending topic for %s: %s, %s",
							pawn, topic,
							existing, existingEntry));
				}
				existingEntry = existing;
			}
		}
		
		// A topic that occurs only once per pawn is left alone if an entry already exists;
		// otherwise an existing entry has its expiry pushed out and a missing one is created
		// starting at the current tick.
		if (existingEntry == null || !topic.isTopicOnlyOccursOncePerPawn()) {
			int expiresAt = getDefaultPossibleDiaryEntryExpiresAt(world, simulationConfig);
			if (existingEntry != null) {
				existingEntry.setExpiresAt(expiresAt);
			} else {
				existingEntry = PossibleDiaryEntryWrite.newInstance(world, topic, world.getTick(), expiresAt, pawn);
			}
		}

	}
	
	/**
	 * Applies the per-pawn diary update to each pawn from getAllWithDead(false); the
	 * only-with-trait and except-with-trait filters are both applied when both are set.
	 */
	private void createOrUpdatePossibleDiaryEntriesForAllPawns(World world, GameEventType gameEvent) {
		for (PawnWrite pawn : world.getPawns().getAllWithDead(false)) {
			
			if (gameEvent.hasCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId()) {
				String traitId = gameEvent.requireCreatesPossibleDiaryEntryForEveryPawnOnlyWithTraitId();
				if (!pawn.hasTraitWithId(traitId)) {
					continue;
				}
			}
			
			if (gameEvent.hasCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId()) {
				String traitId = gameEvent.requireCreatesPossibleDiaryEntryForEveryPawnExceptWithTraitId();
				if (pawn.hasTraitWithId(traitId)) {
					continue;
				}
			}

			createOrUpdatePossibleDiaryEntryForPawn(world, pawn, gameEvent, getSimulationConfig());
		}
	}

	/**
	 * Unchecked, so it can leave the simulation loop without being declared; used when a pawn's
	 * diary entries break the one-per-topic rule.
	 */
	public static class GameEventSimulationException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public GameEventSimulationException(String message) {
			super(message);
		}
		
		public GameEventSimulationException(String message, Throwable e) {
			super(message, e);
		}
	}
	
	/**
	 * Wraps a ScriptException from an event's execute script with the script text and event type.
	 */
	public static class GameEventSimulationScriptException extends IllegalStateException {
		private static final long serialVersionUID = 1L;
		
		public GameEventSimulationScriptException(String message, Throwable e) {
			super(message, e);
		}
	}

	/**
	 * Variadic callback shape that returns an immutable primitive map built from the given
	 * objects.
	 */
	@FunctionalInterface
	public static interface ImmutablePrimitiveRequiringHashMapObjectsCallback {
		ImmutablePrimitiveRequiringHashMap call(Object... objects);
	}
	
	/**
	 * Bound as addPendingCharliEvent for scripts; the shorter overloads all pass nulls into the
	 * four-argument call, and the plant-type overload is separate.
	 */
	@SuppressWarnings("javadoc")
	public static interface AddPendingCharliEventCallback {
		void call(String eventId, @Nullable WorldPoint position, @Nullable CustomPawnImmutable pawn, @Nullable CustomBuildingImmutable building);

		default void call(String eventId, @Nullable WorldPoint position, @Nullable CustomPawnImmutable pawn) {
			call(eventId, position, pawn, null);
		}
		default void call(String eventId, @Nullable WorldPoint position, @Nullable CustomBuildingImmutable building) {
			call(eventId, position, null, building);
		}
		default void call(String eventId, @Nullable WorldPoint position) {
			call(eventId, position, null, null);
		}
		default void call(String eventId) {
			call(eventId, null, null, null);
		}
		void call(String eventId, @Nullable WorldPoint position, @Nullable PlantType plantType);

	}

	@SuppressWarnings("javadoc")
	public static interface UndeleteCharliEventCallback {
		void call(String eventId);
	}
	
	@SuppressWarnings("javadoc")
	public static interface ReduceEventBudgetCallback {
		void call();
		void call(double d);
	}

	/**
	 * Each of these value-building callbacks has only default methods, so createBindingsFor binds
	 * an empty anonymous instance and scripts call call(...) to construct the value.
	 */
	@SuppressWarnings("javadoc")
	public static interface MeteorTileCallback {
		default MeteorTile call(Element e,
				double mass,
				double totalTemperature) {
			return new MeteorTile(e, mass, totalTemperature);
		}
	}
	
	@SuppressWarnings("javadoc")
	public static interface ContainedItemCallback {
		default ContainedItem call(ItemType itemType, Element e,
				double mass,
				double totalTemperature) {
			return new ContainedItem(itemType, e, mass, totalTemperature);
		}
	}

	@SuppressWarnings("javadoc")
	public static interface MeteorContentsCallback {
		default MeteorContents call(MeteorTile t) {
			return new MeteorContents(t);
		}
		
		default MeteorContents call(Collection<MeteorTile> wrap) {
			return new MeteorContents(wrap);
		}
	}
	
	@SuppressWarnings("javadoc")
	public static interface ContainedItemContentsCallback {
		default ContainedItemContents call(ContainedItem t) {
			return new ContainedItemContents(t);
		}
		
		default ContainedItemContents call(Collection<ContainedItem> wrap) {
			return new ContainedItemContents(wrap);
		}
	}
	
	@SuppressWarnings("javadoc")
	public static interface CreateItemCallback {

		ItemWrite call(WorldPoint point, String itemTypeId,
				Element primaryElement, double mass, double totalTemperature);

		ItemWrite call(WorldPoint point, String itemTypeId, String primaryElementId,
				double mass, double totalTemperature);
		
	}

	@SuppressWarnings("javadoc")
	public static interface CreateItemAtPointCallback {
		ItemWrite call(String id, WorldPoint point);
	}

	@SuppressWarnings("javadoc")
	public static interface CreateSpringCallback {
		BuildingWrite call(WorldPoint point);
	}

	@SuppressWarnings("javadoc")
	public static interface PlantSeedCallback {
		PlantWrite call(ItemWrite item);
	}

	@SuppressWarnings("javadoc")
	public static interface RandomElementWithDefaultTemperatureWithin {
		Element call(double min, double max);
	}

	@SuppressWarnings("javadoc")
	public static interface ChangeStateCallback {
		void call(BuildingWrite object, String label);
	}

	/**
	 * Builds the script bindings for one event run. Every name is added with putUnique, so a name
	 * must appear only once across this method and the later CommonWorldReadWriteFunctions.apply.
	 * The callbacks capture this world and game, so they act on the world being simulated.
	 */
	private NoDuplicateBindings createBindingsFor(World world, GameEventType eventType,
			GameEventTypeToRun toRun,
			ImmutablePrimitiveRequiringHashMap variables) {
		NoDuplicateBindings bindings = NoDuplicateBindings.newWithCommonBindings(world.getTimeManager(), getSimulationConfig());
		// Demo and booth flags are exposed so scripts can branch on the build in the same way the
		// triggerable filter does.
		bindings.putUnique("isDemo", OniAssetManager.isDemo());
		bindings.putUnique("isBooth", OniAssetManager.isBooth());
		bindings.putUnique("world", world);
		bindings.putUnique("variables", variables);
		bindings.putUnique("eventType", eventType);
		bindings.putUnique("random", game.getRandom());
		bindings.putUnique("storyRandom", game.getStoryRandom());
		
		bindings.putUnique("controls", game.getControls());
		
		bindings.putUnique("containedItem", new ContainedItemCallback() {});
		bindings.putUnique("containedItemContents", new ContainedItemContentsCallback() {});
		bindings.putUnique("meteorTile", new MeteorTileCallback() {});
		bindings.putUnique("meteorContents", new MeteorContentsCallback() {});
		bindings.putUnique("randomElement", new Callbacks.ObjectCallback() {
			@Override
			public @NonNull Object call() {
				// Draws from every element in the database, with the game's reproducible random.
				ListWithReverseCache<Element> elements = world.getElementsDatabase();
				return elements.requireRandom(game.getRandom());
			}
		});
		bindings.putUnique("randomMeteorElement", new Callbacks.ObjectCallback() {
			@Override
			public @NonNull Object call() {
				// Filters the element list on every call, so changes to the database are seen;
				// requireRandom is then given only elements allowed as meteor elements.
				RequiringList<Element> elements = world.getElementsDatabase().keepOnly(new Predicate<Element>() {
					@Override
					public boolean test(Element t) {
						return t.isCanBeMeteorElement();
					}
				});
				return elements.requireRandom(game.getRandom());
			}
		});
		bindings.putUnique("randomMeteorElementWithDefaultTemperatureWithin", new RandomElementWithDefaultTemperatureWithin() {
			@Override
			public Element call(double min, double max) {
				// Both temperature bounds are inclusive. Example: min 250 and max 300 keep meteor
				// elements whose default temperature is 250, 300 or anything between.
				RequiringList<Element> elements = world.getElementsDatabase().keepOnly(new Predicate<Element>() {
					@Override
					public boolean test(Element t) {
						return t.isCanBeMeteorElement()
								&& t.getDefaultTemperature() >= min
								&& t.getDefaultTemperature() <= max;
					}
				});
				return elements.requireRandom(game.getRandom());
			}
		});
		bindings.putUnique("getFirstBuilding", 
				new Callbacks.TypedStringCallback<@Nullable BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call(String id) {
						// requireBuildingType makes an unknown id an error; a known type with no
						// buildings gives the nullable result of getFirstWithBuildingType.
						BuildingType buildingType = world.requireBuildingType(id);
						return world.getBuildings().getFirstWithBuildingType(buildingType);
					}

					
		});

		bindings.putUnique("getLandingPosition", 
				new Callbacks.TypedTypeCallback<WorldPoint, WorldPoint>() {

					@Override
					public WorldPoint call(WorldPoint arg) {
						// cast an imaginary laser downwards until we hit something
						TileImpassableCache impassable = new TileImpassableCache(world, PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
						WorldPoint result = arg;
						int x = arg.getX();
						// Returns the last passable tile before the first impassable one. Example:
						// from (5,2) with tiles 2 to 6 passable and 7 solid, the result is (5,6);
						// if the start tile itself is impassable the start point is returned
						// unchanged.
						for (int y = arg.getY(); y < world.getHeight(); ++y) {
							WorldPoint test = new WorldPoint(x, y);
							if (impassable.isTileImpassable(test)) {
								break;
							}
							result = test;
						}
						return result;
					}

					
		});
		

		bindings.putUnique("getNearestAlivePawnTo", 
				new Callbacks.TypedTypeCallback<WorldPoint, @Nullable PawnWrite>() {

					@Override
					public @Nullable
							PawnWrite call(WorldPoint arg) {
						PawnWrite nearest = null;
						float nearestDistance = Float.MAX_VALUE;
						// Linear scan over all pawns, skipping dead ones; the strict comparison
						// keeps the earlier pawn on a tie, and null is returned when no pawn is
						// alive.
						for (PawnWrite pawn : world.getPawns()) {
							if (!pawn.isAlive()) {
								continue;
							}
							float distance = PathfindingNetwork.distance(arg, pawn.getPosition());
							if (distance < nearestDistance) {
								nearest = pawn;
								nearestDistance = distance;
							}
						}
						return nearest;
					}
				});
		bindings.putUnique("getNearestVisibleSpring", 
				new Callbacks.NullableTypedObjectCallback<BuildingWrite>() {
					@Override
					public @Nullable
							BuildingWrite call() {
						GameEventSelector sel = GameEventSelector.PAWN_NEAR_NEAREST_VISIBLE_SPRING;
						// Reuses the selector that finds the nearest visible spring, so scripts
						// and conditions agree on which spring that is.
						WorldValueResultWithContext result = sel.evaluate(world, game, null);
						if (result.hasBuilding()) {
							return world.getBuildings().requireById(result.requireBuildingId());
						} else {
							return null;
						}
					}
		});
		bindings.putUnique("getRandomCargoPodItemType", 
				new Callbacks.NonNullTypedObjectCallback<ItemType>() {
					@Override
					public ItemType call() {
						// Throws rather than returning null when no item type may appear in a
						// cargo pod, so event data must define at least one.
						FilteredRequiringList<ItemType> validItemTypes = world.getItemTypesDatabase().filter(itemType -> itemType.isCanBeInCargoPod());
						if (validItemTypes.isEmpty()) {
							throw new IllegalStateException(SafeStringFormatter.sf("no valid cargo pod item types"));
						}
						return validItemTypes.requireRandom(game.getRandom());
					}
		});
		
		bindings.putUnique("getRandomLocationForCrashingItem", 
				new Callbacks.NullableTypedObjectCallback<WorldPoint>() {

					@Override
					public WorldPoint call() {
						// A debug spawner building, when present, overrides the random column so
						// tests can choose where items land.
						@Nullable WorldPoint override = getOverrideCrashingSpawnLocation(game, world);
						if (override != null) {
							return override;
						}
						
						// Constraint: On the surface.
						return new WorldPoint(game.getRandom().nextInt(world.getWidth()), 0);
					}
					


		});
		bindings.putUnique("getRandomLocationForCrashedShip", 
				new Callbacks.NullableTypedObjectCallback<WorldPoint>() {
					private final static boolean DEBUG_LOG_RANDOM_LOCATIONS = false;

					// Constraints: On the surface, not too close to and not too far away from
					// the base (constructed tile).
					private final static float SCORE_JUST_RIGHT = 0;
					private final static float SCORE_TOO_FAR_AWAY = 1;
					private final static float SCORE_TOO_CLOSE = 2;
					private final static float SCORE_NOT_VISIBLE = 3;
					

					@Override
					public @Nullable
							WorldPoint call() {
						
						@Nullable WorldPoint override = getOverrideCrashingSpawnLocation(game, world);
						if (override != null) {
							return override;
						}

						// One candidate per column, at the last open tile below the top of that
						// column.
						RequiringList<WorldPoint> validLandingLocations = new RequiringArrayList<>();
						final RequiringMap<WorldPoint, Float> scores = new RequiringHashMap<>();
						// Constraint: On the surface.
						for (int x = 0; x < world.getWidth(); ++x) {
							WorldPoint p = getBottomOfSpaceAt(world, x);
							validLandingLocations.add(p);
							scores.putUnique(p,  calculateScore(getSimulationConfig(), world, p));
						}
						
						// Sorts by score and then by distance to the world's focus centre, so the
						// result is the just-right column nearest the focus; apart from the debug
						// override no random draw is made.
						validLandingLocations.sort(new Comparator<WorldPoint>() {
							@Override
							public int compare(WorldPoint o1, WorldPoint o2) {
								int cmp = Float.compare(scores.require(o1), scores.require(o2));
								if (cmp == 0) {
									WorldPoint focus = WorldGenerator.getFocusCenter(world);
									float d1 = PathfindingNetwork.distance(focus, o1);
									float d2 = PathfindingNetwork.distance(focus, o2);
									cmp = Float.compare(d1, d2);
								}
								return cmp;
							}
						});
						
						WorldPoint result = validLandingLocations.first();

						log.info("getRandomLocationForCrashedShip: %s from %s", result, validLandingLocations.size());
						return result;
					}
					
					// Scores one column position. Example: with a minimum of 10 and a maximum of
					// 30, a visible point whose nearest building is 6 away scores too close, one
					// with none within 31 scores too far, and one at 15 scores just right.
					private static float calculateScore(SimulationConfig config, PathfindableWorld world, WorldPoint p) {
						WorldCellImmutable cell = world.getCell(p);
						if (cell.isHiddenByFogOfWar()) {
							return SCORE_NOT_VISIBLE;
						}
						
						// The search radius is one more than the configured maximum, so a building
						// exactly at the maximum distance is still found.
						int maximumSquareDistance = config.getCrashingShipMaximumDistanceFromBase() + 1;

						@Nullable WorldPoint nearestConstructedTile = PathfindingNetwork.getNearestWorldPointThatSatisfies(
								world, p, maximumSquareDistance, new PathfindingNetwork.SatisfyWorldPointCheck() {
									
									@Override
									public boolean matches(WorldPoint point, PathfindableWorld world) {
										// Any tile with at least one building counts as part of
										// the base.
										return !world.getBuildingsAt(point).isEmpty();
									}
								});
						
						if (nearestConstructedTile == null) {
							return SCORE_TOO_FAR_AWAY;
						}

						float distance = PathfindingNetwork.distance(p, nearestConstructedTile);
						if (distance < config.getCrashingShipMinimumDistanceFromBase()) {
							return SCORE_TOO_CLOSE;
						}
						
						return SCORE_JUST_RIGHT;
					}

					// Walks down from row 0 using doors as they are; if row 0 itself is impassable
					// the point at row 0 is returned.
					private static WorldPoint getBottomOfSpaceAt(PathfindableWorld world, int x) {
						WorldPoint bottom = new WorldPoint(x, 0); 
						for (int y = 0; y < world.getHeight(); ++y) {
							WorldPoint p = new WorldPoint(x, y);
							if (PathfindingNetwork.isTileImpassable(world, p, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
								break;
							}
							bottom = p;
						}
						return bottom;
					}

		});
		// The string argument is not read; the selector alone decides which water spring is
		// returned.
		bindings.putUnique("getNearestVisibleWaterSpring", 
				new Callbacks.TypedStringCallback<@Nullable BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call(String arg) {
						GameEventSelector sel = GameEventSelector.PAWN_NEAR_NEAREST_VISIBLE_WATER_SPRING;
						WorldValueResultWithContext result = sel.evaluate(world, game, null);
						if (result.hasBuilding()) {
							return world.getBuildings().requireById(result.requireBuildingId());
						} else {
							return null;
						}
					}

		});
		bindings.putUnique("getNearestVisibleMagmaSpring", 
				new Callbacks.TypedStringCallback<@Nullable BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call(String arg) {
						GameEventSelector sel = GameEventSelector.PAWN_NEAR_NEAREST_VISIBLE_MAGMA_SPRING;
						WorldValueResultWithContext result = sel.evaluate(world, game, null);
						if (result.hasBuilding()) {
							return world.getBuildings().requireById(result.requireBuildingId());
						} else {
							return null;
						}
					}

		});

		bindings.putUnique("getRandomVisibleIdleSpring", 
				new Callbacks.NullableTypedObjectCallback<BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call() {
						
						// Idle means a spring that is fully visible and neither amplified nor
						// reduced; the filtered result then picks one at random, and the result is
						// nullable.
						FilteredIterableResults<BuildingWrite> valid = world.getBuildings().filter(new Predicate<BuildingWrite>() {
							@Override
							public boolean test(BuildingWrite building) {
								if (!building.requireBuildingType().isSpring()) {
									return false;
								}
								if (building.isAnyCoveredByFogOfWar(world)) {
									return false;
								}
								RuntimeState state = building.requireState();
								if (state.isAmplified() || state.isReduced()) {
									return false;
								}

								return true;
							}
						});
						return valid.getRandom(game.getRandom());
					}

		});
		bindings.putUnique("getRandomVisibleAmplifiedSpring", 
				new Callbacks.NullableTypedObjectCallback<BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call() {
						
						// Same filter as the idle version but keeps only amplified springs.
						FilteredIterableResults<BuildingWrite> valid = world.getBuildings().filter(new Predicate<BuildingWrite>() {
							@Override
							public boolean test(BuildingWrite building) {
								if (!building.requireBuildingType().isSpring()) {
									return false;
								}
								if (building.isAnyCoveredByFogOfWar(world)) {
									return false;
								}
								RuntimeState state = building.requireState();
								if (state.isAmplified()) {
									return true;
								}

								return false;
							}
						});
						return valid.getRandom(game.getRandom());
					}

		});
		bindings.putUnique("getRandomVisibleReducedSpring", 
				new Callbacks.NullableTypedObjectCallback<BuildingWrite>() {

					@Override
					public @Nullable
							BuildingWrite call() {
						
						// Same filter but keeps only reduced springs.
						FilteredIterableResults<BuildingWrite> valid = world.getBuildings().filter(new Predicate<BuildingWrite>() {
							@Override
							public boolean test(BuildingWrite building) {
								if (!building.requireBuildingType().isSpring()) {
									return false;
								}
								if (building.isAnyCoveredByFogOfWar(world)) {
									return false;
								}
								RuntimeState state = building.requireState();
								if (state.isReduced()) {
									return true;
								}

								return false;
							}
						});
						return valid.getRandom(game.getRandom());
					}

		});
		bindings.putUnique("getRandomEmptyVisibleCellThatCanSpawnANewSpring", 
				new Callbacks.NullableObjectCallback() {

					// Half the side of the square searched around a random pawn, so the box is up
					// to 31 by 31 before clamping to the world.
					private final static int MAXIMUM_SEARCH_DISTANCE_FROM_PAWN = 15;

					@Override
					public @Nullable
							WorldPoint call() {
						// Without pawns there is no centre for the search, so null is returned
						// rather than throwing.
						if (world.getPawns().isEmpty()) {
							return null;
						}
						
						ReproducibleRandom r = game.getRandom();
						PawnWrite randomPawn = world.getPawns().requireRandom(r);
						WorldPoint topLeft = randomPawn.getPosition().add(-MAXIMUM_SEARCH_DISTANCE_FROM_PAWN, -MAXIMUM_SEARCH_DISTANCE_FROM_PAWN).clampTo(world);
						WorldPoint bottomRight = randomPawn.getPosition().add(MAXIMUM_SEARCH_DISTANCE_FROM_PAWN, MAXIMUM_SEARCH_DISTANCE_FROM_PAWN).clampTo(world);
						// A random starting point inside the clamped box, from which the iterator
						// visits the box's points in random order.
						int startX = r.nextInt(topLeft.getX(), bottomRight.getX());
						int startY = r.nextInt(topLeft.getY(), bottomRight.getY());
						ExhaustiveRandomWorldPointIterator searchPoints = new ExhaustiveRandomWorldPointIterator(topLeft, bottomRight, startX, startY);
						
						l1: for (WorldPoint target : searchPoints) {
							Biome b = world.getBiomeAt(target, game.getGameTypesDatabase());
							
							// Skips points in biomes without spring elements, impassable tiles and
							// tiles hidden by fog of war.
							if (b.getSpringElementIds().isEmpty()
									|| PathfindingNetwork.isTileImpassable(world, target, PathfindingNetwork.DoorState.DOORS_AS_IS)
									|| world.getCell(target).isHiddenByFogOfWar()) {
								continue;
							}
							
							// ensure there are no buildings too close!
							int search = getSimulationConfig().getSpringAppearedMinimumDistanceFromBase() - 1;
							for (int ddx = -search; ddx <= search; ++ddx) {
								for (int ddy = -search; ddy <= search; ++ddy) {
									WorldPoint t = target.add(ddx, ddy);
									if (world.isValidWithinParentWorld(t)) {
										if (!world.getBuildingsAt(t).isEmpty()) {
											// Jumps to the next candidate point as soon as one
											// building is found, ending both inner loops.
											continue l1;
										}
									}
								}
							}
							
							return target;
						}
						
						return null;
					}

		});
		bindings.putUnique("getRandomVisibleUnplantedSeedOnPlantableTerrain", 
				new Callbacks.NullableObjectCallback() {


					@Override
					public @Nullable
							ItemWrite call() {
						// Returns the first matching item in the order getItems yields them, not a
						// random one; null when none match.
						for (ItemWrite item : world.getItems(new Predicate<ItemWrite>() {
							@Override
							public boolean test(ItemWrite t) {
								if (!t.requireItemType().isSeed()) {
									return false;
								}
								if (t.isBuried()) {
									return false;
								}
								if (t.isStoredInsideBuilding()) {
									return false;
								}
								WorldCellWritePermissions cell = world.getCell(t.getPosition());
								if (cell.isHiddenByFogOfWar()) {
									return false;
								}
								if (cell.hasAnyPlants()) {
									return false;
								}
								// A seed needs a solid tile directly south of it, and neither the
								// seed's tile nor that tile may hold a building; a seed whose
								// south tile is outside the world is rejected.
								WorldPoint below = t.getPosition().south();
								if (!world.isValid(below)) {
									return false;
								}
								WorldCellWritePermissions belowCell = world.getCell(below);
								Element e = belowCell.getElement();
								if (!e.isSolid()) {
									return false;
								}
								if (cell.hasAnyBuildings() || belowCell.hasAnyBuildings()) {
									return false;
								}
								
								return true;
							}
						})) {
							return item;
						}
						return null;
					}

		});
		
		bindings.putUnique("addPendingCharliEvent", new AddPendingCharliEventCallback() {
			// Builds fresh inline-script bindings and asks the event whether it would be removed
			// right away, so pending events that would vanish on the next check are never added.
			private boolean wouldANewPendingEventBeImmediatelyRemoved(CharliEventType event) {
				NoDuplicateBindings bindings = InlineScript.createBindings(world, game);
				if (event.shouldBeRemoved(bindings)) {
					return true;
				}
				
				return false;
			}

			@Override
			public void call(String eventId, @Nullable WorldPoint position,
					@Nullable CustomPawnImmutable pawn,
					@Nullable CustomBuildingImmutable building) {
				CharliEventType event = world.requireCharliEventType(eventId);
				if (wouldANewPendingEventBeImmediatelyRemoved(event)) {
					log.warn("not adding %s as it would be immediately removed", event);
					return;
				}
				
				// Pending events added from scripts always carry the value 1 along with the tick
				// and the given context.
				double value = 1;
				WorldValueResultWithContext result = new WorldValueResultWithContext(value, world.getTick(), pawn, building, null, null, position);
				// The pending map is replaced with an updated clone through the setter rather than
				// changed in place.
				world.setPendingCharliEvents(world.getPendingCharliEvents().cloneAndPut(event, result));
			}

			@Override
			public void call(String eventId, @Nullable WorldPoint position, @Nullable PlantType plantType) {
				CharliEventType event = world.requireCharliEventType(eventId);
				if (wouldANewPendingEventBeImmediatelyRemoved(event)) {
					log.warn("not adding %s as it would be immediately removed", event);
					return;
				}
				
				double value = 1;
				WorldValueResultWithContext result = new WorldValueResultWithContext(value, world.getTick(), plantType, position);
				world.setPendingCharliEvents(world.getPendingCharliEvents().cloneAndPut(event, result));
			}
			


		});
		
		bindings.putUnique("reduceEventBudget", new ReduceEventBudgetCallback() {

			@Override
			public void call() {
				// Spends the running event's configured cost; eventType is captured from
				// createBindingsFor, so the cost belongs to the event whose script is running.
				call(eventType.getEventBudgetCost());
			}

			@Override
			public void call(double d) {
				// Nothing here clamps the result, so the budget can go below zero and then needs
				// further accrual before minimum-budget checks pass again.
				world.setAccumulatedEventBudget(world.getAccumulatedEventBudget() - d);
			}
			


		});

		
		bindings.putUnique("changeState", new ChangeStateCallback() {
		
			@Override
			public void call(BuildingWrite object, String label) {
				// The label must name a runtime state of this building. The building's state is
				// changed first and then its state machine is set to the same label, so the two
				// stay in step.
				RuntimeState state = object.requireRuntimeState(label);
				
				object.changeState(state, game.getProgressableSoundManager(), world, StateChangeReason.GAME_EVENT);
				StateMachine<@NonNull ?, @NonNull ?, @NonNull ?> sm = object.requireStateMachine();
				sm.unsafelySetState(label);
			}
		
		});


		bindings.putUnique("createItem",  new CreateItemCallback() {

			@Override
			public ItemWrite call(
					WorldPoint point, String itemTypeId,
					Element primaryElement, double mass, double totalTemperature) {
				ItemType itemType = world.getItemTypesDatabase().requireForId(itemTypeId);
				WorldCellWritePermissions cell = world.getCell(point);
				// The item is created in the cell at the point with the given mass, element and
				// total temperature.
				return ItemWrite.newInstance(cell, itemType,
						mass, primaryElement, totalTemperature);
			}
			
			@Override
			public ItemWrite call(WorldPoint point, String itemTypeId, String primaryElementId,
					double mass, double totalTemperature) {
				Element e = world.requireElement(primaryElementId);
				return call(point, itemTypeId, e, mass, totalTemperature);
				
			}

		});

		// Only the point's x is used; the item is created at row 0 of that column with its type's
		// default element and mass. Total temperature is mass times the element's default
		// temperature, for example mass 2 at 300 gives 600.
		bindings.putUnique("createItemAtTopOfWorld",  new CreateItemAtPointCallback() {

			@Override
			public ItemWrite call(String id, WorldPoint point) {
				WorldPoint topOfWorld = new WorldPoint(point.getX(), 0);
				WorldCellWritePermissions cell = world.getCell(topOfWorld);
				ItemType itemType = world.getItemTypesDatabase().requireForId(id);
				String elementId = itemType.requireDefaultPrimaryElementId();
				Element element = world.requireElement(elementId);
				
				double mass = itemType.getDefaultMass();
				double totalTemperature = mass * element.getDefaultTemperature();
				return ItemWrite.newInstance(cell, itemType,
						mass, element, totalTemperature);

			}

		});
		bindings.putUnique("createSpring", new CreateSpringCallback() {
			@Override
			public BuildingWrite call(WorldPoint point) {
				// Needs a building type with id "spring" in the database; the new building gets a
				// spring configuration before it is returned.
				BuildingType spring = world.requireBuildingType("spring");
				WorldCellWritePermissions cell = world.getCell(point);
				BuildingWrite building = BuildingWrite.newDefaultMassInstance(cell,
						world, spring);

				SpringConfiguration config = SpringConfiguration.createSpringConfiguration(world, building, game, game.getRandom());
				building.setSpringConfiguration(config);
				return building;
			}
		});
		bindings.putUnique("createPawn", new Callbacks.TypedTypeCallback<WorldPoint, PawnWrite>() {

			@Override
			public PawnWrite call(WorldPoint arg) {
				CreatePawnFunction f = new CreatePawnFunction(game, world); 
				return f.call(arg);
			}
		});
		
		bindings.putUnique("plantSeed", new PlantSeedCallback() {

			@Override
			public PlantWrite call(ItemWrite item) {
				WorldCellWritePermissions cell = world.getCell(item.getPosition());
				String plantTypeId = item.requireItemType().requirePlantTypeCreatedId();
				PlantType plantType = world.requirePlantType(plantTypeId);
				boolean inBuilding = false;
				double temperature = item.getTemperature();
				PlantWrite plant = PlantWrite.newDefaultGrowthWithTemperatureInstance(
						cell, temperature, plantType, inBuilding);
				
				item.deleteRecursively(world, "plantSeed");
				
				return plant;
			}

		});
		bindings.putUnique("pauseGameUnlessSkipIntroduction", new Callbacks.VoidVoidCallback() {
			@Override
			public void call() {
				CommandLineOptions cli = CommandLineOptions.instance();
				// Skip-introduction wins first; a quick-start new game only skips the pause for
				// events marked to skip steps on quick start; in every other case the game is
				// paused.
				if (CommandLineOptions.shouldSkipIntroduction()) {
					log.info("not changing pause from --skip-introduction");
				} else if (eventType.isSkipSomeStepsOnQuickStart() && cli.hasOption(CommandLineOptions.CLIOption.NEW_GAME)) {
					log.info("not changing pause from --new-game");
				} else {
					game.setGamePaused(true, "pauseGameUnlessSkipIntroduction");
				}
			}
		});

		bindings.putUnique("startBoothResetTimer", new Callbacks.VoidVoidCallback() {
			@Override
			public void call() {
				game.startBoothResetTimer();
			}
		});
		
		bindings.putUnique("undeleteCharliEvent", new UndeleteCharliEventCallback() {
			@Override
			public void call(String eventId) {
				CharliEventType event = world.requireCharliEventType(eventId);
				// Replaces the deleted set with a clone that no longer holds this event, so it can
				// be added or shown again.
				world.setDeletedCharliEvents(world.getDeletedCharliEvents().cloneAndRemove(event));
			}
		});

		
		// Shared world functions are added after the event-specific names, so they must not reuse
		// any of them.
		CommonWorldReadWriteFunctions.apply(game, bindings, world, getSimulationConfig());
		@Nullable WorldValueResultWithContext actualValue = toRun.actualValue;
		// Condition events also expose the selector value and its context to their script; debug,
		// panel, pending and budget runs have no such value.
		if (actualValue != null) {
			actualValue.bindTo(bindings, world);
		}
		return bindings;
	}

	private static @Nullable WorldPoint getOverrideCrashingSpawnLocation(OniTestGame game, World world) {
        // for testing: a debug spawner building overrides the spawn location
        ReproducibleRandom random = game.getRandom();
        // The debug spawner type must exist in the building database even in normal games, since
        // requireBuildingType is called every time.
        BuildingType debugBuildingType = world.requireBuildingType("debug-crashing-spawner");
        if (world.getBuildings().hasAnyWithBuildingType(debugBuildingType)) {
            // With several spawner buildings one is chosen at random from the game's reproducible
            // random, and its position is used.
            RequiringList<BuildingWrite> allBuildings = world.getBuildings().getAllWithBuildingType(debugBuildingType).copy();
            return allBuildings.requireRandom(random).getPosition();
        }
        
        return null;
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.GAME_EVENTS;
	}

	public static int getDefaultPossibleDiaryEntryExpiresAt(World world, SimulationConfig config) {
		// Expiry is the current tick plus the configured number of days in ticks, with the
		// fraction cut off by the int cast. Example: 3 days at an expected 1200 ticks per day from
		// tick 5000 gives 8600.
		return world.getTick() + (int) world.getTimeManager().getExpectedTicksForGameDays(config.possibleDiaryEntriesLastForDays, config);
	}


}
