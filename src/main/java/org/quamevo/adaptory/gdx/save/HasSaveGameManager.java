/*
 * Exposes the save game manager to code holding this interface instead of the game.
 */
package org.quamevo.adaptory.gdx.save;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestSaveGameManager;

@NonNullByDefault
public interface HasSaveGameManager {
	public OniTestSaveGameManager getSaveGameManager();
}
