/*
 * Starts and stops one game session on a background thread. start builds or generates a world,
 * creates a SingleWorldUpdateOrchestrator, adds the simulations and background threads to it in a
 * fixed order, shares one sound manager among several of them, registers it with the game, starts
 * it, and then starts a Mixpanel statistics thread. When a save file is given, a callback swaps in
 * the loaded world at the start of a frame. stopAndWait clears the orchestrator and stops the
 * statistics thread. A shared lock and a start counter make sure a second start comes only after a
 * stop.
 */
package org.quamevo.adaptory.gdx;

import static org.quamevo.adaptory.gdx.OniAssetManager.assertNotOnMainThread;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.concurrency.BackgroundAutosaveThread;
import org.quamevo.adaptory.concurrency.BackgroundValidationThread;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.generated.WorldBuffRead;
import org.quamevo.adaptory.paths.PathfindingOption;
import org.quamevo.adaptory.simulation.AccessibilityNetworkSimulation;
import org.quamevo.adaptory.simulation.ApplyUserInterfaceProcessedGameEventsSimulation;
import org.quamevo.adaptory.simulation.ApplyWorldActionsSimulation;
import org.quamevo.adaptory.simulation.AutomationNetworkSimulation;
import org.quamevo.adaptory.simulation.BuildingSimulation;
import org.quamevo.adaptory.simulation.CharacterSimulation;
import org.quamevo.adaptory.simulation.CharliEventSimulation;
import org.quamevo.adaptory.simulation.CleanupSimulation;
import org.quamevo.adaptory.simulation.DiscoveredSimulation;
import org.quamevo.adaptory.simulation.ElectricityNetworkSimulation;
import org.quamevo.adaptory.simulation.ElementSimulation;
import org.quamevo.adaptory.simulation.ErrandAccessibilitySimulation;
import org.quamevo.adaptory.simulation.GameEventSimulation;
import org.quamevo.adaptory.simulation.GasMassPacketSimulation;
import org.quamevo.adaptory.simulation.HotReloadingThread;
import org.quamevo.adaptory.simulation.ItemSimulation;
import org.quamevo.adaptory.simulation.LightSimulation;
import org.quamevo.adaptory.simulation.LiquidMassPacketSimulation;
import org.quamevo.adaptory.simulation.PawnActivitySimulation;
import org.quamevo.adaptory.simulation.PlantSimulation;
import org.quamevo.adaptory.simulation.RelationshipsSimulation;
import org.quamevo.adaptory.simulation.ResourceCounterSimulation;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.simulation.SupplyErrandSimulation;
import org.quamevo.adaptory.simulation.TileErrandSimulation;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.AbstractCommonWorld;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.adaptory.world.generation.WorldGenerationOptions;
import org.quamevo.adaptory.world.generation.WorldGenerator;
import org.quamevo.adaptory.world.serialize.WorldSerializer;
import org.quamevo.fmod.PredefinedFMODSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CommandLineOptions.CLIOption;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mixpanel.MixpanelPlayerStatisticsThread;

/**
 * Start and stop the thread and animation stuff.
 */
@NonNullByDefault
public class GameStarterAndStopper {
	/**
	 * Shared by every instance and by the nested callback classes below.
	 */
	private static final GdxLog log = GdxLog.newLog(GameStarterAndStopper.class);

	private final OniTestGame game;
	/**
	 * Set by start and cleared by stopAndWait; possiblyLogLatestWorldStatistics reads it and does
	 * nothing while it is null.
	 */
	private @Nullable SingleWorldUpdateOrchestrator update;
	/**
	 * Kept only so that stopAndWait can ask the thread to stop.
	 */
	private @Nullable MixpanelPlayerStatisticsThread mixpanelThread;

	public GameStarterAndStopper(OniTestGame game) {
		this.game = game;
	}

	/**
	 * Create the world.
	 */
	private World generateWorld(GameStarterState startState, SubMonitor progress) throws IOException {
		// Both branches build a world of the size in startState, and only the generating branch
		// fills it; the other branch returns it as created, to be replaced by a loaded world or
		// used as the small startup world.
		if (startState.generateWorld) {
			World world = new World(startState.worldWidth, startState.worldHeight, DatabaseLoadOption.FORCE_RELOAD,
					game.getGameStateResolver());
			WorldGenerationOptions opt = new WorldGenerationOptions();
			CommandLineOptions cli = CommandLineOptions.instance();
			if (cli.hasOption(CLIOption.TESTING_WORLD)) {
				opt.setTestingWorld(true);
			}
			ReproducibleRandom r;
			if (cli.hasOption(CLIOption.WORLD_SEED)) {
				// The seed string's hashCode becomes the seed of both the options and the random
				// source, so the same seed string always gives the same seed value; without the
				// option, an unseeded random source is used.
				opt.setSeed(cli.requireString(CLIOption.WORLD_SEED).hashCode());
				r = new ReproducibleRandom(opt.getSeed());
			} else {
				//TODO store random seeds by start date and log everything so we can reproduce
				r = new ReproducibleRandom();
			}
			WorldGenerator gen = new WorldGenerator(game, opt);
			// The generator returns the world to use, and that return value, not the world passed
			// in, is what this method returns.
			world = gen.generate(world, r, progress);
			return world;
		} else {
			World world = new World(startState.worldWidth, startState.worldHeight, DatabaseLoadOption.FORCE_RELOAD,
					game.getGameStateResolver());
			return world;
		}
	}

	public static boolean isWorldAStartingWorldThatShouldntBeRendered(AbstractCommonWorld world) {
		// Only size is compared: any 16 by 16 world counts, including the placeholder built for
		// LOAD_EXISTING_GAME, which has the same size as STARTUP_GAME.
		if (world.getWidth() == GameStarterState.STARTUP_GAME.getWorldWidth()
				&& world.getHeight() == GameStarterState.STARTUP_GAME.getWorldHeight()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Start all the threads and shit. This may be called more than once for testing.
	 */
	public void start(GameStarterState startState, SubMonitor progress) throws IOException {
		// Starts without a save file, so the generated or empty world stays in use.
		start(startState, null, progress);
	}

	/**
	 * Start all the threads and shit. This may be called more than once for testing.
	 */
	public void start(GameStarterState startState, @Nullable FileHandle loadFile, SubMonitor progress) throws IOException {
		// Blocks for as long as world generation takes, so it must run off the main thread.
		assertNotOnMainThread("game starting should not block main thread");

		synchronized (isStoppingLock) {
			// A first call passes because startupCount is 0, and a later call passes only after
			// stopAndWait has set isStopping; two starts in a row with no stop in between throw.
			if (!isStopping && startupCount > 0) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s is already started %s times", this, startupCount));
			}
			isStopping = false;
			startupCount++;
		}

		log.info("starting game");

		// calculate up front how much work we're going to have to do
		final int worldGenerationAmount = 2;
		// Eight units in all: the steps below take one unit each, except world generation, which
		// gets a split of two.
		progress.setWorkRemaining(6 + worldGenerationAmount);

		progress.setTaskName("Closing previous game");
		ProgressableSoundManager psm = game.getProgressableSoundManager();
		// A sound manager left over from an earlier session is closed before a new one is made
		// further down.
		if (psm != null) {
			psm.close();
			game.setProgressableSoundManager(null);
		}
		game.setStarterAndStopper(this);

		@NonNull
		GameControls controls = game.getControls();
		// Controls are reset before the orchestrator gets them, so state from the previous session
		// is not carried over.
		controls.resetToDefaults();

		SimulationConfig simulationConfig = game.getSimulationConfig();

		WorldSnapshotManager snapshotManager = new WorldSnapshotManager();

		progress.worked(1);

		progress.setTaskName("Loading types");
		game.loadTypes();
		progress.worked(1);

		progress.setTaskName("Generating world");
		// The split gives generateWorld its own sub-monitor for its two units.
		World world = generateWorld(startState, progress.split(worldGenerationAmount));

		progress.setTaskName("Creating simulations");
		// OK, we got this far, now just start up the game
		SingleWorldUpdateOrchestrator update = new SingleWorldUpdateOrchestrator(game, world, controls, snapshotManager);
		this.update = update;

		if (loadFile != null) {
			// A load file needs the game to run unpaused, because the replace callback only fires
			// once a frame runs; the exception's message states this.
			if (startState.startupPaused) {
				throw new IllegalStateException(SafeStringFormatter.sf("do not load a game with a startupPaused: the replace callback will never trigger",
						startState));
			}
			/*
			 * We also register the callback right now with the orchestrator.
			 */
			update.addReplaceWorldAtStartOfFrame(new SingleWorldUpdateOrchestrator.ReplaceWorldAtStartOfFrameCallback() {
				@Override
				public World call(World input) {
					try {
						// A progress bar at 1 here means loading has already been reported as
						// finished, so it is treated as an error.
						if (game.getProgressBar().getCurrentProgress() == 1) {
							throw new IllegalStateException(SafeStringFormatter.sf("current progress should never be at 100% when we're loading a file"));
						}

						// Resets this monitor to two steps: one when the file has loaded and one
						// posted to the main thread.
						progress.setWorkRemaining(2);
						progress.setTaskName("Loading file");
						log.info("Loading %s...", loadFile);
						WorldSerializer serializer = new WorldSerializer();
						/*
						 * Make sure we can't pause the game while we're doing this, because that will mess up
						 * GameStatesManager.
						 */
						game.getControls().setPaused(false);
						// The loaded world is returned and takes the place of the world the
						// orchestrator was built with.
						World finalWorld = serializer.load(loadFile,
								DatabaseLoadOption.FORCE_RELOAD,
								game.getGameStateResolver(),
								game,
								game.getGameTypesDatabase());
						progress.worked(1);

						// capture here because we'll unpause soon and that might change state
						boolean originallyPaused = game.getControls().isPaused();
						log.info("Loaded game pause was %s", originallyPaused);
						progress.setTaskName("Waiting for world to start up");
						log.info("Loaded %s", loadFile);
						// if we used paused=true, it would silence all the sounds and never resume
						game.getControls().setPaused(false);

						// done just to get it on the main thread
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								progress.worked(1);
								log.info("Adding switch to main scene...");
								game.addUpdatedToActualWorldCallback(new SwitchToMainSceneAfterGameLoad());
								log.info("Resetting paused to %s", originallyPaused);
								game.getControls().setPaused(originallyPaused);
							}
						});

						return finalWorld;
					} catch (IOException e) {
						// call cannot throw IOException, so the failure is wrapped with the file
						// and the message.
						throw new RuntimeException(SafeStringFormatter.sf("could not load %s: %s", loadFile, e.getMessage()), e);
					}
				}
			});
		}

		// The order in which simulations are added below is checked later by
		// assertSimulationsAreLoadedInTheCorrectOrder, so new entries must keep the order it
		// expects.
		ApplyWorldActionsSimulation actionsSimulation = new ApplyWorldActionsSimulation(simulationConfig, game);
		update.add(actionsSimulation);

		ApplyUserInterfaceProcessedGameEventsSimulation processedEventsSim = new ApplyUserInterfaceProcessedGameEventsSimulation(game);
		update.add(processedEventsSim);

		ElementSimulation elementSim = new ElementSimulation(game, snapshotManager);
		update.add(elementSim);

		// One accessibility simulation is added per pathfinding option that asks for it.
		for (PathfindingOption option : PathfindingOption.values()) {
			if (option.isCalculatedWithAccessibilityNetworkSimulation()) {
				update.add(new AccessibilityNetworkSimulation(option, snapshotManager, false));
			}
		}

		// The same false flag goes to every simulation below that takes one.
		boolean forceBlocking = false;
		update.add(new ErrandAccessibilitySimulation(simulationConfig, snapshotManager, forceBlocking));
		update.add(new ResourceCounterSimulation(snapshotManager, forceBlocking));
		update.add(new ElectricityNetworkSimulation(simulationConfig));
		update.add(new TileErrandSimulation(simulationConfig));
		update.add(new SupplyErrandSimulation(simulationConfig));
		update.add(new RelationshipsSimulation(simulationConfig));
		update.add(new LightSimulation(simulationConfig, snapshotManager, forceBlocking));
		update.add(new BackgroundValidationThread(controls, snapshotManager, forceBlocking));
		update.add(new BackgroundAutosaveThread(game, snapshotManager, forceBlocking));
		update.add(new CharliEventSimulation(game, snapshotManager, forceBlocking));

		BuildingSimulation buildingSim = new BuildingSimulation(game, snapshotManager);
		update.add(buildingSim);

		CharacterSimulation characterSim = new CharacterSimulation(game, snapshotManager, false);
		update.add(characterSim);

		PlantSimulation plantSim = new PlantSimulation(game, snapshotManager);
		update.add(plantSim);
		// Only NEW_GAME and LOAD_EXISTING_GAME ask for this; STARTUP_GAME runs without a game
		// event simulation.
		if (startState.createGameEventThread) {
			GameEventSimulation eventSim = new GameEventSimulation(game);
			update.add(eventSim);
		}
		ItemSimulation itemSim = new ItemSimulation(game, snapshotManager);
		update.add(itemSim);

		update.add(new LiquidMassPacketSimulation(game));
		update.add(new GasMassPacketSimulation(game));
		update.add(new AutomationNetworkSimulation());
		update.add(new PawnActivitySimulation(game, snapshotManager, forceBlocking));
		update.add(new DiscoveredSimulation(game, snapshotManager, forceBlocking));

		HotReloadingThread reloader = new HotReloadingThread(game, controls, simulationConfig);
		update.add(reloader);
		update.add(new CleanupSimulation(simulationConfig));

		progress.worked(1);
		progress.setTaskName("Configuring engine");

		// managers

		ProgressableSoundManager soundManager = new ProgressableSoundManager(game, game);

		// These five simulations were kept in local variables so they could share the one sound
		// manager created above.
		characterSim.setSoundManager(soundManager);
		buildingSim.setSoundManager(soundManager);
		plantSim.setSoundManager(soundManager);
		itemSim.setSoundManager(soundManager);
		elementSim.setSoundManager(soundManager);
		elementSim.setSoundPlayer(game.getFMODPlayer());

		/*
		 * Some of the simulations override methods and rely on other simulations being loaded first. Verify that it
		 * works.
		 */
		update.assertSimulationsAreLoadedInTheCorrectOrder();

		// Callbacks still registered from an earlier session would fail this check, so one must
		// not be added before this point.
		game.assertUpdatedToActualWorldCallbacksIsEmpty();
		game.addUpdatedToActualWorldCallback(new RegisterWorldBuffFMODSnapshots());

		// The orchestrator is handed to the game before it starts, so the game can reach it once
		// it is running.
		game.setUpdateOrchestrator(update, snapshotManager);
		update.start();

		MixpanelPlayerStatisticsThread mixpanelThread = new MixpanelPlayerStatisticsThread(game);
		// Started only after the orchestrator, and stopped again in stopAndWait.
		mixpanelThread.start();
		this.mixpanelThread = mixpanelThread;

		progress.worked(1);
		progress.setTaskName("Starting game");
		// reset paused, users expect this to happen
		log.info("Setting paused from startState to %s", startState.startupPaused);
		// When a file is being loaded, the load callback later resets pause to the saved state, so
		// this value does not last.
		game.getControls().setPaused(startState.startupPaused);
	}

	/**
	 * switch the game to the main scene, CAN ONLY BE USED FROM postRunnable
	 */
	private static class SwitchToMainSceneAfterGameLoad implements OniTestGame.UpdatedToActualWorldCallback {
		@Override
		public void call(OniTestGame game, WorldSnapshot validWorld) {
			log.info("SwitchToMainSceneAfterGameLoad");
			// Must be queued from a posted runnable, as in the load callback, so that it runs on
			// the main thread.
			game.switchToMainScene();
		}
	}
	
	private static class RegisterWorldBuffFMODSnapshots implements OniTestGame.UpdatedToActualWorldCallback {
		@Override
		public void call(OniTestGame game, WorldSnapshot latestWorld) {
			// One FMOD snapshot is registered for each buff type that has a snapshot path, whether
			// or not that buff is active yet.
			for (WorldBuffType buff : latestWorld.getWorldBuffTypesDatabase()) {
				if (buff.hasFmodSnapshotPath()) {
					game.addPredefinedFMODSnapshot(new PredefinedFMODSnapshot() {
						@Override
						public boolean shouldFMODSnapshotBeActive() {
							// this won't be null unless the user is really fast
							WorldSnapshot snapshot = game.getLatestWorld();
							// The snapshot is active while the latest world has at least one
							// active buff of this type, and inactive when there is no world yet.
							if (snapshot == null) return false;
							for (WorldBuffRead activeBuff : snapshot.getWorldBuffs()) {
								if (activeBuff.requireWorldBuffType().equals(buff)) {
									return true;
								}
							}
							return false;
						}

						@Override
						public String getFMODSnapshotPath() {
							return buff.requireFmodSnapshotPath();
						}
					});
				}
			}
		}
	}

	/**
	 * Stop all the threads and shit
	 * 
	 * @throws InterruptedException
	 */
	//TODO just add a StoppingCallback to the game??
	public void stopAndWait() throws InterruptedException {
		// Like start, this waits on other threads and must not run on the main thread.
		assertNotOnMainThread("game stopping should not block main thread");

		synchronized (isStoppingLock) {
			// A second stop with no start in between throws; start clears the flag again.
			if (isStopping) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s is already stopping", this));
			}
			isStopping = true;
		}
		log.info("stopping game");
		// Must come before update is set to null, because the statistics come from the
		// orchestrator.
		possiblyLogLatestWorldStatistics();
		game.stopAndUnsetUpdateOrchestratorAndLatestWorld();
		// let it trigger GCs and throw possible NPEs
		update = null;
		if (!game.isGameLoadingAssets()) {
			throw new IllegalStateException("game should no longer be loading");
		}
		game.setResetForNewGame();

		// The field is copied to a local first, so the null check and the call act on the same
		// thread object.
		MixpanelPlayerStatisticsThread localMixpanelThread = mixpanelThread;
		if (localMixpanelThread != null) {
			localMixpanelThread.requestStop();
		}
		mixpanelThread = null;
	}

	/**
	 * This method may be invoked from any thread. If you need to start threads here, you must do so carefully.
	 */
	public void startExiting() {
		// Only logs; the orchestrator and threads keep running.
		log.info("exiting game");
		possiblyLogLatestWorldStatistics();
	}

	public static boolean isLogWorldStatisticsBetweenNewGames() {
		// Always true, so statistics are logged whenever an orchestrator exists.
		return true;
	}

	protected void possiblyLogLatestWorldStatistics() {
		if (isLogWorldStatisticsBetweenNewGames()) {
			// Copied to a local because update can be cleared by stopAndWait while this runs.
			SingleWorldUpdateOrchestrator localUpdate = update;
			if (localUpdate != null) {
				WorldSnapshot lastWorld = localUpdate.getLatestFullWorldSnapshotWithoutBlocking();
				lastWorld.logStatistics();
			}
		}
	}

	/**
	 * Lock while we're loading. This prevents us from trying to stop the game in the middle of startup, which leads to
	 * weirdness.
	 */
	private static final Object isStoppingLock = new Object();
	/**
	 * Set true by stopAndWait and false by start, always while holding isStoppingLock.
	 */
	private boolean isStopping = false;
	/**
	 * Counts successful starts; only start's check reads it.
	 */
	private int startupCount = 0;

	// syncing here could be confusing, the user must check isCurrentlyStopping before stopping
	public boolean isCurrentlyStopping() {
		// Read without the lock, so the result can be stale by the time the caller acts on it.
		return isStopping;
	}
}
