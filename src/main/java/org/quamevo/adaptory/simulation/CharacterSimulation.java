/*
 * Runs pawn behaviour as state-machine tasks over bounded cell regions, one PawnTask per region,
 * always on a single thread. Each task gets a fresh PawnTaskContext that bundles the game hooks, a
 * validity-check flag, the story random source and a goal creator. That goal creator is cached and
 * shared by all tasks created for the same world in the same tick. The simulation declares
 * ordering relations to the building, tile-errand and supply-errand simulations. Construction
 * fails unless the run frequency reported by the base class matches the character frequency in the
 * game's config.
 */
package org.quamevo.adaptory.simulation;

import java.util.Map;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.OrderAwareSimulation;
import org.quamevo.adaptory.game.goals.PawnGoalCreator;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldCellAllWriteIterator;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class CharacterSimulation extends StateMachineSimulationWithMultithreadedTasks<PawnTask>
		implements OrderAwareSimulation<OniSimulations> {

	/**
	 * This flag is copied into every PawnTaskContext, where PawnTask can read it as a public
	 * field.
	 */
	private final boolean assertPawnValidOnEveryTick;

	private final OniTestGame game;

	/**
	 * isRunSingleThreaded returns this value. The unsynchronised goal-creator cache below depends
	 * on it staying true.
	 */
	private static final boolean PAWN_SIMULATION_IS_SINGLE_THREADED = true;

	/**
	 * These three fields are a cache: the last goal creator, plus the world and tick it was built
	 * for. getPawnGoalCreator replaces all three together.
	 */
	@Nullable
	private PawnGoalCreator pawnGoalCreator;
	@Nullable
	private World pawnGoalCreatorWorld;
	/**
	 * The field starts at 0. That does not matter on the first call, because a null
	 * pawnGoalCreator forces a rebuild regardless of tick.
	 */
	private int pawnGoalCreatorTick;

	public CharacterSimulation(OniTestGame game, WorldSnapshotManager snapshotManager,
			boolean assertPawnValidOnEveryTick, boolean logTransitionTraces) {
		super(game, snapshotManager, logTransitionTraces);
		this.game = game;
		this.assertPawnValidOnEveryTick = assertPawnValidOnEveryTick;
		// Compares the superclass's reported frequency with the config value and refuses to
		// construct the simulation if the two disagree.
		if (getOnlyRunSimulationEveryTicks() != game.getSimulationConfig().onlyRunCharacterSimulationEveryTicks) {
			throw new IllegalStateException("unexpected");
		}
	}

	public CharacterSimulation(OniTestGame game, WorldSnapshotManager snapshotManager, boolean assertPawnValidOnEveryTick) {
		// Same as the main constructor, with transition-trace logging turned off.
		this(game, snapshotManager, assertPawnValidOnEveryTick, false);
	}

	@Override
	public String getSimulationLabel() {
		return "character";
	}

	@Override
	public OniSimulations getUniqueSimulationDefinition() {
		return OniSimulations.CHARACTERS;
	}

	@Override
	public Map<OniSimulations, String> getOptionalDependsOnSimulations() {
		// Maps each simulation named here to the reason text for the ordering relation.
		// RequiringHashMap.of takes alternating key and reason arguments.
		return RequiringHashMap.of(
				OniSimulations.BUILDINGS, "tests assume building sim occurs _after_ character sim",
				OniSimulations.TILE_ERRANDS, "character sim assumes valid tile errands",
				OniSimulations.SUPPLY_ERRANDS, "character sim assumes valid supply errands");
	}

	@Override
	protected boolean isRunSingleThreaded() {
		return PAWN_SIMULATION_IS_SINGLE_THREADED;
	}

	/**
	 * Per-task bundle handed to PawnTask. Access to the game goes through the narrow methods below
	 * instead of exposing the deprecated game field.
	 */
	public static class PawnTaskContext {
		@Deprecated
		private final OniTestGame game;
		public final boolean assertPawnValidOnEveryTick;

		private final PawnGoalCreator pawnGoalCreator;
		private final ReproducibleRandom storyRandom;

		public PawnTaskContext(OniTestGame game, PawnGoalCreator pawnGoalCreator, boolean assertPawnValidOnEveryTick,
				ReproducibleRandom storyRandom) {
			this.game = game;
			this.pawnGoalCreator = pawnGoalCreator;
			this.assertPawnValidOnEveryTick = assertPawnValidOnEveryTick;
			this.storyRandom = storyRandom;

		}

		/**
		 * Forwards the command to the game's queue of pending world actions, so pawn tasks do not
		 * change the world through this call directly.
		 */
		public void addPendingWorldAction(WorldActionCommand command) {
			game.addPendingWorldAction(command);
		}

		public OniAssetManager requireAssetManager() {
			return game.requireAssetManager();
		}

		/**
		 * The game object itself serves as the story database source.
		 */
		public HasStoryDatabase getHasStoryDatabase() {
			return game;
		}

		public PawnGoalCreator getPawnGoalCreator() {
			return pawnGoalCreator;
		}

		public ReproducibleRandom getStoryRandom() {
			return storyRandom;
		}
	}

	/**
	 * Reuses one goal creator within one tick of the same world, and rebuilds it on the next tick
	 * or when the bounds resolve to a different world: its accessibility cache keeps what it has
	 * seen (impassable tiles, the closest pawns), which only holds until the world changes. The
	 * live world stays the same object from tick to tick, so the tick is compared as well. This is
	 * not synchronised, which relies on the simulation running single-threaded.
	 */
	private PawnGoalCreator getPawnGoalCreator(WorldCellAllWriteIterator bounds) {
		World world = getWorld(bounds);
		// The world and the tick are both compared. For example, two tasks created at tick 10 for
		// the same world share one creator, and the first task created at tick 11 replaces it.
		if (pawnGoalCreator == null || !Objects.equals(world, pawnGoalCreatorWorld) || world.getTick() != pawnGoalCreatorTick) {
			pawnGoalCreator = new PawnGoalCreator(game, world);
			pawnGoalCreatorWorld = world;
			pawnGoalCreatorTick = world.getTick();
		}
		// The nullable field is read again here, so the helper asserts that it is non-null after
		// the branch above.
		return NullUtils.expectConcurrentNonNull(pawnGoalCreator);
	}

	@Override
	protected PawnTask createNewTaskForBoundedCells(WorldCellAllWriteIterator bounds, WorldSnapshot fallbackWorld,
			StateMachineTaskContext context) {
		// The world is resolved from the bounds. The goal creator is then looked up for that same
		// world, so task and creator agree.
		World world = getWorld(bounds);
		PawnGoalCreator goalCreator = getPawnGoalCreator(bounds);
		// A new context is built for every task, but the goal creator inside it is the shared
		// cached one. The story random source comes from the game each time.
		PawnTaskContext pawnContext = new PawnTaskContext(game, goalCreator,
				assertPawnValidOnEveryTick, game.getStoryRandom());
		return new PawnTask(bounds, world, fallbackWorld, context,
				pawnContext);
	}

}
