/*
 * Holds the only panel of the new-game screen: the constructor builds a NewGamePanel from the game
 * and scene and registers it through the inherited addChild, and getNewGame returns that same
 * instance.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.ui.NewGamePanel;
import org.quamevo.gdx.ui.CommonDialogManager;

/**
 * Stores all the dialogs for the new game screen
 */
@NonNullByDefault
public class NewGameDialogManager extends CommonDialogManager {

    private final NewGamePanel newGame;

    public NewGameDialogManager(final OniTestGame game, final OniTestGameScene<?> scene) {
        super(game, scene);

        newGame = new NewGamePanel(game, scene);
        addChild(newGame, game);
    }

    public NewGamePanel getNewGame() {
        return newGame;
    }
}
