/*
 * Loads the given save file through the shared background start path, after any running game has
 * stopped.
 */
package org.quamevo.adaptory.ui.callbacks;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.GameStarterAndStopper;
import org.quamevo.adaptory.gdx.GameStarterState;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.gdx.logging.GdxLog;

/**
 * Loads an existing save game.
 */
@NonNullByDefault
public class QuickLoadGameCallback extends AbstractGameStartStopCallback {

	private static final GdxLog log = GdxLog.newLog(QuickLoadGameCallback.class);

	private final FileHandle loadFile;

	public QuickLoadGameCallback(OniTestGame game, FileHandle loadFile) {
		super(game);
		this.loadFile = loadFile;
	}

	@Override
	public String getTaskName() {
		return "Loading game";
	}

	@Override
	public void doStart(OniTestGame game, GameStarterAndStopper starter, SubMonitor progress) throws IOException {
		// Runs on the worker thread and reports progress to the 80-unit split monitor it is given.
		starter.start(GameStarterState.LOAD_EXISTING_GAME, loadFile, progress);
	}
}
