/*
 * Declares the new-game screen's single dialog order constant, so count returns one.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.quamevo.gdx.ui.DialogOrderEnum;

public enum NewGameDialogOrder implements DialogOrderEnum {

    NEW_GAME,
    ;

    @Override
    public int count() {
        return NewGameDialogOrder.values().length;
    }
}
