package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.GameSessionLengthTracker;
import org.quamevo.adaptory.game.WorldTileSizeInstance;
import org.quamevo.adaptory.gdx.render.BuriedObjectsRenderer;
import org.quamevo.adaptory.gdx.save.HasSaveGameManager;
import org.quamevo.adaptory.gdx.scenes.MainScene;
import org.quamevo.adaptory.gdx.scenes.MainSceneDialogManager;
import org.quamevo.adaptory.gdx.spine.AbstractPawnSpineRenderedEntity;
import org.quamevo.adaptory.model.generated.BuildingRead;
import org.quamevo.adaptory.model.generated.ItemRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.model.generated.PlantRead;
import org.quamevo.adaptory.model.generated.TileErrandRead;
import org.quamevo.adaptory.selection.Selectable;
import org.quamevo.adaptory.selection.SelectableTile;
import org.quamevo.adaptory.ui.DebugPawnsPanel;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.ThreadExceptionHandler;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.render.BackgroundSpriteRenderingApplication;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;
import org.quamevo.stories.HasStoryDatabase;

@NonNullByDefault
public class OniTestGame extends BackgroundSpriteRenderingApplication
	implements InputProcessor, ThreadExceptionHandler, HasStoryDatabase, HasSaveGameManager, HasRequiringPrefs, HasConfiguredScales, RenderedToScreen, GameSessionLengthTracker, GlobalGameTypeDatabase.GlobalGameTypeDatabaseMethods {

	private final Vector2 inputCameraAcceleration = new Vector2(0f, 0f);
	private final Vector2 edgeCameraAcceleration = new Vector2(0f, 0f);

	private final MainScene mainScene;

	private ScreenPoint mouseScreen = new ScreenPoint(-1, -1);
	protected @Nullable WorldSnapshot latestWorld;

	private <T> void renderSelection(BetterBatch batch, WorldSnapshot world) {
		// In screenshot mode nothing is drawn and the selection bookkeeping below is not updated
		// either.
		if (isScreenshotModeEnabled()) {
			return;
		}

		if (isShowSelectionBounds()) {
			renderSelectionBounds(batch, world);
		}

		final var scene = (MainScene) requireCurrentScene();
		final MainScene.@Nullable MainSceneRenderers sceneRenderers = scene.getRenderers();
		if (sceneRenderers == null) {
			return;
		}

		final WorldPoint2F point = getMouseWorldPosition2F();
		// The preview is refreshed on every rendered frame from the current mouse world position.
		previewNextSelection = this.requireSelectionManager().getNextSelectionAt(world, point);

		final @Nullable Selectable<?> maybeNullSelection = this.requireSelectionManager().getSelection();
		// The animation clock restarts only when the selection actually changes, so reselecting
		// the same object does not replay it.
		if (!Objects.equals(maybeNullSelection, currentSelection)) {
			lastSelectionStartedAt = System.currentTimeMillis();
		}
		currentSelection = maybeNullSelection;

		// This is an unchecked cast. T is only used to pass the instance type through, and the
		// instance is only tested for null.
		@Nullable Selectable<T> selected = (Selectable<T>) this.requireSelectionManager().getSelection();
		if (selected == null) {
			return;
		}

		final OniAssetManager assetManager = requireAssetManager();

		final @Nullable T instance = selected.getSelectedInstance(world);
		if (instance != null) {
			batch.resetBlendFunction();

			WorldArea2F area = selected.getSelectedBoundingBox(this, world);
			Texture texture = assetManager.getAsync("selected.png", Texture.class);

			final float extraPaddingWorldPoints = 1f / 16;
			// The fixed 1/16 padding always applies. The animated padding below shrinks from 0.125
			// to 0 on top of it.
			area = area.expand(extraPaddingWorldPoints);

			final long msSinceLastSelectionStartedAt = System.currentTimeMillis() - lastSelectionStartedAt;
			// The animation runs for 200 ms. Example: at 100 ms the percent is 0.5, pow3Out gives
			// 0.875, and the padding is 0.125-0.125*0.875≈0.0156.
			final float selectionAnimationPercent = Math.min(1f, msSinceLastSelectionStartedAt / 200f);

			// animate size
			final float animatedPadding = ANIMATE_SELECTION_INTERPOLATION.apply(0.125f, 0f, selectionAnimationPercent);
			area = area.expand(animatedPadding);
			renderOneByOneTextureAtEdgesOfWorldArea(batch, texture, area);
		}
	}

	private static final Interpolation ANIMATE_SELECTION_INTERPOLATION = Interpolation.pow3Out;

	private <R> void renderSelectionBounds(BetterBatch batch, WorldSnapshot world) {
		final WorldArea2F area = this.getScreenArea().toWorldArea2F(this);
		for (Selectable<?> selectable : this.getSelectionManager().getPossibleSelectablesWithin(world, area)) {
			// Tiles are skipped so that bounds are drawn only for objects on them.
			if (selectable instanceof SelectableTile) {
				continue;
			}

			final @Nullable Object instance = selectable.getSelectedInstance(world);
			if (instance != null) {
				final Color border = Color.YELLOW.withOpacity(0.5f);
				final Color bg = Color.YELLOW.withOpacity(0.1f);
				for (Shape2D bounds : selectable.getInstanceBounds(this, world)) {
					drawShape2D(batch, bounds, border, bg);
				}
			}
		}
	}

	/**
	 * Draws the whole texture for a 1x1 area; otherwise draws each quarter of the texture
	 * as a half-tile corner of the area.
	 */
	private void renderOneByOneTextureAtEdgesOfWorldArea(BetterBatch batch, Texture texture, WorldArea2F area) {
		// Only an area of exactly 1x1 gets the whole texture. Any other size is drawn as four
		// half-tile corners, each taking one quarter of the texture.
		if ((area.width == 1) && (area.height == 1)) {
			batch.draw(texture, area);
			return;
		}

		// This is integer division, so an odd texture size drops its last row or column of pixels.
		final int halfWidth = texture.getWidth() / 2;
		final int halfHeight = texture.getHeight() / 2;

		final TextureRegion topLeft = new TextureRegion(texture, 0, 0, halfWidth, halfHeight);
		batch.draw(topLeft, new WorldArea2F(area.x, area.y, 0.5f, 0.5f));

		final TextureRegion topRight = new TextureRegion(texture, halfWidth, 0, halfWidth, halfHeight);
		batch.draw(topRight, new WorldArea2F(area.x + area.width - 0.5f, area.y, 0.5f, 0.5f));

		final TextureRegion bottomLeft = new TextureRegion(texture, 0, halfHeight, halfWidth, halfHeight);
		batch.draw(bottomLeft, new WorldArea2F(area.x, area.y + area.height - 0.5f, 0.5f, 0.5f));

		final TextureRegion bottomRight = new TextureRegion(texture, halfWidth, halfHeight, halfWidth, halfHeight);
		batch.draw(bottomRight, new WorldArea2F(area.x + area.width - 0.5f, area.y + area.height - 0.5f, 0.5f, 0.5f));
	}

	private @Nullable WorldPoint getSelectedTile() {
		final Selectable<?> selected = getSelectionManagerSelection();
		if (selected == null) {
			return null;
		}
		// Only tile selections give a point. Selections of pawns, items and the like return null
		// here.
		if (selected instanceof SelectableTile) {
			final WorldPoint2F precise = this.requireSelectionManager().getSelectedPoint();
			if (precise == null) {
				return null;
			}
			return precise.toWorldPoint(this);
		}
		return null;
	}

	private boolean showSelectionBounds = false;

	public boolean isShowSelectionBounds() {
		return showSelectionBounds;
	}

	public void setShowSelectionBounds(boolean showSelectionBounds) {
		this.showSelectionBounds = showSelectionBounds;
	}

	private @Nullable Selectable<?> previewNextSelection = null;
	private @Nullable Selectable<?> currentSelection = null;
	private long lastSelectionStartedAt = -1;

	public @Nullable Selectable<?> getPreviewNextSelection() {
		// The preview is hidden, but still tracked, while the pending and tile information cursor
		// is not shown.
		if (!this.shouldShowPendingAndTileInformationCursor()) {
			return null;
		}
		return previewNextSelection;
	}

	public @Nullable Selectable<?> getCurrentSelection() {
		return currentSelection;
	}

	private final List<RequiresWorldUpdateOnEveryFrame> registeredRequiresWorldUpdates = new ArrayList<>();

	public void registerRequiresWorldUpdateOnEveryFrame(RequiresWorldUpdateOnEveryFrame callback) {
		@SuppressWarnings("unchecked")
		final var cls = (Class<? extends RequiresWorldUpdateOnEveryFrame>) callback.getClass();

		// Duplicates are detected by exact runtime class. A subclass counts as a different class
		// and is accepted.
		if (!callback.isAllowedMultipleInstancesRegistered()) {
			for (RequiresWorldUpdateOnEveryFrame other : this.registeredRequiresWorldUpdates) {
				if (other.getClass().equals(cls)) {
					// Registering a second instance of a class that does not allow multiples
					// throws IllegalStateException.
					throw new IllegalStateException(SafeStringFormatter.sf("%s already contains callback class %s, cannot insert new %s %s", this, other.getClass(), cls, callback));
				}
			}
		}

		this.registeredRequiresWorldUpdates.add(callback);
	}

	/**
	 * Not thread safe. Use it at your own risk!
	 */
	@Deprecated
	public void unsafelyUpdateSelectedUis(WorldSnapshot world) {
		updateSelectedUis(world);
	}

	private void updateSelectedUis(WorldSnapshot world) {
		final MainSceneDialogManager dialogs = mainScene.requireDialogManager();

		final @Nullable PawnRead selectedPawn = getSelectedPawn(world);
		dialogs.getSelectedCharacter().update(world, selectedPawn);

		// close when it has left us
		if (selectedPawn == null) {
			// Once no pawn is selected, the diary and conversation log are closed, so they do not
			// reopen for the next pawn without a request.
			this.setShowDiaryEntries(false);
			this.setShowConversationLog(false);
		}

		final @Nullable WorldPoint selectedTile = getSelectedTile();
		dialogs.getSelectedTile().update(world, selectedTile);

		final @Nullable ItemRead selectedItem = getSelectedItem(world);
		dialogs.getSelectedItem().update(world, selectedItem);

		final @Nullable BuildingRead selectedBuilding = getSelectedBuilding(world);
		dialogs.getSelectedBuilding().update(world, selectedBuilding);
		dialogs.getSelectedBuildingSupply().update(world, selectedBuilding);

		final @Nullable PlantRead selectedPlant = getSelectedPlant(world);
		dialogs.getSelectedPlant().update(world, selectedPlant);

		final @Nullable TileErrandRead selectedTileErrandBuild = getSelectedBuildTileErrand(world);
		dialogs.getSelectedTileErrandBuild().update(world, selectedTileErrandBuild);

		// A hidden panel is given null rather than being skipped, so it drops the pawn it last
		// showed.
		if (this.isShowDiaryEntries()) {
			dialogs.getReadDiary().update(world, selectedPawn);
		} else {
			dialogs.getReadDiary().update(world, null);
		}

		if (this.isShowConversationLog()) {
			dialogs.getConversationLog().update(world, selectedPawn);
		} else {
			dialogs.getConversationLog().update(world, null);
		}

		final GameControls controls = this.getControls();
		for (RequiresWorldUpdateOnEveryFrame callback : registeredRequiresWorldUpdates) {
			// Registered callbacks run in the order they were registered, and only when they ask
			// for this frame.
			if (callback.requiresUpdateOnFrame()) {
				callback.update(controls, world);
			}
		}

		final DebugPawnsPanel debugPawns = mainScene.requireDialogManager().getDebugPawns();
		// The debug panel is only given the selection while it is visible. When hidden, it keeps
		// its previous pawn.
		if (debugPawns.isVisible()) {
			debugPawns.setSelectedPawn(selectedPawn);
		}
	}

	private void possiblyEdgeScrollCamera() {
		// The flags are cleared first so that an early return (windowed mode, or no mouse position
		// yet) never leaves a stale edge scroll running.
		this.edgeCameraUp = false;
		this.edgeCameraDown = false;
		this.edgeCameraLeft = false;
		this.edgeCameraRight = false;
		if (!getCurrentFullscreenMode().isFullscreen()) {
			return;
		}

		final ScreenInputProcessor processor = this.getScreenInputProcessor();
		if (!processor.hasMousePositionBeenUpdatedAtLeastOnce()) {
			return;
		}

		final ScreenPoint mouse = processor.getCurrentMousePosition();
		final ScreenArea screen = this.getScreenArea();

		// The edge band is 4 pixels wide. Example: with y=0 and height=1080, up fires at y<=4 and
		// down at y>=1075.
		if (mouse.y <= (screen.y + 4)) {
			this.edgeCameraUp = true;
		} else {
			this.edgeCameraUp = false;
		}

		if (mouse.y >= (screen.y + screen.height - 1 - 4)) {
			this.edgeCameraDown = true;
		} else {
			this.edgeCameraDown = false;
		}

		if (mouse.x <= (screen.x + 4)) {
			this.edgeCameraLeft = true;
		} else {
			this.edgeCameraLeft = false;
		}

		if (mouse.x >= (screen.x + screen.width - 1 - 4)) {
			this.edgeCameraRight = true;
		} else {
			this.edgeCameraRight = false;
		}
	}

	private boolean inputCameraUp = false;
	private boolean inputCameraDown = false;
	private boolean inputCameraLeft = false;
	private boolean inputCameraRight = false;
	private boolean edgeCameraUp = false;
	private boolean edgeCameraDown = false;
	private boolean edgeCameraLeft = false;
	private boolean edgeCameraRight = false;

	private float totalAbsoluteDeltaX = 0f;
	private float totalAbsoluteDeltaY = 0f;
	private float totalAbsoluteDeltaZoom = 0f;

	private void updateCameraDelta(float deltaWorldX, float deltaWorldY, float deltaZoom) {
		// Absolute values are summed, so scrolling back and forth adds up and never cancels out.
		this.totalAbsoluteDeltaX += Math.abs(deltaWorldX);
		this.totalAbsoluteDeltaY += Math.abs(deltaWorldY);
		this.totalAbsoluteDeltaZoom += Math.abs(deltaZoom);
	}

	public float getTotalAbsoluteDeltaX() {
		return totalAbsoluteDeltaX;
	}

	public float getTotalAbsoluteDeltaY() {
		return totalAbsoluteDeltaY;
	}

	public float getTotalAbsoluteDeltaZoom() {
		return totalAbsoluteDeltaZoom;
	}

	private static final boolean ONLY_MOVE_CAMERA_IF_WINDOW_HAS_FOCUS = true;

	private void updateCameraPosition(float realWorldDeltaTime) {
		if (ONLY_MOVE_CAMERA_IF_WINDOW_HAS_FOCUS) {
			if (!this.isWindowHasFocus()) {
				return;
			}
		}

		boolean playerIsMovingTheCamera = false;
		// While a modal dialog is visible the accelerations are neither raised nor decayed.
		// Whatever values they hold are still applied below.
		if (!this.isModalDialogVisible()) {
			if (inputCameraUp) {
				playerIsMovingTheCamera = true;
				// A fresh press, or a press against the current direction, restarts at a small 0.4
				// instead of braking through the old speed. Later frames add 800 and the clamp
				// caps the result. Example: 0.4*0.75=0.3, then (0.3+800)*0.75≈600.2, then
				// 1400.2*0.75 is clamped to 800.
				if (inputCameraAcceleration.y <= 0) {
					inputCameraAcceleration.y = 0.4f;
				} else {
					inputCameraAcceleration.y += 800;
				}
			}

			if (inputCameraDown) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.y >= 0) {
					inputCameraAcceleration.y = -0.4f;
				} else {
					inputCameraAcceleration.y -= 800;
				}
			}

			if (inputCameraLeft) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.x >= 0) {
					inputCameraAcceleration.x = -0.4f;
				} else {
					inputCameraAcceleration.x -= 800;
				}
			}

			if (inputCameraRight) {
				playerIsMovingTheCamera = true;
				if (inputCameraAcceleration.x <= 0) {
					inputCameraAcceleration.x = 0.4f;
				} else {
					inputCameraAcceleration.x += 800;
				}
			}

			//multiplication to simulate deceleration
			inputCameraAcceleration.x = MathUtils.clamp(inputCameraAcceleration.x * 0.75f, -800, 800);
			inputCameraAcceleration.y = MathUtils.clamp(inputCameraAcceleration.y * 0.75f, -800, 800);
			// Without this snap the geometric decay would never reach exactly zero, and the camera
			// would keep creeping by tiny amounts.
			if (inputCameraAcceleration.x < 0.05f && inputCameraAcceleration.x > -0.05f) {
				inputCameraAcceleration.x = 0;
			}
			if (inputCameraAcceleration.y < 0.05f && inputCameraAcceleration.y > -0.05f) {
				inputCameraAcceleration.y = 0;
			}

			// This must run before the edge flags are read below, because it recomputes them for
			// this frame.
			this.possiblyEdgeScrollCamera();
			if (edgeCameraUp) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.y <= 0) {
					edgeCameraAcceleration.y = 0.4f;
				} else {
					edgeCameraAcceleration.y += 800;
				}
			}

			if (edgeCameraDown) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.y >= 0) {
					edgeCameraAcceleration.y = -0.4f;
				} else {
					edgeCameraAcceleration.y -= 800;
				}
			}

			if (edgeCameraLeft) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.x >= 0) {
					edgeCameraAcceleration.x = -0.4f;
				} else {
					edgeCameraAcceleration.x -= 800;
				}
			}

			if (edgeCameraRight) {
				playerIsMovingTheCamera = true;
				if (edgeCameraAcceleration.x <= 0) {
					edgeCameraAcceleration.x = 0.4f;
				} else {
					edgeCameraAcceleration.x += 800;
				}
			}

			//multiplication to simulate deceleration
			edgeCameraAcceleration.x = MathUtils.clamp(edgeCameraAcceleration.x * 0.75f, -800, 800);
			edgeCameraAcceleration.y = MathUtils.clamp(edgeCameraAcceleration.y * 0.75f, -800, 800);
			if (edgeCameraAcceleration.x < 0.05f && edgeCameraAcceleration.x > -0.05f) {
				edgeCameraAcceleration.x = 0;
			}
			if (edgeCameraAcceleration.y < 0.05f && edgeCameraAcceleration.y > -0.05f) {
				edgeCameraAcceleration.y = 0;
			}
		}

		final float cameraScrollMultiplier = requirePreferences().get(RequiringPrefs.PreferenceKeyFloat.CAMERA_SCROLL_MULTIPLIER);
		final float cameraScrollX = inputCameraAcceleration.x * cameraScrollMultiplier;
		final float cameraScrollY = inputCameraAcceleration.y * cameraScrollMultiplier;

		final float edgeScrollMultiplier = requirePreferences().get(RequiringPrefs.PreferenceKeyFloat.EDGE_SCROLL_MULTIPLIER);
		final float edgeScrollX = edgeCameraAcceleration.x * edgeScrollMultiplier;
		final float edgeScrollY = edgeCameraAcceleration.y * edgeScrollMultiplier;

		// The accelerations are in screen units per second. Dividing by the tile size turns the
		// movement into world tiles for this frame.
		final float deltaX = (cameraScrollX + edgeScrollX) * realWorldDeltaTime / getTileWidth();
		final float deltaY = (cameraScrollY + edgeScrollY) * realWorldDeltaTime / getTileHeight();

		final float newWorldX = getMapPosition().x + deltaX;
		// Y is subtracted, so a positive (up) acceleration lowers the map y coordinate, unlike X.
		final float newWorldY = getMapPosition().y - deltaY;
		updateCamera(newWorldX, newWorldY);
		updateCameraDelta(deltaX, deltaY, 0f);

		// Any player scrolling drops pawn following. Otherwise the follow below would pull the
		// camera back at once.
		if (playerIsMovingTheCamera) {
			this.setFollowPawnId(null);
		}
		// This runs after updateCamera, so a followed pawn's last rendered position overrides the
		// scroll just applied.
		this.possiblyFollowPawn();
	}

	private void updateCamera(float newX, float newY) {
		this.getCamera().update(newX, newY);
	}

	private void possiblyFollowPawn() {
		final @Nullable Long followingPawnId = getFollowPawnId();
		if (followingPawnId != null) {
			final @Nullable WorldSnapshot latestWorld = getLatestWorld();
			if (latestWorld != null) {
				final @Nullable PawnRead pawn = latestWorld.getPawns().getById(followingPawnId);
				if (pawn != null) {
					// Following uses the last rendered position rather than the snapshot position,
					// so the camera matches what is on screen. Nothing moves until the pawn has
					// been rendered once.
					final AbstractPawnSpineRenderedEntity entity = getSpineRenderedEntities().getPawnMain(pawn);
					final WorldPoint2F lastRenderedPosition = entity.getLastRenderedPosition();
					if (lastRenderedPosition != null) {
						centerCameraTo(lastRenderedPosition);
					}
				}
			}
		}
	}

	public static void resetInstanceForTests() {
		// This clears the cached version so that the next getVersion call reads the VERSION file
		// again.
		calculatedVersion = null;
	}

	private static @Nullable String calculatedVersion = null;

	public static final int MOUSE_CURSOR_WIDTH = 1;
	public static final int MOUSE_CURSOR_HEIGHT = 1;

	public static String getVersion() {
		// The version is computed once and cached until resetInstanceForTests. Both suffixes can
		// apply, for example "DEV-demo-booth".
		if (calculatedVersion == null) {
			final FileHandle handle = Gdx.files.internal("VERSION");
			if (handle.exists()) {
				calculatedVersion = handle.readString(StringFileLoader.CHARSET_NAME);
			} else {
				calculatedVersion = "DEV";
			}

			if (OniAssetManager.isDemo()) {
				calculatedVersion = calculatedVersion + "-demo";
			}

			if (OniAssetManager.isBooth()) {
				calculatedVersion = calculatedVersion + "-booth";
			}
		}

		return NullUtils.expectConcurrentNonNull(calculatedVersion);
	}

	public WorldArea2F getMouseWorldArea2F() {
		final WorldPoint2F world = mouseScreen.toWorldPoint2F(this);
		// The mouse area is always 1x1 in world units, anchored at the mouse world point.
		return new WorldArea2F(world.x, world.y, OniTestGame.MOUSE_CURSOR_WIDTH, OniTestGame.MOUSE_CURSOR_HEIGHT);
	}

	public boolean isMovieMode() {
		return CommandLineOptions.instance().hasOption(CommandLineOptions.CLIOption.MOVIE_MODE);
	}

	private @Nullable BuriedObjectsRenderer buriedObjects;

	public @Nullable BuriedObjectsRenderer getBuriedObjects() {
		return buriedObjects;
	}

	public BuriedObjectsRenderer requireBuriedObjects() {
		final BuriedObjectsRenderer out = getBuriedObjects();
		return NullUtils.requireNonNull("buriedObjects", out);
	}

	public void setBuriedObjects(@Nullable BuriedObjectsRenderer buriedObjects) {
		this.buriedObjects = buriedObjects;
	}

	public boolean isPartiallyBuried(WorldSnapshot world, WorldTileSizeInstance object) {
		// With no buried objects renderer set, nothing counts as buried.
		final BuriedObjectsRenderer buried = this.getBuriedObjects();
		if (buried == null) {
			return false;
		}

		// This returns true at the first affected point that has a buried object rendered. An
		// object with no affected points is never buried.
		for (WorldPoint point : object.getWorldPointsAffectedByThis()) {
			if (buried.hasRenderedBuriedObjectAt(world, point)) {
				return true;
			}
		}
		return false;
	}

	// tile information

	private final TileInformation tileInformation = new TileInformation(this);

}
