/*
 * Runs a game start or stop in two stages, so the GUI thread is not blocked. On the main thread,
 * call switches to the loading scene, starts a 110-unit progress bar and launches a worker thread.
 * The worker stops the running game and waits for it. It then hands an 80-unit split monitor to
 * the subclass's doStart. Any failure stops the game again and is passed to game.handle.
 */
package org.quamevo.adaptory.ui.callbacks;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.cssbox.Callback;

/**
 * Base class for starting and stopping a game (used by several titles like "Start new game" and "Continue") which are
 * slightly different ({@link #doStart(OniTestGame, GameStarterAndStopper, SubMonitor)}, {@link #getTaskName()}) but do
 * share most of the functionality in a separate thread (not blocking the GUI thread).
 */
@NonNullByDefault
public abstract class AbstractGameStartStopCallback extends Callback {

	private static final GdxLog log = GdxLog.newLog(AbstractGameStartStopCallback.class);

	private final OniTestGame game;

	public AbstractGameStartStopCallback(OniTestGame game) {
		this.game = game;
	}

	/**
	 * A human-readable task name for the progress bar.
	 */
	public abstract String getTaskName();

	public abstract void doStart(OniTestGame game, GameStarterAndStopper gameStarterAndStopper, SubMonitor progress) throws IOException;

	@Override
	public boolean call() {
		// Must run on the main thread; call(SafeInteractiveElementReference) meets this by queuing
		// the call instead of running it directly.
		OniAssetManager.assertOnMainThread("expect to be in main thread");
		game.switchToLoadingScene();
		ProgressBar progressBar = game.getProgressBar();
		// The 110 units match what the worker reports: 5 and 25 worked, plus an 80-unit split.
		SubMonitor monitor = progressBar.start(getTaskName(), 100 + 10);
		monitor.setTaskName("Getting ready");
		new Thread(new GameStarterAndStopperThread(progressBar)).start();
		return true;
	}

	private class GameStarterAndStopperThread implements Runnable {

		private final SubMonitor monitor;

		public GameStarterAndStopperThread(ProgressBar progressBar) {
			// The worker reports its progress to this monitor, not to the one started in call.
			this.monitor = progressBar.start(getTaskName(), 100 + 10);
		}

		/**
		 * A missing starter counts as unavailable only in the test environment. Anywhere else it
		 * throws IllegalStateException.
		 */
		private static boolean isGameStarterAvailable(OniTestGame game) {
			GameStarterAndStopper starter = game.getStarterAndStopper();
			if (starter == null) {
				if (OniAssetManager.isRunningInTestEnvironment()) {
					log.info("no game starter available in test environment");
					return false;
				}
				throw new IllegalStateException(SafeStringFormatter.sf("no game starter available in %s", game));
			}
			return true;
		}

		@Override
		public void run() {
			try {
				monitor.worked(5);
				monitor.setTaskName("Stopping thread");
				if (isGameStarterAvailable(game)) {
					// Waits for the running game to stop fully before doStart begins a new one.
					game.requireStarterAndStopper().stopAndWait();
				}
				monitor.worked(25);

				try {
					monitor.setTaskName("Starting thread");
					SubMonitor sub = NullUtils.expectNonNull(monitor.split(80));
					if (isGameStarterAvailable(game)) {
						doStart(game, game.requireStarterAndStopper(), sub);
					} else {
						log.warn("could not %s: no game starter available", this);
					}
				} catch (Exception e) {
					// stop the game again before rethrowing
					try {
						// If stopping fails, an IllegalStateException is thrown instead. It names
						// the stop failure's class and message and keeps the original exception as
						// its cause.
						log.throwable(e);
						game.requireStarterAndStopper().stopAndWait();
					} catch (RuntimeException e2) {
						throw new IllegalStateException(
								SafeStringFormatter.stringFormat("got %s while trying to stop: %s",
										e2.getClass().getSimpleName(),
										e2.getMessage()
								),
								e
						);
					}
					throw e;
				}
			} catch (Exception e) {
				// Every failure goes to game.handle first. It is then rethrown wrapped, which ends
				// the worker thread.
				game.handle(e);
				throw new IllegalStateException("should not get here", e);
			}
		}

		@Override
		public String toString() {
			return SafeStringFormatter.sf("%s#Thread@%s",
					AbstractGameStartStopCallback.this.getClass().getSimpleName(),
					Integer.toHexString(hashCode())
			);
		}
	}

	@Override
	public boolean call(SafeInteractiveElementReference e) {
		// Queues call() instead of running it here, and returns true before the start has begun.
		game.addPendingRunnable(0, new Runnable() {

			@Override
			public void run() {
				AbstractGameStartStopCallback.this.call();
			}
		});

		return true;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.sf("%s@%s", getClass().getSimpleName(), Integer.toHexString(hashCode()));
	}
}
