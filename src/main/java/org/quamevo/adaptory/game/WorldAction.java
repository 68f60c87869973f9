/*
 * Defines the fixed set of player, pawn, building, automatic, debug and statistic commands that
 * the world records and saves. Each constant carries display, panel, area, tool and solid-tile
 * flags, plus an optional verb, textures, cursor id and errand text. Chained constructors fill in
 * defaults, so every short constant declaration ends in the full constructor, the one place fields
 * are assigned. Query methods classify a constant by its flags, by a prefix of its name such as
 * DEBUG_ or BUILDING_, or by explicit switch lists, and several of those switches throw for
 * constants they do not cover. Loading reads a constant name from JSON, first maps names listed in
 * the nested RemovedWorldActions enum to their replacements, and only then calls valueOf.
 */
package org.quamevo.adaptory.game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.model.types.generated.PriorityCategoriesDatabase;
import org.quamevo.adaptory.paths.PathfindingNetwork;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;
import org.quamevo.gdx.ui.input.InputBehaviour;

@NonNullByDefault
public enum WorldAction implements WorldSerializable {

    // General commands
    // Mark plants or resources as 'to be dug'
    DIG(UntranslatedString.valueOf("dig"), new OniFilename("nounproject/dig-white.png"), new OniFilename("nounproject/dig-black.png"), "dig"),

    // Place building plans - a blueprint to add a building to the map
    BUILD(UntranslatedString.valueOf("build"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.APPLIED_TO_AREA, UsingTool.USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT_BUT_OVERRIDDEN_BY_REPLACEABLE_TAGS,
            new OniFilename("nounproject/hammer-white.png"), new OniFilename("nounproject/hammer-black.png"), "build"),

    /**
     * Shown on screen but kept off the world actions panel, like HARVEST, and not applied to an
     * area; the panel entry for deconstruction is DECONSTRUCT_ALL.
     */
    DECONSTRUCT(UntranslatedString.valueOf("deconstruct"), OnScreen.DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("nounproject/bomb-white.png"), new OniFilename("nounproject/bomb-black.png"), "bomb"),

    /**
     * A null verb goes through the four-argument constructor, which puts the constant on screen
     * and on the full world actions panel with the default area, tool and solid-tile flags;
     * getVerb returns null for it.
     */
    DECONSTRUCT_ALL(null, new OniFilename("nounproject/bomb-white.png"), new OniFilename("nounproject/bomb-black.png"), "bomb"),

    /**
     * Uses the five-argument constructor to stay on screen while leaving the panel to HARVEST_ALL;
     * getErrandAccessRange gives it DIRECT_OR_BELOW, the only constant with that range.
     */
    HARVEST(UntranslatedString.valueOf("harvest"), WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            new OniFilename("ui/uikit2/images/icons/harvest white@256.png"), new OniFilename("ui/uikit2/images/icons/harvest black@256.png"), "harvest"),

    /**
     * Like PRIORITY_URGENT_ALL and PRIORITY_NORMAL_ALL, sits on the small part of the world
     * actions panel, and shares its two textures with HARVEST.
     */
    HARVEST_ALL(null, WorldActionsPanel.SMALL_ON_WORLD_ACTIONS_PANEL,
            new OniFilename("ui/uikit2/images/icons/harvest white@256.png"), new OniFilename("ui/uikit2/images/icons/harvest black@256.png"), "harvest"),

    /**
     * The single-target cancel constants use the five-flag constructor, so their verb, textures,
     * cursor id and errand text are null; of these only CANCEL_DECONSTRUCT, CANCEL_TOGGLE_BUILDING
     * and CANCEL_LOCK_OR_UNLOCK_BUILDING count in isRequiresTargetBuilding.
     */
    CANCEL_DECONSTRUCT(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    CANCEL_DIG(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    CANCEL_TILE_ERRAND(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    CANCEL_HARVEST(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    /**
     * The panel-wide cancel; a stored name CANCEL is mapped to this constant by
     * RemovedWorldActions, and getDescription labels it with the cancel key binding.
     */
    CANCEL_ALL(null, new OniFilename("nounproject/cancel-white.png"), new OniFilename("nounproject/cancel-black.png"), "cancel"),

    // Pawns
    PERSONAL_WRITE_DIARY(UntranslatedString.valueOf("write in diary"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            "diary writing"),

    /**
     * The three PERSONAL_ constants go through the verb-and-description constructor and are the
     * only constants with a non-null tileErrandDoingDescription; their textures and cursor id are
     * null. Entering bed and writing the diary are direct tile errands, while getting out of bed
     * is not.
     */
    PERSONAL_ENTER_BED(UntranslatedString.valueOf("enter bed"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            "entering bed"),

    PERSONAL_EXIT_BED(UntranslatedString.valueOf("get out of bed"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            "getting out of bed"),

    /**
     * Has its own cursor id "move", but it is neither a BUILDING_ constant nor in the switch of
     * isADirectTileErrand, so that returns false and getErrandAccessRange falls through to RANGED.
     */
    PAWN_MOVE(UntranslatedString.valueOf("move"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("nounproject/target-white.png"), new OniFilename("nounproject/target-black.png"), "move"),
    /**
     * The one-argument constructor turns NOT_DISPLAYED into NOT_ON_WORLD_ACTIONS_PANEL but still
     * takes the default APPLIED_TO_AREA and USING_TOOL. isAppliedToAnArea and isPawnUsesTool are
     * therefore true for this and every constant built the same way, the DEBUG_ ones included.
     */
    PAWN_SET_NAME(OnScreen.NOT_DISPLAYED),
    PAWN_SET_CATEGORY_PRIORITY(OnScreen.NOT_DISPLAYED),

    PAWN_DROP_CONTENTS_OF_SLOT(OnScreen.NOT_DISPLAYED),

    // Explorers
    DIARY_MARK_AS_READ(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    DIARY_MARK_AS_UNREAD(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    /**
     * The building setting constants start with SET_BUILDING_ rather than BUILDING_, so
     * isBuildingCommand is false for them and they are absent from isRequiresTargetBuilding.
     */
    SET_BUILDING_TARGET_SUPPLIED_MASS(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_FILTER_ELEMENT(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_ASSIGNED_PAWN(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_AUTOMATION_COMPARATOR_OPERATOR(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_AUTOMATION_COMPARATOR_NUMBER2(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_AUTOMATION_COMPARATOR_STRING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    SET_BUILDING_CONFIGURABLE_COLOUR(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    TOGGLE_BUILDING_TARGET_SUPPLIED_ITEM_TYPE_SELECT_ALL(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    TOGGLE_BUILDING_TARGET_SUPPLIED_ELEMENT_SELECT_ALL(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    /**
     * The three AUTOMATIC_ constants are the only ones isPrioritisable rejects, and with BUILD the
     * only ones isSuppliable accepts; getSupplyErrandPriorityOffset ranks them 0, 10 and 20 for
     * SUPPLY_PAWN, SUPPLY and STORAGE.
     */
    AUTOMATIC_SUPPLY(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    // Automated (background) errand tasks, carrying raw materials and items into buildings
    AUTOMATIC_STORAGE(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    AUTOMATIC_SUPPLY_PAWN(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    // Building commands
    TOGGLE(UntranslatedString.valueOf("toggle"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("nounproject/switch-on-white.png"), new OniFilename("nounproject/switch-on-black.png"), "toggle"),
    /**
     * Passes textures but no cursor id, so the eight-argument constructor stores
     * MISSING_MOUSE_CURSOR_ID; the BUILDING_ constants below do the same.
     */
    LOCK_OR_UNLOCK(UntranslatedString.valueOf("lock/unlock"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("icons/lock white.png"), new OniFilename("icons/lock black.png")),

    TOGGLE_BUILDING_ON(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    TOGGLE_BUILDING_OFF(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    CANCEL_TOGGLE_BUILDING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    LOCK_BUILDING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    UNLOCK_BUILDING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    CANCEL_LOCK_OR_UNLOCK_BUILDING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    UNASSIGN_BUILDING(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),

    SET_BUILDING_OPERATION_REQUEST_ON(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    SET_BUILDING_OPERATION_REQUEST_OFF(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    /**
     * Starts with BUILD_ rather than BUILDING_, so isBuildingCommand, isADirectTileErrand and
     * isRequiresTargetBuilding are all false for it.
     */
    BUILD_PANEL_INCREMENT_BUILDING_TYPE_SELECTION_COUNT(OnScreen.NOT_DISPLAYED),

    LAUNCH_CRASHED_SHIP(OnScreen.NOT_DISPLAYED),

    /**
     * Every BUILDING_ constant is classified by its prefix: isBuildingCommand, isADirectTileErrand
     * and isRequiresTargetBuilding return true and getErrandAccessRange returns DIRECT. A new
     * BUILDING_ constant also needs a case in getPriorityDescription, which otherwise throws for
     * it.
     */
    BUILDING_OPERATE(UntranslatedString.valueOf("operate"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("ui/uikit2/images/icons/operate white@256.png"), new OniFilename("ui/uikit2/images/icons/operate black@256.png")),
    BUILDING_RESURRECT(UntranslatedString.valueOf("resurrect"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("ui/uikit2/images/icons/operate white@256.png"), new OniFilename("ui/uikit2/images/icons/operate black@256.png")),
    /**
     * BUILDING_RESEARCH is singled out by getErrandFacingDirection,
     * isBuildingActionDeletedByTheBuildingSimulation and getVisibleProgressType.
     */
    BUILDING_RESEARCH(UntranslatedString.valueOf("research"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("ui/uikit2/images/icons/operate white@256.png"), new OniFilename("ui/uikit2/images/icons/operate black@256.png")),

    BUILDING_SEND_TRANSMISSION(UntranslatedString.valueOf("send transmission"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("ui/uikit2/images/icons/operate white@256.png"), new OniFilename("ui/uikit2/images/icons/operate black@256.png")),
    BUILDING_INVESTIGATE(UntranslatedString.valueOf("investigate"), OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.NOT_ACCESSIBLE_UNDER_SOLID_TILE,
            new OniFilename("ui/uikit2/images/icons/magnify white@256.png"), new OniFilename("ui/uikit2/images/icons/magnify black@256.png")),

    /**
     * These actions have no errand assigned to them, because they can be applied immediately.
     * Similarly, no particular tools are required to send these actions.
     */
    PRIORITY_URGENT(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    PRIORITY_NORMAL(OnScreen.NOT_DISPLAYED, WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
            AppliedToArea.NOT_APPLIED_TO_AREA, UsingTool.NOT_USING_TOOL, AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE),
    /**
     * The two panel-wide priority constants use the five-argument constructor to sit on the small
     * panel; PRIORITY_URGENT and PRIORITY_NORMAL above carry no textures and stay off the panel.
     */
    PRIORITY_URGENT_ALL(null, WorldActionsPanel.SMALL_ON_WORLD_ACTIONS_PANEL,
            new OniFilename("ui/uikit2/images/icons/urgent icon white.png"), new OniFilename("ui/uikit2/images/icons/urgent icon black.png"), "priority-urgent"),
    PRIORITY_NORMAL_ALL(null, WorldActionsPanel.SMALL_ON_WORLD_ACTIONS_PANEL,
            new OniFilename("ui/uikit2/images/icons/urgent icon cancel white.png"), new OniFilename("ui/uikit2/images/icons/urgent icon cancel black.png"), "priority-normal"),

    ENABLE_TUTORIALS(OnScreen.NOT_DISPLAYED),
    SET_CURRENT_RESEARCH(OnScreen.NOT_DISPLAYED),
    REGENERATE_PAWNS_WITH_NEW_SEED(OnScreen.NOT_DISPLAYED),
    REGENERATE_INDIVIDUAL_PAWN(OnScreen.NOT_DISPLAYED),
    START_GAME_WITH_GENERATED_PAWNS(OnScreen.NOT_DISPLAYED),
    QUICK_START_NEW_GAME(OnScreen.NOT_DISPLAYED),

    // Charli commands
    CHARLI_SET_ACTIVE(OnScreen.NOT_DISPLAYED),
    CHARLI_SET_PASSIVE(OnScreen.NOT_DISPLAYED),
    CHARLI_OPEN_EVENT(OnScreen.NOT_DISPLAYED),
    CHARLI_HIDE_EVENT(OnScreen.NOT_DISPLAYED),
    CHARLI_SET_STEP_INDEX(OnScreen.NOT_DISPLAYED),
    CHARLI_DELETE_EVENT(OnScreen.NOT_DISPLAYED),
    CHARLI_RESET(OnScreen.NOT_DISPLAYED),
    CHARLI_OPEN_EVENT_FROM_MENU(OnScreen.NOT_DISPLAYED),

    // Run simulation tasks for all other pawns on the current world tile
    SIMULATION_EXECUTE_PAWN_TASK_ON_OTHER_ALIVE_PAWNS(OnScreen.NOT_DISPLAYED),

    // World statistic counting commands
    WORLD_STAT_INCREMENT_CRASHED_SHIPS_LAUNCHED(OnScreen.NOT_DISPLAYED),
    WORLD_STAT_INCREMENT_DIARY_OPENED_WITH_ENTRIES(OnScreen.NOT_DISPLAYED),
    WORLD_STAT_INCREMENT_DISTRESS_CALLS_TRANSMITTED(OnScreen.NOT_DISPLAYED),
    WORLD_STAT_INCREMENT_PAUSE_COUNT(OnScreen.NOT_DISPLAYED),
    WORLD_STAT_INCREMENT_TILE_ERRANDS_PLACED_WHILE_PAUSED(OnScreen.NOT_DISPLAYED),
    WORLD_STAT_INCREMENT_UNPAUSE_COUNT(OnScreen.NOT_DISPLAYED),


    /**
     * DEBUG_ constants are recognised only by the name prefix in isDebugCommand, so a new one must
     * keep that prefix to be treated as a debug command.
     */
    DEBUG_ADD_FOG(OnScreen.NOT_DISPLAYED),
    DEBUG_ADD_PAWN_TRAIT(OnScreen.NOT_DISPLAYED),
    DEBUG_BUILDING(OnScreen.NOT_DISPLAYED),
    DEBUG_CHANGE_STATE(OnScreen.NOT_DISPLAYED),
    DEBUG_CONSOLE_EXEC(OnScreen.NOT_DISPLAYED),
    DEBUG_CREATE_PAWN(OnScreen.NOT_DISPLAYED),
    DEBUG_CYCLE_TILESET_VARIANT(OnScreen.NOT_DISPLAYED),
    DEBUG_DELETE_ALL_MASS(OnScreen.NOT_DISPLAYED),
    DEBUG_DELETE_WORLD_BORDERS(OnScreen.NOT_DISPLAYED),
    DEBUG_ELEMENT(OnScreen.NOT_DISPLAYED),
    DEBUG_EVERYONE_FORCE_TANTRUM(OnScreen.NOT_DISPLAYED),
    DEBUG_EVERYONE_WRITE_DIARY(OnScreen.NOT_DISPLAYED),
    DEBUG_EVERYONE_DROP_EVERYTHING(OnScreen.NOT_DISPLAYED),
    DEBUG_EXTRACT_MARK_POI(OnScreen.NOT_DISPLAYED),
    DEBUG_ITEM(OnScreen.NOT_DISPLAYED),
    DEBUG_KILL(OnScreen.NOT_DISPLAYED),
    DEBUG_KILL_EVERYONE(OnScreen.NOT_DISPLAYED),
    DEBUG_LOCK_ALL_RESEARCH(OnScreen.NOT_DISPLAYED),

    DEBUG_PARTICLE(OnScreen.NOT_DISPLAYED),
    DEBUG_PAWN_SET_PERSONALITY_TYPE(OnScreen.NOT_DISPLAYED),
    DEBUG_PLANT(OnScreen.NOT_DISPLAYED),
    DEBUG_POINT_OF_INTEREST(OnScreen.NOT_DISPLAYED),
    DEBUG_RANDOMISE_PAWN_ATTRIBUTES(OnScreen.NOT_DISPLAYED),
    DEBUG_RANDOMISE_PAWN_HAPPINESS(OnScreen.NOT_DISPLAYED),
    DEBUG_REMOVE_FOG(OnScreen.NOT_DISPLAYED),
    DEBUG_REMOVE_PAWN_TRAIT(OnScreen.NOT_DISPLAYED),
    DEBUG_REPLACE_PAWN_WITH_SEED(OnScreen.NOT_DISPLAYED),
    DEBUG_REVIVE(OnScreen.NOT_DISPLAYED),
    DEBUG_REVIVE_EVERYONE(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_ALL_BUILDINGS_STORED_MASSES(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_ALL_PLANT_GROWTH(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVENT_BUDGET(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_BREATHING(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_HAPPINESS(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_HUNGER(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_NEXT_TANTRUM_TEST_AT(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_SOCIAL(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_EVERYONES_STAMINA(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_WORLD_DAY(OnScreen.NOT_DISPLAYED),
    DEBUG_TEMPERATURE(OnScreen.NOT_DISPLAYED),
    DEBUG_UNLOCK_RESEARCH(OnScreen.NOT_DISPLAYED),
    DEBUG_UNLOCK_ALL_RESEARCH(OnScreen.NOT_DISPLAYED),
    DEBUG_SET_ALL_RESEARCH_PROGRESS(OnScreen.NOT_DISPLAYED),

    NOT_USED(OnScreen.NOT_DISPLAYED),;

    /**
     * Two-valued settings are stored as enums, so each constructor call names its setting;
     * isForDisplay, isAppliedToAnArea and isPawnUsesTool compare against one value to give a
     * boolean.
     */
    public enum OnScreen {
        DISPLAYED, NOT_DISPLAYED,
    }

    /**
     * SMALL_ON_WORLD_ACTIONS_PANEL is a third placement beside ON and NOT_ON.
     * valuesToDisplayOnWorldActionsPanel matches one placement exactly, so small entries are not
     * returned when asking for ON.
     */
    public enum WorldActionsPanel {
        ON_WORLD_ACTIONS_PANEL, NOT_ON_WORLD_ACTIONS_PANEL, SMALL_ON_WORLD_ACTIONS_PANEL,
    }

    public enum AppliedToArea {
        APPLIED_TO_AREA, NOT_APPLIED_TO_AREA,
    }

    public enum UsingTool {
        USING_TOOL, NOT_USING_TOOL,
    }

    /**
     * BUILD alone uses the value overridden by replaceable tags, and the constructors without a
     * solid-tile argument default to ACCESSIBLE_UNDER_SOLID_TILE.
     */
    public enum AccessibleUnderSolidTile {
        ACCESSIBLE_UNDER_SOLID_TILE,
        NOT_ACCESSIBLE_UNDER_SOLID_TILE,
        NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT,
        NOT_ACCESSIBLE_UNDER_SOLID_ELEMENT_BUT_OVERRIDDEN_BY_REPLACEABLE_TAGS,
    }

    /**
     * These three defaults feed the constructors that take no area, tool or solid-tile argument,
     * so changing one changes every constant built by them, such as DIG and all DEBUG_ ones.
     */
    private static AppliedToArea getDefaultAppliedToAnArea() {
        return AppliedToArea.APPLIED_TO_AREA;
    }

    private static UsingTool getDefaultUsingTool() {
        return UsingTool.USING_TOOL;
    }

    private static AccessibleUnderSolidTile getDefaultAccessibleUnderSolidTile() {
        return AccessibleUnderSolidTile.ACCESSIBLE_UNDER_SOLID_TILE;
    }

    /**
     * Holds the null cursor id used by constructors that take no cursor. It differs from
     * MISSING_MOUSE_CURSOR_ID: getMouseCursorId returns null for those constants and "missing"
     * only for constants built by the eight-argument texture constructor.
     */
    private static class Defaults {
        private static final @Nullable String NO_MOUSE_CURSOR = null;
    }

    /**
     * These prefix tests depend on constant names. Because loading resolves stored names with
     * valueOf, renaming a constant changes these answers and stops the old name from loading
     * unless it is added to RemovedWorldActions.
     */
    public boolean isDebugCommand() {
        return name().startsWith("DEBUG_");
    }

    public boolean isPersonalCommand() {
        return name().startsWith("PERSONAL_");
    }

    public boolean isAutomaticCommand() {
        return name().startsWith("AUTOMATIC_");
    }

    public boolean isBuildingCommand() {
        return name().startsWith("BUILDING_");
    }

    public boolean isCharliCommand() {
        return name().startsWith("CHARLI_");
    }

    public boolean isWorldStatCommand() {
        return name().startsWith("WORLD_STAT_");
    }

    /**
     * Every constant except the three AUTOMATIC_ ones counts as prioritisable, debug and statistic
     * commands included.
     */
    public boolean isPrioritisable() {
        return !isAutomaticCommand();
    }

    public boolean isSimulationCommand() {
        return name().startsWith("SIMULATION_");
    }

    /**
     * The fields below are set only by the full constructor; verb, textures, cursor id and errand
     * text may be null, while the five flag enums may not.
     */
    private final @Nullable UntranslatedString verb;
    private final WorldActionsPanel onWorldActionsPanel;
    private final OnScreen forDisplay;
    private final AppliedToArea appliedToAnArea;
    private final UsingTool pawnUsesTool;
    private final AccessibleUnderSolidTile accessibleUnderSolidTile;
    private @Nullable OniFilename activeTexturePath;
    private @Nullable OniFilename buttonTexturePath;
    private @Nullable String mouseCursorId;
    /**
     * Stored by the eight-argument texture constructor in place of null, so those constants report
     * a cursor id without passing one.
     */
    public static final String MISSING_MOUSE_CURSOR_ID = "missing";

    /**
     * Short form for panel tools: on screen, on the full world actions panel, default area, tool
     * and solid-tile flags. DIG, DECONSTRUCT_ALL and CANCEL_ALL use it and are exactly the
     * constants placed ON_WORLD_ACTIONS_PANEL.
     */
    WorldAction(@Nullable UntranslatedString verb, OniFilename activeTexture, OniFilename buttonTexture, @Nullable String mouseCursorId) {
        this(verb, OnScreen.DISPLAYED, WorldActionsPanel.ON_WORLD_ACTIONS_PANEL, getDefaultAppliedToAnArea(), getDefaultUsingTool(), getDefaultAccessibleUnderSolidTile(), activeTexture, buttonTexture, mouseCursorId);
    }

    /**
     * Same as the four-argument form but lets the constant choose its panel placement; HARVEST,
     * HARVEST_ALL and the two PRIORITY_..._ALL constants use it.
     */
    WorldAction(@Nullable UntranslatedString verb, WorldActionsPanel buildPanel, OniFilename activeTexture, OniFilename buttonTexture, @Nullable String mouseCursorId) {
        this(verb, OnScreen.DISPLAYED, buildPanel, getDefaultAppliedToAnArea(), getDefaultUsingTool(), getDefaultAccessibleUnderSolidTile(), activeTexture, buttonTexture, mouseCursorId);
    }

    /**
     * For constants with textures but no cursor argument; it substitutes MISSING_MOUSE_CURSOR_ID,
     * so getMouseCursorId returns "missing" for LOCK_OR_UNLOCK and the BUILDING_ constants.
     */
    WorldAction(@Nullable UntranslatedString verb, OnScreen forDisplay, WorldActionsPanel onWorldActionsPanel,
                AppliedToArea appliedToAnArea, UsingTool usingTool, AccessibleUnderSolidTile accessibleUnderSolidTile,
                @Nullable OniFilename activeTexture, @Nullable OniFilename buttonTexture) {
        this(verb, forDisplay, onWorldActionsPanel, appliedToAnArea, usingTool, accessibleUnderSolidTile, activeTexture, buttonTexture, MISSING_MOUSE_CURSOR_ID);
    }

    /**
     * Adds a null errand description and forwards to the full constructor. BUILD, DECONSTRUCT,
     * PAWN_MOVE and TOGGLE call it directly, and the four-argument, five-argument, eight-argument
     * and one-argument constructors reach it as well.
     */
    WorldAction(@Nullable UntranslatedString verb, OnScreen forDisplay, WorldActionsPanel onWorldActionsPanel,
                AppliedToArea appliedToAnArea, UsingTool usingTool, AccessibleUnderSolidTile accessibleUnderSolidTile,
                @Nullable OniFilename activeTexture, @Nullable OniFilename buttonTexture, @Nullable String mouseCursorId) {
        this(verb, forDisplay, onWorldActionsPanel, appliedToAnArea, usingTool, accessibleUnderSolidTile,
                activeTexture, buttonTexture, mouseCursorId, null);
    }

    /**
     * The only constructor that assigns fields, and every other constructor ends here; a new field
     * needs a parameter here and a value supplied along each chain.
     */
    WorldAction(@Nullable UntranslatedString verb, OnScreen forDisplay, WorldActionsPanel onWorldActionsPanel,
                AppliedToArea appliedToAnArea, UsingTool usingTool, AccessibleUnderSolidTile accessibleUnderSolidTile,
                @Nullable OniFilename activeTexture, @Nullable OniFilename buttonTexture,
                @Nullable String mouseCursorId, @Nullable String tileErrandDoingDescription) {
        this.verb = verb;
        this.forDisplay = forDisplay;
        this.onWorldActionsPanel = onWorldActionsPanel;
        this.appliedToAnArea = appliedToAnArea;
        this.pawnUsesTool = usingTool;
        this.accessibleUnderSolidTile = accessibleUnderSolidTile;
        this.activeTexturePath = activeTexture;
        this.buttonTexturePath = buttonTexture;
        this.mouseCursorId = mouseCursorId;
        this.tileErrandDoingDescription = tileErrandDoingDescription;
    }

    /**
     * Uses one texture as both the active and the button texture with a null cursor id, then goes
     * through the four-argument form, so the constant lands on the full panel with default flags.
     */
    WorldAction(@Nullable UntranslatedString verbAtPoint, OniFilename buttonTexture) {
        this(verbAtPoint, buttonTexture, buttonTexture, Defaults.NO_MOUSE_CURSOR);
    }

    /**
     * Derives the panel placement from visibility: DISPLAYED gives ON_WORLD_ACTIONS_PANEL and
     * NOT_DISPLAYED gives NOT_ON_WORLD_ACTIONS_PANEL. Verb, textures and cursor id are null, and
     * the area, tool and solid-tile flags take the defaults.
     */
    WorldAction(OnScreen forDisplay) {
        this(null, forDisplay,
                forDisplay.equals(OnScreen.DISPLAYED) ? WorldActionsPanel.ON_WORLD_ACTIONS_PANEL : WorldActionsPanel.NOT_ON_WORLD_ACTIONS_PANEL,
                getDefaultAppliedToAnArea(), getDefaultUsingTool(), getDefaultAccessibleUnderSolidTile(),
                null, null, Defaults.NO_MOUSE_CURSOR);
    }

    /**
     * For flag-only constants: passes a null verb and a null errand description to the
     * seven-argument form, which in turn nulls the textures and cursor id.
     */
    WorldAction(OnScreen forDisplay, WorldActionsPanel onWorldActionsPanel, AppliedToArea appliedToAnArea,
                UsingTool usingTool, AccessibleUnderSolidTile accessibleUnderSolidTile) {
        this(null, forDisplay, onWorldActionsPanel, appliedToAnArea, usingTool, accessibleUnderSolidTile, null);
    }

    /**
     * Sets the verb and the errand description while leaving textures and cursor id null; the
     * PERSONAL_ constants use it to supply text such as "entering bed".
     */
    WorldAction(@Nullable UntranslatedString verb, OnScreen forDisplay, WorldActionsPanel onWorldActionsPanel,
                AppliedToArea appliedToAnArea, UsingTool usingTool, AccessibleUnderSolidTile accessibleUnderSolidTile,
                @Nullable String tileErrandDoingDescription) {
        this(verb, forDisplay, onWorldActionsPanel, appliedToAnArea, usingTool, accessibleUnderSolidTile,
                null, null, Defaults.NO_MOUSE_CURSOR, tileErrandDoingDescription);
    }

    public @Nullable OniFilename getActiveTexture() {
        return activeTexturePath;
    }

    /**
     * Wraps the nullable texture for callers that need a non-null type; only constants built with
     * textures have one, DIG for example but not PAWN_SET_NAME.
     */
    public OniFilename requireActiveTexture() {
        return NullUtils.requireNonNull(getActiveTexture());
    }

    public @Nullable OniFilename getButtonTexture() {
        return buttonTexturePath;
    }

    /**
     * Scans values() in declaration order, keeps the constants whose placement equals option
     * exactly, and returns a new list. For SMALL_ON_WORLD_ACTIONS_PANEL the result is HARVEST_ALL,
     * PRIORITY_URGENT_ALL and PRIORITY_NORMAL_ALL, in that order.
     */
    public static List<WorldAction> valuesToDisplayOnWorldActionsPanel(final WorldActionsPanel option) {
        final List<WorldAction> result = new ArrayList<WorldAction>();
        for (WorldAction action : values()) {
            if (action.onWorldActionsPanel.equals(option)) {
                result.add(action);
            }
        }
        return result;
    }

    /**
     * Only eight constants are DISPLAYED: DIG, DECONSTRUCT, DECONSTRUCT_ALL, HARVEST, HARVEST_ALL,
     * CANCEL_ALL and the two PRIORITY_..._ALL constants.
     */
    public boolean isForDisplay() {
        return forDisplay.equals(OnScreen.DISPLAYED);
    }

    /**
     * True for every constant built with the default area flag, such as DIG and all DEBUG_ ones,
     * and for BUILD, which passes APPLIED_TO_AREA explicitly.
     */
    public boolean isAppliedToAnArea() {
        return appliedToAnArea.equals(AppliedToArea.APPLIED_TO_AREA);
    }

    /**
     * True for the default-flag constants and for BUILD, DECONSTRUCT and the three AUTOMATIC_
     * constants; every other constant that passes its flags explicitly uses NOT_USING_TOOL.
     */
    public boolean isPawnUsesTool() {
        return pawnUsesTool.equals(UsingTool.USING_TOOL);
    }

    private static final int CATEGORY_WIDTH = 100;

    /**
     * @return The descriptive text for this WorldAction that will be displayed in the world actions panel tooltip
     */
    public String getDescription(final OniTestGame game) {
        final I18n dict = game.getI18n();
        final RequiringPrefs prefs = game.getPreferences();
        // The cases are exactly the six constants on the full or small world actions panel. Each
        // one reads the key label of its InputBehaviour binding from the game's preferences on
        // every call and passes it as %1 to the dictionary's tf.
        switch (this) {
            case CANCEL_ALL:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_CANCEL.getKeyLabel(prefs);
                    return dict.tf("Cancel a pending action (%1)", key);
                }
            case DIG:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_DIG.getKeyLabel(prefs);
                    return dict.tf("Dig out resources and plants (%1)", key);
                }
            case DECONSTRUCT_ALL:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_DECONSTRUCT_ALL.getKeyLabel(prefs);
                    return dict.tf("Deconstruct buildings, refunding resources used to build them (%1)", key);
                }
            case PRIORITY_URGENT_ALL:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_URGENT_PRIORITY.getKeyLabel(prefs);
                    return dict.tf("Mark errands and buildings as urgent; your explorers will prioritise these first (%1)", key);
                }
            case PRIORITY_NORMAL_ALL:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_NORMAL_PRIORITY.getKeyLabel(prefs);
                    return dict.tf("Restore errands and buildings to normal priority (%1)", key);
                }
            case HARVEST_ALL:
                {
                    final UntranslatedString key = InputBehaviour.WORLD_ACTION_HARVEST.getKeyLabel(prefs);
                    return dict.tf("Harvest food from a plant (%1)", key);
                }
            // Reached by every constant off the panel, such as DECONSTRUCT or HARVEST, which are
            // on screen but have no tooltip text here; a new panel constant needs its own case.
            default:
                throw new UnsupportedOperationException(
                        SafeStringFormatter.sf("no description defined for %s",
                                this));
        }
    }

    /**
     * These tile errands are all performed by an explorer visiting the exact tile an errand is placed on
     *
     * @return True for DIG, BUILD, etc, false for any other errand that is not performed at that tile
     */
    public boolean isADirectTileErrand() {
        // Every BUILDING_ constant is direct by its prefix before the switch runs, so the switch
        // lists only the other direct errands; PERSONAL_EXIT_BED and PAWN_MOVE fall through to
        // false.
        if (isBuildingCommand()) {
            return true;
        }
        switch (this) {
            case DIG:
            case BUILD:
            case DECONSTRUCT:
            case TOGGLE:
            case LOCK_OR_UNLOCK:
            case PERSONAL_ENTER_BED:
            case PERSONAL_WRITE_DIARY:
            case HARVEST:
                return true;
            default:
                return false;
        }
    }

    /**
     * The prefix check comes first and gives DIRECT to every BUILDING_ constant. HARVEST may also
     * be reached from below, AUTOMATIC_SUPPLY_PAWN needs DIRECT, and everything else, including
     * DIG, BUILD and AUTOMATIC_SUPPLY, gets RANGED.
     */
    public PathfindingNetwork.ErrandAccessRange getErrandAccessRange() {
        if (isBuildingCommand()) {
            return PathfindingNetwork.ErrandAccessRange.DIRECT;
        }
        switch (this) {
            case HARVEST:
                return PathfindingNetwork.ErrandAccessRange.DIRECT_OR_BELOW;
            case AUTOMATIC_SUPPLY_PAWN:
                return PathfindingNetwork.ErrandAccessRange.DIRECT;
            default:
                return PathfindingNetwork.ErrandAccessRange.RANGED;
        }
    }

    public enum ErrandFacingDirection {
        ANY_DIRECTION,
        FACING_LEFT,
        FACING_RIGHT,
    }

    /**
     * @return The direction that the explorer should face while performing this errand
     */
    public ErrandFacingDirection getErrandFacingDirection() {
        // Only BUILDING_SEND_TRANSMISSION and BUILDING_RESEARCH force a facing, both to the right;
        // all others, other BUILDING_ constants included, accept any direction.
        switch (this) {
            case BUILDING_SEND_TRANSMISSION:
                return ErrandFacingDirection.FACING_RIGHT;
            case BUILDING_RESEARCH:
                return ErrandFacingDirection.FACING_RIGHT;
            default:
                return ErrandFacingDirection.ANY_DIRECTION;
        }
    }

    /**
     * Should only be used if isADirectTileErrand() is true
     * @return The descriptive text for the Priorities Panel
     */
    public UntranslatedString getPriorityDescription() {
        // The cases cover the eight switch entries of isADirectTileErrand plus all five BUILDING_
        // constants, so every constant for which isADirectTileErrand is true returns here; any
        // other throws UnsupportedOperationException.
        switch (this) {
            case DIG: return UntranslatedString.valueOf("Dig");
            case BUILD: return UntranslatedString.valueOf("Build");
            case DECONSTRUCT: return UntranslatedString.valueOf("Deconstruct");
            case TOGGLE: return UntranslatedString.valueOf("Toggle building on/off");
            case LOCK_OR_UNLOCK: return UntranslatedString.valueOf("Lock/unlock building");
            case PERSONAL_ENTER_BED: return UntranslatedString.valueOf("Go to bed");
            case PERSONAL_WRITE_DIARY: return UntranslatedString.valueOf("Write in diary");
            case HARVEST: return UntranslatedString.valueOf("Harvest plant");
            case BUILDING_SEND_TRANSMISSION: return UntranslatedString.valueOf("Transmit distress call");
            case BUILDING_RESEARCH: return UntranslatedString.valueOf("Research");
            case BUILDING_INVESTIGATE: return UntranslatedString.valueOf("Investigate object");
            case BUILDING_OPERATE: return UntranslatedString.valueOf("Operate building");
            case BUILDING_RESURRECT: return UntranslatedString.valueOf("Revive explorer");
            default:
                throw new UnsupportedOperationException(
                        SafeStringFormatter.sf("no description defined for %s",
                                this));
        }
    }

    /**
     * @return True for BUILD and AUTOMATIC_SUPPLY, etc.
     */
    public boolean isSuppliable() {
        // Accepts the same four constants that getPrioritySupplyDescription handles, so check this
        // first: any other constant throws there.
        switch (this) {
            case BUILD:
            case AUTOMATIC_SUPPLY_PAWN:
            case AUTOMATIC_SUPPLY:
            case AUTOMATIC_STORAGE: return true;
            default: return false;
        }
    }

    /**
     * Text for the supply side of an errand in the priorities panel; DIG, for example, throws here
     * because it is not suppliable.
     */
    public UntranslatedString getPrioritySupplyDescription() {
        switch (this) {
            case BUILD: return UntranslatedString.valueOf("Supply build errand");
            case AUTOMATIC_SUPPLY_PAWN: return UntranslatedString.valueOf("Carry explorer to building");
            case AUTOMATIC_SUPPLY: return UntranslatedString.valueOf("Supply resource to building");
            case AUTOMATIC_STORAGE: return UntranslatedString.valueOf("Store resource in building");
            default:
                throw new UnsupportedOperationException(
                        SafeStringFormatter.sf("no description defined for %s",
                                this));
        }
    }

    /**
     * The id of the mouse cursor to use when the player is placing the selected action.
     *
     * @return The texture id of a mouse cursor.
     */
    public @Nullable String getMouseCursorId() {
        return mouseCursorId;
    }

    /**
     * Constants built through the flag-only, one-argument or description constructors hold a null
     * id, such as PAWN_SET_NAME, while DIG holds "dig" and LOCK_OR_UNLOCK holds "missing".
     */
    public @NonNull String requireMouseCursorId() {
        return NullUtils.requireNonNull("mouseCursorId", mouseCursorId);
    }

    public WorldActionsPanel getBuildPanel() {
        return onWorldActionsPanel;
    }

    public AccessibleUnderSolidTile getAccessibleUnderSolidTile() {
        return accessibleUnderSolidTile;
    }

    /**
     * Non-null only for the three PERSONAL_ constants, which pass it through the description
     * constructor; every other constant, DIG and BUILD included, holds null.
     */
    private final @Nullable String tileErrandDoingDescription;

    /**
     * Preconditions: isADirectTileErrand() == true
     */
    public @Nullable String getTileErrandDoingDescription() {
        return tileErrandDoingDescription;
    }

    /**
     * Preconditions: isADirectTileErrand() == true
     */
    public String requireTileErrandDoingDescription() {
        return NullUtils.requireNonNull("tileErrandDoingDescription", getTileErrandDoingDescription());
    }

    /**
     * Lets callers test for the text before calling the require variant, since most constants,
     * direct tile errands included, have none.
     */
    public boolean hasTileErrandDoingDescription() {
        return tileErrandDoingDescription != null;
    }

    public @Nullable UntranslatedString getVerb() {
        return verb;
    }

    public UntranslatedString requireVerb() {
        return NullUtils.requireNonNull("verb", verb);
    }

    /**
     * Scans the database in its iteration order and returns the first category whose tile errand
     * actions contain this constant. If several categories list it the earlier one wins, and null
     * means none lists it.
     */
    public @Nullable PriorityCategory getPriorityCategory(final PriorityCategoriesDatabase db) {
        for (PriorityCategory category : db) {
            if (category.getTileErrandActions().contains(this)) {
                return category;
            }
        }
        return null;
    }

    public @Nullable PriorityCategory requirePriorityCategory(final PriorityCategoriesDatabase db) {
        return NullUtils.requireNonNull(getPriorityCategory(db));
    }

    /**
     * An explicit list of the automatic, deconstruct, toggle and lock constants and their cancels,
     * plus every BUILDING_ constant by prefix. DIG, HARVEST, CANCEL_DIG and the SET_BUILDING_
     * constants are not included.
     */
    public boolean isRequiresTargetBuilding() {
        return this == AUTOMATIC_SUPPLY || this == AUTOMATIC_SUPPLY_PAWN || this == AUTOMATIC_STORAGE
                || this == DECONSTRUCT || this == CANCEL_DECONSTRUCT
                || this == CANCEL_TOGGLE_BUILDING || this == CANCEL_LOCK_OR_UNLOCK_BUILDING
                || this == TOGGLE || this == TOGGLE_BUILDING_ON || this == TOGGLE_BUILDING_OFF
                || this == LOCK_OR_UNLOCK || this == LOCK_BUILDING || this == UNLOCK_BUILDING
                || isBuildingCommand();
    }

    /**
     * Only BUILDING_RESEARCH returns true, the same constant that getVisibleProgressType maps to
     * world research progress.
     */
    public boolean isBuildingActionDeletedByTheBuildingSimulation() {
        return this == BUILDING_RESEARCH;
    }

    public WorldActionVisibleProgressType getVisibleProgressType() {
        // BUILDING_RESEARCH shows the world's current research progress, and every other constant
        // shows plain COMPLETION.
        switch(this) {
            case BUILDING_RESEARCH:
                return WorldActionVisibleProgressType.WORLD_CURRENT_RESEARCH_PROGRESS;
            default:
                return WorldActionVisibleProgressType.COMPLETION;
        }
    }

    /**
     * Maps names that are not WorldAction constants to WorldAction constants during loading, so
     * JSON holding them still yields a value; both AUTOMATIC_SUPPLY_ELEMENT and
     * AUTOMATIC_SUPPLY_ITEM become AUTOMATIC_SUPPLY.
     */
    private enum RemovedWorldActions {
        AUTOMATIC_SUPPLY_ELEMENT(WorldAction.AUTOMATIC_SUPPLY),
        AUTOMATIC_SUPPLY_ITEM(WorldAction.AUTOMATIC_SUPPLY),
        CANCEL(WorldAction.CANCEL_ALL),
        ;

        public final WorldAction replaceWith;
        /**
         * Built from values() in the static initializer, which runs after this enum's constants
         * exist, so the set holds all three names. containsName lets loading skip
         * RemovedWorldActions.valueOf, which would throw for ordinary names.
         */
        private final static Set<String> ALL_REMOVED_WORLD_ACTIONS = RemovedWorldActions.createAllRemovedWorldActionNames(values());
        RemovedWorldActions(final WorldAction replaceWith) {
            this.replaceWith = replaceWith;
        }
        private static Set<String> createAllRemovedWorldActionNames(RemovedWorldActions[] list) {
            final Set<String> result = new HashSet<>();
            for (RemovedWorldActions e : list) {
                result.add(NullUtils.expectNonNull(e.name()));
            }
            return result;
        }
        public static boolean containsName(final String name) {
            return ALL_REMOVED_WORLD_ACTIONS.contains(name);
        }
    }

    @Override
    public void serializeToJson(final BetterJsonWriter writer) throws IOException {
        // Writes the constant through the shared enum helper; serializeFromJson reads it back as a
        // name.
        WorldSerializable.serializeEnum(this, writer);
    }

    public static WorldAction serializeFromJson(final World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
        // Removed names are checked first because WorldAction.valueOf throws
        // IllegalArgumentException for a name it lacks. A stored "CANCEL" returns CANCEL_ALL,
        // while "DIG" goes straight to valueOf; a name in neither enum still throws.
        final String name = WorldSerializable.unserializeEnum(json);
        if (RemovedWorldActions.containsName(name)) {
            return RemovedWorldActions.valueOf(name).replaceWith;
        }
        return WorldAction.valueOf(name);
    }

    /**
     * Returns the button texture's internal path. Constants without a button texture, such as
     * every DEBUG_ one, hold null here, and that null is what reaches NullUtils.requireNonNull
     * under the label buttonTexture.
     */
    public String getButtonTexturePath() {
        return NullUtils.requireNonNull("buttonTexture", getButtonTexture()).getInternalPath();
    }

    /**
     * Returns 0 for AUTOMATIC_SUPPLY_PAWN, 10 for AUTOMATIC_SUPPLY and 20 for AUTOMATIC_STORAGE;
     * BUILD and every other constant fall to the default 0, the same as AUTOMATIC_SUPPLY_PAWN.
     */
    public float getSupplyErrandPriorityOffset() {
        switch (this) {
            case AUTOMATIC_SUPPLY_PAWN: return 0;
            case AUTOMATIC_SUPPLY: return 10;
            case AUTOMATIC_STORAGE: return 20;
            default: return 0;
        }

    }
}
