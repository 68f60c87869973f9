/*
 * Lists the main screen's dialogs as constants that the main scene's panels receive as their
 * ordering key through the DialogOrderEnum interface. count reports how many constants exist, and
 * toString adds the getZIndex value supplied through that interface to the name.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.ui.DialogOrderEnum;

public enum MainSceneDialogOrder implements DialogOrderEnum {

    TOP_LEFT, // top-left area
    FPS_INFO,
    WORLD_ACTIONS,
    WORLD_TIME,
    SELECT_PAWN,
    DEBUG_CONSOLE,
    SANDBOX_TOOLS,
    DEBUG_ATTENUATION,
    DEBUG_BIOME,
    DEBUG_CHARLI,
    DEBUG_DIARY,
    DEBUG_FMOD,
    DEBUG_EVENTS,
    DEBUG_LAYERS,
    DEBUG_PAWNS,
    DEBUG_WORLD_GENERATION,
    WORLD_STATISTICS,
    CHARLI,
    PRIORITIES,
    BUILD_PANEL,
    SELECTED_CHARACTER,
    SELECTED_TILE,
    SELECTED_ITEM,
    SELECTED_BUILDING_SUPPLY,
    SELECTED_BUILDING,
    SELECTED_TILE_ERRAND_BUILD,
    SELECTED_PLANT,
    TUTORIAL,
    READ_DIARY,
    CONVERSATION_LOG,
    IN_GAME_DATABASE,
    RESEARCH,
    CHARLI_MENU,
    DISPLAY_DIALOG,
    CHARLI_FULLSCREEN,
    ESCAPE_MENU,
    SAVE_GAME,
    LOAD_GAME,
    OPTIONS,
    KEY_BINDINGS,
    KEYBOARD_SHORTCUTS,
    LEAVE_DEMO,
    /**
     * The lone semicolon ends the constant list so the methods below can follow.
     */
    ;

    /**
     * values() builds a new array on each call, so the result, 42 for the constants above, follows
     * any constant added or removed without further edits.
     */
    @Override
    public int count() {
        return MainSceneDialogOrder.values().length;
    }

    /**
     * Formats as the name followed by the z-index in brackets; a constant named OPTIONS with a
     * z-index of 7 would print as OPTIONS [7].
     */
    @Override
    public String toString() {
        return SafeStringFormatter.sf("%s [%s]", name(), getZIndex());
    }
}
