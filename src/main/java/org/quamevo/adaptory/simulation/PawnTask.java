/*
 * Runs each pawn's character simulation as a state-machine task, turning the string commands its
 * state machine issues into changes to the pawn and the world, and reporting back PawnEvents. Each
 * frame, compute first applies homeostasis, which drains stamina, social and hunger and pulls
 * happiness toward its buffed target, and then hands the pawn to the base task. exec splits a
 * command at its first space into a name and an argument and dispatches to one handler; that
 * handler's returned events are what the state machine reacts to. Handlers share this task's
 * world, an AccessibilityCache built for pawn pathfinding through unlocked doors, and a
 * StateVariables object. That object carries the frame's remaining game seconds and values such as
 * the last building built or deconstructed. Commands that start progress spend all remaining
 * seconds and zero them, and the static execute runs one command outside any state machine with a
 * temporary context.
 */
package org.quamevo.adaptory.simulation;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.AimDirection;
import org.quamevo.adaptory.MassAndTemperature;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.characters.BuffCalculator;
import org.quamevo.adaptory.characters.PawnBuffCollection;
import org.quamevo.adaptory.characters.PawnCompleting;
import org.quamevo.adaptory.characters.PawnMovementStyle;
import org.quamevo.adaptory.characters.PawnSpeed;
import org.quamevo.adaptory.concurrency.WorldSimulationWithCallback;
import org.quamevo.adaptory.events.functions.AddPawnBuffFunction;
import org.quamevo.adaptory.game.BuildingReplaceableTag;
import org.quamevo.adaptory.game.InputMassStrategy;
import org.quamevo.adaptory.game.LockRequest;
import org.quamevo.adaptory.game.PawnEvent;
import org.quamevo.adaptory.game.PawnExecState;
import org.quamevo.adaptory.game.PawnStateMachine;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.StoredMass;
import org.quamevo.adaptory.game.StringCommand;
import org.quamevo.adaptory.game.StringFloatMap;
import org.quamevo.adaptory.game.TurnOnRequest;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.goals.AbstractPersonalErrandPawnGoalWithAction;
import org.quamevo.adaptory.game.goals.AccessibilityCache;
import org.quamevo.adaptory.game.goals.PawnGoalCreator;
import org.quamevo.adaptory.game.goals.PawnGoalInterface;
import org.quamevo.adaptory.game.goals.PawnGoalType;
import org.quamevo.adaptory.game.goals.PawnStep;
import org.quamevo.adaptory.game.goals.PawnStepType;
import org.quamevo.adaptory.game.goals.ResolvedPawnGoal;
import org.quamevo.adaptory.game.goals.ResolvedTileErrandGoal;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.InputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.OutputMassDefinition;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.RuntimeState;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.ProgressableSoundManager;
import org.quamevo.adaptory.gdx.StateChangeReason;
import org.quamevo.adaptory.gdx.render.UsingToolResult;
import org.quamevo.adaptory.model.CustomItemImmutable;
import org.quamevo.adaptory.model.CustomPawnImmutable;
import org.quamevo.adaptory.model.CustomPossibleDiaryEntryImmutable;
import org.quamevo.adaptory.model.generated.BuildingWrite;
import org.quamevo.adaptory.model.generated.ItemWrite;
import org.quamevo.adaptory.model.generated.ParticleWrite;
import org.quamevo.adaptory.model.generated.PawnConversationWrite;
import org.quamevo.adaptory.model.generated.PawnGoalWrite;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.model.generated.PendingGameEventWrite;
import org.quamevo.adaptory.model.generated.PlantWrite;
import org.quamevo.adaptory.model.generated.PossibleDiaryEntryWrite;
import org.quamevo.adaptory.model.generated.RelationshipWrite;
import org.quamevo.adaptory.model.generated.SupplyErrandWrite;
import org.quamevo.adaptory.model.generated.TileErrandWrite;
import org.quamevo.adaptory.model.generated.docs.BaseBuildingDocs;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.model.generated.docs.BasePossibleDiaryEntryDocs;
import org.quamevo.adaptory.model.generated.docs.BaseTileErrandDocs;
import org.quamevo.adaptory.model.types.generated.BasePawnType;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.paths.CommonPredicates;
import org.quamevo.adaptory.paths.OrdinalDirection;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.paths.TileImpassableCache;
import org.quamevo.adaptory.util.FilteredIterableResults;
import org.quamevo.adaptory.util.FilteredRequiringList;
import org.quamevo.adaptory.util.ImmutablePrimitiveRequiringHashMap;
import org.quamevo.adaptory.util.IntPair;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.Positionable;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.util.generated.BuffsModifyingState;
import org.quamevo.adaptory.util.generated.RequiringMapLoaders;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.PathfindableWorld;
import org.quamevo.adaptory.world.WorldStat;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldCellImmutable;
import org.quamevo.adaptory.world.generated.WorldCellWritePermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.math.MoreMathUtils;
import org.quamevo.states.StateMachine;
import org.quamevo.stories.BackstoryTemplateEvaluator;
import org.quamevo.stories.BuiltinFunctions;
import org.quamevo.stories.ConversationEventEvaluator;
import org.quamevo.stories.PostcardPawnPropertyReplacer;
import org.quamevo.stories.StoryDatabase;
import org.quamevo.stories.StoryEventEvaluator;

@NonNullByDefault
public class PawnTask extends StateMachineTask<PawnWrite, PawnExecState, PawnEvent, StringCommand> {
	private static final long serialVersionUID = 1L;
	private static final boolean DEBUG = false;
	private static final GdxLog log = GdxLog.newLog(PawnTask.class);
	/**
	 * Supplies the goal creator, the story random, the story database, the asset manager, the
	 * pending world-action queue and the flag that forces a validity check on every tick.
	 */
	private final CharacterSimulation.PawnTaskContext pawnContext;
	/**
	 * The pathfinding network the accessibility cache is built on; pawns plan through doors that
	 * are unlocked.
	 */
	private static final PathfindingOption PATHFINDING_OPTION = PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS;
	/**
	 * Built once per task for this world and network and handed to goal resolvers, conversation
	 * raytraces, nearest-bed searches and oxygen lookups; selectNearestAccessibleDelivery refuses
	 * to run if it was built for a different world.
	 */
	private final AccessibilityCache cache;
	/**
	 * Seeded separately from the story random and read only by the per-tick chance test in
	 * possiblyStartTalking, so conversation starts do not advance the story sequence.
	 */
	private final ReproducibleRandom random = new ReproducibleRandom();
	/**
	 * exec works against this world, not against the bounds it is passed, so every handler sees
	 * the whole world.
	 */
	private final World world;

	/**
	 * The world must already hold a pathfinding network for PATHFINDING_OPTION, because
	 * requirePathfindingNetwork is used here; the cache is then bound to that network for the
	 * task's lifetime.
	 */
	public PawnTask(final WorldCellAllWriteIterator cells, final World world, final WorldSnapshot fallbackWorld, final StateMachineTaskContext context, final CharacterSimulation.PawnTaskContext pawnContext) {
		super(cells, fallbackWorld, context);
		this.pawnContext = pawnContext;
		this.world = world;
		final PathfindingNetwork network = world.requirePathfindingNetwork(PATHFINDING_OPTION);
		this.cache = new AccessibilityCache(world, network);
	}

	/**
	 * Runs a single command on one pawn without a running state machine, for example from a game
	 * event or a world action. It builds a temporary context, a goal creator and a task over all
	 * cells, calls exec with zero remaining seconds and OUTSIDE_STATE_MACHINE, and then calls
	 * every callback the context collected with the world. Homeostasis is not applied because
	 * compute is bypassed. Any runtime failure is rethrown with the command and the pawn in the
	 * message.
	 */
	public static void execute(final StringCommand command, final PawnWrite pawn, World world, OniTestGame game, ReproducibleRandom storyRandom) {
		try {
			// A "${" placeholder needs template variables that only a state machine context can
			// fill, so such commands are rejected before any state is touched.
			if (command.getCommand().contains("${")) throw new IllegalArgumentException(SafeStringFormatter.sf("should not try to execute a ${} command without context: %s on %s", command, pawn));
			final List<WorldSimulationWithCallback.WithWorldCallback> callbacks = new ArrayList<>();
			// This list is handed to the temporary context; whatever it holds after exec returns
			// is called in order against the world.
			final StateMachineTaskContext context = StateMachineSimulationWithMultithreadedTasks.createTemporaryContextForExternalExecution(game, callbacks);
			final WorldCellAllWriteIterator temporaryBounds = world.getCells();
			final boolean assertPawnValidOnEveryTick = false;
			final PawnGoalCreator goalCreator = new PawnGoalCreator(game, world);
			final CharacterSimulation.PawnTaskContext pawnContext = new CharacterSimulation.PawnTaskContext(game, goalCreator, assertPawnValidOnEveryTick, storyRandom);
			// The fallback snapshot is what setNextMovementStyleToNextGoalPath looks up movement
			// styles against.
			final WorldSnapshot fallbackWorld = game.getSnapshotManager().getFallbackWorld(world);
			final PawnTask task = new PawnTask(temporaryBounds, world, fallbackWorld, context, pawnContext);
			// With zero seconds left, beginProgress and the start* movement commands begin their
			// progress but doProgress advances it by nothing.
			final float remainingGameTimeSeconds = 0f;
			// The state variables are only a sink for this one call; values such as the last
			// building are not read after exec returns.
			final StateVariables ignored = new StateVariables(context.getGameTimeSecondsPerExecutedSimulationFrame(), remainingGameTimeSeconds);
			// OUTSIDE_STATE_MACHINE is not IN_EXEC, so beginProgress is accepted here.
			task.exec(command, temporaryBounds, pawn, ignored, ExecState.OUTSIDE_STATE_MACHINE);
			// Callbacks run only after exec succeeds, so validity checks and other
			// end-of-simulation work see the finished command.
			for (final WorldSimulationWithCallback.WithWorldCallback callback : callbacks) {
				callback.call(world);
			}
		} catch (final RuntimeException e) {
			// The cause is kept so the original stack trace survives, while the message adds which
			// command on which pawn failed.
			throw new RuntimeException(SafeStringFormatter.sf("could not execute '%s' on %s: %s", command, pawn, e.getMessage()), e);
		}
	}

	@Override
	protected FilteredIterableResults<PawnWrite> getAllChildrenModels(final WorldCellAllWriteIterator cells) {
		// Every pawn inside the given cells is a child model that this task computes.
		return cells.getPawns();
	}

	@Override
	protected StringCommand createStepCommand() {
		// The "step" command is answered by step(), which reports the step event.
		return new StringCommand("step");
	}

	@Override
	protected StateMachine<PawnEvent, StringCommand, PawnExecState> createNewStateMachine(final StateMachine<PawnEvent, StringCommand, PawnExecState> previous, final StateMachine.Transition<PawnEvent, StringCommand, PawnExecState> transition) {
		// Always wraps in PawnStateMachine, which is what lets setStateMachine cast without
		// checking.
		return new PawnStateMachine(previous, transition);
	}

	@Override
	protected void setStateMachine(final PawnWrite write, final StateMachine<PawnEvent, StringCommand, PawnExecState> stateMachine) {
		// Relies on createNewStateMachine returning a PawnStateMachine; any other StateMachine
		// subclass would fail this cast.
		write.setStateMachine((PawnStateMachine) stateMachine);
	}

	private final RequiringMap<Positionable, PawnWrite> calculatedClosestPawnToAccess = new RequiringHashMap<>();
	/**
	 * Key under which applyBuild and applyDeconstruct store the building they touched;
	 * incrementSpecificBuiltStatistic, incrementSpecificDeconstructedStatistic and
	 * possiblyAssignNewBuilding read it, so they only see it when they share the same
	 * StateVariables after one of those commands.
	 */
	private static final String STATE_VARIABLE_LAST_BUILDING = "lastBuilding";

	/**
	 * Thrown by handlers when an errand's action, mass or target does not fit the command being
	 * applied, as distinct from the IllegalStateExceptions used for broken pawn state.
	 */
	public static final class CharacterActionException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public CharacterActionException(final String message) {
			super(message);
		}

		public CharacterActionException(final String message, final Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Homeostasis runs before the base task's compute, so whatever that compute reads this frame
	 * already sees the drained needs.
	 */
	@Override
	protected void compute(final PawnWrite pawn) {
		applyHomeostasis(pawn);
		super.compute(pawn);

		// The validity check is deferred to the end of the simulation so it inspects the pawn
		// after every task for the frame has finished; it is registered only in dev mode or when
		// the context asks for a check on every tick.
		if (context.game.getControls().isDevMode() || pawnContext.assertPawnValidOnEveryTick) {
			atEndOfSimulation(new WorldSimulationWithCallback.WithWorldCallback() {
				@Override
				public void call(final World world) {
					pawn.assertValid(world);
				}
			});
		}
	}

	/**
	 * Dead pawns keep their needs frozen. Each of stamina, social and hunger falls by its buffed
	 * per-second rate times the frame length and is clamped to 0..1; happiness instead moves a
	 * fixed fraction of the gap to its buffed target each second, so it approaches the target
	 * faster when far from it.
	 */
	private void applyHomeostasis(final PawnWrite pawn) {
		if (pawn.isDead()) return;
		final float frameGameSeconds = context.getGameTimeSecondsPerExecutedSimulationFrame();
		// The world tick is passed to the buffed getters so only buffs active at this tick change
		// the rates.
		final int worldTick = getCells().getWorldTick();

		final float staminaPerGameSecond = pawn.getBuffedStaminaConsumedPerSecond(worldTick);
		final float staminaLost = staminaPerGameSecond * frameGameSeconds;
		// Example: stamina 0.5, rate 0.01 per second, frame 2 seconds gives 0.5 - 0.02 = 0.48; a
		// value that would drop below 0 is held at 0.
		pawn.setStamina(MathUtils.clamp(pawn.getStamina() - staminaLost, 0f, 1f));

		final float socialPerGameSecond = pawn.getBuffedSocialConsumedPerSecond(worldTick);
		final float socialLost = socialPerGameSecond * frameGameSeconds;
		pawn.setSocial(MathUtils.clamp(pawn.getSocial() - socialLost, 0f, 1f));

		final float hungerPerGameSecond = pawn.getBuffedHungerConsumedPerSecond(worldTick);
		final float hungerLost = hungerPerGameSecond * frameGameSeconds;
		pawn.setHunger(MathUtils.clamp(pawn.getHunger() - hungerLost, 0f, 1f));

		final float targetHappiness = pawn.getBuffedTargetHappiness(worldTick);
		final float currentHappiness = pawn.getHappiness();
		final float diff = targetHappiness - currentHappiness;
		// Example: target 0.8, current 0.4, application 0.5 per second gives 0.2 per second; over
		// a 0.1 second frame happiness rises by 0.02 to 0.42. A current value above the target
		// moves down the same way.
		final float diffPerSecond = diff * pawn.requirePawnType().getTargetHappinessApplicationPerSecond();
		final float diffAppliedInThisTick = diffPerSecond * frameGameSeconds;
		pawn.setHappiness(MathUtils.clamp(pawn.getHappiness() + diffAppliedInThisTick, 0f, 1f));
		// One log line is added for every living pawn every frame.
		pawn.addLog("homeostasis");
	}

	/**
	 * Selects the visibleToPlayer flag that addPawnTrait passes when it creates the trait.
	 */
	private enum PawnTraitVisible {
		VISIBLE, HIDDEN
	}

	/**
	 * Dispatches one command to its handler by name. Only the part before the first space chooses
	 * the case; the rest is passed on as a single argument, so a command that needs an argument
	 * but has no space fails when bits[1] is read. Unknown names throw. The handler's events are
	 * returned unchanged for the state machine to consume.
	 */
	@Override
	protected List<PawnEvent> exec(final StringCommand command, final WorldCellAllWriteIterator bounds, final PawnWrite pawn, final StateVariables stateVariables, final ExecState inEntryOrExit) {
		final World world = this.world;
		// The limit of 2 keeps every later space inside the argument: "setRuntimeAttribute mood
		// very calm" gives the name "setRuntimeAttribute" and the argument "mood very calm", which
		// setRuntimeAttribute splits again.
		final @NonNull String[] bits = NullUtils.expectNonNullArray(command.getCommand().split(" ", 2));
		switch (bits[0]) {
		case "addAnyValidTraitAsVisiblePawnTrait":
			return addAnyValidTraitAsVisiblePawnTrait(pawn, world);
		case "addAnyValidTraitAsVisiblePawnTraitUnlessDemo":
			return addAnyValidTraitAsVisiblePawnTraitUnlessDemo(pawn, world);
		case "addHiddenPawnTrait":
			return addPawnTrait(pawn, world, bits[1], PawnTraitVisible.HIDDEN);
		case "addImmediatePendingGameEvent":
			return addImmediatePendingGameEvent(pawn, world, bits[1]);
		case "addSpecificBuff":
			return addSpecificBuff(pawn, world, bits[1]);
		case "addVisiblePawnTrait":
			return addPawnTrait(pawn, world, bits[1], PawnTraitVisible.VISIBLE);
		case "addVisiblePawnTraitUnlessDemo":
			return addPawnTraitUnlessDemo(pawn, world, bits[1], PawnTraitVisible.VISIBLE);
		case "addWorldActionToEachOtherAlivePawn":
			return addWorldActionToEachOtherAlivePawn(pawn, world, bits[1]);
		case "applyAimingFromTileErrand":
			return applyAimingFromTileErrand(pawn, world);
		case "applyBuffs":
			return applyBuffs(pawn, world);
		case "applyBuffsModifyingState":
			return applyBuffsModifyingState(pawn, world);
		case "applyBuild":
			return applyBuild(pawn, world, stateVariables);
		case "applyBuildingTileErrand":
			return applyBuildingTileErrand(pawn, world);
		case "applyDeconstruct":
			return applyDeconstruct(pawn, world, stateVariables);
		case "applyDig":
			return applyDig(pawn, world);
		case "applyDropOffAndDeleteSupplyGoal":
			return applyDropOffAndDeleteSupplyGoal(pawn, world);
		case "applyDropOffPawnAndDeleteSupplyGoal":
			return applyDropOffPawnAndDeleteSupplyGoal(pawn, world);
		case "applyHarvest":
			return applyHarvest(pawn, world);
		case "applyLockOrUnlock":
			return applyLockOrUnlock(pawn, world);
		case "applyPersonalErrandCompletion":
			return applyPersonalErrandCompletion(pawn, world, stateVariables);
		case "applyTileErrandCompletion":
			return applyTileErrandCompletion(pawn, world, stateVariables);
		case "applyToggle":
			return applyToggle(pawn, world);
		case "applyPickingUp":
			return applyPickingUp(pawn, world);
		case "applyPickingUpPawn":
			return applyPickingUpPawn(pawn, world);
		case "applyWritingDiary":
			return applyWritingDiary(pawn, world);
		case "assertValid":
			return assertValid(pawn, world);
		case "beginProgress":
			// beginProgress is the only handler told whether it runs in an entry, exit or exec
			// block, because it refuses to run inside exec.
			return beginProgress(pawn, world, bits[1], stateVariables, inEntryOrExit);
		case "checkBeingCarried":
			return checkBeingCarried(pawn, world);
		case "checkBreathing":
			return checkBreathing(pawn, world);
		case "checkCanAccessNonStrandedBuilding":
			return checkCanAccessNonStrandedBuilding(pawn, world);
		case "checkCarryingSlot":
			return checkCarryingSlot(pawn, world);
		case "checkCarryingPawn":
			return checkCarryingPawn(pawn, world);
		case "checkForceChangeState":
			return checkForceChangeState(pawn, world);
		case "checkForceDeath":
			return checkForceDeath(pawn, world);
		case "checkFoodSlot":
			return checkFoodSlot(pawn, world);
		case "checkHasPendingActiveGoal":
			return checkHasPendingActiveGoal(pawn, world);
		case "checkHungerLevel":
			return checkHungerLevel(pawn, world);
		case "checkInterrupted":
			return checkInterrupted(pawn, world);
		case "checkPosition":
			return checkPosition(pawn, world);
		case "checkShouldTurnToFaceConversationPartner":
			return checkShouldTurnToFaceConversationPartner(pawn, world);
		case "checkStaminaLevel":
			return checkStaminaLevel(pawn, world);
		case "checkStillHasAssignedBed":
			return checkStillHasAssignedBed(pawn, world);
		case "checkStoredInsideBuilding":
			return checkStoredInsideBuilding(pawn, world);
		case "checkStoredBuildingErrandComplete":
			return checkStoredBuildingErrandComplete(pawn, world);
		case "checkPersonalErrandCompletion":
			return checkPersonalErrandCompletion(pawn, world);
		case "checkTileErrandCompletion":
			return checkTileErrandCompletion(pawn, world);
		case "consumeCarriedFood":
			return consumeCarriedFood(pawn, world);
		case "consumeAllStoredInputMassesFromAssignedBuilding":
			return consumeAllStoredInputMassesFromAssignedBuilding(pawn, world);
		case "createPersonalTileErrandIfNotAlready":
			return createPersonalTileErrandIfNotAlready(pawn, world, bits[1]);
		case "createPossibleDiaryEntriesFromBuffs":
			return createPossibleDiaryEntriesFromBuffs(pawn, world);
		case "deleteAnyCurrentPersonalErrands":
			return deleteAnyCurrentPersonalErrands(pawn, world);
		case "deleteAnySupplyGoal":
			return deleteAnySupplyGoal(pawn, world);
		case "deletePersonalGoal":
			return deletePersonalGoal(pawn, world);
		case "deleteSupplyGoal":
			return deleteSupplyGoal(pawn, world);
		case "deleteSupplyGoalIfSupplyErrandIsPersonal":
			return deleteSupplyGoalIfSupplyErrandIsPersonal(pawn, world);
		case "deleteTileGoal":
			return deleteTileGoal(pawn, world);
		case "dropAnyCarryingInAllSlots":
			return dropAnyCarryingInAllSlots(pawn, world);
		case "dropAnyCarryingInCarryingSlot":
			return dropAnyCarryingInCarryingSlot(pawn, world);
		case "dropAnyCarryingInFoodSlot":
			return dropAnyCarryingInFoodSlot(pawn, world);
		case "dropAnyCarryingNotInFoodSlot":
			return dropAnyCarryingNotInFoodSlot(pawn, world);
		case "getNextStepFromActiveGoal":
			return getNextStepFromActiveGoal(pawn, world);
		case "incrementStatistic":
			return incrementStatistic(pawn, world, bits[1]);
		case "incrementSpecificBuiltStatistic":
			return incrementSpecificBuiltStatistic(pawn, world, stateVariables);
		case "incrementSpecificDeconstructedStatistic":
			return incrementSpecificDeconstructedStatistic(pawn, world, stateVariables);
		case "interruptAnyActiveErrands":
			return interruptAnyActiveErrands(pawn, world);
		case "interruptAnyActiveErrandsExceptPersonalSupplyErrands":
			return interruptAnyActiveErrandsExceptPersonalSupplyErrands(pawn, world);
		case "moveCarryingSlotIntoSlot":
			return moveCarryingSlotIntoSlot(pawn, world, bits[1]);
		case "moveSlotIntoCarryingSlot":
			return moveSlotIntoCarryingSlot(pawn, world, bits[1]);
		case "possiblyAssignNewBed":
			return possiblyAssignNewBed(pawn, world);
		case "possiblyAssignNewBuilding":
			return possiblyAssignNewBuilding(pawn, world, stateVariables);
		case "possiblyReplacePawnPropertiesFromPostcardSeed":
			return possiblyReplacePawnPropertiesFromPostcardSeed(pawn, world);
		case "possiblySelectNextActivePawnGoal":
			return possiblySelectNextActivePawnGoal(pawn, world);
		case "possiblySetInUseStateOnTarget":
			return possiblySetInUseStateOnTarget(pawn, world, bits[1]);
		case "possiblyForgetful":
			return possiblyForgetful(pawn, world);
		case "possiblyStartTalking":
			return possiblyStartTalking(pawn, world);
		case "possiblyUpdateCarriedPawnPosition":
			return possiblyUpdateCarriedPawnPosition(pawn, world);
		case "randomisePawnRelationships":
			return randomisePawnRelationships(pawn, world);
		case "removeAllActiveGoals":
			return removeAllActiveGoals(pawn, world);
		case "removeAllActiveGoalsThatAreNot":
			// The argument is a space-separated list of goal type names to keep.
			return removeAllActiveGoalsThatAreNot(pawn, world, bits[1]);
		case "removeAllPawnTraits":
			return removeAllPawnTraits(pawn, world);
		case "removeExpiredBuffs":
			return removeExpiredBuffs(pawn, world);
		case "removeSpecificBuff":
			return removeSpecificBuff(pawn, world, bits[1]);
		case "removeStoredInsideBuilding":
			return removeStoredInsideBuilding(pawn, world);
		case "resetForceChangeState":
			return resetForceChangeState(pawn, world);
		case "resetForceDeath":
			return resetForceDeath(pawn, world);
		case "resetFallingStartedAtY":
			return resetFallingStartedAtY(pawn, world);
		case "resetNeedsToBeForgetful":
			return resetNeedsToBeForgetful(pawn, world);
		case "resetNextMovementStyle":
			return resetNextMovementStyle(pawn, world);
		case "resetPersonalErrandCompletion":
			return resetPersonalErrandCompletion(pawn, world);
		case "setAlive":
			return setAlive(pawn, world);
		case "setAssignedBedStateIfNotAlready":
			return setAssignedBedStateIfNotAlready(pawn, world, bits[1]);
		case "setDead":
			return setDead(pawn, world);
		case "setFallingStartedAtYIfNotAlready":
			return setFallingStartedAtYIfNotAlready(pawn, world);
		case "setInterrupted":
			return setInterrupted(pawn, world, bits[1]);
		case "setInUseStateOnBuildingContainingSupplyItem":
			return setInUseStateOnBuildingContainingSupplyItem(pawn, world, bits[1]);
		case "setLaserState":
			return setLaserState(pawn, world, bits[1]);
		case "setMirrored":
			return setMirrored(pawn, world, bits[1]);
		case "setNextMovementStyleToNextGoalPath":
			return setNextMovementStyleToNextGoalPath(pawn, world);
		case "setRuntimeAttribute":
			return setRuntimeAttribute(pawn, world, bits[1]);
		case "setState":
			return setState(pawn, world, bits[1]);
		case "setStateIfNotAlready":
			return setStateIfNotAlready(pawn, world, bits[1]);
		case "setStateIfNotAlreadyFromTileErrandWorldAction":
			return setStateIfNotAlreadyFromTileErrandWorldAction(pawn, world);
		case "setTargetOpenRequestFromActiveStep":
			return setTargetOpenRequestFromActiveStep(pawn, world, bits[1]);
		case "setTileErrandActive":
			return setTileErrandActive(pawn, world, bits[1]);
		case "setPersonalErrandActive":
			return setPersonalErrandActive(pawn, world, bits[1]);
		case "startFall":
			return startFall(pawn, world, stateVariables);
		case "startInterrupted":
			return startInterrupted(pawn, world, stateVariables);
		case "startLanding":
			return startLanding(pawn, world, stateVariables);
		case "startMoveToNextPath":
			return startMoveToNextPath(pawn, world, stateVariables);
		case "startMoveToNextGoalPath":
			return startMoveToNextGoalPath(pawn, world, stateVariables);
		case "startMoveToSamePosition":
			return startMoveToSamePosition(pawn, world, stateVariables);
		case "startPersonalTileErrandIfNotAlready":
			return startPersonalTileErrandIfNotAlready(pawn, world, bits[1]);
		case "startPushingOut":
			return startPushingOut(pawn, world);
		case "step":
			return step(pawn, world);
		case "unassignSelfFromStoredInsideBuilding":
			return unassignSelfFromStoredInsideBuilding(pawn, world);
		case "unsetAnyTileGoal":
			return unsetAnyTileGoal(pawn, world);
		case "unsetAnySupplyGoal":
			return unsetAnySupplyGoal(pawn, world);
		case "unsetAnySupplyGoalThatIsNotPersonal":
			return unsetAnySupplyGoalThatIsNotPersonal(pawn, world);
		case "updatePawnPropertyFromStoryTemplate":
			return updatePawnPropertyFromStoryTemplate(pawn, world, bits[1]);
		case "updateCarryingSlotStates":
			return updateCarryingSlotStates(pawn, world);
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown command %s", command.getCommand()));
		}
	}

	/**
	 * Only pawns with the "forgetful" trait that are busy with a supply or tile goal can forget.
	 * On every tick that is a multiple of the configured period the flag is set and the forgetful
	 * buff added; the flag then stays set, and hasForgetful keeps being reported on each later
	 * call, until resetNeedsToBeForgetful clears it.
	 */
	private List<PawnEvent> possiblyForgetful(final PawnWrite pawn, final World world) {
		if (!pawn.hasTraitWithId("forgetful")) return emptyList();
		if (pawn.isIdle()) return emptyList();
		if (!pawn.hasLatestActiveSupplyGoal() && !pawn.hasLatestActiveTileGoal()) return emptyList();
		// Example: a period of 600 triggers on ticks 0, 600, 1200 and so on; on tick 1201 nothing
		// new happens, but an uncleared flag still yields hasForgetful below.
		if (world.getTick() % getSimulationConfig().getForgetfulPawnForgetsTaskPerTicks() == 0) {
			pawn.setNeedsToBeForgetful(true);
			addSpecificBuff(pawn, world, "forgetful");
		}
		// Checked separately from the trigger so a flag set on an earlier tick is still reported.
		if (pawn.isNeedsToBeForgetful()) return singleton(PawnEvent.hasForgetful);
		return emptyList();
	}

	private List<PawnEvent> resetNeedsToBeForgetful(final PawnWrite pawn, final World world) {
		pawn.setNeedsToBeForgetful(false);
		return emptyList();
	}

	private List<PawnEvent> resetNextMovementStyle(final PawnWrite pawn, final World world) {
		// Clearing the style is itself reported, so the state machine can react to the reset.
		pawn.setNextMovementStyle(null);
		return singleton(PawnEvent.resetNextMovementStyle);
	}

	/**
	 * Classifies the move from the current cell to the active step's target against the fallback
	 * snapshot; it needs an active step that carries a position, otherwise requireNextGoalPath
	 * throws.
	 */
	private List<PawnEvent> setNextMovementStyleToNextGoalPath(final PawnWrite pawn, final World world) {
		final WorldPoint from = pawn.getPosition();
		final WorldPoint to = requireNextGoalPath(pawn);
		final PawnMovementStyle style = PawnMovementStyle.lookup(from, to, getFallbackWorld());
		pawn.setNextMovementStyle(style);
		return singleton(PawnEvent.setNextMovementStyle);
	}

	/**
	 * Looks for any building whose type marks access to it as not stranded. For each one it
	 * compares the accessibility ids of the building's cell and the pawn's cell in the
	 * passable-doors network and stops at the first overlap. No such building at all gives a
	 * separate event; being cut off from every such building either adds the stranded buff, when
	 * the world defines one, or reports canNotAccessNonStrandedBuilding.
	 */
	private List<PawnEvent> checkCanAccessNonStrandedBuilding(final PawnWrite pawn, final World world) {
		boolean foundTransmitter = false;
		for (final BuildingWrite building : world.getBuildings().filter(b -> b.requireBuildingType().isAccessToThisBuildingTypeNotStranded())) {
			foundTransmitter = true;
			// The network and both id sets are fetched anew for each candidate building, so the
			// pawn's ids are recomputed on every loop pass.
			final PathfindingNetwork network = world.getPawnPathfinderWithPassableDoors();
			final Set<Integer> transmitterIds = network.getAccessibilityIds(building.getPosition(), world);
			final Set<Integer> pawnIds = network.getAccessibilityIds(pawn.getPosition(), world);
			if (PathfindingNetwork.intersects(transmitterIds, pawnIds)) {
				return singleton(PawnEvent.canAccessNonStrandedBuilding);
			}
		}
		if (!foundTransmitter) return singleton(PawnEvent.noNonStrandedBuildingToAccess);
		// When the stranded buff exists, the result is addSpecificBuff's addedSpecificBuff event,
		// not canNotAccessNonStrandedBuilding.
		if (world.hasPawnBuff("stranded")) return addSpecificBuff(pawn, world, "stranded");
		return singleton(PawnEvent.canNotAccessNonStrandedBuilding);
	}

	/**
	 * Queues the given game event to fire at the current tick, passing the pawn's id and name as
	 * template variables; the event type id must exist, since requireGameEventType is used.
	 */
	private List<PawnEvent> addImmediatePendingGameEvent(PawnWrite pawn, World world, String gameEventId) {
		final GameEventType gameEvent = world.requireGameEventType(gameEventId);
		final int triggerAtTick = world.getTick();
		final ImmutablePrimitiveRequiringHashMap variables = ImmutablePrimitiveRequiringHashMap.of("pawnId", Long.valueOf(pawn.getId()), "pawnName", pawn.getName());
		PendingGameEventWrite.newInstance(world, gameEvent, triggerAtTick, variables);
		return singleton(PawnEvent.createdPendingGameEvent);
	}

	private List<PawnEvent> resetForceChangeState(PawnWrite pawn, World world) {
		// Clearing the forced state means checkForceChangeState reports nothing until a new one is
		// set.
		pawn.setForceChangeState(null);
		return emptyList();
	}

	private List<PawnEvent> resetForceDeath(PawnWrite pawn, World world) {
		pawn.setForceDeath(false);
		return emptyList();
	}

	private List<PawnEvent> removeStoredInsideBuilding(PawnWrite pawn, World world) {
		pawn.setStoredInsideBuilding(null);
		return emptyList();
	}

	/**
	 * Only clears the building's side of the link; the pawn still records the building until
	 * removeStoredInsideBuilding runs, and requireStoredInsideBuilding fails if it records none.
	 */
	private List<PawnEvent> unassignSelfFromStoredInsideBuilding(PawnWrite pawn, World world) {
		final BuildingWrite building = pawn.requireStoredInsideBuilding();
		building.setAssignedPawn(null);
		return emptyList();
	}

	/**
	 * Empties every input mass slot that the storing building's type defines, whatever it holds.
	 */
	private List<PawnEvent> consumeAllStoredInputMassesFromAssignedBuilding(PawnWrite pawn, World world) {
		final BuildingWrite building = pawn.requireStoredInsideBuilding();
		final BuildingType buildingType = building.requireBuildingType();
		for (final InputMassDefinition slot : buildingType.getInputMassDefinitions()) {
			building.clearInputMass(slot);
		}
		return emptyList();
	}

	/**
	 * Uses the storing building's automatic action to find its errand. No such errand gives no
	 * event; requireOnlyWithAction expects exactly one matching errand when any exist, and its
	 * completion decides between the two events.
	 */
	private List<PawnEvent> checkStoredBuildingErrandComplete(final PawnWrite pawn, final World world) {
		final BuildingWrite building = pawn.requireStoredInsideBuilding();
		final BuildingType buildingType = building.requireBuildingType();
		final WorldAction action = buildingType.requireAutomaticBuildingAction();
		if (!building.hasAnyCurrentTileErrand(action)) return emptyList();
		final TileErrandWrite errand = building.getAllCurrentTileErrands().requireOnlyWithAction(action);
		if (errand.isCompleted()) {
			return singleton(PawnEvent.storedBuildingErrandComplete);
		} else {
			return singleton(PawnEvent.storedBuildingErrandNotComplete);
		}
	}

	/**
	 * A pawn being carried is never counted as stored. Otherwise the first building at its cell
	 * that can store pawns and whose storage pattern matches the pawn becomes its stored building;
	 * with no match the link is cleared, so the field always reflects the current cell after this
	 * runs.
	 */
	private List<PawnEvent> checkStoredInsideBuilding(final PawnWrite pawn, final World world) {
		if (getCarrierPawn(pawn, world) != null) {
			pawn.setStoredInsideBuilding(null);
			return singleton(PawnEvent.notStoredInsideBuilding);
		}
		for (final BuildingWrite building : world.getBuildingsAt(pawn.getPosition())) {
			final BuildingType buildingType = building.requireBuildingType();
			if (buildingType.isCanStorePawns() && buildingType.requirePawnStoragePattern().matches(pawn)) {
				pawn.setStoredInsideBuilding(building);
				return singleton(PawnEvent.storedInsideBuilding);
			}
		}
		pawn.setStoredInsideBuilding(null);
		return singleton(PawnEvent.notStoredInsideBuilding);
	}

	/**
	 * Scans every pawn in the world and returns the first whose carried dead pawn is this one, so
	 * the cost grows with the number of pawns; null means nobody carries it.
	 */
	private static @Nullable PawnWrite getCarrierPawn(final PawnWrite self, final World world) {
		for (final PawnWrite other : world.getPawns()) {
			if (self.equals(other.getCarryingDeadPawn())) return other;
		}
		return null;
	}

	private List<PawnEvent> checkBeingCarried(final PawnWrite pawn, final World world) {
		final PawnWrite other = getCarrierPawn(pawn, world);
		if (other != null) return singleton(PawnEvent.beingCarried);
		return singleton(PawnEvent.notBeingCarried);
	}

	/**
	 * A carried pawn copies its carrier's progress and mirroring so it moves and faces along with
	 * the carrier; pawns that carry nobody report notCarryingPawn.
	 */
	private List<PawnEvent> possiblyUpdateCarriedPawnPosition(final PawnWrite pawn, final World world) {
		final PawnWrite other = pawn.getCarryingDeadPawn();
		if (other == null) return singleton(PawnEvent.notCarryingPawn);
		other.copyProgressFrom(pawn);
		other.setMirrored(pawn.isMirrored());
		return singleton(PawnEvent.updatedCarriedPawnWithCarrierPosition);
	}

	/**
	 * The argument must be "name value"; the value may itself contain spaces because the split
	 * keeps everything after the first space together.
	 */
	private List<PawnEvent> setRuntimeAttribute(final PawnWrite pawn, final World world, final String attributeAndValue) {
		final String[] bits = attributeAndValue.split(" ", 2);
		final String attributeName = NullUtils.expectNonNull("attributeName", bits[0]);
		final String value = NullUtils.expectNonNull("value", bits[1]);
		pawn.setRuntimeAttributeValue(getGame(), attributeName, value);
		return singleton(PawnEvent.setRuntimeAttribute);
	}

	/**
	 * Accepts food items with no mass reserved at all; an item that is even partly reserved by
	 * another errand is rejected.
	 */
	public static final PathfindingNetwork.ItemToPartiallySupplyCheck PAWN_ACCESSIBLE_FOOD_TEST = new PathfindingNetwork.ItemToPartiallySupplyCheck() {

		@Override
		public boolean matches(final CustomItemImmutable item) {
			if (!item.requireItemType().isFood()) return false;
			if (!(item.getReservedMass() == 0)) return false;
			return true;

		}
	};
	/**
	 * Buff ids passed to addSpecificBuff: the talking pair marks who started a conversation and
	 * who was addressed, and the carrying pair marks carrying mass or carrying a dead pawn.
	 */
	public static final String PAWN_BUFF_TALKING_SOURCE = "talking-source";
	public static final String PAWN_BUFF_TALKING_TARGET = "talking-target";
	public static final String PAWN_BUFF_CARRYING = "carrying";
	public static final String PAWN_BUFF_CARRYING_PAWN = "carrying-pawn";

	/**
	 * Eats from the carrying slot, not the food slot. Each frame it removes at most frame seconds
	 * times the pawn type's eating rate, never more than is there, and restores hunger by that
	 * mass times the item's hunger per kilogram, clamped to 1. Food whose type grants a buff adds
	 * it with an expiry measured from the end of this frame. An empty slot or a non-food item
	 * throws.
	 */
	private List<PawnEvent> consumeCarriedFood(final PawnWrite pawn, final World world) {
		final PawnType pawnType = pawn.requirePawnType();
		final List<PawnEvent> result = new ArrayList<>();
		final InputMassDefinition slot = pawn.getCarryingSlot();
		final @Nullable StoredMass current = pawn.getInputMass(slot);
		if (current != null) {
			final ItemType itemType = current.requireItemType();
			if (!itemType.isFood()) throw new IllegalStateException(SafeStringFormatter.sf("%s in slot %s is not food: %s", itemType, slot, pawn));
			final double maximumConsumed = context.getGameTimeSecondsPerExecutedSimulationFrame() * pawnType.getEatingFoodMassConsumedPerSecond();
			// Example: 0.3 kg carried, rate 0.1 kg per second, frame 1 second: 0.1 kg is eaten and
			// 0.2 kg is left; with only 0.05 kg carried, just 0.05 kg is eaten.
			final double massActuallyConsumed = Math.min(current.getMass(), maximumConsumed);
			final double remainingMass = current.getMass() - massActuallyConsumed;
			// Total temperature is stored as temperature times mass, so removing temperature times
			// the eaten mass leaves the remaining food at the same temperature.
			final double temperatureActuallyConsumed = current.getTemperature() * massActuallyConsumed;
			final double hungerRestored = massActuallyConsumed * itemType.getHungerRestoredPerKg();
			final float newHunger = MathUtils.clamp((float) (pawn.getHunger() + hungerRestored), 0f, 1f);
			pawn.setHunger(newHunger);
			// A remainder within rounding noise of zero clears the slot instead of leaving a tiny
			// leftover mass.
			if (MoreMathUtils.isBasicallyZero(remainingMass)) {
				pawn.clearInputMass(slot);
			} else {
				pawn.setInputMass(slot, current.add(-massActuallyConsumed, -temperatureActuallyConsumed));
			}
			result.add(PawnEvent.consumedCarriedFood);
			if (itemType.hasEatingProvidesBuffId()) {
				final String buffId = itemType.requireEatingProvidesBuffId();
				final PawnBuff buff = world.getPawnBuffsDatabase().requireForId(buffId);
				final int ticks = (int) buff.getLength().toTicks(world.getTimeManager(), getSimulationConfig());
				final int expiryTick = getWorldTickAtEndOfThisFrame(world) + ticks;
				pawn.putBuff(buff, expiryTick, getSoundManager(), world);
				result.add(PawnEvent.addedBuffFromConsumedFood);
			}
		}
		// The result is empty only when the slot held nothing, so reaching the throw means there
		// was no food to eat.
		if (!result.isEmpty()) return result;
		throw new IllegalStateException(SafeStringFormatter.sf("found no food in %s for %s", pawn.getAllCarriedMasses(), pawn));
	}

	/**
	 * Deletes each current tile goal that is personal, adding one deletedPersonalTileErrand event
	 * per deletion; non-personal errands are left untouched.
	 */
	private List<PawnEvent> deleteAnyCurrentPersonalErrands(final PawnWrite pawn, final World world) {
		final List<PawnEvent> result = new ArrayList<>();
		for (final TileErrandWrite errand : pawn.getAllCurrentTileGoals()) {
			if (errand.isPersonal()) {
				errand.deleteRecursively(world, "deleteAnyCurrentPersonalErrands");
				result.add(PawnEvent.deletedPersonalTileErrand);
			}
		}
		return result;
	}

	private List<PawnEvent> removeAllActiveGoals(final PawnWrite pawn, final World world) {
		boolean found = false;
		// The goals are copied first because deleting a goal removes it from the collection being
		// walked.
		for (final PawnGoalWrite goal : pawn.getAllActiveGoals().copy()) {
			goal.deleteRecursively(world, "removeAllActiveGoals");
			found = true;
		}
		if (found) return singleton(PawnEvent.removedAllActiveGoals);
		return emptyList();
	}

	/**
	 * The argument is split on spaces, and every element is a goal type name whose goals are
	 * kept.
	 */
	private List<PawnEvent> removeAllActiveGoalsThatAreNot(final PawnWrite pawn, final World world, final String goalTypes) {
		// Matching is exact and case-sensitive against the enum name; with the argument "A B",
		// goals of types A and B stay and every other active goal is deleted. An event is reported
		// only if at least one goal was deleted.
		final String[] goalTypesArray = goalTypes.split(" ");
		boolean foundNonMatch = false;
		for (final PawnGoalWrite goal : pawn.getAllActiveGoals().copy()) {
			final String actualGoalType = goal.getGoalType().name();
			boolean match = false;
			for (int i = 0; i < goalTypesArray.length; i++) {
				if (Objects.equals(goalTypesArray[i], actualGoalType)) match = true;
			}
			if (!match) {
				goal.deleteRecursively(world, "removeAllActiveGoalsThatAreNot");
				foundNonMatch = true;
			}
		}
		if (foundNonMatch) return singleton(PawnEvent.removedAllActiveGoalsThatAreNot);
		return emptyList();
	}

	private List<PawnEvent> checkHasPendingActiveGoal(PawnWrite pawn, World world) {
		// Reports only the loss of all active goals; having one gives no event.
		if (!pawn.hasAnyActiveGoals()) return singleton(PawnEvent.noLongerHasActiveGoal);
		return emptyList();
	}

	/**
	 * Does nothing when a goal is already active. Otherwise it asks the goal creator for the most
	 * important goal, or reports that none is available; creating it must leave the pawn with an
	 * active goal, or the pawn is in a broken state and this throws.
	 */
	private List<PawnEvent> possiblySelectNextActivePawnGoal(PawnWrite pawn, World world) {
		if (pawn.hasAnyActiveGoals()) return singleton(PawnEvent.alreadyHasActiveGoal);
		final PawnGoalCreator goalCreator = pawnContext.getPawnGoalCreator();
		final ResolvedPawnGoal nextGoal = goalCreator.getNextMostImportantGoalFor(pawn);
		if (nextGoal == null) return singleton(PawnEvent.noGoalsAvailable);
		final PawnGoalWrite newGoal = nextGoal.createNewGoalFor(pawn, world, getSimulationConfig());
		if (!pawn.hasAnyActiveGoals()) throw new IllegalStateException(SafeStringFormatter.sf("expected a new active goal to be created for %s", pawn));
		pawn.getLogs().add(SafeStringFormatter.sf("newGoal = %s", newGoal.getGoalType().name()));
		return singleton(PawnEvent.createdNewActiveGoal);
	}

	/**
	 * Works on the first active goal. A completed goal is deleted and the step cleared; a goal
	 * whose resolver returns null steps is unreachable and is deleted too. Otherwise the first
	 * remaining step becomes the active step, which the movement, facing and open-request commands
	 * read, and its type is turned into one event. Steps are recomputed on every call, so a
	 * changed world changes the next step.
	 */
	private List<PawnEvent> getNextStepFromActiveGoal(PawnWrite pawn, World world) {
		if (!pawn.hasAnyActiveGoals()) {
			pawn.setActivePawnStep(null);
			return singleton(PawnEvent.hasNoActiveGoal);
		}
		final PawnGoalWrite activeGoal = pawn.getAllActiveGoals().first();
		final PawnGoalType goalType = activeGoal.getGoalType();
		final PawnGoalInterface resolver = goalType.getResolver();
		if (resolver.isCompleted(pawn, activeGoal, world, getSimulationConfig())) {
			pawn.setActivePawnStep(null);
			activeGoal.deleteRecursively(world, "active goal completed");
			return singleton(PawnEvent.completedActiveGoal);
		}
		final RequiringList<PawnStep> remainingSteps = resolver.getRemainingStepsToComplete(pawn, activeGoal, world, getSimulationConfig(), cache);
		if (remainingSteps == null) {
			pawn.setActivePawnStep(null);
			activeGoal.deleteRecursively(world, "cannot resolve goal");
			return singleton(PawnEvent.cannotCompleteGoal);
		}
		// A goal that is neither completed nor unresolvable must still have steps left; an empty
		// list means resolver and goal disagree.
		if (remainingSteps.isEmpty()) throw new IllegalStateException(SafeStringFormatter.sf("pawn has not completed %s but there are no steps left: %s", activeGoal, pawn));
		final PawnStep nextStep = remainingSteps.first();
		pawn.setActivePawnStep(nextStep);
		final PawnStepType nextStepType = nextStep.getStepType();
		// Each step type maps to exactly one event; adding a step type needs a new case here or
		// this throws.
		switch (nextStepType) {
		case NEED_TO_TURN_LEFT:
			return singleton(PawnEvent.needsToTurnLeft);
		case NEED_TO_TURN_RIGHT:
			return singleton(PawnEvent.needsToTurnRight);
		case NEED_TO_WALK_TO:
			return singleton(PawnEvent.needsToWalkTo);
		case NEED_TO_JUMP_TO:
			return singleton(PawnEvent.needsToJumpTo);
		case NEED_TO_CLIMB_UP_TO:
			return singleton(PawnEvent.needsToClimbUpTo);
		case NEED_TO_CLIMB_DOWN_TO:
			return singleton(PawnEvent.needsToClimbDownTo);
		case NEED_TO_OPEN_DOOR:
			return singleton(PawnEvent.needsToOpenDoor);
		case NEED_TO_START_DIGGING:
			return singleton(PawnEvent.needsToStartDigging);
		case NEED_TO_START_BUILDING:
			return singleton(PawnEvent.needsToStartBuilding);
		case NEED_TO_START_DECONSTRUCTING:
			return singleton(PawnEvent.needsToStartDeconstructing);
		case NEED_TO_START_LOCKING_OR_UNLOCKING:
			return singleton(PawnEvent.needsToStartLockingOrUnlocking);
		case NEED_TO_START_TOGGLING:
			return singleton(PawnEvent.needsToStartToggling);
		case NEED_TO_START_HARVESTING:
			return singleton(PawnEvent.needsToStartHarvesting);
		case NEED_TO_START_BUILDING_TILE_ERRAND:
			return singleton(PawnEvent.needsToStartBuildingTileErrand);
		case NEED_TO_START_WRITING_DIARY:
			return singleton(PawnEvent.needsToStartWritingDiary);
		case NEED_TO_START_ENTERING_BED:
			return singleton(PawnEvent.needsToStartEnteringBed);
		case NEED_TO_SLEEP:
			return singleton(PawnEvent.needsToSleep);
		case NEED_TO_START_EXITING_BED:
			return singleton(PawnEvent.needsToStartExitingBed);
		case NEED_TO_START_CATCHING_BREATH:
			return singleton(PawnEvent.needsToStartCatchingBreath);
		case NEED_TO_START_GETTING_OUT_FOOD:
			return singleton(PawnEvent.needsToStartGettingOutFood);
		case NEED_TO_START_EATING:
			return singleton(PawnEvent.needsToStartEating);
		case NEED_TO_START_PUTTING_AWAY_FOOD:
			return singleton(PawnEvent.needsToStartPuttingAwayFood);
		case NEED_TO_START_PICKING_UP:
			return singleton(PawnEvent.needsToStartPickingUp);
		case NEED_TO_START_PICKING_UP_FROM_BUILDING:
			return singleton(PawnEvent.needsToStartPickingUpFromBuilding);
		case NEED_TO_START_PICKING_UP_PAWN:
			return singleton(PawnEvent.needsToStartPickingUpPawn);
		case NEED_TO_START_DROPPING_OFF:
			return singleton(PawnEvent.needsToStartDroppingOff);
		case NEED_TO_START_DROPPING_OFF_INTO_BUILDING:
			return singleton(PawnEvent.needsToStartDroppingOffIntoBuilding);
		case NEED_TO_START_DROPPING_OFF_PAWN_INTO_BUILDING:
			return singleton(PawnEvent.needsToStartDroppingOffPawnIntoBuilding);
		case NEED_TO_START_DROPPING_CARRYING:
			return singleton(PawnEvent.needsToStartDroppingCarrying);
		case NEED_TO_START_ANGRY_STAND:
			return singleton(PawnEvent.needsToStartAngryStand);
		case NEED_TO_START_GRUMPY_SIT:
			return singleton(PawnEvent.needsToStartGrumpySit);
		case NEED_TO_START_HIDE_IN_CORNER:
			return singleton(PawnEvent.needsToStartHidingInCorner);
		default:
			throw new IllegalStateException(SafeStringFormatter.sf("unknown next step type %s", nextStepType));
		}
	}

	private List<PawnEvent> setFallingStartedAtYIfNotAlready(PawnWrite pawn, World world) {
		// -1 marks "not falling", so only the first call of a fall records the starting row and
		// later calls keep it.
		if (pawn.getFallingStartedAtY() == -1) {
			pawn.setFallingStartedAtY(pawn.getPosition().getY());
		}
		return emptyList();
	}

	private List<PawnEvent> resetFallingStartedAtY(PawnWrite pawn, World world) {
		// Puts back the -1 marker so the next fall records a fresh starting row.
		pawn.setFallingStartedAtY(-1);
		return emptyList();
	}

	private List<PawnEvent> assertValid(PawnWrite pawn, World world) {
		pawn.assertValid(world);
		return emptyList();
	}

	/**
	 * Chooses the skin label for whatever is in the carrying slot, or null when it is empty. Raw
	 * items use the primary element's id ("carrying/raw " plus that id), item types with a custom
	 * eating label use "carrying/" plus the item type id plus " eating" while the pawn is eating,
	 * and everything else uses the item type's carryable skin id.
	 */
	public static final @Nullable String getSkinCarryingLabelFor(PawnWrite pawn, World world) {
		final InputMassDefinition slot = pawn.getCarryingSlot();
		final StoredMass carrying = pawn.getInputMass(slot);
		if (carrying == null) return null;
		final ItemType itemType = carrying.requireItemType();
		final ItemType raw = world.requireRawItemType();
		if (itemType.equals(raw)) {
			return SafeStringFormatter.sf("carrying/raw %s", carrying.requirePrimaryElement().getId());
		} else if (itemType.hasCustomEatingCarryingLabel() && pawn.isEating()) {
			return SafeStringFormatter.sf("carrying/%s eating", itemType.getId());
		} else {
			return SafeStringFormatter.sf("carrying/%s", itemType.getCarryableSkinId());
		}
	}

	/**
	 * Refreshes the skin label and then the carrying buff: mass in the carrying slot wins over a
	 * carried dead pawn, and carrying neither adds no buff and reports no event.
	 */
	private List<PawnEvent> updateCarryingSlotStates(PawnWrite pawn, World world) {
		final @Nullable String skinLabel = getSkinCarryingLabelFor(pawn, world);
		pawn.setSkinCarryingLabel(skinLabel);
		final InputMassDefinition slot = pawn.getCarryingSlot();
		final @Nullable StoredMass current = pawn.getInputMass(slot);
		if (current != null) {
			return addSpecificBuff(pawn, world, PAWN_BUFF_CARRYING);
		} else if (pawn.hasCarryingDeadPawn()) {
			return addSpecificBuff(pawn, world, PAWN_BUFF_CARRYING_PAWN);
		} else {
			return emptyList();
		}

	}

	/**
	 * First lets the postcard replacer try to fill the pawn's properties; only when it does not, a
	 * chance roll may fill them from a random predefined seed instead. Each path reports its own
	 * event.
	 */
	private List<PawnEvent> possiblyReplacePawnPropertiesFromPostcardSeed(PawnWrite pawn, World world) {
		final PostcardPawnPropertyReplacer replacer = new PostcardPawnPropertyReplacer(pawnContext.getHasStoryDatabase(), pawnContext.requireAssetManager(), world);
		final boolean replaced = replacer.possiblyReplace(pawn);
		if (replaced) return singleton(PawnEvent.postcardPropertiesReplaced);
		final boolean seedReplaced = possiblyPopulatePawnWithPredefinedSeed(replacer, getSimulationConfig(), getGame(), pawn);
		if (seedReplaced) return singleton(PawnEvent.postcardPropertiesReplacedWithRandomSeed);
		return emptyList();
	}

	/**
	 * Entry for callers that hold only the game, building the replacer from the game itself rather
	 * than from a task context.
	 */
	public static boolean possiblyPopulatePawnWithPredefinedSeed(final OniTestGame game, final PawnWrite pawn, final World world) {
		final PostcardPawnPropertyReplacer replacer = new PostcardPawnPropertyReplacer(game, game.requireAssetManager(), world);
		return possiblyPopulatePawnWithPredefinedSeed(replacer, game.getSimulationConfig(), game, pawn);
	}

	/**
	 * Both the roll and the seed choice draw from the game's story random, so the same story seed
	 * repeats the same choices; the seed is used when the roll is at or below the configured
	 * chance.
	 */
	private static boolean possiblyPopulatePawnWithPredefinedSeed(final PostcardPawnPropertyReplacer replacer, final SimulationConfig config, final OniTestGame game, final PawnWrite pawn) {
		final float useSeedAnywayChance = config.getPawnGenerationUsesSeedPawnChance();
		final ReproducibleRandom r = game.getStoryRandom();
		if (r.nextFloat() <= useSeedAnywayChance) {
			replacer.replaceWithRandomSeed(pawn, r);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The argument is "property template". The evaluated template is stored under the property
	 * name in the pawn's runtime properties; a null evaluation leaves the property unchanged and
	 * reports backstoryTemplateReturnedNull.
	 */
	private List<PawnEvent> updatePawnPropertyFromStoryTemplate(PawnWrite pawn, World world, String command) {
		final String[] bits = command.split(" ", 2);
		final String propertyName = NullUtils.requireNonNull("propertyName", bits[0]);
		final String templateName = NullUtils.requireNonNull("tempateName", bits[1]);
		final BackstoryTemplateEvaluator ev = new BackstoryTemplateEvaluator(this.context.game);
		final String result = ev.evaluateBackstoryTemplate(pawn, templateName, world);
		if (result == null) return singleton(PawnEvent.backstoryTemplateReturnedNull);
		pawn.getRuntimeProperties().put(propertyName, result);
		return singleton(PawnEvent.backstoryPropertyUpdated);
	}

	private boolean isPawnJustFinishedHavingAConversation(final PawnWrite pawn, final World world) {
		// The config value is a gap in game days that is converted to ticks here; the pawn counts
		// as just finished while the current tick is at or before its last finish tick plus that
		// gap.
		final int ticksBetweenConversations = (int) world.getTimeManager().getExpectedTicksForGameDays(getSimulationConfig().lastConversationFinishedAt, getSimulationConfig());
		// Example: finished at tick 1000 with a 500-tick gap, the pawn is still cooling down at
		// tick 1500 and free again at tick 1501.
		if ((pawn.getLastConversationFinishedAt() + ticksBetweenConversations) >= world.getTick()) return true;
		return false;
	}

	private boolean canPawnCurrentlyHoldAConversation(final PawnWrite pawn) {
		// Whether a pawn may talk depends only on its current runtime state.
		return pawn.requireState().isCanHaveConversation();
	}

	/**
	 * Does nothing unless talking is enabled in the config, and pawns without a personality type
	 * never talk. A pawn already talking either ends its conversation or renews its talking buff.
	 * A pawn not talking passes a chain of gates, then picks the nearest valid partner and starts
	 * a shared conversation.
	 */
	private List<PawnEvent> possiblyStartTalking(final PawnWrite pawn, final World world) {
		if (!getSimulationConfig().pawnsWantToTalkWithLowSocialLevels) return emptyList();
		if (!pawn.hasPersonalityType()) return singleton(PawnEvent.hasNoPersonalityType);
		if (pawn.isCurrentlyTalking()) {
			// A conversation ends once its end tick is passed or the pawn's state no longer allows
			// talking; only this pawn's side is reset here, so the partner clears its own side on
			// its own call.
			if ((world.getTick() > pawn.getTalkingUntil()) || !canPawnCurrentlyHoldAConversation(pawn)) {
				pawn.setCurrentlyTalking(false);
				pawn.setLastConversationFinishedAt(world.getTick());
				pawn.setTalkingUntil(Integer.MIN_VALUE + 1235);
				pawn.setLatestTalkingText(PawnWrite.DEFAULT_LATEST_TALKING_TEXT);
				pawn.setTalkingPartner(null);
				return singleton(PawnEvent.finishedTalkingConversation);
			} else {
				// The talking buffs are renewed on every call while the conversation lasts, so
				// they outlast it only by their own length.
				if (pawn.isTalkingStarter()) {
					addSpecificBuff(pawn, world, PAWN_BUFF_TALKING_SOURCE);
				} else {
					addSpecificBuff(pawn, world, PAWN_BUFF_TALKING_TARGET);
				}
				return singleton(PawnEvent.stillTalkingConversation);
			}
		} else {
			// The gates run in order: wanting to talk, being able to talk, cooldown, then the
			// per-tick chance, and the first failing one names the reported event.
			if (!pawn.isPawnWantingToStartTalking(world)) return singleton(PawnEvent.socialLevelIsAboveMinimum);
			if (!canPawnCurrentlyHoldAConversation(pawn)) return singleton(PawnEvent.couldNotStartConversation);
			if (isPawnJustFinishedHavingAConversation(pawn, world)) return singleton(PawnEvent.justFinishedLastConversation);
			// The chance is tested against this task's random on every call, so a pawn that passes
			// every other gate still starts talking only on some ticks.
			if (random.nextFloat() > getSimulationConfig().chancePawnStartsConversationPerTick) return singleton(PawnEvent.failedStartingConversationFrequencyTest);
			// A candidate must be another pawn that is not talking, has a personality type, can
			// talk, is not cooling down, is within the maximum talking distance and is not
			// obstructed; among those the nearest by straight distance is chosen.
			@Nullable
			PawnWrite targetPawn = world.getPawns().filter(new Predicate<PawnWrite>() {

				@Override
				public boolean test(PawnWrite t) {
					if (t.equals(pawn)) return false;
					if (t.isCurrentlyTalking()) return false;
					if (!t.hasPersonalityType()) return false;
					if (!canPawnCurrentlyHoldAConversation(t)) return false;
					if (isPawnJustFinishedHavingAConversation(t, world)) return false;
					final WorldPoint start = pawn.getPosition();
					final WorldPoint target = t.getPosition();
					final double distance = PathfindingNetwork.distance(start, target);
					if (distance > getSimulationConfig().maximumPawnTalkingDistance) return false;
					// A true raytrace result rejects the candidate; the ray runs through the
					// unlocked-doors network using this task's cache.
					final boolean obstructed = world.requirePathfindingNetwork(PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS).raytrace(start, target, cache);
					if (obstructed) return false;

					return true;
				}
			}).getFirst(new Comparator<PawnWrite>() {

				@Override
				public int compare(PawnWrite o1, PawnWrite o2) {
					final WorldPoint start = pawn.getPosition();
					final WorldPoint t1 = o1.getPosition();
					final WorldPoint t2 = o2.getPosition();
					final double d1 = PathfindingNetwork.distance(start, t1);
					final double d2 = PathfindingNetwork.distance(start, t2);
					return Double.compare(d1, d2);
				}
			});

			if (targetPawn == null) return singleton(PawnEvent.noNearbyTalkablePawn);
			final ConversationEventEvaluator ev = new ConversationEventEvaluator(context.game);
			final ConversationEventEvaluator.ConversationResult result = ev.evaluateConversation(pawn, targetPawn, world);
			// An evaluator that cannot produce lines for this pair aborts before either pawn's
			// state is changed.
			if (result == null) return singleton(PawnEvent.couldNotResolveConversation);
			// Both pawns get the same end tick, so their conversations end on the same tick unless
			// one pawn's state stops it earlier.
			final int conversationLength = (int) world.getTimeManager().getExpectedTicksForGameDays(getSimulationConfig().pawnTalkingConversationLengthDays, getSimulationConfig());
			pawn.setCurrentlyTalking(true);
			targetPawn.setCurrentlyTalking(true);
			pawn.setTalkingUntil(world.getTick() + conversationLength);
			targetPawn.setTalkingUntil(world.getTick() + conversationLength);
			pawn.setTalkingStarter(true);
			targetPawn.setTalkingStarter(false);
			addSpecificBuff(pawn, world, PAWN_BUFF_TALKING_SOURCE);
			addSpecificBuff(targetPawn, world, PAWN_BUFF_TALKING_TARGET);
			final String sourceText = result.getSourceText();
			final String targetText = result.getTargetText();
			pawn.setLatestTalkingText(sourceText);
			targetPawn.setLatestTalkingText(targetText);
			pawn.setTalkingPartner(targetPawn);
			targetPawn.setTalkingPartner(pawn);
			// The conversation is also recorded in the world with both lines, the start tick and
			// both pawns.
			PawnConversationWrite.newInstance(world, sourceText, targetText, world.getTick(), pawn, targetPawn);
			return singleton(PawnEvent.startedTalkingConversation);
		}
	}

	/**
	 * Does not touch any other pawn now: it queues a world action holding this pawn and the
	 * command string on the pawn context, to be carried out later for the other living pawns.
	 */
	private List<PawnEvent> addWorldActionToEachOtherAlivePawn(PawnWrite pawn, World world, String command) {
		final WorldActionCommand a = WorldActionCommand.newAction(WorldAction.SIMULATION_EXECUTE_PAWN_TASK_ON_OTHER_ALIVE_PAWNS);
		a.setCharacter(pawn);
		a.setStringParam(command);
		pawnContext.addPendingWorldAction(a);
		return singleton(PawnEvent.addedWorldAction);
	}

	private List<PawnEvent> addAnyValidTraitAsVisiblePawnTrait(final PawnWrite pawn, final World world) {
		// Draws from the story random, so trait choices repeat for the same story seed; only
		// traits valid in pawn generation for this pawn are candidates.
		final FilteredRequiringList<Trait> validTraits = world.getTraitsDatabase().filter(trait -> trait.isValidInPawnGenerationFor(pawn));
		final ReproducibleRandom storyRandom = pawnContext.getStoryRandom();
		final Trait trait = validTraits.requireRandom(storyRandom);
		PawnTraitWrite.newVisibleInstance(world, pawn, trait);
		return singleton(PawnEvent.addedPawnTrait);
	}

	private List<PawnEvent> addAnyValidTraitAsVisiblePawnTraitUnlessDemo(final PawnWrite pawn, final World world) {
		// In demo builds no trait is added and no event is reported.
		if (OniAssetManager.isDemo()) return emptyList();
		return addAnyValidTraitAsVisiblePawnTrait(pawn, world);
	}

	private List<PawnEvent> addPawnTrait(final PawnWrite pawn, final World world, final String traitId, final PawnTraitVisible visible) {
		final Trait trait = world.requireTrait(traitId);
		final boolean visibleToPlayer = visible.equals(PawnTraitVisible.VISIBLE);
		// New traits always use their first label variant.
		final int alternateLabelIndex = 0;
		PawnTraitWrite.newInstance(world, alternateLabelIndex, trait, visibleToPlayer, pawn);
		return singleton(PawnEvent.addedPawnTrait);
	}

	private List<PawnEvent> addPawnTraitUnlessDemo(final PawnWrite pawn, final World world, final String traitId, final PawnTraitVisible visible) {
		if (OniAssetManager.isDemo()) return emptyList();
		return addPawnTrait(pawn, world, traitId, visible);
	}

	/**
	 * Copies before deleting because each deletion changes the pawn's trait collection; the event
	 * is reported even when the pawn had no traits.
	 */
	public static List<PawnEvent> removeAllPawnTraits(final PawnWrite pawn, final World world) {
		for (final PawnTraitWrite trait : pawn.getAllPawnTraits().copy()) {
			trait.deleteRecursively(world, "removeAllPawnTraits");
		}
		return singleton(PawnEvent.removedAllPawnTraits);
	}

	private List<PawnEvent> interruptAnyActiveErrands(final PawnWrite pawn, final World world) {
		return interruptAnyActiveErrands(pawn, world, true);
	}

	private List<PawnEvent> interruptAnyActiveErrandsExceptPersonalSupplyErrands(final PawnWrite pawn, final World world) {
		return interruptAnyActiveErrands(pawn, world, false);
	}

	/**
	 * Every current tile errand is released and made inactive, and personal ones are also deleted,
	 * reporting one event per release and one per deletion. Supply errands are deleted outright,
	 * except personal supply errands when the flag is false. Any tantrum type is cleared whatever
	 * else happened.
	 */
	private List<PawnEvent> interruptAnyActiveErrands(final PawnWrite pawn, final World world, final boolean includePersonalSupplyErrands) {
		final List<PawnEvent> result = new ArrayList<>();
		// Copies are walked because deleting errands changes both goal collections.
		for (final TileErrandWrite errand : pawn.getAllCurrentTileGoals().copy()) {
			errand.setCurrentPawn(null);
			errand.setActive(false);
			result.add(PawnEvent.interruptedTileErrand);
			if (errand.isPersonal()) {
				errand.deleteRecursively(world, "interruptAnyActiveErrands");
				result.add(PawnEvent.deletedPersonalTileErrand);
			}
		}
		for (final SupplyErrandWrite errand : pawn.getAllCurrentSupplyGoals().copy()) {
			if (errand.isPersonalSupplyErrand() && !includePersonalSupplyErrands) {
				continue;
			}
			errand.deleteRecursively(world, "interruptAnyActiveErrands");
			result.add(PawnEvent.deletedSupplyErrand);
		}
		pawn.setTantrumType(null);
		return result;
	}

	/**
	 * The argument must be the exact name of a WorldAction constant, or valueOf throws. An errand
	 * with that action already personal to this pawn in its own cell is reused; otherwise a new
	 * one is created in that cell and made personal to it.
	 */
	private List<PawnEvent> createPersonalTileErrandIfNotAlready(final @NonNull PawnWrite pawn, final @NonNull World world, final @NonNull String actionName) {
		final WorldAction action = WorldAction.valueOf(actionName);
		final WorldCellWritePermissions cell = world.getCell(pawn.getPosition());
		for (final TileErrandWrite tileErrand : cell.getTileErrands()) {
			if (tileErrand.getAction().equals(action) && tileErrand.hasPersonalTo() && tileErrand.requirePersonalTo().equals(pawn)) {
				return Collections.singletonList(PawnEvent.hasExistingPersonalTileErrand);
			}
		}
		final TileErrandWrite newErrand = TileErrandWrite.newInstance(cell, action);
		newErrand.setPersonalTo(pawn);
		return Collections.singletonList(PawnEvent.createdPersonalTileErrand);
	}

	/**
	 * If the latest active tile goal already has this action nothing changes. Otherwise it claims
	 * the personal errand of that action in the pawn's cell, so
	 * createPersonalTileErrandIfNotAlready must have run for the same cell and action first, or
	 * this throws.
	 */
	private List<PawnEvent> startPersonalTileErrandIfNotAlready(final @NonNull PawnWrite pawn, final @NonNull World world, final @NonNull String actionName) {
		final WorldAction action = WorldAction.valueOf(actionName);
		final TileErrandWrite currentGoal = (TileErrandWrite) pawn.getLatestActiveTileGoal(world);
		if ((currentGoal != null) && currentGoal.getAction().equals(action)) return Collections.singletonList(PawnEvent.alreadyDoingPersonalTileErrand);

		final WorldCellWritePermissions cell = world.getCell(pawn.getPosition());
		for (final TileErrandWrite tileErrand : cell.getTileErrands()) {
			if (tileErrand.getAction().equals(action) && tileErrand.hasPersonalTo() && tileErrand.requirePersonalTo().equals(pawn)) {
				tileErrand.setCurrentPawn(pawn);
				return Collections.singletonList(PawnEvent.startedPersonalErrand);
			}
		}
		throw new IllegalStateException(SafeStringFormatter.stringFormat("did not find any personal errands of type %s at %s for %s", actionName, pawn.getPosition(), pawn));
	}

	/**
	 * Pairs a possible diary entry with the importance it is ranked by; the ranking is highest
	 * first.
	 */
	@NonNullByDefault
	public static class PossibleDiaryEntryWithCalculatedImportance {
		private final CustomPossibleDiaryEntryImmutable possibleDiaryEntry;
		private final float importance;

		public PossibleDiaryEntryWithCalculatedImportance(final CustomPossibleDiaryEntryImmutable possibleDiaryEntry, final float importance) {
			this.possibleDiaryEntry = possibleDiaryEntry;
			this.importance = importance;
		}

		public CustomPossibleDiaryEntryImmutable getPossibleDiaryEntry() {
			return possibleDiaryEntry;
		}

		public float getImportance() {
			return importance;
		}

	}

	/**
	 * Returns the top-ranked entry in diary context, looked up again by id in the world so the
	 * caller receives the world's own instance; null when nothing qualifies.
	 */
	public static @Nullable BasePossibleDiaryEntryDocs getMostImportantDiaryEntryToWriteAbout(final CustomPawnImmutable pawn, final PathfindableWorld world) {
		final RequiringList<PossibleDiaryEntryWithCalculatedImportance> weighted = getPossibleDiaryEntriesSortedByImportance(pawn, world, TopicContext.DIARY_ENTRY);
		if (weighted.isEmpty()) return null;
		final BasePossibleDiaryEntryDocs possible = weighted.first().possibleDiaryEntry;
		return world.getPossibleDiaryEntries().requireById(possible.getId());
	}

	@NonNullByDefault
	public enum TopicContext {
		DIARY_ENTRY, CONVERSATION
	}

	/**
	 * Skips once-per-pawn topics whose expiry tick is already before the current tick, and, in
	 * diary context only, topics limited to one diary entry that the pawn has already written
	 * about. Each remaining entry's importance is its base importance. Example: importances 0.2,
	 * 0.9 and 0.5 come back as 0.9, 0.5, 0.2, and equal importances keep their input order because
	 * the sort is stable.
	 */
	@NonNullByDefault
	public static RequiringList<PossibleDiaryEntryWithCalculatedImportance> getPossibleDiaryEntriesSortedByImportance(final BasePawnDocs pawn, final PathfindableWorld world,
			final TopicContext context) {
		final RequiringList<PossibleDiaryEntryWithCalculatedImportance> weighted = new RequiringArrayList<>();
		for (final BasePossibleDiaryEntryDocs possibleEntry : pawn.getAllPossibleDiaryEntries()) {
			final CustomPossibleDiaryEntryImmutable possibleEntryCast = (CustomPossibleDiaryEntryImmutable) possibleEntry;
			if (possibleEntry.getTopic().isTopicOnlyOccursOncePerPawn() && possibleEntryCast.getExpiresAt() < world.getTick()) {
				continue;
			}
			if (context.equals(TopicContext.DIARY_ENTRY) && possibleEntry.requireTopic().isStrictlyOnlyOneDiaryEntryPerPawn() && pawn.hasWrittenDiaryEntryAbout(possibleEntry.requireTopic())) {
				continue;
			}
			final float baseWeight = possibleEntryCast.getBaseImportance();
			final float finalWeight = baseWeight;
			weighted.add(new PossibleDiaryEntryWithCalculatedImportance(possibleEntryCast, finalWeight));
		}
		// Nothing qualifying returns a shared empty list rather than the list built here.
		if (weighted.isEmpty()) return RequiringArrayList.emptyList();
		Collections.sort(weighted, new Comparator<PossibleDiaryEntryWithCalculatedImportance>() {

			@Override
			public int compare(PossibleDiaryEntryWithCalculatedImportance o1, PossibleDiaryEntryWithCalculatedImportance o2) {
				// The arguments are swapped so higher importance sorts first.
				return Float.compare(o2.importance, o1.importance);
			}
		});
		return weighted;
	}

	/**
	 * Starts from AIMING_NONE. When the pawn has tool bounds and faces their middle point, the
	 * offset from the pawn's cell to the area's corner is checked against the errand-neighbour
	 * range; inside it the aim direction picks an aiming state, and outside it the state stays
	 * NONE but changedAimErrand is still reported. Having no tool bounds or facing away reports
	 * hasNoAimErrand. Only the five listed directions have states; any other throws.
	 */
	private List<PawnEvent> applyAimingFromTileErrand(final PawnWrite pawn, final World world) {
		RuntimeState result = pawn.getRuntimeState("AIMING_NONE");
		final @Nullable UsingToolResult using = UsingToolResult.getBoundsForUsingTool(pawn, world);
		if (using != null) {
			final WorldArea target = using.getArea();
			if (isFacingTheRightWay(pawn, target.getMiddleCenterPoint())) {
				final int dx = target.x - pawn.getPosition().x;
				final int dy = target.y - pawn.getPosition().y;
				if ((dx >= PathfindingNetwork.ERRAND_NEIGHBOUR_DX_MINIMUM) && (dx <= PathfindingNetwork.ERRAND_NEIGHBOUR_DX_MAXIMUM) && (dy >= PathfindingNetwork.ERRAND_NEIGHBOUR_DY_MINIMUM) && (dy <= PathfindingNetwork.ERRAND_NEIGHBOUR_DY_MAXIMUM)) {
					final AimDirection aim = AimDirection.getAimDirectionFor(dx, dy);
					switch (aim) {
					case East:
						result = pawn.getRuntimeState("AIMING_EAST");
						break;
					case North:
						result = pawn.getRuntimeState("AIMING_NORTH");
						break;
					case NorthEast:
						result = pawn.getRuntimeState("AIMING_NORTHEAST");
						break;
					case South:
						result = pawn.getRuntimeState("AIMING_SOUTH");
						break;
					case SouthEast:
						result = pawn.getRuntimeState("AIMING_SOUTHEAST");
						break;
					default:
						throw new IllegalStateException(SafeStringFormatter.stringFormat("unknown aim direction %s for %s,%s", aim, dx, dy));
					}
				}
				pawn.setAimingState(result);
				return Collections.singletonList(PawnEvent.changedAimErrand);
			}
		}
		pawn.setAimingState(result);
		return Collections.singletonList(PawnEvent.hasNoAimErrand);
	}

	/**
	 * Gives no event without a partner or when no best direction exists. A partner to the east
	 * while facing west, or to the west while facing east, reports the mismatch; a partner
	 * straight above or below reports talkingPartnerIsVertical whichever way the pawn faces.
	 */
	private List<PawnEvent> checkShouldTurnToFaceConversationPartner(final @NonNull PawnWrite pawn, @NonNull World world) {
		if (!pawn.hasTalkingPartner()) return Collections.emptyList();
		final PawnWrite target = pawn.requireTalkingPartner();
		final @Nullable CardinalDirection directionToTarget = CardinalDirection.bestDirection(pawn.getPosition(), target.getPosition());
		if (directionToTarget == null) return Collections.emptyList();
		switch (directionToTarget) {
		case EAST:
			if (pawn.isFacingWest()) {
				return Collections.singletonList(PawnEvent.talkingPartnerIsEastButSelfIsFacingWest);
			} else {
				return Collections.emptyList();
			}
		case WEST:
			if (pawn.isFacingEast()) {
				return Collections.singletonList(PawnEvent.talkingPartnerIsWestButSelfIsFacingEast);
			} else {
				return Collections.emptyList();
			}
		case NORTH:
		case SOUTH:
			return Collections.singletonList(PawnEvent.talkingPartnerIsVertical);
		default:
			throw new IllegalStateException(SafeStringFormatter.stringFormat("unknown direction %s", directionToTarget));
		}
	}

	private List<PawnEvent> incrementStatistic(final @NonNull PawnWrite pawn, final @NonNull World world, final @NonNull String statName) {
		// The name is looked up as a WorldStat, and the statistic is raised by exactly one.
		final WorldStat stat = WorldStat.lookup(statName);
		world.getWorldStatistics().increment(stat, 1);
		return Collections.singletonList(PawnEvent.incrementedStatistic);
	}

	/**
	 * Reads the building stored by applyBuild earlier in the same state variables. Its type id is
	 * turned from hyphen case into camel case, pluralised with the built-in English dictionary and
	 * suffixed with "Built"; the statistic is raised only if a WorldStat has that label, otherwise
	 * nothing is reported.
	 */
	private List<PawnEvent> incrementSpecificBuiltStatistic(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final Object lastBuilding = stateVariables.get(STATE_VARIABLE_LAST_BUILDING);
		if (lastBuilding != null) {
			final BuildingWrite building = (BuildingWrite) lastBuilding;
			final I18n builtinEnglish = getGame().getInbuiltEnglishDictionary();
			final String labelHumanised = StringUtil.toCamelCaseFromHyphenCase(building.getBuildingType().getId());
			final String plural = BuiltinFunctions.plural(labelHumanised, builtinEnglish);
			final String label = SafeStringFormatter.sf("%sBuilt", plural);
			if (WorldStat.hasLabel(label)) {
				final WorldStat stat = WorldStat.lookup(label);
				world.getWorldStatistics().increment(stat, 1);
				return singleton(PawnEvent.incrementedBuiltStatistic);
			}
		}
		return emptyList();
	}

	private List<PawnEvent> incrementSpecificDeconstructedStatistic(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final Object lastBuilding = stateVariables.get(STATE_VARIABLE_LAST_BUILDING);
		if (lastBuilding != null) {
			final BuildingWrite building = (BuildingWrite) lastBuilding;
			// This label is the raw building type id followed by "sBuilt", with no camel-case
			// conversion or dictionary plural; the count is raised only if a WorldStat with that
			// exact label exists.
			final String label = SafeStringFormatter.sf("%ssBuilt", building.getBuildingType().getId());
			if (WorldStat.hasLabel(label)) {
				final WorldStat stat = WorldStat.lookup(label);
				world.getWorldStatistics().increment(stat, 1);
				return singleton(PawnEvent.incrementedDeconstructedStatistic);
			}
		}
		return emptyList();
	}

	/**
	 * First, any cell of the pawn's footprint that is impassable with doors as they are reports
	 * inImpassable. Then, in order: no valid cell below counts as something under; an impassable
	 * cell below, a climbable cell below, an internal floor in the pawn's own cell, and a
	 * climbable own cell each give their event; otherwise nothing is under. Example: an empty cell
	 * below but a ladder in the pawn's cell gives climbableHere.
	 */
	private List<PawnEvent> checkPosition(final PawnWrite pawn, final World world) {
		for (final WorldPoint pawnOccupies : PathfindingNetwork.getPointsAffectedBy(pawn.requirePawnType(), pawn.getPosition(), Rotation.NO_ROTATION)) {
			if (PathfindingNetwork.isTileImpassable(world, pawnOccupies, PathfindingNetwork.DoorState.DOORS_AS_IS)) return singleton(PawnEvent.inImpassable);
		}
		final WorldPoint below = pawn.getPosition().south();
		if (world.isValid(below)) {
			if (PathfindingNetwork.isTileImpassable(world, below, PathfindingNetwork.DoorState.DOORS_AS_IS)) {
				return singleton(PawnEvent.somethingUnder);
			}
			if (PathfindingNetwork.isTileClimbable(world, below)) {
				return singleton(PawnEvent.climbableUnder);
			}
			if (PathfindingNetwork.doesTileHaveInternalFloorAt(world, pawn.getPosition())) {
				return singleton(PawnEvent.somethingUnder);
			}
			if (PathfindingNetwork.isTileClimbable(world, pawn.getPosition())) {
				return singleton(PawnEvent.climbableHere);
			}
			return singleton(PawnEvent.nothingUnder);
		} else {
			return singleton(PawnEvent.somethingUnder);
		}
	}

	/**
	 * Directions to examine when checking whether a pushed pawn can move to a new location.
	 */
	public static final List<@NonNull IntPair> PAWN_PUSH_DIRECTIONS = RequiringArrayList.fromArray(new @NonNull IntPair[] { OrdinalDirection.SOUTH.toIntPair(), OrdinalDirection.EAST.toIntPair(), OrdinalDirection.WEST.toIntPair(), OrdinalDirection.NORTH.toIntPair(), OrdinalDirection.SOUTH_EAST.toIntPair(), OrdinalDirection.SOUTH_WEST.toIntPair(), OrdinalDirection.NORTH_EAST.toIntPair(), OrdinalDirection.NORTH_WEST.toIntPair(), });
	/**
	 * Measured in game days and converted to ticks by getTicksToWaitBetweenLookingForNewBeds.
	 */
	public static final float MINIMUM_TIME_TO_WAIT_BEFORE_LOOKING_FOR_NEW_BEDS = 0.1f;

	/**
	 * Tries to push out from the pawn's own cell first and then from each cell of its footprint,
	 * starting the first move found; with no free destination it reports noPossiblePushLocation
	 * and nothing moves.
	 */
	private List<PawnEvent> startPushingOut(PawnWrite pawn, World world) {
		if (canPushOutFrom(pawn, world, pawn.getPosition())) return singleton(PawnEvent.startedMove);
		for (final WorldPoint pawnOccupies : PathfindingNetwork.getPointsAffectedBy(pawn.requirePawnType(), pawn.getPosition(), Rotation.NO_ROTATION)) {
			if (canPushOutFrom(pawn, world, pawnOccupies)) return singleton(PawnEvent.startedMove);
		}
		return singleton(PawnEvent.noPossiblePushLocation);
	}

	/**
	 * Directions are tried in list order, straight ones before diagonals. A destination counts
	 * only if it is inside the world and the pawn's whole footprint there is valid and passable
	 * with doors as they are; the first such destination starts a move at the pawn type's
	 * pushing-out speed.
	 */
	private boolean canPushOutFrom(final PawnWrite pawn, final World world, final WorldPoint position) {
		for (final IntPair d : PAWN_PUSH_DIRECTIONS) {
			final WorldPoint point = position.add(d.x, d.y);
			if (world.isValid(point)) {
				boolean anyTileIsImpassable = false;
				for (final WorldPoint cell : PathfindingNetwork.getPointsAffectedBy(pawn.requirePawnType(), point, Rotation.NO_ROTATION)) {
					// A footprint cell outside the world counts the same as an impassable one.
					anyTileIsImpassable = anyTileIsImpassable || !world.isValid(cell) || PathfindingNetwork.isTileImpassable(world, cell, PathfindingNetwork.DoorState.DOORS_AS_IS);
				}
				if (!anyTileIsImpassable) {
					pawn.startMoveProgress(point, pawn.requirePawnType().getPushingOutSpeed());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The passing-out threshold is checked first, so it wins if the thresholds ever overlap;
	 * between them nothing is reported. Example: passes out at 0.1 and wakes at 0.9, stamina 0.5
	 * gives no event.
	 */
	private List<PawnEvent> checkStaminaLevel(PawnWrite pawn, World world) {
		final PawnType pawnType = pawn.requirePawnType();
		if (pawn.getStamina() <= pawnType.getPassesOutAtStamina()) {
			return singleton(PawnEvent.staminaAtPassingOutLevel);
		} else if (pawn.getStamina() >= pawnType.getWakesUpAtStamina()) {
			return singleton(PawnEvent.staminaAtWakingUpLevel);
		} else {
			return emptyList();
		}
	}

	/**
	 * Zero or less is tested first, then starving before hungry, so the most severe matching level
	 * is the one reported.
	 */
	private List<PawnEvent> checkHungerLevel(PawnWrite pawn, World world) {
		if (pawn.getHunger() <= 0) {
			return singleton(PawnEvent.hungerAtZero);
		} else if (pawn.isPawnGettingStarving(world)) {
			return singleton(PawnEvent.hungerAtStarvingLevel);
		} else if (pawn.isPawnGettingHungry(world)) {
			return singleton(PawnEvent.hungerAtHungryLevel);
		} else {
			return emptyList();
		}
	}

	private float getTicksToWaitBetweenLookingForNewBeds(final World world) {
		return world.getTimeManager().getExpectedTicksForGameDays(MINIMUM_TIME_TO_WAIT_BEFORE_LOOKING_FOR_NEW_BEDS, getSimulationConfig());
	}

	/**
	 * Matches bed buildings that are still standing and have no pawn assigned yet.
	 */
	private static final PathfindingNetwork.BuildingCheck VALID_ASSIGNABLE_BEDS = new PathfindingNetwork.BuildingCheck() {

		@Override
		public boolean matches(final BuildingWrite building) {
			if (!building.requireBuildingType().isBedBuilding()) return false;
			if (building.isDead()) return false;
			return !building.hasAssignedPawn();
		}

	};
	public static final boolean PAWN_NEEDS_TO_BE_IMMEDIATELY_AT_BED_TO_GO_TO_BED = true;
	public static final boolean START_MOVE_ALSO_LOOKS_AT_TILE_BELOW_TARGET = true;
	/**
	 * Key whose value startMoveToNextPath requires; it must already be in the state variables or
	 * that handler fails.
	 */
	private static final String STATE_VARIABLE_NEXT_PATH = "nextPath";

	/**
	 * Only tired pawns search, at most once per wait period, and pawns that already have an
	 * assigned bed are left alone. The search stamps the look time first, then assigns the nearest
	 * unassigned standing bed reachable from the pawn's zones, or reports that none was found.
	 */
	private List<PawnEvent> possiblyAssignNewBed(PawnWrite pawn, World world) {
		final boolean isTired = pawn.isPawnGettingTired(world);
		if (!isTired) return emptyList();
		final float ticksToWait = getTicksToWaitBetweenLookingForNewBeds(world);
		// Example: a wait of 50 ticks after a look at tick 1000 skips every call up to tick 1050,
		// so the next search can happen at tick 1051.
		if (world.getTick() <= (pawn.getLastLookedForBedAt() + ticksToWait)) return emptyList();
		final @Nullable BuildingWrite assigned = (BuildingWrite) getNearestAssignedBed(pawn, world);
		if (assigned == null) {
			pawn.setLastLookedForBedAt(world.getTick());
			final PathfindingNetwork pathfinder = getPawnPathfinderWithPassableDoors(world);
			final WorldPoint source = pawn.getPosition();
			final Set<Integer> pawnZoneIds = pathfinder.getPawnZoneIds(pawn, world);
			final @Nullable BuildingWrite nearestBed = pathfinder.findNearestBuildingWithAccessibility(world, source, VALID_ASSIGNABLE_BEDS, pawnZoneIds, cache);
			if (nearestBed != null) {
				nearestBed.setAssignedPawn(pawn);
				return singleton(PawnEvent.assignedToBed);
			} else {
				return singleton(PawnEvent.noUnassignedBedsFound);
			}
		} else {
			return emptyList();
		}
	}

	/**
	 * The pawn keeps its bed only while it stands in a bed that is also its nearest assigned bed;
	 * standing in no bed, having no assigned bed, or being in any other bed all report
	 * hasNoAssignedBed.
	 */
	private List<PawnEvent> checkStillHasAssignedBed(PawnWrite pawn, World world) {
		final BuildingWrite currentBed = world.getBuildingsAt(pawn.getPosition()).filter(b -> b.requireBuildingType().isBedBuilding()).firstOrNull();
		if (currentBed == null) return singleton(PawnEvent.hasNoAssignedBed);
		final @Nullable BuildingWrite nearest = (BuildingWrite) getNearestAssignedBed(pawn, world);
		if (nearest == null) return singleton(PawnEvent.hasNoAssignedBed);
		if (!currentBed.equals(nearest)) return singleton(PawnEvent.hasNoAssignedBed);
		return emptyList();
	}

	/**
	 * Picks by straight distance, not path length; on equal distances the first bed met wins, and
	 * no assigned beds gives null.
	 */
	public static @Nullable BaseBuildingDocs getNearestAssignedBed(final CustomPawnImmutable pawn, final PathfindableWorld world) {
		@Nullable
		BaseBuildingDocs nearest = null;
		float distance = Float.MAX_VALUE;
		for (final BaseBuildingDocs bed : pawn.getAllAssignedBeds()) {
			final float d = PathfindingNetwork.distance(pawn.getPosition(), bed.getPosition());
			if (d < distance) {
				nearest = bed;
				distance = d;
			}
		}
		return nearest;
	}

	private static BaseBuildingDocs requireNearestAssignedBed(PawnWrite pawn, World world) {
		// Fails with the pawn in the message when no bed is assigned.
		return NullUtils.requireNonNull("no bed assigned to %s", getNearestAssignedBed(pawn, world), pawn);
	}

	/**
	 * True only when the first active goal's position is where the pawn will end up and a pawn
	 * could absorb oxygen at that position.
	 */
	private static boolean isPawnMovingToABreathableDestination(final PawnWrite pawn, final World world) {
		if (!pawn.hasAnyActiveGoals()) return false;
		final PawnGoalWrite firstGoal = pawn.getAllActiveGoals().first();
		final PawnGoalType goalType = firstGoal.getGoalType();
		if (goalType.isGoalPositionIsPawnsFinalPosition()) {
			final WorldPoint destination = firstGoal.requirePosition();
			if (PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), destination)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Thresholds are fractions of the breathing slot's maximum. Example with maximum 1.0, low 0.2,
	 * low-when-idle 0.4 and catching-breath target 0.8: mass 0 gives hasNoOxygen, 0.3 uses the
	 * idle branch, 0.1 the low branch, and 0.5 while catching breath keeps catching. Each branch
	 * first prefers "moving to recovery", then "arrived" when oxygen is absorbable where the pawn
	 * stands.
	 */
	private List<PawnEvent> checkBreathing(final PawnWrite pawn, final World world) {
		final boolean pawnIsCurrentlyCatchingBreath = pawn.requireStateLabel().equals("CATCHING_BREATH");
		final PawnType pawnType = pawn.requirePawnType();
		final InputMassDefinition slot = pawnType.requireInputMassDefinition("breathing");
		final double currentMass = pawn.getCurrentMassInSlot(slot);
		final double lowOxygenLevel = pawnType.getLowOxygenLevel() * slot.getMaximumStored();
		final double lowOxygenLevelWhenIdle = pawnType.getLowOxygenWhenIdleLevel() * slot.getMaximumStored();
		final double targetOxygenLevel = pawnType.getTargetOxygenLevelDuringCatchingBreath() * slot.getMaximumStored();
		// A NaN or infinite mass would slip past every comparison below, so it fails fast.
		if (!Double.isFinite(currentMass)) throw new IllegalStateException(SafeStringFormatter.sf("%s has non-finite mass %s", pawn, currentMass));
		if (currentMass <= 0) {
			return singleton(PawnEvent.hasNoOxygen);
		} else if (currentMass < lowOxygenLevelWhenIdle && currentMass >= lowOxygenLevel) {
			if (isPawnMovingToABreathableDestination(pawn, world)) {
				return singleton(PawnEvent.movingToOxygenRecovery);
			} else if (PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), pawn.getPosition())) {
				return singleton(PawnEvent.arrivedAtOxygenRecovery);
			} else {
				return singleton(PawnEvent.hasLowOxygenWhenIdle);
			}

		} else if (currentMass < lowOxygenLevel) {
			if (isPawnMovingToABreathableDestination(pawn, world)) {
				return singleton(PawnEvent.movingToOxygenRecovery);
			} else if (PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), pawn.getPosition())) {
				return singleton(PawnEvent.arrivedAtOxygenRecovery);
			} else {
				return singleton(PawnEvent.hasLowOxygen);
			}
		} else if (pawnIsCurrentlyCatchingBreath && currentMass < targetOxygenLevel) {
			if (isPawnMovingToABreathableDestination(pawn, world)) {
				return singleton(PawnEvent.movingToOxygenRecovery);
			} else if (PathfindingNetwork.pawnCanAbsorbElementAt(world, world.requireElementOxygen(), pawn.getPosition())) {
				return singleton(PawnEvent.currentlyCatchingBreath);
			}
		}
		return singleton(PawnEvent.hasEnoughOxygen);
	}

	private List<PawnEvent> checkCarryingSlot(final PawnWrite pawn, final World world) {
		final InputMassDefinition slot = pawn.getCarryingSlot();
		if (pawn.hasInputMass(slot)) {
			return singleton(PawnEvent.carryingSomething);
		} else {
			return singleton(PawnEvent.carryingNothing);
		}
	}

	private List<PawnEvent> checkFoodSlot(final PawnWrite pawn, final World world) {
		final InputMassDefinition slot = pawn.getFoodSlot();
		if (pawn.hasInputMass(slot)) {
			return singleton(PawnEvent.carryingSomethingInFood);
		} else {
			return singleton(PawnEvent.carryingNothingInFood);
		}
	}

	/**
	 * Reports the same events as checkCarryingSlot, based on a carried dead pawn rather than
	 * carried mass.
	 */
	private List<PawnEvent> checkCarryingPawn(final PawnWrite pawn, final World world) {
		if (pawn.hasCarryingDeadPawn()) {
			return singleton(PawnEvent.carryingSomething);
		} else {
			return singleton(PawnEvent.carryingNothing);
		}
	}

	/**
	 * Maps each of the five known forced states to its event and throws on any other label; the
	 * forced state stays set, and is reported again, until resetForceChangeState clears it.
	 */
	private List<PawnEvent> checkForceChangeState(final PawnWrite pawn, final World world) {
		if (pawn.hasForceChangeState()) {
			final String stateLabel = pawn.requireForceChangeState();
			switch (stateLabel) {
			case "APOLOGISING":
				return singleton(PawnEvent.forceStateToApologising);
			case "ARGUING_1":
				return singleton(PawnEvent.forceStateToArguing1);
			case "ARGUING_2":
				return singleton(PawnEvent.forceStateToArguing2);
			case "CHEERING_1":
				return singleton(PawnEvent.forceStateToCheering1);
			case "CHEERING_2":
				return singleton(PawnEvent.forceStateToCheering2);
			default:
				throw new IllegalStateException(SafeStringFormatter.sf("unknown state %s", stateLabel));
			}
		} else {
			return emptyList();
		}
	}

	private List<PawnEvent> checkForceDeath(final PawnWrite pawn, final World world) {
		if (pawn.isForceDeath()) {
			return singleton(PawnEvent.hasForceDeath);
		} else {
			return emptyList();
		}
	}

	private List<PawnEvent> checkInterrupted(final PawnWrite pawn, final World world) {
		if (pawn.isInterrupted()) {
			return singleton(PawnEvent.hasInterrupted);
		} else {
			return emptyList();
		}
	}

	private List<PawnEvent> applyBuffsModifyingState(final @NonNull PawnWrite pawn, final @NonNull World world) {
		return BuffsModifyingState.applyBuffsModifyingState(pawn, world);
	}

	/**
	 * Only when pruning at the current tick actually changed the collection is it stored back and
	 * an event reported.
	 */
	private List<PawnEvent> removeExpiredBuffs(final PawnWrite pawn, final World world) {
		final PawnBuffCollection buffs = pawn.requireBuffs();
		final PawnBuffCollection afterRemoved = buffs.removeBuffsNotAsAt(world.getTick());
		if (!buffs.equals(afterRemoved)) {
			pawn.setBuffs(afterRemoved);
			return singleton(PawnEvent.removedExpiredBuffs);
		} else {
			return emptyList();
		}
	}

	/** If calling from exec: method, this will point to the next world tick after the current one */
	private int getWorldTickAtEndOfThisFrame(final World world) {
		// Buff expiries are measured from this tick. Example: at tick 100 a buff lasting 30 ticks
		// expires at tick 131.
		return world.getTick() + 1;
	}

	/**
	 * Walks every buff in the database; those marked for the character simulation whose conditions
	 * hold for this pawn are put again with a fresh expiry, so a buff that keeps applying is
	 * extended every call. One event covers any number of buffs.
	 */
	private List<PawnEvent> applyBuffs(final PawnWrite pawn, final World world) {
		int buffsApplied = 0;
		final BuffCalculator.BuffCalculatorContext context = new BuffCalculator.BuffCalculatorContext(world, getSimulationConfig(), pawn);
		for (final PawnBuff buff : world.getPawnBuffsDatabase()) {
			if (buff.isAppliedInCharacterSim()) {
				if (BuffCalculator.buffShouldApply(buff, context)) {
					final int ticks = (int) buff.getLength().toTicks(world.getTimeManager(), getSimulationConfig());
					final int expiryTick = getWorldTickAtEndOfThisFrame(world) + ticks;
					pawn.putBuff(buff, expiryTick, getSoundManager(), world);
					buffsApplied++;
				}
			}
		}
		if (buffsApplied != 0) return singleton(PawnEvent.updatedBuffs);
		return emptyList();
	}

	/**
	 * Every buff active at the current tick that creates diary topics creates or refreshes a
	 * possible diary entry; the whole step is skipped when the config disables buff topics.
	 */
	private List<PawnEvent> createPossibleDiaryEntriesFromBuffs(PawnWrite pawn, World world) {
		if (!getSimulationConfig().pawnBuffsCanBePossibleDiaryEntryTopics) return singleton(PawnEvent.buffsCannotBeDiaryEntryTopics);
		final RequiringList<PawnBuff> buffs = pawn.getBuffs().asAt(world.getTick());
		int possibleDiaryEntriesUpdated = 0;
		for (final PawnBuff buff : buffs) {
			if (buff.isCreatesPossibleDiaryEntry()) {
				GameEventSimulation.createOrUpdatePossibleDiaryEntryForPawn(world, pawn, buff, getSimulationConfig());
				possibleDiaryEntriesUpdated++;
			}
		}
		if (possibleDiaryEntriesUpdated != 0) return singleton(PawnEvent.updatedPossibleDiaryEntries);
		return emptyList();
	}

	/**
	 * Delegates to the shared buff function with the end-of-frame tick and always reports
	 * addedSpecificBuff.
	 */
	private List<PawnEvent> addSpecificBuff(final PawnWrite pawn, final World world, final String buffId) {
		final AddPawnBuffFunction function = new AddPawnBuffFunction(context.getGame(), world);
		final int worldTickAtEndOfFrame = getWorldTickAtEndOfThisFrame(world);
		function.call(pawn, buffId, worldTickAtEndOfFrame);
		return singleton(PawnEvent.addedSpecificBuff);
	}

	private List<PawnEvent> removeSpecificBuff(final PawnWrite pawn, final World world, final String buffId) {
		// The id must exist in the buff database; removal and its event happen only if the pawn
		// currently has the buff.
		final PawnBuff buff = world.getPawnBuffsDatabase().requireForId(buffId);
		if (pawn.requireBuffs().containsKey(buff)) {
			pawn.removeBuff(buff);
			return singleton(PawnEvent.removedSpecificBuff);
		} else {
			return emptyList();
		}
	}

	private List<PawnEvent> step(final PawnWrite pawn, final World world) {
		return singleton(PawnEvent.step);
	}

	/**
	 * The state label is resolved through the pawn type's animation config and applied with its
	 * sounds; no event is reported.
	 */
	private List<PawnEvent> setState(final PawnWrite pawn, final World world, final String value) {
		final RuntimeState newState = pawn.requirePawnType().getSpineConfig().require(value);
		pawn.changeState(newState, getSoundManager(), world, StateChangeReason.SIMULATION);
		return emptyList();
	}

	private void setInUseState(final BuildingWrite building, final World world, final String value) {
		final RuntimeState newState = building.requireBuildingType().getSpineConfig().require(value);
		building.changeInUseState(newState, getSoundManager(), world, StateChangeReason.SIMULATION);
	}

	/**
	 * Skips changeState when the pawn is already in the requested state.
	 */
	private List<PawnEvent> setStateIfNotAlready(final PawnWrite pawn, final World world, final String value) {
		final RuntimeState newState = pawn.requirePawnType().getSpineConfig().require(value);
		if (!pawn.requireState().equals(newState)) return setState(pawn, world, value);
		return emptyList();
	}

	/**
	 * Uses the latest active tile goal's action to look up the state label through the pawn type's
	 * action-to-state map. A missing goal or a missing mapping throws, the latter listing the
	 * actions the map does know.
	 */
	private List<PawnEvent> setStateIfNotAlreadyFromTileErrandWorldAction(final PawnWrite pawn, final World world) {
		final TileErrandWrite currentGoal = (TileErrandWrite) pawn.getLatestActiveTileGoal(world);
		if (currentGoal == null) throw new IllegalStateException(SafeStringFormatter.sf("%s has no goal", pawn));
		final WorldAction action = currentGoal.getAction();
		final RequiringMapLoaders.WorldActionRequiringMap map = pawn.requirePawnType().requireBuildingTileErrandsToRuntimeStates();
		if (!map.containsKey(action)) {
			throw new IllegalStateException(SafeStringFormatter.sf("%s did not have a BuildingTileErrandToRuntimeState for %s: in %s", pawn.requirePawnType(), action, map.sortedKeys()));
		}
		final String newRuntimeState = map.require(action);
		return setStateIfNotAlready(pawn, world, newRuntimeState);
	}

	private List<PawnEvent> setInterrupted(final PawnWrite pawn, final World world, final String value) {
		// Boolean.valueOf gives true only for "true" in any case; every other string, including
		// misspellings, gives false.
		final boolean b = Boolean.valueOf(value);
		pawn.setInterrupted(b);
		return emptyList();
	}

	private List<PawnEvent> setLaserState(final PawnWrite pawn, final World world, final String value) {
		final RuntimeState newState = pawn.requirePawnType().getSpineConfig().require(value);
		pawn.changeLaserState(newState, getSoundManager(), world, StateChangeReason.SIMULATION);
		return emptyList();
	}

	/**
	 * Changes the state of the nearest assigned bed only if it differs from the requested one; a
	 * pawn without a bed reports hasNoAssignedBed.
	 */
	private List<PawnEvent> setAssignedBedStateIfNotAlready(final PawnWrite pawn, final World world, final String value) {
		final @Nullable BuildingWrite assigned = (BuildingWrite) getNearestAssignedBed(pawn, world);
		if (assigned == null) return singleton(PawnEvent.hasNoAssignedBed);
		final RuntimeState newState = assigned.requireBuildingType().getSpineConfig().require(value);
		if (!assigned.requireState().equals(newState)) {
			assigned.changeState(newState, getSoundManager(), world, StateChangeReason.SIMULATION);
		}
		return emptyList();
	}

	private List<PawnEvent> setTargetOpenRequestFromActiveStep(final PawnWrite pawn, final World world, final String value) {
		// The active step's id argument is a building id, and that building's open request is set
		// from the argument.
		final PawnStep currentStep = pawn.requireActivePawnStep();
		final long buildingId = currentStep.requireIdArgument();
		final BuildingWrite building = world.getBuildings().requireById(buildingId);
		building.setHasOpenRequest(Boolean.valueOf(value));
		return emptyList();
	}

	private List<PawnEvent> setMirrored(PawnWrite pawn, World world, String value) {
		pawn.setMirrored(Boolean.valueOf(value));
		return emptyList();
	}

	private List<PawnEvent> setTileErrandActive(PawnWrite pawn, World world, String value) {
		// Without an active tile goal nothing changes and nothing is reported.
		if (pawn.hasLatestActiveTileGoal()) {
			final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
			errand.setActive(Boolean.valueOf(value));
		}
		return emptyList();
	}

	private List<PawnEvent> setPersonalErrandActive(PawnWrite pawn, World world, String value) {
		pawn.setPersonalErrandActive(Boolean.valueOf(value));
		return emptyList();
	}

	private List<PawnEvent> resetPersonalErrandCompletion(PawnWrite pawn, World world) {
		pawn.setPersonalErrandCompletion(0f);
		return emptyList();
	}

	/**
	 * Starts a move to the cell at y + 1 at falling speed and spends all the frame's remaining
	 * seconds on it, leaving zero for any later command this frame.
	 */
	private List<PawnEvent> startFall(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, pawn.getX(), pawn.getY() + 1, BasePawnType.Speed.fallingSpeed);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return singleton(PawnEvent.startedMove);
	}

	/**
	 * Same spending rule as startFall, but the move stays on the current cell at landing speed.
	 */
	private List<PawnEvent> startLanding(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, pawn.getX(), pawn.getY(), BasePawnType.Speed.landingSpeed);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return singleton(PawnEvent.startedLanding);
	}

	/**
	 * Same spending rule, staying on the current cell at interrupted speed.
	 */
	private List<PawnEvent> startInterrupted(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, pawn.getX(), pawn.getY(), BasePawnType.Speed.interruptedSpeed);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return singleton(PawnEvent.startedInterrupted);
	}

	/**
	 * The label is either a PawnSpeed name, which gives a buffed time and multiplier at the
	 * current tick, or a number such as "1.5" read directly as the time with multiplier 1; any
	 * other text throws a NumberFormatException. The time is scaled by additionalTimeMultiplier,
	 * which callers use for distance.
	 */
	private void startMoveProgress(final PawnWrite pawn, final World world, final int targetX, final int targetY, final String speedLabel, float additionalTimeMultiplier) {
		final PawnSpeed speed = PawnSpeed.lookupOrNull(speedLabel);
		final float buffedOrUnbuffedTime;
		final float multiplier;
		if (speed == null) {
			buffedOrUnbuffedTime = Float.valueOf(speedLabel);
			multiplier = 1;
		} else {
			buffedOrUnbuffedTime = pawn.getBuffedSpeed(speed, world.getTick());
			multiplier = pawn.getBuffedSpeedMultiplier(speed, world.getTick());
		}
		pawn.startMoveProgress(targetX, targetY, buffedOrUnbuffedTime * additionalTimeMultiplier, multiplier);
	}

	private void startMoveProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final int targetX, final int targetY, final String speedLabel) {
		final float additionalTimeMultiplier = 1;
		startMoveProgress(pawn, world, targetX, targetY, speedLabel, additionalTimeMultiplier);
	}

	private void startMoveProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final int targetX, final int targetY, final BasePawnType.Speed speedLabel,
			final float additionalTimeMultiplier) {
		startMoveProgress(pawn, world, targetX, targetY, speedLabel.name(), additionalTimeMultiplier);
	}

	private void startMoveProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final int targetX, final int targetY, final BasePawnType.Speed speedLabel) {
		startMoveProgress(pawn, world, targetX, targetY, speedLabel.name());
	}

	/**
	 * Unlike startMoveProgress, the label goes straight to the buffed getters with no numeric
	 * fallback, and no target cell is set.
	 */
	private void startProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final String speedLabel, final float additionalTimeMultiplier) {
		final float buffedOrUnbuffedTime = pawn.getBuffedSpeed(speedLabel, world.getTick());
		final float multiplier = pawn.getBuffedSpeedMultiplier(speedLabel, world.getTick());
		pawn.startProgress(buffedOrUnbuffedTime * additionalTimeMultiplier, multiplier);
	}

	private void startProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final String speedLabel) {
		final float additionalTimeMultiplier = 1;
		startProgress(pawn, world, speedLabel, additionalTimeMultiplier);
	}

	private void startProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final BasePawnType.Speed speedLabel) {
		startProgress(pawn, world, speedLabel.name());
	}

	/**
	 * Must run in an entry or exit block; inside exec it throws. It starts progress on the pawn's
	 * own cell, so the label may be a speed name or a number, and spends all remaining seconds on
	 * it.
	 */
	private List<PawnEvent> beginProgress(final @NonNull PawnWrite pawn, final @NonNull World world, final String speedLabel, final StateVariables stateVariables,
			final @NonNull ExecState inEntryOrExit) {
		if (inEntryOrExit == ExecState.IN_EXEC) throw new IllegalStateException(
				SafeStringFormatter.stringFormat("you cannot beginProgress within an exec: block; the object will not actually progress time or progress as expected. beginProgress must appear in entry: or exit:"));
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, pawn.getX(), pawn.getY(), speedLabel);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return Collections.singletonList(PawnEvent.startedProgress);
	}

	/**
	 * Searches for the closest cell where the pawn can absorb oxygen toward a full breathing slot,
	 * skipping cells hidden by fog of war. When ladders are not allowed, a cell must also be
	 * impassable below it. The slope and ignore distance are fixed tuning values handed to the
	 * pathfinder.
	 */
	public static @Nullable WorldPoint findNearestAccessibleOxygen(CustomPawnImmutable pawn, PathfindableWorld world, TileImpassableCache cache, final boolean allowLadders) {
		final InputMassDefinition slot = pawn.requirePawnType().requireInputMassDefinition("breathing");
		final double targetMass = slot.getMaximumStored();
		final double ignoreDistance = 10;
		final double slope = 0.5;
		final PathfindingNetwork pathfinder = world.getPawnPathfinderWithPassableDoors();
		Predicate<WorldCellImmutable> test = CommonPredicates.CELL_MUST_NOT_BE_HIDDEN_BY_FOG_OF_WAR;
		if (!allowLadders) {
			test = test.and(CommonPredicates.getCellMustBeImpassableBelow(world));
		}
		final WorldPoint nearestOxygen = pathfinder.findTheClosestElementAbsorbableBy(cache, pawn, world.requireElementOxygen(), targetMass, slope, ignoreDistance, test);
		return nearestOxygen;
	}

	private @Nullable PawnEvent ensureFacingNextPath(final @NonNull PawnWrite pawn, final WorldPoint target) {
		// Mirrored means facing left: a target to the left of an unmirrored pawn, or to the right
		// of a mirrored one, returns the turn event. A target in the same column needs no turn.
		if ((target.x < pawn.getX()) && !pawn.isMirrored()) return PawnEvent.notFacingLeft;
		if ((target.x > pawn.getX()) && pawn.isMirrored()) return PawnEvent.notFacingRight;
		return null;
	}

	private boolean isFacingTheRightWay(final @NonNull PawnWrite pawn, final WorldPoint2F target) {
		// Same facing rule as ensureFacingNextPath, for a fractional target point.
		if ((target.x < pawn.getX()) && !pawn.isMirrored()) return false;
		if ((target.x > pawn.getX()) && pawn.isMirrored()) return false;
		return true;
	}

	/**
	 * Walking speed scaled by the pawn type's starting-jump multiplier, without leaving the cell;
	 * all remaining seconds are spent.
	 */
	private List<PawnEvent> startMoveToSamePosition(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final WorldPoint point = pawn.getPosition();
		final float distanceMultiplier = pawn.requirePawnType().getStartingJumpSpeedMultiplier();
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, point.x, point.y, BasePawnType.Speed.walkingSpeed, distanceMultiplier);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return singleton(PawnEvent.startedMove);
	}

	private static WorldPoint requireNextGoalPath(final PawnWrite pawn) {
		return pawn.requireActivePawnStep().requirePosition();
	}

	/**
	 * Moves to the active step's target at walking speed scaled by the heuristic distance.
	 * Example: a walking time of 0.5 seconds and a distance of 1.4 gives 0.7 seconds. Unlike
	 * startMoveToNextPath it does not check facing first.
	 */
	private List<PawnEvent> startMoveToNextGoalPath(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final WorldPoint point = requireNextGoalPath(pawn);
		// A step onto the pawn's own cell is treated as a broken plan and rejected.
		if (point.equals(pawn.getPosition())) throw new IllegalArgumentException(SafeStringFormatter.sf("did not expect movement to the Pawn's current location: %s <- %s", point, pawn));

		final float distance = PathfindingNetwork.heuristic(pawn.getPosition(), point);
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, point.x, point.y, BasePawnType.Speed.walkingSpeed, distance);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return singleton(PawnEvent.startedMove);
	}

	private List<PawnEvent> startMoveToNextPath(@NonNull PawnWrite pawn, @NonNull World world, StateVariables stateVariables) {
		final WorldPoint point = (WorldPoint) stateVariables.require(STATE_VARIABLE_NEXT_PATH);
		if (point.equals(pawn.getPosition())) throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Did not expect movement to the Pawn's current location: %s <- %s", point, pawn));

		// A pawn facing the wrong way gets a turn event instead and does not start moving, so the
		// state machine can turn it before asking again.
		PawnEvent facingEvent = ensureFacingNextPath(pawn, point);
		if (facingEvent != null) return Collections.singletonList(facingEvent);

		final float distance = PathfindingNetwork.heuristic(pawn.getPosition(), point);
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		startMoveProgress(pawn, world, point.x, point.y, BasePawnType.Speed.walkingSpeed, distance);
		pawn.doProgress(remainingGameTimeSeconds);
		stateVariables.setRemainingGameSeconds(0);
		return Collections.singletonList(PawnEvent.startedMove);
	}

	private PathfindingNetwork getPawnPathfinderWithDoorsAsIs(final @NonNull World world) {
		return world.requirePathfindingNetwork(PathfindingOption.PAWN);
	}

	private PathfindingNetwork getPawnPathfinderWithPassableDoors(final @NonNull World world) {
		return world.requirePathfindingNetwork(PathfindingOption.PAWN_THROUGH_UNLOCKED_DOORS);
	}

	/**
	 * Requires an active personal errand and a pawn that is not mid-progress, since progress would
	 * already have used up the seconds. Completion carries over only if the stored action matches
	 * the goal's action, otherwise it restarts from 0; the frame's remaining seconds are converted
	 * into completion and capped at 1. Example: 0.7 done plus 0.5 earned gives 1.0.
	 */
	private List<PawnEvent> applyPersonalErrandCompletion(@NonNull PawnWrite pawn, @NonNull World world, StateVariables stateVariables) {
		if (!pawn.hasAnyActiveGoals()) throw new IllegalStateException(SafeStringFormatter.sf("expected to have an active goal on %s", pawn));
		if (!pawn.isPersonalErrandActive()) throw new IllegalStateException(SafeStringFormatter.sf("expected personalErrandActive on %s", pawn));
		if (pawn.isProgressing()) throw new IllegalStateException(SafeStringFormatter.sf("cannot apply personal errand completion to a pawn currently progressing: remaining seconds will always be 0", pawn));
		final PawnGoalWrite activeGoal = pawn.getAllActiveGoals().first();
		final PawnGoalInterface resolver = activeGoal.getGoalType().getResolver();
		if (resolver instanceof AbstractPersonalErrandPawnGoalWithAction) {
			final AbstractPersonalErrandPawnGoalWithAction pe = (AbstractPersonalErrandPawnGoalWithAction) resolver;
			final WorldAction expectedAction = pe.getAction();
			final WorldAction actualAction = pawn.getPersonalErrandAction();
			final float currentProgress;
			if (Objects.equals(expectedAction, actualAction)) {
				currentProgress = pawn.getPersonalErrandCompletion();
			} else {
				currentProgress = 0;
			}
			final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
			// Personal errands have no tile errand, so none is passed to the completion formula.
			final BaseTileErrandDocs errand = null;
			final float completionAmount = PawnCompleting.getCompletionFor(world, getSimulationConfig(), expectedAction, remainingGameTimeSeconds, pawn, errand);
			stateVariables.setRemainingGameSeconds(0);
			pawn.setPersonalErrandCompletion(Math.min(1.0f, currentProgress + completionAmount));
			pawn.setPersonalErrandAction(expectedAction);
			return singleton(PawnEvent.appliedPersonalErrandCompletion);
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot apply personal errand completion to %s: %s", resolver.getClass(), pawn));
		}
	}

	/**
	 * No active tile goal reports hasNoAssignedErrand, and facing the wrong way reports a turn
	 * event before any progress. The remaining seconds become completion, capped at 1 and
	 * consumed.
	 */
	private List<PawnEvent> applyTileErrandCompletion(PawnWrite pawn, World world, StateVariables stateVariables) {
		if (!pawn.hasLatestActiveTileGoal()) return singleton(PawnEvent.hasNoAssignedErrand);
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		final WorldPoint point = errand.getPosition();
		PawnEvent facingEvent = ensureFacingNextPath(pawn, point);
		if (facingEvent != null) return Collections.singletonList(facingEvent);

		if (pawn.isProgressing()) throw new IllegalStateException(SafeStringFormatter.stringFormat("cannot apply tile errand completion to a pawn currently progressing: remaining seconds will always be 0", pawn));
		final float remainingGameTimeSeconds = stateVariables.getRemainingGameSeconds();
		float completionAmount = PawnCompleting.getCompletionFor(world, getSimulationConfig(), errand.requireAction(), remainingGameTimeSeconds, pawn, errand);
		switch (errand.requireAction()) {
		case BUILD:
			// a larger building speed multiplier makes the build take longer
			completionAmount /= errand.requireBuildingType().getBuildingSpeedMultiplier();
			break;
		default:
			break;
		}
		stateVariables.setRemainingGameSeconds(0);
		errand.setCompletion(Math.min(1, errand.getCompletion() + completionAmount));
		return singleton(PawnEvent.appliedTileErrandCompletion);
	}

	private List<PawnEvent> checkPersonalErrandCompletion(PawnWrite pawn, World world) {
		if (!pawn.hasAnyActiveGoals()) throw new IllegalStateException(SafeStringFormatter.sf("pawn has no active goal: %s", pawn));
		final float completion = pawn.getPersonalErrandCompletion();
		if (completion < 1f) return singleton(PawnEvent.personalErrandNotComplete);
		return singleton(PawnEvent.personalErrandComplete);
	}

	/**
	 * A completed errand whose action the building simulation deletes is reported separately, so
	 * the pawn leaves it for that simulation instead of finishing it itself.
	 */
	private List<PawnEvent> checkTileErrandCompletion(PawnWrite pawn, World world) {
		if (!pawn.hasLatestActiveTileGoal()) throw new IllegalStateException(SafeStringFormatter.sf("pawn has no active tile goal: %s", pawn));
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		if (!errand.isCompleted()) return singleton(PawnEvent.tileErrandNotComplete);
		if (errand.requireAction().isBuildingActionDeletedByTheBuildingSimulation()) return singleton(PawnEvent.tileErrandCompleteButManagedByBuilding);
		return singleton(PawnEvent.tileErrandComplete);
	}

	/**
	 * A diggable element in the target cell becomes an item of its deconstructed type carrying the
	 * cell's mass and total temperature times the dig multiplier, and the cell becomes empty
	 * vacuum. Example: multiplier 0.5 on 1000 kg gives a 500 kg item. Artefacts at that point
	 * never unburied add to the pawn's count. Diggable plants there are marked dug up. Failing
	 * both throws.
	 */
	private List<PawnEvent> applyDig(PawnWrite pawn, World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		final WorldPoint point = errand.getPosition();
		boolean success = false;
		final WorldCellWritePermissions cell = world.getCell(point);
		final Element element = cell.getElement();
		if (element.isDiggable()) {

			final double mass = cell.getMass() * getSimulationConfig().digMassMultiplier;
			final double temp = cell.getTotalTemperature() * getSimulationConfig().digMassMultiplier;
			final ItemType itemType = world.requireItemTypeForDeconstructedElement(element);
			ItemWrite.newInstance(cell, itemType, mass, element, temp);
			cell.setElement(world.requireElementVacuum());
			cell.setMass(0);
			cell.setTotalTemperature(0);
			final ItemType artifact = world.requireItemType("artefact");
			for (ItemWrite item : world.getItemsAt(point)) {
				if (item.requireItemType().equals(artifact)) {
					if (item.getUnburyCount() == 0) {
						pawn.setArtefactsUncovered(pawn.getArtefactsUncovered() + 1);
					}
				}
			}
			success = true;
		}
		for (final PlantWrite plant : cell.getPlants()) {
			if (plant.requirePlantType().isDiggable()) {
				plant.setDugUp(true);
				success = true;
			}
		}
		if (success) return singleton(PawnEvent.finishedErrand);
		throw new CharacterActionException(SafeStringFormatter.sf("cannot dig up non-diggable element or plant: %s at %s for %s", element, cell, pawn));
	}

	private List<PawnEvent> applyBuild(PawnWrite pawn, World world, StateVariables stateVariables) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		if (!errand.getAction().equals(WorldAction.BUILD)) throw new CharacterActionException(SafeStringFormatter.sf("unexpected action %s for %s", errand.getAction(), errand));
		final WorldPoint point = errand.getPosition();
		final Element element = errand.requireBuildingElement();
		final BuildingType buildingType = errand.requireBuildingType();
		final double mass = errand.getBuildingMass();
		// Temperature goes with mass: the stored per-kilogram temperature times the building's
		// mass. Example: 120 kg stored with total 36000 gives 300 per kg; a 100 kg building takes
		// 30000 and leaves 20 kg.
		final double totalTemp = (errand.getStoredTotalTemperature() / errand.getStoredMass()) * mass;
		final double remainingMass = errand.getStoredMass() - mass;
		final Rotation rotation = errand.requireRotation();
		// Replacing types first deconstruct every building affecting the cell that shares a
		// replaceable tag; the list is copied because deconstruction changes the world being
		// filtered.
		if (buildingType.isCanBeUsedToReplace()) {
			final RequiringList<BuildingReplaceableTag> buildingTagsThatWillBeReplaced = buildingType.getReplaceableTags();
			final RequiringList<@NonNull ? extends BaseBuildingDocs> buildingsToDelete = PathfindingNetwork.getBuildingsThatAffect(world, point).filter(
					building -> buildingTagsThatWillBeReplaced.intersects(building.requireBuildingType().getReplaceableTags())).copy();
			for (final BaseBuildingDocs building : buildingsToDelete) {
				final BuildingWrite bw = (BuildingWrite) building;
				bw.applyDeconstructAndModifyWorld(world, "replaced-by-building-tags");
			}
		}
		final WorldCellWritePermissions cell = world.getCell(errand.getPosition());
		final BuildingWrite lastBuilding = BuildingWrite.newWithRotationInstance(cell, world, rotation, buildingType, mass, element, totalTemp);
		lastBuilding.setBuiltByPawn(pawn);
		errand.addStoredMass(-mass, -totalTemp);
		// The building is already created when the mass check runs; a shortfall beyond rounding
		// noise then throws.
		if (errand.getStoredMass() < 0 && !MoreMathUtils.isBasicallyZero(errand.getStoredMass())) {
			throw new IllegalStateException(
					SafeStringFormatter.sf("tile errand did not have enough mass to build %s: tried to use mass %s temp %s remainingMass %s on %s", buildingType, mass, totalTemp, remainingMass, errand));
		}
		ApplyWorldActionsSimulation.setConnective(lastBuilding, errand);
		if (getSimulationConfig().isPawnApplyBuildCreatesParticle()) {
			final String particleTypeId = buildingType.getBuildCompletedParticleTypeId();
			if (particleTypeId != null) {
				final ParticleType particleType = world.requireParticleType(particleTypeId);
				final ParticleWrite particle = ParticleWrite.newDefaultExpiryInstance(cell, world, particleType);
				final float buildingSize = buildingType.getFmodBuildingSize();
				final StringFloatMap additionalParameters = StringFloatMap.of("Building size", buildingSize);
				particle.setAdditionalFmodParameters(additionalParameters);
				particle.possiblyPlaySound(context.getSoundManager(), world);
			}
		}
		// Stored for the statistic and bed-assignment commands that follow in the same state
		// variables.
		stateVariables.put(STATE_VARIABLE_LAST_BUILDING, lastBuilding);
		return singleton(PawnEvent.finishedErrand);
	}

	/**
	 * Only a bed built or deconstructed earlier in these state variables is assigned, and only
	 * when the pawn has no bed yet.
	 */
	private List<PawnEvent> possiblyAssignNewBuilding(final PawnWrite pawn, final World world, final StateVariables stateVariables) {
		final BuildingWrite lastBuilding = (BuildingWrite) stateVariables.getOrNull(STATE_VARIABLE_LAST_BUILDING);
		if (lastBuilding == null) return emptyList();
		final RequiringList<PawnEvent> events = new RequiringArrayList<>();
		if (lastBuilding.requireBuildingType().isBedBuilding() && !pawn.hasAssignedBed()) {
			lastBuilding.setAssignedPawn(pawn);
			events.add(PawnEvent.assignedToBed);
		}
		return events;
	}

	/**
	 * The building is saved to the state variables and its position and type captured before the
	 * errand and building are deleted, so the statistic and the particle can still use them.
	 */
	private List<PawnEvent> applyDeconstruct(PawnWrite pawn, World world, StateVariables stateVariables) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		if (!errand.getAction().equals(WorldAction.DECONSTRUCT)) throw new CharacterActionException(SafeStringFormatter.sf("unexpected action %s for %s", errand.getAction(), errand));
		final BuildingWrite building = errand.requireTargetBuilding();
		final WorldPoint position = building.getPosition();
		final BuildingType buildingType = building.requireBuildingType();
		stateVariables.put(STATE_VARIABLE_LAST_BUILDING, building);
		errand.deleteRecursively(world, "deconstruct-errand");
		building.applyDeconstructAndModifyWorld(world, "deconstruct-building");
		final WorldCellWritePermissions cell = world.getCell(position);
		if (getSimulationConfig().isPawnApplyDeconstructCreatesParticle()) {
			final String particleTypeId = buildingType.getDeconstructCompletedParticleTypeId();
			if (particleTypeId != null) {
				final ParticleType particleType = world.requireParticleType(particleTypeId);
				final ParticleWrite particle = ParticleWrite.newDefaultExpiryInstance(cell, world, particleType);
				final float buildingSize = buildingType.getFmodBuildingSize();
				final StringFloatMap additionalParameters = StringFloatMap.of("Building size", buildingSize);
				particle.setAdditionalFmodParameters(additionalParameters);
				particle.possiblyPlaySound(context.getSoundManager(), world);
			}
		}
		return singleton(PawnEvent.finishedErrand);
	}

	/**
	 * Applies a pending on or off request and clears it; with no request pending the errand still
	 * finishes.
	 */
	private List<PawnEvent> applyToggle(PawnWrite pawn, World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		final BuildingWrite building = errand.requireTargetBuilding();
		switch (building.requireTurnOnRequest()) {
		case TURN_OFF:
			building.setTurnedOff(true);
			building.setTurnOnRequest(TurnOnRequest.NULL);
			return singleton(PawnEvent.finishedErrand);
		case TURN_ON:
			building.setTurnedOff(false);
			building.setTurnOnRequest(TurnOnRequest.NULL);
			return singleton(PawnEvent.finishedErrand);
		case NULL:
			return singleton(PawnEvent.finishedErrand);
		default:
			throw new IllegalStateException(SafeStringFormatter.sf("unknown toggle request %s", building.requireTurnOnRequest()));
		}
	}

	/**
	 * Applies a pending lock or unlock request and clears it; with no request pending the errand
	 * still finishes.
	 */
	private List<PawnEvent> applyLockOrUnlock(PawnWrite pawn, World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		final BuildingWrite building = errand.requireTargetBuilding();
		switch (building.requireLockRequest()) {
		case LOCK:
			building.setLockedState(true);
			building.setLockRequest(LockRequest.NULL);
			return singleton(PawnEvent.finishedErrand);
		case UNLOCK:
			building.setLockedState(false);
			building.setLockRequest(LockRequest.NULL);
			return singleton(PawnEvent.finishedErrand);
		case NULL:
			return singleton(PawnEvent.finishedErrand);
		default:
			throw new IllegalStateException(SafeStringFormatter.sf("unknown lock request %s", building.requireTurnOnRequest()));
		}
	}

	/**
	 * Requires a harvest errand on a fruiting plant. Growth below the fruit threshold reports
	 * plantDoesNotHaveEnoughGrowthToFruit and changes nothing. Otherwise the fruit count is the
	 * growth past the threshold divided by the fruit growth size, at least 1 and rounded down.
	 * Example: threshold 1.0, size 0.5, growth 2.2 gives 2.4, so 2 fruit and growth 1.2; growth
	 * exactly 1.0 still gives 1 fruit and growth 0.5.
	 */
	@NonNullByDefault
	private List<PawnEvent> applyHarvest(PawnWrite pawn, World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		if (!errand.getAction().equals(WorldAction.HARVEST)) throw new CharacterActionException(SafeStringFormatter.sf("unexpected action %s for %s", errand.getAction(), errand));
		final PlantWrite plant = errand.requireHarvestPlant();
		final PlantType plantType = plant.requirePlantType();
		if (!plantType.isMakesFruit()) throw new IllegalStateException(SafeStringFormatter.sf("%s does not create fruit: %s", plantType, plant));
		final float growth = plant.getGrowth();
		if (growth < plantType.getFruitAtGrowth()) return singleton(PawnEvent.plantDoesNotHaveEnoughGrowthToFruit);
		float fruitCreated = (plant.getGrowth() - plantType.getFruitAtGrowth()) / plantType.getFruitGrowthSize();
		fruitCreated = Math.max(1, fruitCreated);
		final int fruitActuallyCreated = MathUtils.floor(fruitCreated);
		final WorldPoint fruitCreatedAt = plant.getFruitCreatedAtPoint();
		final WorldCellWritePermissions cell = world.getCell(fruitCreatedAt);
		for (int i = 0; i < fruitActuallyCreated; i++) {
			final double mass = plantType.getFruitMass();
			final Element element = plantType.requireFruitElement();
			final double temperature = plant.getTemperature();
			final ItemType itemType = plantType.requireFruitItemType();
			// Each fruit is a separate item at the plant's fruit point, at the plant's
			// temperature.
			ItemWrite.newInstance(cell, itemType, mass, element, temperature * mass);
			plant.setGrowth(plant.getGrowth() - plantType.getFruitGrowthSize());
		}
		final ParticleType particleType = world.requireParticleType("harvest");
		ParticleWrite.newDefaultExpiryInstance(cell, world, particleType);
		return singleton(PawnEvent.finishedErrand);
	}

	/**
	 * For actions the building simulation deletes, the errand is kept when no other goal is more
	 * important or when the most important goal is this same errand; peek does not create that
	 * goal. Otherwise the errand is released and the first active goal deleted.
	 */
	private List<PawnEvent> applyBuildingTileErrand(PawnWrite pawn, World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		if (errand.requireAction().isBuildingActionDeletedByTheBuildingSimulation()) {
			final PawnGoalCreator goals = pawnContext.getPawnGoalCreator();
			final ResolvedPawnGoal nextMostImportant = goals.peekNextMostImportantGoalFor(pawn);
			if (nextMostImportant == null) return singleton(PawnEvent.tileErrandCompleteButManagedByBuilding);
			if (nextMostImportant instanceof ResolvedTileErrandGoal) {
				final ResolvedTileErrandGoal tileGoal = (ResolvedTileErrandGoal) nextMostImportant;
				if (tileGoal.getErrand().equals(errand)) return singleton(PawnEvent.tileErrandCompleteButManagedByBuilding);
			}
		}
		errand.setCurrentPawn(null);
		errand.setActive(false);
		final PawnGoalWrite goal = pawn.getAllActiveGoals().first();
		goal.deleteRecursively(world, "applied-building-tile-errand");
		return singleton(PawnEvent.finishedErrand);
	}

	/**
	 * Picks up from the supply errand's target item into the carrying slot. The expected load is
	 * the smaller of the slot maximum and the requested mass. Carrying the same type and element,
	 * only the difference is taken; a different load reports carryingWrongType. Example: slot 50,
	 * request 30, item 100 kg, already carrying 10 kg takes 20, unreserves the 10 kg shortfall,
	 * leaves 80 kg and unreserves 20 more. Personal errands are deleted afterwards.
	 */
	@NonNullByDefault
	private List<PawnEvent> applyPickingUp(final PawnWrite pawn, final World world) {
		if (!pawn.hasLatestActiveSupplyGoal()) return singleton(PawnEvent.noLongerHasActiveGoal);
		SupplyErrandWrite errand = pawn.requireLatestActiveSupplyGoal(world);
		final ItemWrite item = errand.requireTargetItem();
		final InputMassDefinition slot = pawn.getCarryingSlot();
		double massExpectedAfterPickingUp = Math.min(slot.getMaximumStored(), errand.getMassRequested());
		// An expected load only rounding noise above the item's mass is trimmed to the item's mass
		// instead of failing.
		if ((massExpectedAfterPickingUp > item.getMass()) && MoreMathUtils.isBasicallyZero(item.getMass() - massExpectedAfterPickingUp)) {
			massExpectedAfterPickingUp = Math.min(slot.getMaximumStored(), item.getMass());
		}
		if (massExpectedAfterPickingUp > item.getMass()) throw new CharacterActionException(SafeStringFormatter.sf("picking up more mass than the item actually has: %s for %s", item, errand));
		// The item must have mass reserved for this errand, otherwise the pickup throws with the
		// pawn's active goals in the message.
		if (item.getReservedMass() <= 0) {
			final RequiringList<PawnGoalWrite> activeGoals = pawn.getAllActiveGoals().copy();
			throw new CharacterActionException(
					SafeStringFormatter.sf("trying to pick up from an item that hasn't had mass reserved: %s for %s. active goals: %s", item, errand, activeGoals));
		}
		final ItemType itemType = item.requireItemType();
		final Element element = item.requirePrimaryElement();
		final @Nullable
		StoredMass currentMass = pawn.getInputMass(slot);
		final double massActuallyPickedUp;
		if (currentMass != null) {
			final StoredMass current = pawn.requireInputMass(slot);
			if (!Objects.equals(current.requireItemType(), itemType)) return singleton(PawnEvent.carryingWrongType);
			if (!Objects.equals(current.requirePrimaryElement(), element)) return singleton(PawnEvent.carryingWrongType);
			massActuallyPickedUp = massExpectedAfterPickingUp - current.getMass();
		} else {
			massActuallyPickedUp = massExpectedAfterPickingUp;
		}
		if (massActuallyPickedUp < 0) throw new CharacterActionException(SafeStringFormatter.sf("cannot pick up a negative mass %s for %s, current mass: %s", massActuallyPickedUp, pawn, currentMass));
		final double totalTemperatureActuallyPickedUp = item.getTemperature() * massActuallyPickedUp;
		final StoredMass newMass;
		if (currentMass != null) {
			newMass = currentMass.add(massActuallyPickedUp, totalTemperatureActuallyPickedUp);
		} else {
			newMass = new StoredMass(item.requireItemType(), item.requirePrimaryElement(), massActuallyPickedUp, totalTemperatureActuallyPickedUp);
		}
		pawn.setInputMass(slot, newMass);
		errand.setTargetItem(null);
		final double massRequestedButUnableToPickUp = errand.getMassRequested() - massActuallyPickedUp;
		// The errand now asks for exactly what was picked up, so delivery works with the real
		// amount.
		errand.setMassRequested(massActuallyPickedUp);
		if (massRequestedButUnableToPickUp > 0) {
			item.unreserveMass(massRequestedButUnableToPickUp);
		}
		// Nothing picked up leaves the item unchanged; an item with clearly more mass than was
		// taken shrinks; an item taken fully, within rounding, is deleted.
		if (MoreMathUtils.isBasicallyZero(massActuallyPickedUp)) {
			item.assertValid(world);
		} else if ((item.getMass() > massActuallyPickedUp) && !MoreMathUtils.isBasicallyZero(item.getMass() - massActuallyPickedUp)) {
			item.setMass(item.getMass() - massActuallyPickedUp);
			item.setTotalTemperature(item.getTotalTemperature() - totalTemperatureActuallyPickedUp);
			item.unreserveMass(massActuallyPickedUp);
			item.assertValid(world);
		} else {
			item.deleteRecursively(world, "applyPickUp");
		}
		if (errand.isPersonalSupplyErrand()) {
			errand.deleteRecursively(world, "personal-supply-errand-completed");
			errand = null;
		} else {
			errand.assertValid(world);
		}
		return singleton(PawnEvent.finishedPickUp);
	}

	/**
	 * The target pawn must already be dead; the carrier is linked to it and the supply errand
	 * stays for the drop-off.
	 */
	@NonNullByDefault
	private List<PawnEvent> applyPickingUpPawn(final PawnWrite pawn, final World world) {
		if (!pawn.hasLatestActiveSupplyGoal()) return singleton(PawnEvent.noLongerHasActiveGoal);
		final SupplyErrandWrite errand = pawn.requireLatestActiveSupplyGoal(world);
		final PawnWrite targetPawn = errand.requireTargetSupplyPawn();
		if (!targetPawn.isDead()) throw new IllegalStateException(SafeStringFormatter.sf("%s is not dead for %s to pick up", targetPawn, pawn));
		pawn.setCarryingDeadPawn(targetPawn);
		errand.assertValid(world);
		return singleton(PawnEvent.finishedPickUp);
	}

	/**
	 * Delivers the carried load to the supply errand's target tile errand, after a facing check.
	 * Build errands and automatic supply or storage buildings each take what they need; any
	 * leftover stays in the slot, otherwise the slot is cleared. The supply goal is then deleted,
	 * and any failure is rethrown with the active goals in the message.
	 */
	@NonNullByDefault
	private List<PawnEvent> applyDropOffAndDeleteSupplyGoal(final PawnWrite pawn, final World world) {
		if (!pawn.hasLatestActiveSupplyGoal()) return singleton(PawnEvent.noLongerHasActiveGoal);
		final SupplyErrandWrite errand = pawn.requireLatestActiveSupplyGoal(world);
		final InputMassDefinition slot = pawn.requireCarryingSlot();
		final StoredMass carrying = pawn.requireInputMass(slot);
		final TileErrandWrite target = errand.requireTargetErrand();
		final WorldPoint point = target.getPosition();
		PawnEvent facingEvent = ensureFacingNextPath(pawn, point);
		if (facingEvent != null) return singleton(facingEvent);

		try {
			final ApplyResult result;
			switch (target.getAction()) {
			case BUILD:
				result = addDropOffMassToBuild(carrying, target, world);
				break;
			case AUTOMATIC_SUPPLY:
			case AUTOMATIC_STORAGE:
				result = addDropOffMassToAutomaticSupplyOrStorage(carrying, target, world);
				break;
			default:
				throw new CharacterActionException(SafeStringFormatter.sf("don't know how to add drop off mass to a %s (%s)", target.getAction(), target));
			}
			final MassAndTemperature remaining = result.remaining;
			if (remaining.mass > 0) {
				final StoredMass newPackage = carrying.replace(remaining.mass, remaining.totalTemperature);
				pawn.setInputMass(slot, newPackage);
			} else {
				pawn.clearInputMass(slot);
			}
			deleteSupplyGoal(pawn, world);
			return singleton(PawnEvent.finishedErrand);
		} catch (final RuntimeException e) {
			final FilteredIterableResults<PawnGoalWrite> activeGoals = pawn.getAllActiveGoals();
			throw new IllegalStateException(SafeStringFormatter.sf("could not apply drop off: %s. current goals = %s", e.getMessage(), activeGoals.copy()), e);
		}
	}

	/**
	 * The carried dead pawn is put into its in-building dead state and unlinked, and the supply
	 * goal is deleted.
	 */
	@NonNullByDefault
	private List<PawnEvent> applyDropOffPawnAndDeleteSupplyGoal(PawnWrite pawn, World world) {
		if (!pawn.hasLatestActiveSupplyGoal()) return singleton(PawnEvent.noLongerHasActiveGoal);
		final SupplyErrandWrite errand = pawn.requireLatestActiveSupplyGoal(world);
		final PawnWrite targetPawn = pawn.requireCarryingDeadPawn();
		final RuntimeState newState = targetPawn.requirePawnType().requireSpineConfig().require("DEAD_IN_BUILDING");
		targetPawn.changeState(newState, getSoundManager(), world, StateChangeReason.SIMULATION);
		pawn.setCarryingDeadPawn(null);
		deleteSupplyGoal(pawn, world);
		return singleton(PawnEvent.finishedErrand);
	}

	/**
	 * Moves the whole carried load into the named slot, which must be empty, and clears the
	 * carrying slot.
	 */
	@NonNullByDefault
	private List<PawnEvent> moveCarryingSlotIntoSlot(final PawnWrite pawn, final World world, final String slotName) {
		final InputMassDefinition carryingSlot = pawn.requireCarryingSlot();
		final StoredMass carrying = pawn.requireInputMass(carryingSlot);
		final InputMassDefinition targetSlot = pawn.requireInputMassDefinition(slotName);
		final @Nullable StoredMass existing = pawn.getInputMass(targetSlot);
		if (existing != null) throw new CharacterActionException(SafeStringFormatter.sf("cannot store %s: already carrying %s, in %s", carrying, existing, pawn));
		pawn.setInputMass(targetSlot, carrying);
		pawn.clearInputMass(carryingSlot);
		return singleton(PawnEvent.movedCarryingSlotIntoSlot);
	}

	/**
	 * Moves the named slot's whole content into the carrying slot, which must be empty, and clears
	 * the source slot.
	 */
	@NonNullByDefault
	private List<PawnEvent> moveSlotIntoCarryingSlot(final PawnWrite pawn, final World world, final String slotName) {
		final InputMassDefinition sourceSlot = pawn.requireInputMassDefinition(slotName);
		final StoredMass source = pawn.requireInputMass(sourceSlot);
		final InputMassDefinition targetSlot = pawn.requireCarryingSlot();
		final @Nullable StoredMass target = pawn.getInputMass(targetSlot);
		if (target != null) throw new CharacterActionException(SafeStringFormatter.sf("cannot store %s: already carrying %s, in %s", source, target, pawn));
		pawn.setInputMass(targetSlot, source);
		pawn.clearInputMass(sourceSlot);
		return singleton(PawnEvent.movedSlotIntoCarryingSlot);
	}

	/**
	 * Build errands have no building to mark, so nothing happens; the automatic supply, storage
	 * and pawn-supply actions mark their target building; any other action throws.
	 */
	private List<PawnEvent> possiblySetInUseStateOnTarget(final PawnWrite pawn, final World world, final String stateLabel) {
		final SupplyErrandWrite supply = pawn.requireLatestActiveSupplyGoal(world);
		final TileErrandWrite target = supply.requireTargetErrand();
		switch (target.getAction()) {
		case BUILD:
			return emptyList();
		case AUTOMATIC_SUPPLY:
		case AUTOMATIC_STORAGE:
		case AUTOMATIC_SUPPLY_PAWN:
			final BuildingWrite building = target.requireTargetBuilding();
			return possiblySetInUseStateOnTargetBuilding(building, world, stateLabel);
		default:
			throw new CharacterActionException(SafeStringFormatter.sf("don't know how to set in use state on %s (%s)", target.getAction(), target));
		}
	}

	/**
	 * The supply item must be stored inside a building, and that building is the one marked.
	 */
	private List<PawnEvent> setInUseStateOnBuildingContainingSupplyItem(PawnWrite pawn, World world, String stateLabel) {
		final SupplyErrandWrite supply = pawn.requireLatestActiveSupplyGoal(world);
		final ItemWrite item = supply.requireTargetItem();
		if (!item.isStoredInsideBuilding()) throw new CharacterActionException(SafeStringFormatter.sf("item %s is not stored within a building for %s", item, supply));
		final BuildingWrite building = item.requireStoredInsideBuilding();
		return possiblySetInUseStateOnTargetBuilding(building, world, stateLabel);
	}

	private List<PawnEvent> possiblySetInUseStateOnTargetBuilding(final BuildingWrite targetBuilding, final World world, final String stateLabel) {
		final BuildingType buildingType = targetBuilding.requireBuildingType();
		// Buildings whose type has no in-use state are left alone and no event is reported.
		if (buildingType.hasInUseState()) {
			setInUseState(targetBuilding, world, stateLabel);
			return Collections.singletonList(PawnEvent.setInUseState);
		} else {
			return Collections.emptyList();
		}
	}

	private void resetPawnPersonalErrandCompletion(PawnWrite pawn) {
		pawn.setPersonalErrandActive(false);
		pawn.setPersonalErrandCompletion(0);
		pawn.setPersonalErrandAction(null);
	}

	/**
	 * Writes about the most important possible entry, stamps the diary time, deletes that entry
	 * and clears personal errand progress; no entry reports hasNoPendingDiaryEntry.
	 */
	private List<PawnEvent> applyWritingDiary(PawnWrite pawn, World world) {
		final PossibleDiaryEntryWrite possible = (PossibleDiaryEntryWrite) getMostImportantDiaryEntryToWriteAbout(pawn, world);
		if (possible == null) return Collections.singletonList(PawnEvent.hasNoPendingDiaryEntry);
		final StoryDatabase storyDatabase = context.game.requireStoryDatabase();
		final StoryEventEvaluator eval = new StoryEventEvaluator(possible.requireTopic(), storyDatabase, context.game, getSimulationConfig());
		eval.addDiaryEntryFrom(possible, world, "personalityType");
		pawn.setLastDiaryEntryWrittenAt(world.getTick());
		possible.deleteRecursively(world, "completedWritingDiary");
		resetPawnPersonalErrandCompletion(pawn);
		return Collections.singletonList(PawnEvent.completedWriteDiaryEntry);
	}

	/**
	 * Splits a drop-off into the mass and temperature taken by the target and what remains with
	 * the pawn.
	 */
	private static class ApplyResult {
		private final MassAndTemperature supplied, remaining;

		public ApplyResult(final MassAndTemperature supplied, final MassAndTemperature remaining) {
			this.supplied = supplied;
			this.remaining = remaining;
		}
	}

	/**
	 * Supplies the smaller of the carried mass and the build's remaining need, with temperature in
	 * the same proportion. Example: 40 kg carried with total 12000 into a build still needing 25
	 * kg gives 25 kg with 7500, leaving 15 kg with 4500.
	 */
	@NonNullByDefault
	private ApplyResult addDropOffMassToBuild(final StoredMass carrying, final TileErrandWrite target, final World world) {
		final double pawnMass = carrying.getMass();
		final double pawnTemperature = carrying.getTotalTemperature();
		final double supplyMass = Math.min(pawnMass, target.getBuildingMass() - target.getStoredMass());
		final double supplyTemp = (supplyMass / pawnMass) * pawnTemperature;
		target.setStoredMass(target.getStoredMass() + supplyMass);
		target.setStoredTotalTemperature(target.getStoredTotalTemperature() + supplyTemp);
		final double remainingMass = pawnMass - supplyMass;
		final double remainingTemp = pawnTemperature - supplyTemp;

		final MassAndTemperature supplied = new MassAndTemperature(supplyMass, supplyTemp);
		final MassAndTemperature remaining = new MassAndTemperature(remainingMass, remainingTemp);
		return new ApplyResult(supplied, remaining);
	}

	/**
	 * The first stored item with the same primary element and item type, or null when none
	 * matches.
	 */
	private static @Nullable ItemWrite getFirstStoredItemThatCanBeMergedInto(final StoredMass carrying, final BuildingWrite building) {
		for (final ItemWrite item : building.getAllStoredItems()) {
			if (item.getPrimaryElement().equals(carrying.getPrimaryElement()) && item.requireItemType().equals(carrying.getItemType())) return item;
		}
		return null;
	}

	/**
	 * Uses the first supplied input slot the carried mass can satisfy. That slot is filled up to
	 * the building's target, either by merging into a stored item or by adding to the slot's input
	 * mass. Example: target 100, current 70, carrying 50 supplies 30 and leaves 20. Temperatures
	 * follow the carried per-kilogram temperature. No suitable slot throws.
	 */
	@NonNullByDefault
	private ApplyResult addDropOffMassToAutomaticSupplyOrStorage(final StoredMass carrying, final TileErrandWrite target, final World world) {
		final BuildingWrite building = target.requireTargetBuilding();
		final BuildingType buildingType = building.requireBuildingType();

		for (final InputMassDefinition slot : buildingType.requireInputMassDefinitions()) {
			if (slot.requireStrategy().equals(InputMassStrategy.SUPPLIED)) {
				if (carrying.canSatisfy(slot, world)) {
					final boolean massIsStoredAsItemsStoredWithinBuilding = slot.isStoredAsItemsInBuilding();
					final double neededMass = building.getTargetSuppliedMassForSlot(slot);
					final double massSupplied;
					final double totalTemperatureSupplied;
					if (massIsStoredAsItemsStoredWithinBuilding) {
						final @Nullable ItemWrite current = getFirstStoredItemThatCanBeMergedInto(carrying, building);
						final double currentMass = current == null ? 0 : current.getMass();
						massSupplied = Math.min(neededMass - currentMass, carrying.getMass());
						totalTemperatureSupplied = massSupplied * carrying.getTemperature();
						if (massSupplied < 0) throw new IllegalStateException(SafeStringFormatter.sf("invalid massSupplied %s for %s: %s needed, %s current", massSupplied, slot, neededMass, current));
						if (massSupplied > 0) {
							if (current == null) {
								final WorldCellWritePermissions cell = world.getCell(building.getPosition());
								final ItemWrite storedItem = carrying.replace(massSupplied, totalTemperatureSupplied).extractMassAsNewItem(cell, world);
								storedItem.setStoredInsideBuilding(building);
							} else {
								current.setMassAndTotalTemperature(current.getMass() + massSupplied, current.getTotalTemperature() + totalTemperatureSupplied);
							}
						}
					} else {
						final @Nullable StoredMass current = building.getInputMass(slot);
						final double currentMass = current == null ? 0 : current.getMass();
						massSupplied = Math.min(neededMass - currentMass, carrying.getMass());
						totalTemperatureSupplied = massSupplied * carrying.getTemperature();
						if (massSupplied < 0) throw new IllegalStateException(SafeStringFormatter.sf("invalid massSupplied %s for %s: %s needed, %s current", massSupplied, slot, neededMass, current));
						if (massSupplied > 0) {
							final StoredMass newStoredMass;
							if (current == null) {
								newStoredMass = carrying.replace(massSupplied, totalTemperatureSupplied);
							} else {
								newStoredMass = current.add(massSupplied, totalTemperatureSupplied);
							}
							building.setInputMass(slot, newStoredMass);
						}
					}
					if (massSupplied > 0) {
						// The sound plays only when this building type's event exists in FMOD and
						// some mass was actually supplied.
						final String path = SafeStringFormatter.sf("event:/Buildings/%s/Mass supplied", buildingType.getFMODNameFromId());
						final OptionalFMODEvent event = new OptionalFMODEvent(path, getFMODPlayer());
						if (event.isExistsInFmod()) {
							final boolean ignoreSeekSpeed = true;
							ProgressableSoundManager.possiblyStartPlaying(event, ignoreSeekSpeed, building, world, context.getGame());
						}
					}

					final double remainingMass = carrying.getMass() - massSupplied;
					final double remainingTemperature = remainingMass * carrying.getTemperature();
					if ((remainingMass < 0) || (remainingTemperature < 0)) throw new IllegalStateException(SafeStringFormatter.sf("invalid remaining mass %s and temperature %s", remainingMass, remainingTemperature));

					final MassAndTemperature supplied = new MassAndTemperature(massSupplied, totalTemperatureSupplied);
					final MassAndTemperature remaining = new MassAndTemperature(remainingMass, remainingTemperature);
					return new ApplyResult(supplied, remaining);
				}
			}
		}
		throw new IllegalStateException(SafeStringFormatter.sf("found no slots to supply %s in %s", carrying, building));
	}

	/**
	 * Every carried slot is dropped as an item on the pawn's cell and cleared, and any carried
	 * dead pawn is released; no events are reported.
	 */
	public static List<PawnEvent> dropAnyCarryingInAllSlots(final PawnWrite pawn, final World world) {
		final List<PawnEvent> result = new RequiringArrayList<>();
		for (final InputMassDefinition slot : pawn.getAllCarriedSlots()) {
			result.addAll(dropAnyCarryingInSlot(pawn, world, slot));
		}
		result.addAll(dropAnyCarriedPawn(pawn, world));
		return result;
	}

	/**
	 * Same as dropAnyCarryingInAllSlots but the food slot is left alone.
	 */
	private static List<PawnEvent> dropAnyCarryingNotInFoodSlot(final PawnWrite pawn, final World world) {
		final List<PawnEvent> result = new RequiringArrayList<>();
		for (final InputMassDefinition slot : pawn.getAllCarriedSlots()) {
			if (slot.equals(pawn.getFoodSlot())) continue;
			result.addAll(dropAnyCarryingInSlot(pawn, world, slot));
		}
		result.addAll(dropAnyCarriedPawn(pawn, world));
		return result;
	}

	private static List<PawnEvent> dropAnyCarriedPawn(final PawnWrite pawn, final World world) {
		// Only unlinks the dead pawn; it is not moved here.
		pawn.setCarryingDeadPawn(null);
		return emptyList();
	}

	private static List<PawnEvent> dropAnyCarryingInCarryingSlot(final PawnWrite pawn, final World world) {
		final InputMassDefinition slot = pawn.getCarryingSlot();
		return dropAnyCarryingInSlot(pawn, world, slot);
	}

	private static List<PawnEvent> dropAnyCarryingInFoodSlot(final PawnWrite pawn, final World world) {
		final InputMassDefinition slot = pawn.getFoodSlot();
		return dropAnyCarryingInSlot(pawn, world, slot);
	}

	/**
	 * An empty slot is left as it is; otherwise its whole content becomes an item on the pawn's
	 * cell.
	 */
	private static List<PawnEvent> dropAnyCarryingInSlot(final PawnWrite pawn, final World world, final InputMassDefinition slot) {
		final StoredMass carrying = pawn.getInputMass(slot);
		if (carrying != null) {
			final ItemType type = carrying.requireItemType();
			final WorldCellWritePermissions cell = world.getCell(pawn.getPosition());
			ItemWrite.newInstance(cell, type, carrying.getMass(), carrying.getPrimaryElement(), carrying.getTotalTemperature());
			pawn.clearInputMass(slot);
		}
		return emptyList();
	}

	/**
	 * Deletes the first active goal only if it is a personal errand goal, clearing the active
	 * step; any other goal type throws.
	 */
	private List<PawnEvent> deletePersonalGoal(final PawnWrite pawn, final World world) {
		final PawnGoalWrite goal = pawn.getAllActiveGoals().first();
		final PawnGoalInterface resolver = goal.getGoalType().getResolver();
		if (resolver instanceof AbstractPersonalErrandPawnGoalWithAction) {
			goal.deleteRecursively(world, "deletePersonalGoal");
			pawn.setActivePawnStep(null);
			return emptyList();
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("cannot delete goal %s, it is not personal: %s to %s", goal, resolver.getClass(), pawn));
		}
	}

	private List<PawnEvent> deleteTileGoal(final PawnWrite pawn, final World world) {
		final TileErrandWrite errand = pawn.requireLatestActiveTileGoal(world);
		errand.deleteRecursively(world, "removeTileGoal");
		return emptyList();
	}

	private List<PawnEvent> deleteSupplyGoal(final PawnWrite pawn, final World world) {
		final SupplyErrandWrite errand = pawn.requireLatestActiveSupplyGoal(world);
		errand.deleteRecursively(world, "removeSupplyGoal");
		return emptyList();
	}

	private List<PawnEvent> deleteSupplyGoalIfSupplyErrandIsPersonal(PawnWrite pawn, World world) {
		if (pawn.hasAnyActiveGoals()) {
			final PawnGoalWrite activeGoal = pawn.getAllActiveGoals().first();
			final long supplyErrandId = activeGoal.getSupplyErrandId();
			// An id of 0 means the goal has no supply errand.
			if (supplyErrandId != 0) {
				final SupplyErrandWrite supply = world.getSupplyErrands().requireById(supplyErrandId);
				if (supply.isPersonalSupplyErrand()) {
					supply.deleteRecursively(world, "deleteSupplyGoalIfSupplyErrandIsPersonal");
					return singleton(PawnEvent.deletedSupplyErrand);
				}
			}
		}
		return emptyList();
	}

	private List<PawnEvent> deleteAnySupplyGoal(final PawnWrite pawn, final World world) {
		if (pawn.hasAnyCurrentSupplyGoals()) {
			return deleteSupplyGoal(pawn, world);
		} else {
			return emptyList();
		}
	}

	/**
	 * Releases the pawn from each tile errand without deleting it, so another pawn can take it.
	 */
	private List<PawnEvent> unsetAnyTileGoal(final PawnWrite pawn, final World world) {
		for (final TileErrandWrite errand : pawn.getAllCurrentTileGoals()) {
			errand.setCurrentPawn(null);
		}
		return emptyList();
	}

	private List<PawnEvent> unsetAnySupplyGoal(PawnWrite pawn, World world) {
		for (final SupplyErrandWrite errand : pawn.getAllCurrentSupplyGoals()) {
			errand.setCurrentPawn(null);
		}
		return emptyList();
	}

	private List<PawnEvent> unsetAnySupplyGoalThatIsNotPersonal(@NonNull PawnWrite pawn, @NonNull World world) {
		// Personal supply errands keep this pawn; all others are released.
		for (final SupplyErrandWrite errand : pawn.getAllCurrentSupplyGoals()) {
			if (!errand.isPersonalSupplyErrand()) {
				errand.setCurrentPawn(null);
			}
		}
		return emptyList();
	}

	/**
	 * Masses with no item type, such as an element held in a slot, become items of the element's
	 * deconstructed item type.
	 */
	private static void dropNewItemForExistingStoredMass(final PawnWrite pawn, final World world, final StoredMass current) {
		final WorldCellWritePermissions cell = world.getCell(pawn.getPosition());
		final ItemType itemType;
		if (current.hasItemType()) {
			itemType = current.requireItemType();
		} else {
			itemType = world.requireItemTypeForDeconstructedElement(current.getPrimaryElement());
		}
		ItemWrite.newInstance(cell, itemType, current.getMass(), current.getPrimaryElement(), current.getTotalTemperature());
	}

	/**
	 * Every input and output slot is dropped as an item on the pawn's cell and cleared, then the
	 * pawn is marked dead with the death tick recorded.
	 */
	private List<PawnEvent> setDead(final PawnWrite pawn, final World world) {
		final PawnType type = pawn.requirePawnType();
		for (final InputMassDefinition input : type.requireInputMassDefinitions()) {
			final @Nullable StoredMass current = pawn.getInputMass(input);
			if (current != null) {
				dropNewItemForExistingStoredMass(pawn, world, current);
			}
			pawn.setInputMass(input, null);
		}
		for (final OutputMassDefinition output : type.requireOutputMassDefinitions()) {
			final @Nullable StoredMass current = pawn.getOutputMass(output);
			if (current != null) {
				dropNewItemForExistingStoredMass(pawn, world, current);
			}
			pawn.setOutputMass(output, null);
		}
		pawn.setDead(true);
		pawn.setDeadAt(world.getTick());
		pawn.setDied(true);
		return singleton(PawnEvent.completedDeath);
	}

	/**
	 * Slots marked as breathing-related are refilled with their initial element and mass at the
	 * pawn's temperature; the death flags are cleared and the pawn marked resurrected.
	 */
	private List<PawnEvent> setAlive(final PawnWrite pawn, final World world) {
		final PawnType type = pawn.requirePawnType();
		for (final InputMassDefinition input : type.requireInputMassDefinitions()) {
			if (input.isSetsInBreathable()) {
				final Element e = world.requireElement(input.requireInitialisedWithElementId());
				final double mass = input.getInitialisedWithMass();
				final double totalTemp = pawn.getTemperature() * mass;
				final StoredMass stored = new StoredMass(e, mass, totalTemp);
				pawn.setInputMass(input, stored);
			}
		}
		pawn.setDead(false);
		pawn.setForceDeath(false);
		pawn.setResurrected(true);
		return singleton(PawnEvent.completedAlive);
	}

	/**
	 * The cache must belong to this world. The supply errand's target is returned only when its
	 * tile is one of the errand-neighbour points around the pawn; otherwise null.
	 */
	@NonNullByDefault
	private @Nullable TileErrandWrite selectNearestAccessibleDelivery(final PawnWrite pawn, final World world) {
		if (world != cache.getWorld()) throw new IllegalStateException(SafeStringFormatter.sf("mismatched cache worlds: %s != %s", world, cache.getWorld()));
		final PathfindingNetwork pathfinder = getPawnPathfinderWithPassableDoors(world);
		final TileErrandWrite target = pawn.requireLatestActiveSupplyGoal(world).requireTargetErrand();
		for (final WorldPoint point : pathfinder.getPawnErrandNeighbours(pawn.getPosition(), cache)) {
			if ((point.x == target.getX()) && (point.y == target.getY())) return target;
		}
		return null;

	}

	/**
	 * Creates a relationship to each other pawn this pawn does not yet have one with, giving it a
	 * random attitude between -1 and 1 from the story random; existing relationships keep their
	 * attitude.
	 */
	@NonNullByDefault
	private List<PawnEvent> randomisePawnRelationships(final PawnWrite pawn, final World world) {
		final ReproducibleRandom random = context.game.getStoryRandom();
		for (final PawnWrite other : world.getPawns()) {
			if (!other.equals(pawn)) {
				@Nullable
				RelationshipWrite relationship = pawn.getRelationshipTo(other);
				if (relationship == null) {
					relationship = RelationshipWrite.newInstance(world, pawn, other);
					final float value = random.nextFloat(-1f, 1f);
					relationship.setAttitude(value);
				}
			}
		}
		return singleton(PawnEvent.relationshipsRandomised);
	}
}
