package org.quamevo.adaptory.gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainMenuScene;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.ui.BuildPanel;
import org.quamevo.adaptory.ui.CharliManager;
import org.quamevo.adaptory.ui.EscapeMenuPanel;
import org.quamevo.adaptory.ui.InGameDatabasePanel;
import org.quamevo.adaptory.ui.LoadGamePanel;
import org.quamevo.adaptory.ui.SandboxTools;
import org.quamevo.adaptory.ui.SaveGamePanel;
import org.quamevo.adaptory.util.ImmutableRequiringArrayList;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.generated.WorldCellReadPermissions;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor, ThreadExceptionHandler,
        HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen,
        GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
    private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

    private final MainScene mainScene;
    private final MainMenuScene mainMenuScene;

    private final InteractionState drag = new InteractionState(this);
    private boolean updatedToNewWorld = false;

    private final List<RequiresWorldUpdateOnEveryFrame> registeredRequiresWorldUpdates = new ArrayList<>();

    private ScreenPoint mouseScreen = new ScreenPoint(-1, -1);
    private ScreenPoint mouseMovementDownAt = new ScreenPoint(-1, -1);
    private Vector2 mouseMovementCameraOffset = new Vector2(0, 0);
    private boolean inputShift = false;
    private boolean inputControl = false;
    private boolean inputAlt = false;

    public enum DoNotUnselect {
        DRAG, BUILDING_PANEL, WORLD_ACTIONS_PANEL, SELECTION_MANAGER, SANDBOX_TOOLS, OVERLAY
    }

    private WorldPoint2F mouseDragAmount = new WorldPoint2F(0f, 0f);
    protected @Nullable WorldSnapshot latestWorld;

    private final CharliManager charliManager = new CharliManager(this);

    /**
     * Clears every kind of selection except the one named, which lets a caller keep its own
     * selection while clearing the rest. Returns false without touching anything until both the UI
     * and a world exist. The unselect sound plays only when something was actually cleared.
     */
    public boolean unselectAllSelected(@Nullable DoNotUnselect doNotUnselect) {
        MainScene.UserInterfaces ui = mainScene.ui;
        WorldSnapshot world = getLatestWorld();
        if (ui == null || world == null) {
            return false;
        }

        boolean somethingWasSelected = false;
        if (doNotUnselect != DoNotUnselect.DRAG) {
            // The call is made before the OR so every reset always runs. Putting the flag first
            // would let short-circuit evaluation skip it.
            somethingWasSelected = resetDrag() || somethingWasSelected;
        }

        if (doNotUnselect != DoNotUnselect.BUILDING_PANEL) {
            somethingWasSelected = mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingCategory(null)
                    || somethingWasSelected;
            somethingWasSelected = mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingType(null)
                    || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.WORLD_ACTIONS_PANEL) {
            somethingWasSelected = ui.worldActionsPanel.setSelectedWorldAction(null) || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.SELECTION_MANAGER) {
            somethingWasSelected = requireSelectionManager().doSelection(world, null) || somethingWasSelected;
        }
        if (doNotUnselect != DoNotUnselect.SANDBOX_TOOLS) {
            SandboxTools sandboxTools = getMainScene().requireDialogManager().getSandboxTools();
            // Hidden sandbox tools are left untouched and do not count as a selection.
            if (sandboxTools.isVisible()) {
                somethingWasSelected = sandboxTools.unselectAll() || somethingWasSelected;
            }
        }

        if (doNotUnselect != DoNotUnselect.OVERLAY) {
            // The layer is always set to NONE. Only an active overlay counts as something being
            // unselected.
            somethingWasSelected = isCurrentlyInOverlay() || somethingWasSelected;
            setLayer(Layers.NONE);
        }

        if (somethingWasSelected) {
            OptionalFMODEvent event = getFMODEvent("event:/UI/Select/Unselect");
            WorldPoint2F center = getMouseWorldPosition().toWorldPoint2F();
            possiblyPlayAt(center, event);
        }

        return somethingWasSelected;
    }

    @Override
    public boolean keyUp(int keycode) {
        keyDownInputModifiers(keycode, false);
        MainScene.UserInterfaces ui = mainScene.ui;
        if (ui == null) {
            log.warn("tried to key %s before the UI had loaded: %s", keycode, ui);
            return true;
        }
        // The key-up result is reported as handled even before the UI loads, so nothing further
        // processes the key.
        if (possiblyApplyHeldDownKey(keycode, false)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    public boolean toggleWorldActionMove() {
        // Fails when no world has been received yet.
        WorldSnapshot latestWorld = NullUtils.requireNonNull(this.latestWorld);

        if (isWorldActionMove()) {
            resetDrag();
        } else {
            PawnRead pawn = getSelectedPawn(latestWorld);
            // With no pawn selected, move mode is not entered but the UIs are still refreshed and
            // true is returned.
            if (pawn != null) {
                drag.start(WorldAction.PAWN_MOVE, getMouseWorldPosition(), pawn);
            }
        }
        updateSelectedUis(latestWorld);
        return true;
    }

    public boolean isWorldActionMove() {
        return drag.getAction() == WorldAction.PAWN_MOVE;
    }

    public boolean toggleEscapeMenu(boolean withAnimation) {
        EscapeMenuPanel panel = mainScene.requireDialogManager().getEscapeMenu();
        if (panel.isVisible()) {
            return panel.returnToGame(withAnimation);
        }
        return panel.showMenu(withAnimation);
    }

    public boolean toggleLoadGamePanel(boolean withAnimation) {
        LoadGamePanel panel;
        // Only the main menu and main scene have a load panel. Any other scene is a state error.
        if (requireCurrentScene().equals(mainMenuScene)) {
            panel = mainMenuScene.requireDialogManager().getLoadGame();
        } else if (requireCurrentScene().equals(mainScene)) {
            panel = mainScene.requireDialogManager().getLoadGame();
        } else {
            throw new IllegalStateException(SafeStringFormatter.sf("unknown scene %s", requireCurrentScene()));
        }

        if (panel.isVisible()) {
            return panel.hideDialog(withAnimation);
        }
        return panel.showDialog(withAnimation);
    }

    public boolean toggleSaveGamePanel(boolean withAnimation) {
        SaveGamePanel panel = mainScene.requireDialogManager().getSaveGame();
        if (panel.isVisible()) {
            return panel.hideDialog(withAnimation);
        }
        return panel.showDialog(withAnimation);
    }

    public boolean toggleOptionsPanel(boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            mainScene.requireDialogManager().getOptions().toggleVisible(withAnimation);
            return true;
        } else if (requireCurrentScene().equals(mainMenuScene)) {
            mainMenuScene.requireDialogManager().getOptions().toggleVisible(withAnimation);
            return true;
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle options in scene %s", getCurrentScene()));
        }
    }

    public boolean toggleKeyBindingsPanel(boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            mainScene.requireDialogManager().getKeyBindings().toggleVisible(withAnimation);
            return true;
        } else if (requireCurrentScene().equals(mainMenuScene)) {
            mainMenuScene.requireDialogManager().getKeyBindings().toggleVisible(withAnimation);
            return true;
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle keybindings in scene %s", getCurrentScene()));
        }
    }

    public boolean toggleInGameDatabase(String pageId, boolean withAnimation) {
        if (requireCurrentScene().equals(mainScene)) {
            InGameDatabasePanel dialog = mainScene.requireDialogManager().getInGameDatabase();
            if (dialog.isVisible()) {
                // A visible database dialog is expected to always have a page. A second toggle on
                // the same page hides it, and a toggle on another page navigates without hiding.
                WikiPage page = NullUtils.requireNonNull("should always have a page by now", dialog.getCurrentPage());
                if (page.getId().equals(pageId)) {
                    dialog.setVisible(false, withAnimation);
                    return true;
                }
                dialog.navigateTo(pageId);
                return true;
            } else {
                dialog.navigateTo(pageId);
                dialog.setVisible(true, withAnimation);
                return true;
            }
        } else {
            throw new IllegalStateException(
                    SafeStringFormatter.sf("don't know how to toggle in-game database in scene %s", getCurrentScene()));
        }
    }

    @Deprecated
    public final List<@NonNull WorldActionCommand> pendingWorldActions = //
            Collections.<WorldActionCommand>synchronizedList(new ArrayList<>());

    public void addPendingWorldAction(WorldActionCommand command) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.add(command);
        }
    }

    public void addPendingWorldActions(List<WorldActionCommand> commands) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.addAll(commands);
        }
    }

    /**
     * Returns a snapshot, so callers can iterate while other threads keep adding.
     */
    public ImmutableRequiringArrayList<WorldActionCommand> getPendingWorldActionsCopy() {
        synchronized (pendingWorldActions) {
            return new ImmutableRequiringArrayList<>(pendingWorldActions);
        }
    }

    public boolean removePendingWorldAction(WorldActionCommand command) {
        synchronized (pendingWorldActions) {
            return pendingWorldActions.remove(command);
        }
    }

    public void clearPendingWorldActions() {
        synchronized (pendingWorldActions) {
            pendingWorldActions.clear();
        }
    }

    /**
     * Removes every occurrence equal to any element in the copy, including duplicates.
     */
    public void removePendingWorldActions(List<WorldActionCommand> copy) {
        synchronized (pendingWorldActions) {
            pendingWorldActions.removeAll(copy);
        }
    }

    public final List<Long> pendingProcessedGameEvents = //
            Collections.<Long>synchronizedList(new ArrayList<>());

    @Override
    protected void resetForNewGame() {
        log.info("resetForNewGame");

        // The superclass resets first. The per-game state here is then cleared, including the
        // registered per-frame updaters and any events still waiting to be processed.
        super.resetForNewGame();

        charliManager.resetForNewGame();
        startNewGame(0f, 0f, 0f);
        clearActiveWorldBuffMusics();
        registeredRequiresWorldUpdates.clear();

        // Is set back to false so the next world received is treated as new.
        updatedToNewWorld = false;

        synchronized (pendingProcessedGameEvents) {
            pendingProcessedGameEvents.clear();
        }
    }

    @Deprecated
    public void internalResetForNewGame() {
        resetForNewGame();
    }

    private ScreenPoint touchDownStart = new ScreenPoint(0, 0);
    public final Set<WorldPoint> selectedMarkPoiPoints = new HashSet<>();
    public final Set<WorldPoint> selectedMarkPoiRequiresPoints = new HashSet<>();
    private static final boolean RIGHT_CLICK_HIDES_OPEN_CHARLI = false;
    public static final boolean MOUSE_DRAG_INVERT_X = false;
    public static final boolean MOUSE_DRAG_INVERT_Y = false;

    public boolean touchingDown(WorldSnapshot world, int screenX, int screenY, int pointer, int button,
            boolean dragging) {

        // Touches outside the main scene are reported as handled and do nothing here.
        if (!isOnMainScene()) {
            return true;
        }

        MainScene.UserInterfaces ui = mainScene.ui;
        if (ui == null) {
            log.warn("tried to click at %s,%s before the UI had loaded: %s", screenX, screenY, ui);
            return true;
        }

        mouseScreen.update(screenX, screenY);
        if (!dragging) {
            // Drag events keep the original press point and only move the current mouse position.
            touchDownStart.update(screenX, screenY);
        }
        switch (button) {
            case Input.Buttons.LEFT:
                WorldPoint pos = getMouseWorldPosition();
                WorldPoint2F pos2F = getMouseWorldPosition2F();
                // An action that is already running takes priority over every panel selection
                // below. Later touches only move its end point, and this path returns false where
                // the others return true.
                if (drag.hasAction()) {
                    drag.update(pos);
                    possiblyPlayActiveDragSounds(drag);
                    return false;
                }

                // Clicks outside the parent world fall through to the break and return false. They
                // start no action and change no selection.
                if (world.isValidWithinParentWorld(pos)) {
                    WorldAction option = ui.worldActionsPanel.getSelectedWorldAction();
                    if (option != null) {
                        // A new drag starts only on a fresh press. Drag events while an action is
                        // running only update it, so a drag that begins outside the world never
                        // starts an action partway through.
                        if (!drag.hasAction() && !dragging) {
                            drag.start(option, pos);
                        } else {
                            drag.update(pos);
                        }

                        return true;
                    }

                    BuildPanel buildPanel = mainScene.requireDialogManager().getBuildPanel();
                    @Nullable
                    BuildingType buildingType = buildPanel.getSelectedBuildingType();
                    if (buildingType != null) {
                        Rotation rotation = buildPanel.requireSelectedRotation();
                        if (!drag.hasAction() && !dragging) {
                            drag.start(WorldAction.BUILD, pos, buildingType, rotation);
                        } else {
                            drag.update(pos);
                        }

                        return true;
                    }

                    // The sandbox branches are tried in order and the first match wins. Element
                    // beats temperature, which beats building, item, particle, plant and point of
                    // interest.
                    SandboxTools sandboxTools = getMainScene().requireDialogManager().getSandboxTools();
                    if (sandboxTools.isVisible()) {
                        @Nullable
                        Element sandboxElement = sandboxTools.getSelectedElement(world);
                        @Nullable
                        Double sandboxTemp = sandboxTools.getSelectedTemperature(world);
                        @Nullable
                        Double sandboxMass = sandboxTools.getSelectedMass(world);

                        @Nullable
                        BuildingType sandboxBuildingType = sandboxTools.getSelectedBuildingType(world);
                        @Nullable
                        ItemType sandboxItemType = sandboxTools.getSelectedItemType(world);
                        @Nullable
                        ParticleType sandboxParticleType = sandboxTools.getSelectedParticleType(world);
                        @Nullable
                        PlantType sandboxPlantType = sandboxTools.getSelectedPlantType(world);

                        @Nullable
                        PointOfInterest sandboxPoi = sandboxTools.getSelectedPointOfInterest(this);

                        boolean selectedMarkPoi = sandboxTools.isSelectedMarkPoi();
                        boolean selectedMarkPoiRequires = sandboxTools.isSelectedMarkPoiRequires();
                        // Marking for the point of interest wins over marking for its requirement.
                        // With neither flag set, a click clears this cell from both sets.
                        if (selectedMarkPoi) {
                            selectedMarkPoiPoints.add(pos);
                        } else if (selectedMarkPoiRequires) {
                            selectedMarkPoiRequiresPoints.add(pos);
                        } else {
                            selectedMarkPoiPoints.remove(pos);
                            selectedMarkPoiRequiresPoints.remove(pos);
                        }

                        if (sandboxElement != null) {
                            // Vacuum always gets mass 0. Otherwise an explicit sandbox mass wins
                            // over the element default.
                            double targetMass = sandboxElement.isVacuum() ? 0
                                    : sandboxMass == null ? sandboxElement.getDefaultMass() : sandboxMass;
                            // selected temperature is in Celsius, convert to Kelvin
                            double targetTemp = sandboxTemp == null ? sandboxElement.getDefaultTemperature()
                                    : sandboxTemp + 273.1499938964844;
                            // The command takes mass times temperature rather than temperature
                            // alone. Example: 2 kg at 300 K gives 600. A vacuum cell has mass 0,
                            // so its total is always 0 whatever temperature is chosen.
                            double targetTotalTemp = targetMass * targetTemp;
                            addPendingWorldAction(
                                    WorldActionCommand.newDebug(pos.x, pos.y, sandboxElement, targetMass, targetTotalTemp));
                            return true;
                        } else if (sandboxTemp != null) {
                            // updating temperature, mass should be unchanged
                            WorldCellReadPermissions cell = world.getCell(pos);

                            double targetMass = cell.getMass();
                            // The cell's current mass is reused so only heat changes. A cell with
                            // zero mass gets a total of 0 at any chosen temperature.
                            double targetTotalTemp = (sandboxTemp + 273.1499938964844) * targetMass;
                            addPendingWorldAction(
                                    WorldActionCommand.newDebugTemperature(pos.x, pos.y, targetTotalTemp));
                            return true;
                        } else if (sandboxBuildingType != null //
                                && world.getBuildingsAt(pos)//
                                        .getAllWithBuildingType(sandboxBuildingType)//
                                        .isEmpty()) {
                            Element dirt = world.requireElement("dirt");
                            double selectedMass = sandboxBuildingType.getMass();
                            double totalTemperature = dirt.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugBuilding(pos.x, pos.y, sandboxBuildingType,
                                    dirt, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxItemType != null) {
                            Element element;
                            // The drop item type always uses the world's water element. Otherwise
                            // Shift forces oxygen, then Alt forces water, then the item's own
                            // default element, and dirt when it has none.
                            if (sandboxItemType.equals(world.requireDropItemType())) {
                                element = world.requireElementWater();
                            } else if (inputShift) {
                                element = world.requireElement("oxygen");
                            } else if (inputAlt) {
                                element = world.requireElement("water");
                            } else if (sandboxItemType.hasDefaultPrimaryElement()) {
                                element = sandboxItemType.requireDefaultPrimaryElement(world);
                            } else {
                                element = world.requireElement("dirt");
                            }

                            double selectedMass = sandboxItemType.getUnitMass();
                            // Item types without a unit mass take a quarter of the element's
                            // default mass.
                            if (!sandboxItemType.hasUnitMass()) {
                                selectedMass = 0.25 * element.getDefaultMass();
                            }
                            // Holding Control picks a random mass between 1e-6 and four times the
                            // chosen mass. This keeps it above zero.
                            if (inputControl) {
                                selectedMass = new ReproducibleRandom().nextDouble(1e-6, 4d * selectedMass);
                            }
                            double totalTemperature = element.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugItem(pos.x, pos.y, sandboxItemType,
                                    element, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxParticleType != null //
                                && world.getParticlesAt(pos)//
                                        .getAllWithParticleType(sandboxParticleType)//
                                        .isEmpty()) {
                            addPendingWorldAction(WorldActionCommand.newDebugParticle(pos.x, pos.y, sandboxParticleType));
                            return true;
                        } else if (sandboxPlantType != null //
                                && world.getPlantsAt(pos)//
                                        .getAllWithPlantType(sandboxPlantType)//
                                        .isEmpty()) {
                            Element element = sandboxPlantType.getPrimaryElement();
                            double selectedMass = 10;
                            double totalTemperature = element.getDefaultTemperature() * selectedMass;
                            addPendingWorldAction(WorldActionCommand.newDebugPlant(pos.x, pos.y, sandboxPlantType,
                                    element, selectedMass, totalTemperature));
                            return true;
                        } else if (sandboxPoi != null) {
                            addPendingWorldAction(WorldActionCommand.newDebugPointOfInterest(pos.x, pos.y, sandboxPoi));
                        }
                    }

                    // Selection happens only on the initial press, so dragging across cells does
                    // not keep reselecting.
                    if (!dragging) {
                        requireSelectionManager().doSelection(world, pos2F);
                        updateSelectedUis(world);
                        return true;
                    }
                }

                break;
            case Input.Buttons.MIDDLE:
                updateCameraFromMousePosition(dragging, screenX, screenY);
                break;
            case Input.Buttons.RIGHT:
                updateCameraFromMousePosition(dragging, screenX, screenY);
                if (!dragging) {
                    log.info("Right mouse down at -> %s", getMouseScreenPosition());
                }
                break;
        }

        return false;
    }

    private void updateCameraFromMousePosition(boolean dragging, int screenX, int screenY) {
        // Moving the camera manually stops following any pawn.
        setFollowPawnId(null);

        if (dragging) {
            float originalX = getMapPosition().x;
            float originalY = getMapPosition().y;
            // undo the previous drag offset before applying the new one
            updateCamera(getMapPosition().x - mouseDragAmount.x, getMapPosition().y - mouseDragAmount.y);

            WorldPoint2F mouseStartedOnScreen = mouseMovementDownAt.toWorldPoint2F(this);
            WorldPoint2F mouseNowOnScreen = mouseScreen.toWorldPoint2F(this);

            // The offset is where the press started minus where the cursor is now, so the map
            // follows the cursor. Dragging the cursor 4 world units right moves the camera 4 units
            // left.
            float newX = mouseStartedOnScreen.x - mouseNowOnScreen.x;
            float newY = mouseStartedOnScreen.y - mouseNowOnScreen.y;
            mouseDragAmount = new WorldPoint2F(newX, newY);

            float finalX = getMapPosition().x + mouseDragAmount.x;
            float finalY = getMapPosition().y + mouseDragAmount.y;
            float deltaX = finalX - originalX;
            float deltaY = finalY - originalY;

            updateCamera(getMapPosition().x + mouseDragAmount.x, getMapPosition().y + mouseDragAmount.y);
            updateCameraDelta(deltaX, deltaY, 0);
        } else {
            // A fresh press only records the anchor and zeroes the stored offset, so the first
            // drag frame has nothing to undo.
            mouseMovementDownAt.update(screenX, screenY);
            mouseDragAmount = new WorldPoint2F(0f, 0f);
            mouseMovementCameraOffset.set(0, 0);
        }
    }

    /**
     * Hides the open step through a pending world action rather than directly. The sound plays
     * only when a step was actually open.
     */
    private boolean possiblyHideOpenedCharliStep() {
        WorldSnapshot world = getLatestWorld();
        if (world == null) {
            return false;
        }

        CharliManager cm = getCharliManager();
        CharliEventType event = cm.getOpenCharliEvent(world);
        if (event != null) {
            addPendingWorldAction(WorldActionCommand.newCharliHideEvent());

            OptionalFMODEvent fmod = getFMODEvent("event:/UI/Hide CHARLI step");
            WorldPoint2F center = getMouseWorldPosition().toWorldPoint2F();
            possiblyPlayAt(center, fmod);

            return true;
        }

        return false;
    }
}
