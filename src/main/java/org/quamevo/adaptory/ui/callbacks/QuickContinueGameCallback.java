/*
 * Finds the most recent playable save game and loads it by delegating to QuickLoadGameCallback.
 * The static lookup returns that save's absolute path, or null when there is none.
 */
package org.quamevo.adaptory.ui.callbacks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.save.SaveGame;
import org.quamevo.adaptory.ui.AbstractSaveLoadGamePanel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.cssbox.Callback;

/**
 * Continues the most recent playable save game.
 */
@NonNullByDefault
public class QuickContinueGameCallback extends Callback {

	private static final GdxLog log = GdxLog.newLog(QuickContinueGameCallback.class);

	private final OniTestGame game;

	public QuickContinueGameCallback(OniTestGame game) {
		this.game = game;
	}

	@Override
	public boolean call() {
		String filename = getMostRecentPlayableSaveFile(game);
		// With no playable save, it throws instead of returning false.
		if (filename == null) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("found no save game to continue"));
		}
		log.info("continuing '%s'...", filename);
		FileHandle handle = NullUtils.requireNonNull(Gdx.files.absolute(filename));
		// Builds an absolute file handle from the path. It returns whatever the load callback
		// returns, which is true once the background load has been started.
		return new QuickLoadGameCallback(game, handle).call();
	}

	public static @Nullable String getMostRecentPlayableSaveFile(OniTestGame game) {
		// only playable save games are considered
		@Nullable
		SaveGame saveGame = AbstractSaveLoadGamePanel.getMostRecentPlayableSaveGame(game);
		if (saveGame == null) {
			// Null tells the caller that nothing can be continued.
			return null;
		}
		return saveGame.getAbsolutePath();
	}
}
