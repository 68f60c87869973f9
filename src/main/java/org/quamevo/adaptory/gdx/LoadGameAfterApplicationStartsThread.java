/*
 * Thread that polls every 100 ms until Gdx.files exists, then until the game's asset manager
 * exists, and then starts a GameStarterAndStopper in the STARTUP_GAME state with a 100-unit
 * progress monitor. While it waits for the asset manager, an exception recorded during application
 * creation ends the wait with CouldNotFinishCreatingApplicationException, and any Throwable from
 * run is passed to game.handle. close asks the started starter to begin exiting and then drops it.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Starts the game once Gdx and the game's asset manager have finished loading.
 *
 */
@NonNullByDefault
public class LoadGameAfterApplicationStartsThread extends Thread implements AutoCloseable {
	private final GdxLog log = GdxLog.newLog(LoadGameAfterApplicationStartsThread.class);
	private final OniTestGame game;
	private @Nullable GameStarterAndStopper starterThread;
	public LoadGameAfterApplicationStartsThread(OniTestGame game) {
		this.game = game;
	}
	
	@Override
	public void run() {
		try {
			while(Gdx.files == null) { 
				System.out.println("waiting for gdx to load...");
				Thread.sleep(100);
			} 
			while(game.getAssetManager() == null) {
				Exception lastException = game.getLastExceptionCaughtWhenTryingToCreate();
				if(lastException != null) {
					throw new CoreApplication.CouldNotFinishCreatingApplicationException("could not start game: " + lastException.getMessage(), lastException);
				}
				System.out.println("waiting for asset manager...");
				Thread.sleep(100);
			}
			log.info("version: %s", OniTestGame.getVersion());
			ProgressBar progress = game.getProgressBar();
			SubMonitor monitor = progress.start("Starting game", 100);
			GameStarterAndStopper thread = new GameStarterAndStopper(game);
			thread.start(GameStarterState.STARTUP_GAME, monitor);
			// Assigned only after the starter has been started, so close called before this point
			// finds null and does nothing.
			starterThread = thread;
			
		} catch(Throwable e) {
			game.handle(e);
		}
	}

	@Override
	public void close() {
		GameStarterAndStopper thread = this.starterThread;
		if(thread != null) {
			thread.startExiting();
		}
		starterThread = null;
	}
	
	
}
