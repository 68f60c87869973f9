/*
 * Builds and holds every panel of the main game screen. The constructor creates each panel from
 * the game and scene, gives most of them a MainSceneDialogOrder constant, and registers each one
 * with the inherited CommonDialogManager through addChild. Three panels, the sandbox tools, the
 * in-game database and the build panel, also receive the WorldSnapshot passed to the constructor.
 * All panel fields are final and set once in the constructor, so every getter hands callers the
 * same registered instance for the life of the manager rather than creating or looking anything
 * up.
 */
package org.quamevo.adaptory.gdx.scenes;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.ui.BuildPanel;
import org.quamevo.adaptory.ui.CharliFullscreenPanel;
import org.quamevo.adaptory.ui.CharliMenuPanel;
import org.quamevo.adaptory.ui.CharliPanel;
import org.quamevo.adaptory.ui.ConversationLogPanel;
import org.quamevo.adaptory.ui.DebugAttenuationPanel;
import org.quamevo.adaptory.ui.DebugBiomePanel;
import org.quamevo.adaptory.ui.DebugCharliPanel;
import org.quamevo.adaptory.ui.DebugConsolePanel;
import org.quamevo.adaptory.ui.DebugDiaryPanel;
import org.quamevo.adaptory.ui.DebugEventsPanel;
import org.quamevo.adaptory.ui.DebugFmodPanel;
import org.quamevo.adaptory.ui.DebugLayersPanel;
import org.quamevo.adaptory.ui.DebugPawnsPanel;
import org.quamevo.adaptory.ui.DebugWorldGenerationPanel;
import org.quamevo.adaptory.ui.DisplayDialogPanel;
import org.quamevo.adaptory.ui.EscapeMenuPanel;
import org.quamevo.adaptory.ui.FpsInfoPanel;
import org.quamevo.adaptory.ui.InGameDatabasePanel;
import org.quamevo.adaptory.ui.KeyBindingsPanel;
import org.quamevo.adaptory.ui.LeaveDemoPanel;
import org.quamevo.adaptory.ui.LoadGamePanel;
import org.quamevo.adaptory.ui.OptionsPanel;
import org.quamevo.adaptory.ui.PrioritiesPanel;
import org.quamevo.adaptory.ui.ResearchPanel;
import org.quamevo.adaptory.ui.SandboxTools;
import org.quamevo.adaptory.ui.SaveGamePanel;
import org.quamevo.adaptory.ui.SelectPawnPanel;
import org.quamevo.adaptory.ui.TopLeftPanel;
import org.quamevo.adaptory.ui.WorldStatisticsPanel;
import org.quamevo.adaptory.ui.WorldTimePanel;
import org.quamevo.adaptory.ui.selected.ReadDiaryPanel;
import org.quamevo.adaptory.ui.selected.SelectedBuildingPanel;
import org.quamevo.adaptory.ui.selected.SelectedBuildingSupplyPanel;
import org.quamevo.adaptory.ui.selected.SelectedCharacterPanel;
import org.quamevo.adaptory.ui.selected.SelectedItemPanel;
import org.quamevo.adaptory.ui.selected.SelectedPlantPanel;
import org.quamevo.adaptory.ui.selected.SelectedTileErrandBuildPanel;
import org.quamevo.adaptory.ui.selected.SelectedTilePanel;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.ui.CommonDialogManager;

/**
 * Stores all the dialogs for the main game screen
 */
@NonNullByDefault
public class MainSceneDialogManager extends CommonDialogManager {

    /**
     * Each panel field is assigned exactly once in the constructor, as Java requires of a final
     * field, and is non-null under the class's NonNullByDefault annotation.
     */
    private final WorldStatisticsPanel worldStatistics;

    private final DebugConsolePanel debugConsole;

    /**
     * One of the three panels built with the world snapshot rather than from the game and scene
     * alone.
     */
    private final SandboxTools sandboxTools;

    private final DisplayDialogPanel displayDialog;

    private final OptionsPanel options;

    private final LeaveDemoPanel leaveDemo;

    private final DebugEventsPanel debugEvents;

    private final DebugPawnsPanel debugPawns;

    private final SaveGamePanel saveGame;

    private final LoadGamePanel loadGame;

    private final SelectedCharacterPanel selectedCharacter;

    private final SelectedTilePanel selectedTile;

    private final SelectedItemPanel selectedItem;

    private final SelectedBuildingPanel selectedBuilding;

    private final SelectedBuildingSupplyPanel selectedBuildingSupply;

    private final SelectedTileErrandBuildPanel selectedTileErrandBuild;

    private final ReadDiaryPanel readDiary;

    private final DebugDiaryPanel debugDiary;

    private final TopLeftPanel topLeft;

    private final EscapeMenuPanel escapeMenu;

    private final SelectPawnPanel selectPawn;

    /**
     * Built with the world snapshot as its last constructor argument, after its order constant.
     */
    private final BuildPanel buildPanel;

    /**
     * Built with the world snapshot, which its constructor takes before the order constant.
     */
    private final InGameDatabasePanel inGameDatabase;

    private final SelectedPlantPanel selectedPlant;

    private final PrioritiesPanel priorities;

    private final DebugFmodPanel debugFmod;

    private final ConversationLogPanel conversationLog;

    private final DebugBiomePanel debugBiome;

    private final DebugLayersPanel debugLayers;

    private final DebugWorldGenerationPanel debugWorldGeneration;

    private final ResearchPanel research;

    private final CharliFullscreenPanel charliFullscreen;

    private final DebugCharliPanel debugCharli;

    private final WorldTimePanel worldTime;

    private final CharliPanel charli;

    private final FpsInfoPanel fpsInfo;

    private final DebugAttenuationPanel debugAttenuation;

    private final KeyBindingsPanel keyBindings;

    private final CharliMenuPanel charliMenu;

    /**
     * super(game, scene) must stay the first statement, as Java requires, so the manager exists
     * before any addChild call below. Panels are created and registered in the order written,
     * which is not the MainSceneDialogOrder declaration order: SELECT_PAWN is declared fifth but
     * registered second, right after TOP_LEFT. initialWorld is read only while the constructor
     * runs and is not kept in a field of this class.
     */
    public MainSceneDialogManager(final OniTestGame game, final MainScene scene, final WorldSnapshot initialWorld) {
        super(game, scene);

        // Each panel is passed to addChild with the game straight after it is constructed, so by
        // the end of the constructor every field also holds a registered panel.
        topLeft = new TopLeftPanel(game, scene, MainSceneDialogOrder.TOP_LEFT);
        addChild(topLeft, game);

        selectPawn = new SelectPawnPanel(game, scene, MainSceneDialogOrder.SELECT_PAWN);
        addChild(selectPawn, game);

        // WorldStatisticsPanel is one of the panels constructed here without a
        // MainSceneDialogOrder argument, even though the enum declares WORLD_STATISTICS.
        worldStatistics = new WorldStatisticsPanel(game, scene);
        addChild(worldStatistics, game);

        debugAttenuation = new DebugAttenuationPanel(game, scene, MainSceneDialogOrder.DEBUG_ATTENUATION);
        addChild(debugAttenuation, game);

        debugBiome = new DebugBiomePanel(game, scene);
        addChild(debugBiome, game);

        debugCharli = new DebugCharliPanel(game, scene);
        addChild(debugCharli, game);

        // Also built without an order argument, although the enum declares DEBUG_CONSOLE.
        debugConsole = new DebugConsolePanel(game, scene);
        addChild(debugConsole, game);

        debugEvents = new DebugEventsPanel(game, scene, MainSceneDialogOrder.DEBUG_EVENTS);
        addChild(debugEvents, game);

        debugPawns = new DebugPawnsPanel(game, scene, MainSceneDialogOrder.DEBUG_PAWNS);
        addChild(debugPawns, game);

        debugDiary = new DebugDiaryPanel(game, scene, MainSceneDialogOrder.DEBUG_DIARY);
        addChild(debugDiary, game);

        debugFmod = new DebugFmodPanel(game, scene, MainSceneDialogOrder.DEBUG_FMOD);
        addChild(debugFmod, game);

        debugLayers = new DebugLayersPanel(game, scene);
        addChild(debugLayers, game);

        debugWorldGeneration = new DebugWorldGenerationPanel(game, scene);
        addChild(debugWorldGeneration, game);

        // SandboxTools is the first panel here to receive initialWorld; after it, only the in-game
        // database and the build panel get the snapshot.
        sandboxTools = new SandboxTools(game, scene, initialWorld);
        addChild(sandboxTools, game);

        priorities = new PrioritiesPanel(game, scene, MainSceneDialogOrder.PRIORITIES);
        addChild(priorities, game);

        research = new ResearchPanel(game, scene);
        addChild(research, game);

        worldTime = new WorldTimePanel(game, scene, MainSceneDialogOrder.WORLD_TIME);
        addChild(worldTime, game);

        fpsInfo = new FpsInfoPanel(game, scene, MainSceneDialogOrder.FPS_INFO);
        addChild(fpsInfo, game);

        charli = new CharliPanel(game, scene, MainSceneDialogOrder.CHARLI);
        addChild(charli, game);

        readDiary = new ReadDiaryPanel(game, scene, MainSceneDialogOrder.READ_DIARY);
        addChild(readDiary, game);

        conversationLog = new ConversationLogPanel(game, scene, MainSceneDialogOrder.CONVERSATION_LOG);
        addChild(conversationLog, game);

        saveGame = new SaveGamePanel(game, scene, MainSceneDialogOrder.SAVE_GAME);
        addChild(saveGame, game);

        loadGame = new LoadGamePanel(game, scene, MainSceneDialogOrder.LOAD_GAME);
        addChild(loadGame, game);

        // No order constant is passed here, though DISPLAY_DIALOG is declared in the enum.
        displayDialog = new DisplayDialogPanel(game, scene);
        addChild(displayDialog, game);

        options = new OptionsPanel(game, scene, MainSceneDialogOrder.OPTIONS);
        addChild(options, game);

        keyBindings = new KeyBindingsPanel(game, scene, MainSceneDialogOrder.KEY_BINDINGS);
        addChild(keyBindings, game);

        leaveDemo = new LeaveDemoPanel(game, scene, MainSceneDialogOrder.LEAVE_DEMO);
        addChild(leaveDemo, game);

        escapeMenu = new EscapeMenuPanel(game, scene, MainSceneDialogOrder.ESCAPE_MENU);
        addChild(escapeMenu, game);

        // Argument positions differ per panel constructor: this one takes the world snapshot
        // before the order constant, while BuildPanel below takes the order first and the snapshot
        // last.
        inGameDatabase = new InGameDatabasePanel(game, scene, initialWorld, MainSceneDialogOrder.IN_GAME_DATABASE);
        addChild(inGameDatabase, game);

        charliFullscreen = new CharliFullscreenPanel(game, scene);
        addChild(charliFullscreen, game);

        charliMenu = new CharliMenuPanel(game, scene);
        addChild(charliMenu, game);

        // The build panel gets both an order constant and the initial world.
        buildPanel = new BuildPanel(game, scene, MainSceneDialogOrder.BUILD_PANEL, initialWorld);
        addChild(buildPanel, game);

        // The seven selected-object panels are created last, and none of them is given an order
        // constant here.
        selectedCharacter = new SelectedCharacterPanel(game, scene);
        addChild(selectedCharacter, game);

        selectedTile = new SelectedTilePanel(game, scene);
        addChild(selectedTile, game);

        selectedItem = new SelectedItemPanel(game, scene);
        addChild(selectedItem, game);

        selectedBuilding = new SelectedBuildingPanel(game, scene);
        addChild(selectedBuilding, game);

        selectedBuildingSupply = new SelectedBuildingSupplyPanel(game, scene);
        addChild(selectedBuildingSupply, game);

        selectedTileErrandBuild = new SelectedTileErrandBuildPanel(game, scene);
        addChild(selectedTileErrandBuild, game);

        selectedPlant = new SelectedPlantPanel(game, scene);
        addChild(selectedPlant, game);
    }

    /**
     * Every getter below returns the final field set in the constructor, so repeated calls give
     * the same instance and never build a new panel.
     */
    public WorldStatisticsPanel getWorldStatistics() {
        return worldStatistics;
    }

    public DebugConsolePanel getDebugConsole() {
        return debugConsole;
    }

    /**
     * The returned tools were built from the initialWorld given to the constructor; this getter
     * does not rebuild them for a later world.
     */
    public SandboxTools getSandboxTools() {
        return sandboxTools;
    }

    public DisplayDialogPanel getDisplayDialog() {
        return displayDialog;
    }

    public OptionsPanel getOptions() {
        return options;
    }

    public LeaveDemoPanel getLeaveDemo() {
        return leaveDemo;
    }

    public DebugEventsPanel getDebugEvents() {
        return debugEvents;
    }

    public DebugPawnsPanel getDebugPawns() {
        return debugPawns;
    }

    public SaveGamePanel getSaveGame() {
        return saveGame;
    }

    public LoadGamePanel getLoadGame() {
        return loadGame;
    }

    public SelectedCharacterPanel getSelectedCharacter() {
        return selectedCharacter;
    }

    public SelectedTilePanel getSelectedTile() {
        return selectedTile;
    }

    public SelectedItemPanel getSelectedItem() {
        return selectedItem;
    }

    public SelectedBuildingPanel getSelectedBuilding() {
        return selectedBuilding;
    }

    public SelectedBuildingSupplyPanel getSelectedBuildingSupply() {
        return selectedBuildingSupply;
    }

    public SelectedTileErrandBuildPanel getSelectedTileErrandBuild() {
        return selectedTileErrandBuild;
    }

    public ReadDiaryPanel getReadDiary() {
        return readDiary;
    }

    public DebugDiaryPanel getDebugDiary() {
        return debugDiary;
    }

    public TopLeftPanel getTopLeft() {
        return topLeft;
    }

    public EscapeMenuPanel getEscapeMenu() {
        return escapeMenu;
    }

    public SelectPawnPanel getSelectPawn() {
        return selectPawn;
    }

    /**
     * Like the sandbox tools, this panel was built from the constructor's initialWorld, and the
     * getter returns that same instance.
     */
    public BuildPanel getBuildPanel() {
        return buildPanel;
    }

    /**
     * Returns the database panel built from the constructor's initialWorld; it is not recreated
     * here.
     */
    public InGameDatabasePanel getInGameDatabase() {
        return inGameDatabase;
    }

    public SelectedPlantPanel getSelectedPlant() {
        return selectedPlant;
    }

    public PrioritiesPanel getPriorities() {
        return priorities;
    }

    public DebugFmodPanel getDebugFmod() {
        return debugFmod;
    }

    public ConversationLogPanel getConversationLog() {
        return conversationLog;
    }

    public DebugBiomePanel getDebugBiome() {
        return debugBiome;
    }

    public DebugLayersPanel getDebugLayers() {
        return debugLayers;
    }

    public DebugWorldGenerationPanel getDebugWorldGeneration() {
        return debugWorldGeneration;
    }

    public ResearchPanel getResearch() {
        return research;
    }

    public CharliFullscreenPanel getCharliFullscreen() {
        return charliFullscreen;
    }

    public DebugCharliPanel getDebugCharli() {
        return debugCharli;
    }

    public WorldTimePanel getWorldTime() {
        return worldTime;
    }

    /**
     * Returns the panel registered with the CHARLI order constant.
     */
    public CharliPanel getCharli() {
        return charli;
    }

    public FpsInfoPanel getFpsInfo() {
        return fpsInfo;
    }

    public DebugAttenuationPanel getDebugAttenuation() {
        return debugAttenuation;
    }

    public KeyBindingsPanel getKeyBindings() {
        return keyBindings;
    }

    /**
     * Returns the menu panel, which the constructor registered without an order constant.
     */
    public CharliMenuPanel getCharliMenu() {
        return charliMenu;
    }
}
