package org.quamevo.testing;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import org.eclipse.core.runtime.SubMonitor;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.ApplicationAwareOfMainThread;
import org.quamevo.gdx.app.CommandLineOptions;

/**
 * Runs the game without a window for tests: a headless libGDX application that knows its main
 * thread, the game built by {@link OniTestGame#mockGame()}, and a new game started through
 * {@link GameStarterAndStopper} as the New game button starts it, its simulations running on their
 * own thread.
 */
public final class HeadlessGame {

	private static class MainThreadAwareApplication extends HeadlessApplication implements ApplicationAwareOfMainThread {
		private final Thread mainThread = Thread.currentThread();
		private final Queue<Runnable> posted = new ConcurrentLinkedQueue<>();
		private volatile boolean errorState;

		MainThreadAwareApplication() {
			super(new ApplicationAdapter() {});
		}

		@Override
		public Thread getMainThread() {
			return mainThread;
		}

		/** Runs on the test's thread, in {@link HeadlessGame#runMainThreadWork}, as on the render thread. */
		@Override
		public void postRunnable(Runnable runnable) {
			posted.add(runnable);
		}

		@Override
		public boolean isMainThreadStillRunning() {
			return running;
		}

		@Override
		public void letMainThreadKnowWereShuttingDown() {
			running = false;
		}

		@Override
		public boolean isGameInErrorState() {
			return errorState;
		}

		@Override
		public void setGameIsInErrorState(boolean gameIsInErrorState) {
			errorState = gameIsInErrorState;
		}
	}

	private HeadlessGame() {
	}

	/**
	 * The game, with its types loaded, in a headless application whose main thread is the calling
	 * thread; new worlds are generated from one fixed seed.
	 */
	public static OniTestGame newGame() {
		CommandLineOptions.resetInstanceForTests();
		CommandLineOptions.initialise(new String[] { "--world-seed", "test" });
		if (!(Gdx.app instanceof MainThreadAwareApplication)) {
			new MainThreadAwareApplication();
		}
		return OniTestGame.mockGame();
	}

	/**
	 * Starts a new generated world, as New game does, with its simulations on their own thread;
	 * returns the starter that {@link #stop} stops.
	 */
	public static GameStarterAndStopper startNewWorld(OniTestGame game) throws Exception {
		GameStarterAndStopper starter = new GameStarterAndStopper(game);
		offMainThread(game, () -> starter.start(GameStarterState.NEW_GAME, SubMonitor.convert(null)));
		return starter;
	}

	public static void stop(OniTestGame game, GameStarterAndStopper starter) throws Exception {
		offMainThread(game, starter::stopAndWait);
	}

	private interface Work {
		void run() throws Exception;
	}

	/** Does the work on a thread of its own while this (main) thread does what it asks of the main thread. */
	private static void offMainThread(OniTestGame game, Work work) throws Exception {
		FutureTask<Void> task = new FutureTask<>(() -> {
			work.run();
			return null;
		});
		new Thread(task, "off-main-thread").start();
		while (!task.isDone()) {
			runMainThreadWork(game);
			Thread.sleep(10);
		}
		task.get();
	}

	/** Runs what other threads have posted to the main thread. */
	public static void runMainThreadWork(OniTestGame game) {
		MainThreadAwareApplication app = (MainThreadAwareApplication) Gdx.app;
		Runnable runnable;
		while ((runnable = app.posted.poll()) != null) {
			runnable.run();
		}
		game.processAnyPendingRunnables();
	}

	/** The simulations' latest snapshot. */
	@SuppressWarnings("deprecation")
	public static WorldSnapshot latest(OniTestGame game) {
		return game.unsafelyGetUpdateOrchestrator().getLatestFullWorldSnapshotWithoutBlocking();
	}

	/** Waits until the latest snapshot fulfils the condition, for at most the given seconds. */
	public static WorldSnapshot waitFor(OniTestGame game, double seconds, Predicate<WorldSnapshot> condition) throws InterruptedException {
		long until = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < until) {
			runMainThreadWork(game);
			WorldSnapshot snapshot = latest(game);
			if (condition.test(snapshot)) {
				return snapshot;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("not within " + seconds + " s");
	}
}
