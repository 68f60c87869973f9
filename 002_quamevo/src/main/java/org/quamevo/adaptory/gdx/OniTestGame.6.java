package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.io.IOException;
import java.util.List;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.Layers;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.concurrency.SingleWorldUpdateOrchestrator;
import org.quamevo.adaptory.events.functions.MoveCameraToFunction;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.gdx.render.AutomationNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.render.GasNetworkedBuildingsSpriteRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.glsl.LightLevelRenderer;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.selection.SelectionManager;
import org.quamevo.adaptory.simulation.HotReloadingThread;
import org.quamevo.adaptory.ui.DebugConsolePanel;
import org.quamevo.adaptory.ui.callbacks.QuickStartNewGameCallback;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.ui.cssbox.CssBoxSoundableEvent;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputCombination;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication implements InputProcessor, ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales,RenderedToScreen,GameSessionLengthTracker,GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {
	private static final GdxLog log = GdxLog.newLog(OniTestGame.class);

	private final MainScene mainScene;

	private float scaleFactor = 1f;

	private boolean inputCameraUp = false;
	private boolean inputCameraDown = false;
	private boolean inputCameraLeft = false;
	private boolean inputCameraRight = false;

	private final TileInformation tileInformation = new TileInformation(this);

	protected @Nullable WorldSnapshot latestWorld;

	private void renderTileInformation(WorldSnapshot world, BetterBatch batch, WorldPoint point) {
		// Tile tooltips are suppressed entirely while recording movies or screenshots.
		if (isMovieMode() || isScreenshotModeEnabled()) return;

		OniAssetManager assetManager = requireAssetManager();

		List<String> text = tileInformation.getTileInformation(world, point);
		String asNewlines = String.join("\n", text);
		// Joining then re-splitting flattens any entries that themselves contain newlines, so each
		// drawn row is exactly one visual line and the height below counts them correctly.
		String[] asSingleLinesAgain = asNewlines.split("\n");
		
		FontLayout fontMedium = getFontMedium();
		int lineHeight = fontMedium.lineHeight;
		float lineSpacing = 1.3f;
		int offsetX = 32; //global offset, coming from the direction of the cursor
		int offsetY = 24;
		int paddingX = 12; //local offset, coming from the bounding box expanding around the text
		int paddingY = 12;

		CanvasPoint canvas = mouseScreen.toCanvasPoint(this);

		// The last line contributes only 0.8 of a line height instead of a full spaced row. With
		// lineHeight 20 and three lines: 2 * 20 * 1.3 + 16 = 68.
		float height = (asSingleLinesAgain.length-1) * lineHeight * lineSpacing + (lineHeight * .8f);
		float width = 0;
		for (int i = 0; i < asSingleLinesAgain.length; i++) {
			width = Math.max(width, fontMedium.getWidth(asSingleLinesAgain[i]));
		}

		batch.resetBlendFunction();
		// Canvas y grows upward here, so the box is placed below and to the right of the cursor:
		// its bottom edge sits height + 2 * paddingY + offsetY under the cursor.
		batch.draw(assetManager.getPopupBackground(), new CanvasArea(
			canvas.x+offsetX,
			canvas.y-height-paddingY*2-offsetY,
			width + paddingX * 2,
			height + paddingY * 2
		));

		fontMedium.getBitmapFont().setColor(Color.WHITE.toGdxColor());
		for (int i = 0; i < asSingleLinesAgain.length; i++) {
			// Row i is drawn lineHeight * lineSpacing * i below the first, starting paddingY +
			// offsetY under the cursor, matching the top of the background box.
			fontMedium.draw(batch, Color.WHITE, asSingleLinesAgain[i], new CanvasPoint(canvas.x + paddingX + offsetX, canvas.y - lineHeight* i *lineSpacing - paddingY -offsetY));
		}
	}

	@Override
	public void beforeDispose() {
		super.beforeDispose();

		// The update orchestrator is stopped after the superclass has run its own dispose
		// preparation; an interrupt while waiting is only printed, so disposal carries on.
		try {
			SingleWorldUpdateOrchestrator update = getUpdateOrchestrator();
			if (update != null) {
				update.stopAndWait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private ScreenPoint mouseScreen = new ScreenPoint(-1,-1);
	private ScreenPoint mouseMovementDownAt = new ScreenPoint(-1,-1);
	private Vector2 mouseMovementCameraOffset = new Vector2(0f,0f);

	private boolean inputShift = false;
	private boolean inputControl = false;
	private boolean inputAlt = false;

	public boolean isInputShift() {
		return inputShift;
	}

	private boolean buttonLeft = false;
	private boolean buttonMiddle = false;
	private boolean buttonRight = false;

	/**
	 * Currently selected selection manager; may be null.
	 */
	@Deprecated
	private @Nullable SelectionManager selectionManager = null;

	/**
	 * Triggers all InputBehaviours which match the given keycode.
	 */
	private boolean possiblyTriggerInputBehaviour(int keycode, boolean inputShift, boolean inputControl, boolean inputAlt) {
		RequiringPrefs prefs = getPreferences();
		for (InputCombination input : InputCombination.getInputCombinationsFor(keycode, inputShift, inputControl, inputAlt)) {

			List<InputBehaviour> behaviours = InputBehaviour.getInputBehavioursFor(input, prefs);
			for (InputBehaviour b : behaviours) {
				if (inputBehaviour(b)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Exposes {@link #inputBehaviour(InputBehaviour)} to callers outside this class.
	 */
	public boolean internalInputBehaviour(InputBehaviour b) {
		return inputBehaviour(b);
	}

	/**
	 * Handle an input
	 */
	private boolean inputBehaviour(InputBehaviour b) {
		// Full screen is handled before the UI check so it works even while the main scene's UI
		// has not loaded yet.
		switch (b) {
		case FULL_SCREEN:
			return toggleFullScreen();
		}

		MainScene.UserInterfaces ui = mainScene.ui;
		// Returning true here swallows the input, so keyDown will not go on to treat it as a
		// held-down camera key.
		if (ui == null) {
			log.warn("tried to inputBehaviour %s before the UI had loaded: %s", b, ui);
			return true;
		}

		switch (b) {
		case CONSOLE:
			if (mainScene.equals(getCurrentScene())) {
				DebugConsolePanel console = mainScene.requireDialogManager().getDebugConsole();
				console.toggleVisible(true);
				if (!console.isFadingOut()) {
					console.focusOnTextInput();
				}
			}
			return true;
		case ESCAPE:
			// Escape first clears any selection; the escape menu opens only when nothing was
			// selected.
			boolean somethingWasSelected = unselectAllSelected(null);
			if (!somethingWasSelected) {
				mainScene.requireDialogManager().getEscapeMenu().toggleShowMenu(true);
			}

			// The field is copied to a local so the null check and the use see the same snapshot.
			WorldSnapshot latestWorld = this.latestWorld;
			if (latestWorld != null) {
				updateSelectedUis(latestWorld);
			}
			return true;
		case PAUSE:
			if (canPlayerPause()) {
				return toggleGamePaused(true);
			} else {
				return false;
			}
		case SPEED_1:
			if (canPlayerPause()) {
				return toggleGameSpeed(1f);
			} else {
				return false;
			}
		case SPEED_2:
			if (canPlayerPause()) {
				return toggleGameSpeed(2f);
			} else {
				return false;
			}
		case SPEED_4:
			if (canPlayerPause()) {
				return toggleGameSpeed(4f);
			} else {
				return false;
			}
		case SPEED_0_1:
			// The 0.1x and 10x speeds additionally require dev controls to be available.
			if (canPlayerPause() && getControls().isDevControlsAvailable()) {
				return toggleGameSpeed(0.1f);
			} else {
				return false;
			}
		case SPEED_10:
			if (canPlayerPause() && getControls().isDevControlsAvailable()) {
				return toggleGameSpeed(10f);
			} else {
				return false;
			}
		case AUTO_SAVE:
			WorldSnapshot world = getLatestWorld();
			if (world != null && world.isPlayableWorld()) {
				try {
					FileHandle handle = getSaveGameManager().triggerAutosave();
					log.info("Starting autosave to %s...", handle);
				} catch (IOException e) {
					// An IO failure starting the autosave is rethrown unchecked rather than
					// reported as unhandled.
					throw new RuntimeException(e);
				}
			} else {
				log.info("cannot quicksave null or non-playable world");
				return false;
			}
			return true;
		case QUICK_START_NEW_GAME:
			// When not in booth mode this returns false; in booth mode the new game is started and
			// control then falls into the breathability layer toggle below.
			if (OniAssetManager.isBooth()) {
				new QuickStartNewGameCallback(this).call();
			} else {
				return false;
			}
			// falls through to the breathability layer
		case LAYER_BREATHABILITY:
			return toggleLayer(Layers.BREATHABILITY);
		case LAYER_PIXELS:
			return toggleLayer(Layers.PIXELS);
		case LAYER_TEMPERATURE:
			return toggleLayer(Layers.TEMPERATURE);
		case LAYER_ACCESSIBILITY:
			return toggleLayer(Layers.ACCESSIBILITY_UNLOCKED);
		case LAYER_POWER:
			return toggleLayer(Layers.POWER);
		case LAYER_LIQUID_PIPES:
			return toggleLayer(Layers.LIQUID_PIPES);
		case LAYER_GAS_PIPES:
			// Each of these layers is only toggled when its renderer reports it is available;
			// otherwise the input is reported as unhandled.
			if (GasNetworkedBuildingsSpriteRenderer.isAvailable()) {
				return toggleLayer(Layers.GAS_PIPES);
			}
			return false;
		case LAYER_LIGHT:
			if (LightLevelRenderer.isAvailable()) {
				return toggleLayer(Layers.LIGHT);
			}
			return false;
		case LAYER_AUTOMATION:
			if (AutomationNetworkedBuildingsSpriteRenderer.isAvailable()) {
				return toggleLayer(Layers.AUTOMATION);
			} else {
				return false;
			}
		case WORLD_ACTION_DIG:
			toggleSelectedWorldAction(WorldAction.DIG);
			return true;
		case WORLD_ACTION_CANCEL:
			toggleSelectedWorldAction(WorldAction.CANCEL_ALL);
			return true;
		case WORLD_ACTION_DECONSTRUCT_ALL:
			toggleSelectedWorldAction(WorldAction.DECONSTRUCT_ALL);
			return true;
		case WORLD_ACTION_HARVEST:
			toggleSelectedWorldAction(WorldAction.HARVEST_ALL);
			return true;
		case WORLD_ACTION_URGENT_PRIORITY:
			toggleSelectedWorldAction(WorldAction.PRIORITY_URGENT_ALL);
			return true;
		case WORLD_ACTION_NORMAL_PRIORITY:
			toggleSelectedWorldAction(WorldAction.PRIORITY_NORMAL_ALL);
			return true;
		case WORLD_ACTION_MOVE:
			return toggleWorldActionMove();
		case WORLD_ACTION_ROTATE:
			if (mainScene.equals(getCurrentScene())) {
				// The rotate sound plays only when the build panel accepted the rotation, and is
				// positioned at the mouse in world space.
				boolean success = mainScene.requireDialogManager().getBuildPanel().toggleRotationClockwise();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.ROTATE_CLOCKWISE);
					possiblyPlayAt(getMouseWorldPosition2F(), event);
				}
				return success;
			} else {
				return false;
			}
		case WORLD_ACTION_ROTATE_COUNTERCLOCKWISE:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = mainScene.requireDialogManager().getBuildPanel().toggleRotationCounterClockwise();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.ROTATE_COUNTER_CLOCKWISE);
					possiblyPlayAt(getMouseWorldPosition2F(), event);
				}
				return success;
			} else {
				return false;
			}
		case SELECTED_BUILDING_COPY:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = copySelectedBuildingType();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.COPY);
					playInCenterOfScreen(event);
				}
				return success;
			} else {
				return false;
			}
		case SELECTED_BUILDING_DECONSTRUCT:
			if (mainScene.equals(getCurrentScene())) {
				boolean success = deleteSelectedBuildingOrErrand();
				if (success) {
					OptionalFMODEvent event = getFMODEvent(CssBoxSoundableEvent.DELETE);
					playInCenterOfScreen(event);
				}
				return success;
			} else {
				return false;
			}
		case DEBUG_RELOAD:
			// Returns true even when hot reloading is not enabled, so the key is consumed either
			// way.
			if (getControls().isDevMode() && getControls().isHotreloadingEnabled()) {
				HotReloadingThread.requestHotReload();
			}
			return true;
		case DEBUG_INFO:
			getControls().toggleShowFrameTiming();
			return true;
		case IN_GAME_DATABASE:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getInGameDatabase().toggleVisible(true);
				return true;
			}
			return false;
		case PRIORITIES:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getPriorities().toggleVisible(true);
				return true;
			}
			return false;
		case RESEARCH:
			if (mainScene.equals(getCurrentScene())) {
				mainScene.requireDialogManager().getResearch().toggleVisible(true);
				return true;
			}
			return false;
		case CAMERA_HOME:
			world = getLatestWorld();
			if (world != null) {
				// Fixed zoom level used when returning the camera to the world's focus center.
				float zoom = 0.4f;
				new MoveCameraToFunction(this).call(world.getFocusCenter(), zoom);
				return true;
			}
			return false;
		case CAMERA_ZOOM_IN_FIXED:
			// Fixed zoom steps reuse the mouse-wheel path with a vertical amount of plus or minus
			// 2.
			return scrolled(0f,2f);
		case CAMERA_ZOOM_OUT_FIXED:
			return scrolled(0f,-2f);
		case DEBUG_RESET_UI_SCALE:
			if (getControls().isDevMode()) {
				scaleFactor = 1f;
				return true;
			}
			return false;
		case DEBUG_SANDBOX:
			// Unlike the other dialog toggles, this does not check that the main scene is current.
			getMainScene().requireDialogManager().getSandboxTools().toggleVisible(true);
			return true;
		case DEBUG_DEV_MODE:
			if (getControls().isDevControlsAvailable()) {
				getControls().toggleDevMode();
				return true;
			}
			return false;
		// Full screen is already handled by the first switch, so it is listed here only to keep
		// the switch exhaustive.
		case FULL_SCREEN:
		default:
			return false;
		}
	}

	/**
	 * Updates the current shift/ctrl/alt modifier state.
	 */
	private void keyDownInputModifiers(int keycode, boolean keyDown) {
		// Left and right variants share one flag, so releasing either side clears the modifier
		// even if the other is still held.
		switch (keycode) {
		case Keys.ALT_LEFT:
			// fallthrough
		case Keys.ALT_RIGHT:
			this.inputAlt = keyDown;
			break;
		case Keys.SHIFT_LEFT:
			// fallthrough
		case Keys.SHIFT_RIGHT:
			this.inputShift = keyDown;
			break;
		case Keys.CONTROL_LEFT:
			// fallthrough
		case Keys.CONTROL_RIGHT:
			this.inputControl = keyDown;
			break;
		}
	}

	/**
	 * Apply held-down keys (such as camera movement)
	 */
	private boolean possiblyApplyHeldDownKey(int keycode, boolean keyDown) {
		// Unlike possiblyTriggerInputBehaviour, this requires preferences rather than accepting
		// whatever getPreferences returns.
		RequiringPrefs prefs = requirePreferences();
		for (InputCombination input : InputCombination.getInputCombinationsFor(keycode, inputShift, inputControl, inputAlt)) {
			List<InputBehaviour> behaviours = InputBehaviour.getInputBehavioursFor(input, prefs);
			for (InputBehaviour b : behaviours) {
				switch (b) {
				case CAMERA_NORTH:
					this.inputCameraUp = keyDown;
					return true;
				case CAMERA_SOUTH:
					this.inputCameraDown = keyDown;
					return true;
				case CAMERA_WEST:
					this.inputCameraLeft = keyDown;
					return true;
				case CAMERA_EAST:
					this.inputCameraRight = keyDown;
					return true;
				default:
				}
			}
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Modifiers are updated before matching so a combination like shift+key sees the new
		// modifier state.
		keyDownInputModifiers(keycode, true);

		// One-shot behaviours take precedence; a key bound to one of them never reaches the
		// held-down camera handling.
		if (possiblyTriggerInputBehaviour(keycode, this.inputShift, this.inputControl, this.inputAlt)) {
			return true;
		}
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			log.warn("tried to keyDown %s before the UI had loaded: %s", keycode, ui);
			return true;
		}


		if (possiblyApplyHeldDownKey(keycode, true)) {
			return true;
		}

		return false;
	}

	private boolean toggleFullScreen() {
		final CoreApplication.FullscreenMode mode = getCurrentFullscreenMode();
		RequiringPrefs preferences = requirePreferences();
		// Both fullscreen modes switch back to windowed; only the windowed case records the
		// current size before leaving it.
		switch (mode) {
		case FULLSCREEN:
		case WINDOWED_FULLSCREEN:
			// Currently fullscreen; switch to windowed
			preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, false);
			break;
		case WINDOWED:
			// Currently windowed; remember the window size and switch to fullscreen
			preferences.put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_WIDTH, Gdx.graphics.getWidth());
			preferences.put(RequiringPrefs.PreferenceKeyInteger.WINDOW_MODE_HEIGHT, Gdx.graphics.getHeight());
			preferences.put(RequiringPrefs.PreferenceKeyBoolean.FULLSCREEN, true);
			break;
		default:
			throw new IllegalFullScreenStateException(SafeStringFormatter.sf("unknown mode %s", mode));
		}
		// The preference is written first, then the display is reconfigured from the stored
		// preferences.
		toggleDisplayFromPreferences();
		return true;
	}
	public static class IllegalFullScreenStateException extends IllegalStateException {
		private static final long serialVersionUID = 1L;
		public IllegalFullScreenStateException(String message) {
			super(message);
		}
	}
	public @Nullable WorldAction getSelectedWorldAction() {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return null;
		}
		return ui.worldActionsPanel.getSelectedWorldAction();
	}

	public boolean toggleSelectedWorldAction(WorldAction action) {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return false;
		}
		// The click sound is played unconditionally; eventName is the FMOD event path.
		boolean playSound = true;
		String eventName = "event:/UI/Click";
		// All other selections are cleared except the world actions panel, so toggling keeps that
		// panel's state consistent.
		unselectAllSelected(DoNotUnselect.WORLD_ACTIONS_PANEL);
		ui.worldActionsPanel.toggleSelectedWorldAction(action);
		if (playSound) {
			playInCenterOfScreen(new OptionalFMODEvent(eventName,getFMODPlayer()));
		}
		return true;
	}
	public boolean setSelectedBuildingType(BuildingType buildingType) {
		MainScene.UserInterfaces ui = mainScene.ui;
		if (ui == null) {
			return false;
		}
		// Other selections are cleared except the build panel, which then takes the new building
		// type.
		unselectAllSelected(DoNotUnselect.BUILDING_PANEL);
		mainScene.requireDialogManager().getBuildPanel().setSelectedBuildingType(buildingType);
		return true;
	}
	public @Nullable BuildingType getSelectedBuildingType() {
		return getMainScene().requireDialogManager().getBuildPanel().getSelectedBuildingType();
	}
	public boolean copySelectedBuildingType() {
		WorldSnapshot latestWorld = getLatestWorld();
		if (latestWorld == null) {
			return false;
		}
		// A selected building takes precedence; a build errand on the selected tile is used only
		// when no building is selected.
		BuildingRead selectedBuilding = getSelectedBuilding(latestWorld);
		BuildingType selectedBuildingType;
		if (selectedBuilding != null) {
			selectedBuildingType = selectedBuilding.requireBuildingType();
		} else {
			TileErrandRead errand = getSelectedBuildTileErrand(latestWorld);
			if (errand != null && errand.hasBuildingType()) {
				selectedBuildingType = errand.requireBuildingType();
			} else {
				selectedBuildingType = null;
			}
		}
		if (selectedBuildingType == null) {
			return false;
		}
		// Non-buildable types cannot be copied into the build panel, so the copy fails.
		if (!selectedBuildingType.isBuildable()) {
			return false;
		}
		return setSelectedBuildingType(selectedBuildingType);
	}
	public boolean deleteSelectedBuildingOrErrand() {
		WorldSnapshot latestWorld = getLatestWorld();
		if (latestWorld == null) {
			return false;
		}
		// A selected building is deconstructed; otherwise a selected build errand is cancelled.
		// Both are queued as pending world actions, not applied immediately.
		BuildingRead selectedBuilding = getSelectedBuilding(latestWorld);
		if (selectedBuilding != null) {
			WorldActionCommand command = WorldActionCommand.newDeconstruct(selectedBuilding.getPosition(), selectedBuilding);
			addPendingWorldAction(command);
			return true;
		}
		TileErrandRead errand = getSelectedBuildTileErrand(latestWorld);
		if (errand != null && errand.hasBuildingType()) {
			WorldActionCommand command = WorldActionCommand.newCancelTileErrand(errand);
			addPendingWorldAction(command);
			return true;
		}
		return false;
	}
	/**
	 * Identifies which selection source to keep when clearing all other selections.
	 */
	public enum DoNotUnselect {
		DRAG,
		BUILDING_PANEL,
		WORLD_ACTIONS_PANEL,
		SELECTION_MANAGER,
		SANDBOX_TOOLS,
		OVERLAY,
		;
	}
}
