/*
 * Lists the main menu dialog slots; count returns the number of constants, ten here, and grows as
 * constants are added.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.quamevo.gdx.ui.DialogOrderEnum;

public enum MainMenuDialogOrder implements DialogOrderEnum {

    MAIN_MENU,

    LOAD_GAME,

    CREDITS,

    LICENSE_REPORT,

    OPTIONS,

    KEY_BINDINGS,

    KEYBOARD_SHORTCUTS,

    WELCOME_TO_DEMO,

    WELCOME_TO_EARLY_ACCESS,

    LEAVE_DEMO;

    @Override
    public int count() {
        return values().length;
    }
}
