/*
 * A UserInterfaceApplication for trying out user-interface pieces without a real game. It runs a
 * single scene over a 4x4 test world and holds its own simulation config, dictionary, world time
 * and random source. The scene builds an animated CSS box holder and a dialog manager that holds
 * two hidden demo popups. Input handling only toggles dev mode on F12. There are no preferences or
 * snapshots, and the members that depend on them return null, do nothing or throw.
 */
package org.quamevo.gdx.app;

import com.badlogic.gdx.Input;
import com.esotericsoftware.spine.SkeletonRenderer;

import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.HasRequiringPrefs;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.simulation.SimulationConfig;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.WorldSnapshotManager;
import org.quamevo.adaptory.world.WorldTime;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.fmod.FMODStudioSystem;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.i18n.Dictionary;
import org.quamevo.gdx.render.BackgroundSprite;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.CommonDialogManager;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.MovableDialog;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBoxHolder;
import org.quamevo.stories.StoryDatabase;

@NonNullByDefault
public abstract class DebugApplication extends UserInterfaceApplication {

	private @Nullable SkeletonRenderer spineSkeletonRenderer;

	public DebugApplication(GameControls controls, FMODStudioSystem fmod) {
		super(controls, fmod, LatencyCounter.ignored());
	}

	/**
	 * Returning false from these input callbacks reports the event as not consumed; only keyUp
	 * claims a key.
	 */
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * Dev mode is toggled on key release of F12; every other key is left unhandled.
	 */
	public boolean keyUp(int keycode) {
		switch (keycode) {
			case Input.Keys.F12:
				getControls().toggleDevMode();
				return true;

			default:
				return false;
		}
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public String getDefaultFontFamily() {
		return "GandhiSans";
	}

	@Override
	protected Color getScreenClearColor() {
		// An opaque dark blue-grey clear colour (RGBA 0.15, 0.15, 0.2, 1).
		return new Color(0.15f, 0.15f, 0.2f, 1f);
	}

	@Override
	public Object createSafeReference() {
		return "Not supported";
	}

	@Override
	protected boolean shouldPreloadAsyncAssetsAtInit() {
		return false;
	}

	@Override
	public @NonNull RequiringHashMap<String, Object> getCssBoxApplicationBindings() {
		return RequiringHashMap.emptyMap();
	}

	@Override
	protected void afterCreate() {
		// Until this method has run, getSpineSkeletonRenderer throws, because the renderer field
		// is still null.
		super.afterCreate();

		toggleDisplayFromPreferences();
		this.spineSkeletonRenderer = new SkeletonRenderer();
		// The Spine renderer is set for premultiplied-alpha textures, so atlas colours are blended
		// as already multiplied by alpha.
		NullUtils.expectConcurrentNonNull(spineSkeletonRenderer).setPremultipliedAlpha(true);
	}

	@Override
	public SkeletonRenderer getSpineSkeletonRenderer() {
		return NullUtils.requireNonNull(spineSkeletonRenderer);
	}

	protected WorldSnapshot getInitialWorldForCreatingUserInterfaces() {
		// Builds a fresh 4x4 test world on each call; resetUserInterfaces rebuilds from it every
		// time, so no world state carries over between resets.
		final World world = World.newTestInstance(4, 4);
		return new WorldSnapshot(world);
	}

	@Override
	protected void resetUserInterfaces() {
		super.resetUserInterfaces();
		recreateAllUserInterfaces(getInitialWorldForCreatingUserInterfaces());
	}


	/**
	 * A single scene whose parts exist only after createUserInterfaces; before then,
	 * getDialogManager returns null and the two require methods throw.
	 */
	public static class DebugOnlyTestScene implements OniTestGameScene<DebugApplicationDialogManager> {
		private final UserInterfaceApplication game;
		private @Nullable AnimatedCssBoxHolder cssBoxHolder;
		private @Nullable DebugApplicationDialogManager dialogManager;

		public DebugOnlyTestScene(UserInterfaceApplication game) {
			this.game = game;
		}

		@Override
		public String getId() {
			return "only";
		}

		@Override
		public void reset() {

		}

		@Override
		public List<BackgroundSprite> createNewBackgroundSprites(BackgroundSpriteRenderingApplication game, WorldSnapshot initialWorld) {
			return RequiringArrayList.emptyList();
		}

		@Override
		public void createUserInterfaces(WorldSnapshot initialWorld, UserInterfaceLocations locations) {
			this.cssBoxHolder = new AnimatedCssBoxHolder();
			// The holder goes into the fixed-centre location and the manager into the dialog
			// location; both are kept in fields for the later lookups.
			locations.fixedCenter.addChild(NullUtils.expectConcurrentNonNull(cssBoxHolder), game);
			this.dialogManager = new DebugApplicationDialogManager(game, this);
			locations.dialogManager.addChild(NullUtils.expectConcurrentNonNull(dialogManager), game);
		}

		@Override
		public AnimatedCssBoxHolder getAnimatedCssBoxHolderForScene(OniTestGameScene.AnimatedCssBoxPosition ignored) {
			// The position argument is ignored, so every position shares this one holder.
			return NullUtils.requireNonNull(cssBoxHolder);
		}

		@Override
		public @Nullable DebugApplicationDialogManager getDialogManager() {
			return dialogManager;
		}

		@Override
		public DebugApplicationDialogManager requireDialogManager() {
			return NullUtils.requireNonNull(dialogManager);
		}
	}


	public static enum DebugDialogOrder implements DialogOrderEnum {
		DEBUG_POPUP_STATIC,
		DEBUG_POPUP,
		;

		/**
		 * Counts the constants, so adding one updates the count; here it is 2.
		 */
		@Override
		public int count() {
			return values().length;
		}
	}
	

	public static class DebugPopupDialog extends MovableDialog {
		private final UserInterfaceApplication game;

		public DebugPopupDialog(UserInterfaceApplication game, OniTestGameScene<?> scene) {
			super(game, scene, DebugDialogOrder.DEBUG_POPUP);
			this.game = game;
		}

		@Override
		protected boolean isVisibleAtCreation() {
			return false;
		}

		@Override
		public OniFilename getFilename() {
			return new OniFilename("ui/demo/popup-dialog.html");
		}

		@Override
		public String getFMODPanelName() {
			return "Debug";
		}

		@Override
		public ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
			// Starts from the bottom-right area and moves by -32 on both axes like the static
			// dialog, then moves left by its own width plus 16. For example, a 200-wide dialog
			// ends 248 left of the bottom-right area's position, against 32 for the static dialog.
			final int moveLeft = 32;
			final int moveUp = 32;
			return getBottomRightArea(component, fullScreen)
					.move(-moveLeft, -moveUp)
					.move(-component.getWidth(), 0)
					.move(-16, 0)
					;
		}
	}

	public static class DebugPopupStaticDialog extends MovableDialog {
		private final UserInterfaceApplication game;
		
		public DebugPopupStaticDialog(UserInterfaceApplication game, OniTestGameScene<?> scene) {
			super(game, scene, DebugDialogOrder.DEBUG_POPUP_STATIC);
			this.game = game;
		}

		@Override
		protected boolean isVisibleAtCreation() {
			return false;
		}

		@Override
		public OniFilename getFilename() {
			return new OniFilename("ui/demo/popup-dialog-static.html");
		}

		@Override
		public String getFMODPanelName() {
			return "Debug";
		}

		@Override
		public ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
			final int moveLeft = 32;
			final int moveUp = 32;
			return getBottomRightArea(component, fullScreen)
					.move(-moveLeft, -moveUp)
					;
		}
	}

	public static class DebugApplicationDialogManager extends CommonDialogManager {
		private final DebugPopupDialog popupDialog;
		private final DebugPopupStaticDialog popupDialogStatic;
		
		/**
		 * Both demo dialogs are created and added as children here; they start hidden because each
		 * returns false from isVisibleAtCreation.
		 */
		public DebugApplicationDialogManager(UserInterfaceApplication game, OniTestGameScene<?> scene) {
			super(game, scene);
			this.popupDialog = new DebugPopupDialog(game, scene);
			addChild(popupDialog, game);

			this.popupDialogStatic = new DebugPopupStaticDialog(game, scene);
			addChild(popupDialogStatic, game);
		}

		public DebugPopupDialog getPopupDialog() {
			return popupDialog;
		}

		public DebugPopupStaticDialog getPopupDialogStatic() {
			return popupDialogStatic;
		}
	}

	/**
	 * Built during field initialisation with this; the scene constructor only stores the
	 * reference.
	 */
	private final DebugOnlyTestScene onlyScene = new DebugOnlyTestScene(this);

	public DebugOnlyTestScene requireOnlyScene() {
		return onlyScene;
	}

	@Override
	protected OniTestGameScene<?> getInitialScene() {
		return onlyScene;
	}

	@Override
	protected List<OniTestGameScene<?>> getAllGameScenes() {
		// The one scene is both the initial scene and the only entry in the scene list.
		return Collections.singletonList(onlyScene);
	}

	private final SimulationConfig simulationConfig = new SimulationConfig();

	@Override
	public SimulationConfig getSimulationConfig() {
		return simulationConfig;
	}


	@Override
	public StoryDatabase getStoryDatabase() {
		// Builds a new debug story database on every call instead of keeping one.
		return StoryDatabase.newDebugInstance(requireAssetManager());
	}

	private final Dictionary dictionary = new Dictionary(this);

	@Override
	public Dictionary getDictionary() {
		return dictionary;
	}

	private final WorldTime worldTime = WorldTime.newTestInstance();

	@Override
	public @NonNull WorldTime requireWorldTime() {
		return worldTime;
	}

	@Override
	public boolean hasWorldTime() {
		// Always true, since worldTime is a final field set at construction.
		return true;
	}

	private final ReproducibleRandom storyRandom = new ReproducibleRandom();

	@Override
	public ReproducibleRandom getStoryRandom() {
		return storyRandom;
	}

	@Override
	protected boolean isCursorCatchedInFullscreenMode() {
		return false;
	}

	@Override
	public WorldSnapshotManager getSnapshotManager() {
		// There is no snapshot manager here, so callers must not reach this in a debug
		// application.
		throw new UnsupportedOperationException("not available for debug applications");
	}

	@Override
	public @Nullable RequiringPrefs getPreferences() {
		// There are no preferences: this returns null, applyAnyChangesFromPreferences does nothing
		// and adding a preferences callback throws.
		return null;
	}

	@Override
	public void applyAnyChangesFromPreferences() {

	}

	@Override
	@Deprecated
	public void addPreferencesUpdatedCallback(HasRequiringPrefs.PreferencesUpdatedCallback callback) {
		throw new UnsupportedOperationException("not supported");
	}

}
