package org.quamevo.gdx.app;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.Graphics.Monitor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.gdx.BetterShapeDrawer;
import org.quamevo.adaptory.gdx.CapturableShaderProgram;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniGameCamera;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.gdx.VirtualScreenViewport;
import org.quamevo.adaptory.gdx.render.RenderMode;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.HasGlobalGameStateResolver;
import org.quamevo.adaptory.ui.LoadingScreenAssets;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.SlowFramePerSecondCounter;
import org.quamevo.adaptory.util.progress.ProgressBar;
import org.quamevo.adaptory.util.random.ReproducibleRandom;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.fmod.FMODPlayer;
import org.quamevo.fmod.HasFMODPlayer;
import org.quamevo.gdx.app.CommandLineOptions.CLIOption;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.geometry.CanvasArea;
import org.quamevo.gdx.geometry.CanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.geometry.WorldArea;
import org.quamevo.gdx.geometry.WorldArea2F;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.geometry.WorldPoint2F;
import org.quamevo.gdx.graphics.BetterBatch;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mouse.MouseCursorManager;
import org.quamevo.gdx.mouse.MouseCursorSource;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.text.FontDatabase;
import org.quamevo.gdx.text.FontLayout;
import org.quamevo.gdx.text.FontQuery;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.cssbox.GameContextNecessaryForStoryEvaluation;

/**
 * An application loop. It already comes with support for mouse cursors, fullscreen,
 * and a database-driven font system.
 * <p>
 * On top of a standard gdx {@link ApplicationAdapter}, this provides:
 * <ul>
 * <li>The maintenance of a {@link OniAssetManager} instance, which holds rules for reading
 * various items from disk and caching them when needed;
 * <li>The maintenance of a viewport and a conversion from screen coordinates to world
 * coordinates;
 * <li>The maintenance of a core shared image atlas;
 * <li>A whole-screen frame buffer that the game is rendered into;
 * <li>Creation of shared graphics tools such as a polygon/line shape drawer;
 * <li>Support for multiple mouse cursor sources;
 * <li>Support for switching between fullscreen and windowed modes.
 * </ul>
 */
@NonNullByDefault
public abstract class CoreApplication extends ApplicationAdapter
  implements PointTranslator, ViewportResizeListener,
    GameContextNecessaryForStoryEvaluation, HasFMODPlayer, HasGlobalGameStateResolver {
  private static final GdxLog log = GdxLog.newLog(CoreApplication.class);

  private final GameControls controls;

  /** A counter for statistics on how quickly the game starts cold. */
  private final LatencyCounter startup;

  @Deprecated
  protected @Nullable Batch batch;
  private ReproducibleRandom random;

  public CoreApplication(GameControls controls, ReproducibleRandom random, LatencyCounter startup) {
    this.controls = controls;
    this.random = random;
    this.startup = startup;
    this.mouseCursorManager = new MouseCursorManager(this);
  }

  /**
   * A convenience constructor which uses a new {@link ReproducibleRandom}.
   */
  public CoreApplication(GameControls controls, LatencyCounter startup) {
    this(controls, new ReproducibleRandom(), startup);
  }

  @Override
  public @NonNull GameControls getControls() {
    return this.controls;
  }

  // === Asset loading and dependency injection ===============================

  /** This represents the progress of loading all the assets, both synchronous and
   * asynchronous. This has only a conceptual indicator of progress, not an actual one. */
  private final ProgressBar loadingProgress = new ProgressBar();

  /** For internal loading: the part of the {@link #loadingProgress} monitor that should
   * actually be worked on. */
  private final SubMonitor loadingProgressTarget = loadingProgress.start("Loading", 91);

  /** A handle to the part of the {@link #loadingProgressTarget} which represents finding
   * asynchronous assets. */
  private @Nullable SubMonitor loadingProgressMonitor;
  /** A handle to the part of the {@link #loadingProgressTarget} which represents
   * actually loading/generating asynchronous assets. */
  private @Nullable SubMonitor loadingAssetsMonitor;
  /** A handle to the part of the {@link #loadingProgressTarget} which represents
   * showing the logos. */
  private @Nullable SubMonitor loadingLogosMonitor;

  /** We start at finding async assets. */
  private static final int LOADING_PROGRESS_FIND_ASYNC_FILES_WORK = 37;
  /** Then we move to loading those assets. */
  private static final int LOADING_PROGRESS_LOAD_ASYNC_FILES_WORK = 51;
  /** Then we're onto showing the logos. */
  private static final int LOADING_PROGRESS_LOGOS_WORK = 3;
  /**
   * The three stages add up to 37 + 51 + 3 = 91, which is the total given to
   * loadingProgress.start() for loadingProgressTarget. If any stage weight changes, that total
   * must change with it, or the stages will no longer fill the bar exactly.
   */
  private static final int TOTAL_LOADING_PROGRESS_WORK = LOADING_PROGRESS_FIND_ASYNC_FILES_WORK + LOADING_PROGRESS_LOAD_ASYNC_FILES_WORK + LOADING_PROGRESS_LOGOS_WORK;

  private @Nullable OniAssetManager assetManager;

  /**
   * Gets information specifically on how many assets have loaded, and how many more we
   * are waiting on to reach ultimate completion.
   */
  public ProgressBar getLoadingProgress() {
    return this.loadingProgress;
  }

  /** Have we reached the loading-complete stage? */
  private boolean allPreloadedAssetsHaveBeenLoaded = false;
  private boolean logosDisplayed = false;

  /**
   * Determines if the game has fully loaded its assets and shown its logos, advancing
   * the loading progress along the way. Called every frame from {@link #render()}.
   */
  private boolean hasFinishedLoading() {
    OniAssetManager assetManager = requireAssetManager();
    if (!assetManager.hasLoadedStartupAssets()) {
      assetManager.blockAndLoadStartupAssets();
    }

    // When preloading is off, the loading progress is never advanced or finished here.
    if (!this.shouldPreloadAsyncAssetsAtInit()) {
      // let the subclass manage this. this.assetManager.requestLoadingOfAsyncAssets()
      // needs to be called at some point by the subclass, and loaded with
      // this.assetManager.update()
      return true;
    }

    if (!assetManager.hasRequestedLoadingOfAsyncAssets()) {
      var progressMonitor = this.loadingProgressMonitor;
      if (progressMonitor != null) {
        // loadingProgressMonitor is only non-null between requesting the async assets and seeing
        // that request finish. If the manager reports "not requested" while a monitor still
        // exists, the request was issued twice.
        throw new IllegalStateException("tried to request loading twice");
      }
      this.loadingProgressMonitor = progressMonitor = this.loadingProgressTarget.split(
        CoreApplication.LOADING_PROGRESS_FIND_ASYNC_FILES_WORK);
      progressMonitor.setTaskName("Locating assets");
      assetManager.requestLoadingOfAsyncAssets(progressMonitor);
      // requestLoadingOfAsyncAssets() must flip hasRequestedLoadingOfAsyncAssets(). Otherwise the
      // next frame would come back to the branch above and throw "tried to request loading twice".
      if (!assetManager.hasRequestedLoadingOfAsyncAssets()) {
        throw new IllegalStateException("we should have requested loading of async assets");
      }
    } else if (assetManager.hasRequestedLoadingOfAsyncAssetsFinished()) {
      var progressMonitor = this.loadingProgressMonitor;
      if (progressMonitor != null) {
        this.loadingProgressMonitor = null;
      }

      // Once allPreloadedAssetsHaveBeenLoaded is set, this branch is skipped even if the asset
      // manager queues more work later. The loading screen only waits on assets for the first
      // pass.
      if (!this.allPreloadedAssetsHaveBeenLoaded && !assetManager.isFinished()) {
        // we need to keep pushing forward, before anything else at the moment
        var assetsMonitor = this.loadingAssetsMonitor;
        if (assetsMonitor == null) {
          this.loadingAssetsMonitor = assetsMonitor = this.loadingProgressTarget.split(
            CoreApplication.LOADING_PROGRESS_LOAD_ASYNC_FILES_WORK);
          assetsMonitor.setTaskName("Loading assets");
        }
        assetManager.update();

        // only advance by 1 each time. this helpfully avoids having to modify the total
        // work remaining at certain stages, and instead ultimately ends up creating a
        // sense that we're making progress.
        assetsMonitor.setWorkRemaining(1 + assetManager.getQueuedAssets());
        assetsMonitor.worked(1);
      } else {
        this.allPreloadedAssetsHaveBeenLoaded = true;
        this.loadingProgressMonitor = null;

        // Logos are checked every frame until they have been rendered long enough. The logo
        // monitor is split only once, on the first frame that reaches this stage.
        this.logosDisplayed = this.requireLoadingScreenAssets().haveAllLogosBeenSufficientlyRendered();
        if (!this.logosDisplayed) {
          var r = this.loadingLogosMonitor;
          if (r == null) {
            this.loadingLogosMonitor = r = this.loadingProgressTarget.split(
              CoreApplication.LOADING_PROGRESS_LOGOS_WORK);
            r.setTaskName("Showing logos");
          }
        } else {
          this.loadingLogosMonitor = null;
          // This is the only place the overall progress is marked done. It is never reached when
          // shouldPreloadAsyncAssetsAtInit() returns false.
          this.loadingProgress.done();
        }
      }
    } // else just wait for async assets to load

    return this.allPreloadedAssetsHaveBeenLoaded && this.logosDisplayed;
  }

  private LoadingScreenAssets requireLoadingScreenAssets() {
    return NullUtils.requireNonNull(this.loadingScreenAssets);
  }

  protected boolean shouldPreloadAsyncAssetsAtInit() {
    return true;
  }

  /** Returns the asset manager, if {@link #create()} has created it. */
  public @Nullable OniAssetManager getAssetManager() {
    return this.assetManager;
  }

  public OniAssetManager requireAssetManager() {
    return NullUtils.requireNonNull("assetManager", this.assetManager);
  }

  private final SharedTextureAtlas sharedTextureAtlas = new SharedTextureAtlas(this);

  public static final int DEFAULT_POLYGON_SPRITE_BATCH_VERTEX_COUNT = 2000;
  public static final int DEFAULT_SPRITE_BATCH_VERTEX_COUNT = 1000;

  public SharedTextureAtlas getSharedTextureAtlas() {
    return this.sharedTextureAtlas;
  }

  // === load management ======================================================

  private @Nullable Exception lastExceptionCaughtWhenTryingToCreate = null;

  /**
   * A very bare-bones debugging trick: gets the last exception caught inside {@link
   * #create()}.
   *
   * @see #create()
   */
  public @Nullable Exception getLastExceptionCaughtWhenTryingToCreate() {
    return this.lastExceptionCaughtWhenTryingToCreate;
  }

  protected void setupLogger() {
    if (Gdx.app == null) {
      throw new IllegalStateException("Gdx.app should not be null");
    }
  }

  /**
   * Does basic asset and startup management. Does not do rendering of assets, and does
   * not handle or perform full game logic.
   */
  public final void create() {
    try {
      this.setupLogger();

      if (this.assetManager != null) {
        throw new IllegalStateException(SafeStringFormatter.sf(
          "duplicate asset manager %s: are we running create() twice?", this.assetManager));
      }

      OniAssetManager assetManager = new OniAssetManager(this,
        new InternalFileHandleResolverForContributors(),
        this.controls, this.startup);
      this.assetManager = assetManager;

      // this isn't an async-friendly method: it blocks until the initial assets are
      // loaded
      try {
        // loadInitial must run before the batch is built, because the default shaders are read
        // through this asset manager.
        this.requireAssetManager().loadInitial(this.gameStateResolver);
      } catch (IOException e) {
        throw new RuntimeException(
          "We can't proceed without successfully loading initial assets", e);
      }

      // The camera and viewport must exist before the frame buffer and afterCreate(). resize() and
      // beginBatch() both require the viewport.
      var camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
      this.viewport = new ScreenViewport(camera);

      int vertexCount = CoreApplication.DEFAULT_POLYGON_SPRITE_BATCH_VERTEX_COUNT;
      this.batch = new PolygonSpriteBatch(vertexCount,
        getDefaultSpriteBatchShadersForGl32(assetManager, this.controls));

      this.fontDatabase = this.generateFontDatabase();

      var singleWhitePixel = new ColourTexture(Color.WHITE);
      // The shape drawer draws by stretching a one-pixel white texture region, so it shares the
      // batch created just above.
      this.shapeDrawer = new BetterShapeDrawer(this.batch,
        new TextureRegion(singleWhitePixel));

      // The frame buffer is created here rather than in resize(), because resize() only recreates
      // a frame buffer that already exists.
      this.possiblyResetFrameBuffer();

      this.afterCreate();
    } catch (Exception e) {
      this.lastExceptionCaughtWhenTryingToCreate = e;
      throw new CouldNotFinishCreatingApplicationException("could not create(): " + e.getMessage(), e);
    }
  }

  /**
   * Wraps any exception caught inside {@link #create()}.
   */
  public static class CouldNotFinishCreatingApplicationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CouldNotFinishCreatingApplicationException(String message, Throwable cause) {
      super(message, cause);
    }
  }

  public static ShaderProgram getDefaultSpriteBatchShadersForGl32(OniAssetManager assetManager, GameControls controls) {
    OniFilename vertexFile = new OniFilename("shaders/libgdx/default.vertex.glsl");
    OniFilename fragmentFile = new OniFilename("shaders/libgdx/default.fragment.glsl");
    CapturableShaderProgram prog = new CapturableShaderProgram(vertexFile, fragmentFile, assetManager, controls);
    return prog.getShader();
  }

  private void possiblyDispose(@Nullable Disposable o) {
    if (o != null) {
      o.dispose();
    }
  }

  /**
   * Denies permission to override {@link #dispose()} through final-ness. {@link
   * #beforeDispose()} should be used instead.
   */
  @Override
  public final void dispose() {
    // The main thread is told about shutdown before any resources are released, so that other code
    // can see the shutdown is under way.
    OniAssetManager.getApplicationAwareOfMainThread().letMainThreadKnowWereShuttingDown();

    this.beforeDispose();

    // Each disposed field is set to null straight away, so a second dispose() call only reaches
    // the null check in possiblyDispose. The asset manager is released last, after everything that
    // may have been built from it.
    this.possiblyDispose(this.fbo);
    this.fbo = null;
    this.possiblyDispose(this.shapeDrawer);
    this.shapeDrawer = null;
    this.possiblyDispose(this.batch);
    this.batch = null;
    this.possiblyDispose(this.fontDatabase);
    this.fontDatabase = null;
    this.possiblyDispose(this.fontMedium);
    this.fontMedium = null;
    this.possiblyDispose(this.fontSmall);
    this.fontSmall = null;
    this.possiblyDispose(this.fontTiny);
    this.fontTiny = null;
    this.possiblyDispose(this.assetManager);
    this.assetManager = null;

    super.dispose();
  }

  /**
   * Imitates the functionality of {@link #create()} for automated testing purposes.
   */
  @Deprecated
  public void mockCreate(int viewportWidth, int viewportHeight) throws IOException {
    // This path never creates the batch, shape drawer or frame buffer, so the rendering methods
    // that require them will fail after mockCreate().
    this.viewport = new VirtualScreenViewport(viewportWidth, viewportHeight);
    this.fontDatabase = CoreApplication.generateEmptyFontDatabase();

    OniAssetManager assetManager = new OniAssetManager(this,
      new InternalFileHandleResolverForContributors(), this.getControls(), this.startup);
    assetManager.loadCore(DatabaseLoadOption.CACHE_IN_TEST, this.gameStateResolver);
    this.assetManager = assetManager;

    // This overwrites the font layouts with mock layouts of sizes 8, 10 and 12. These differ from
    // the 6, 8 and 10 returned by the getFontSize methods.
    this.mockFontDatabase();
  }

  protected abstract void afterCreate();

  /**
   * Updates the viewport, keeps the camera centred on the same point, recreates the
   * frame buffer if there is one, and then calls through to
   * {@link #onViewportResized(int, int)}.
   */
  @Override
  public void resize(int width, int height) {
    // The world centre is captured before the viewport changes size. The camera can then be
    // re-centred on the same map point after the resize.
    WorldPoint2F centerOfScreen = this.getCenterOfScreen();

    this.requireViewport().update(width, height, true);

    this.centerCameraTo(centerOfScreen);

    // The bounds depend on the camera position just set by centerCameraTo, so this step must come
    // after it.
    this.updateCameraWorldBounds();

    // the frame buffer may not have been created yet
    if (this.fbo != null) {
      this.possiblyResetFrameBuffer();
    }
    // Listeners are told about the resize after the frame buffer matches the new size.
    this.triggerOnViewportResized();

    super.resize(width, height);
  }

  /**
   * A shim method which lets subclasses listen for when the {@link
   * #onViewportResized(int, int)} event should actually be fired.
   */
  protected void triggerOnViewportResized() {
    this.onViewportResized(this.getViewportWidth(), this.getViewportHeight());
  }

  // === render management ====================================================

  private final SlowFramePerSecondCounter slowFramePerSecondCounter = new SlowFramePerSecondCounter();

  public SlowFramePerSecondCounter getSlowFramePerSecondCounter() {
    return this.slowFramePerSecondCounter;
  }

  private boolean loadedAtLeastOnce = false;

  private @Nullable LoadingScreenAssets loadingScreenAssets;

  private static final boolean useFrameBuffer = true;

  /** The frame buffer that beginBatch() draws each frame into and endBatch() copies to the screen. */
  private @Nullable FrameBuffer fbo;

  /**
   * Counts the frame, runs any pending runnables, and then either renders the loading
   * screen through {@link #renderLoadingAssets(boolean)} if loading has not finished,
   * or the game through {@link #renderStep()}.
   */
  public final void render() {
    this.slowFramePerSecondCounter.frame();
    // Queued runnables also run during the loading screen, before the check for whether loading
    // has finished.
    this.queuedRunnableManager.update();

    if (!this.hasFinishedLoading()) {
      // firstLoad stays true until the first frame that reaches renderStep(). After that it is
      // always false, because loadedAtLeastOnce is never reset.
      this.renderLoadingAssets(!this.loadedAtLeastOnce);
      return;
    }
    this.loadedAtLeastOnce = true;

    this.renderStep();
  }

  /**
   * Gets the colour used to clear the screen before rendering.
   */
  protected Color getScreenClearColor() {
    return Color.BLACK;
  }

  protected void beginBatch() {
    this.beginBatch(this.requireBatch());
  }

  protected void beginBatch(Batch batch) {
    ScreenViewport viewport = this.requireViewport();
    // Game drawing goes into the frame buffer using the combined world projection. endBatch()
    // later copies that buffer to the screen.
    batch.setProjectionMatrix(viewport.getCamera().combined);

    FrameBuffer fbo = NullUtils.requireNonNull(this.fbo);
    fbo.begin();
    ScreenUtils.clear(this.getScreenClearColor().toGdxColor());

    batch.enableBlending();
    batch.begin();
    // Blending is set after begin() so that it applies to this batch run.
    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
  }

  protected void endBatch() {
    this.endBatch(this.requireBatch());
  }

  protected void endBatch(Batch batch) {
    batch.end();

    // Subclasses draw into the frame buffer here, after the main batch has ended but before the
    // buffer is closed.
    this.afterEndBatch(batch);

    batch.flush();

    ScreenViewport viewport = this.requireViewport();
    FrameBuffer fbo = NullUtils.requireNonNull(this.fbo);
    fbo.end();

    // draw the frame buffer contents over the whole screen
    ScreenUtils.clear(this.getScreenClearColor().toGdxColor());
    // The camera's projection matrix alone, without the view, puts the origin at the screen
    // centre. That is why the draw below starts at minus half the width and height.
    batch.setProjectionMatrix(viewport.getCamera().projection);
    batch.begin();

    Texture texture = fbo.getColorBufferTexture();
    TextureRegion region = new TextureRegion(texture);
    // The frame buffer texture is stored upside down relative to batch coordinates, so it is
    // flipped vertically before drawing.
    region.flip(false, true);

    // For example, in a 1280x960 window the buffer is drawn from (-640, -480) with size 1280x960,
    // covering the whole screen.
    batch.draw(region, -Gdx.graphics.getWidth() / 2.0f, -Gdx.graphics.getHeight() / 2.0f,
      Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    batch.end();
  }

  @Deprecated
  protected Batch requireBatch() {
    return NullUtils.requireNonNull(this.batch);
  }

  protected void afterEndBatch(Batch batch) {
  }

  /**
   * Called immediately after assets have been fully loaded, should be used to render the
   * core game frame. Rendered frames are bounded by beginBatch() and endBatch()
   */
  protected abstract void renderStep();

  /**
   * Renders the loading screen while assets are still being loaded.
   */
  protected void renderLoadingAssets(boolean firstLoad) {
    ScreenUtils.clear(0f, 0f, 0f, 1f);
    Batch batch = NullUtils.requireNonNull(this.batch);
    batch.setProjectionMatrix(this.requireViewport().getCamera().combined);
    batch.begin();
    RenderMode.DEFAULT.apply(batch);
    BetterBatch oniBatch = new BetterBatch(this, batch);
    if (this.loadingScreenAssets == null) {
      this.loadingScreenAssets = new LoadingScreenAssets(this);
    }
    // The loading screen is built lazily on the first loading frame. hasFinishedLoading() reads it
    // through requireLoadingScreenAssets(), so this method must run before the loading reaches the
    // logo stage.
    LoadingScreenAssets loadingScreen = NullUtils.expectConcurrentNonNull(this.loadingScreenAssets);
    loadingScreen.render(oniBatch, firstLoad);
    batch.end();
  }

  protected abstract void beforeDispose();

  protected void possiblyResetFrameBuffer() {
    FrameBuffer fbo = this.fbo;
    if (fbo != null) {
      fbo.dispose();
      this.fbo = null;
    }
    boolean depth = true;
    // Each dimension is kept at least 1, because a minimised window can report a zero width or
    // height and a frame buffer cannot be 0x0.
    int width = Math.max(1, Gdx.graphics.getWidth());
    int height = Math.max(1, Gdx.graphics.getHeight());
    try {
      this.fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, depth);
    } catch (RuntimeException e) {
      throw new RuntimeException(SafeStringFormatter.sf("could not create %sx%s frame buffer: %s",
        Integer.valueOf(width), Integer.valueOf(height), e.getMessage()), e);
    }
  }

  // === viewport & camera management =========================================

  /** The game-space viewport that relates to the viewport. */
  private @Nullable ScreenViewport viewport;

  /**
   * Gets the basic viewport used to create the context for screen drawing.
   * <p>
   * Gets null if {@link #create()} has not yet been run and setup a viewport.
   */
  public @Nullable ScreenViewport getViewport() {
    return this.viewport;
  }

  public ScreenViewport requireViewport() {
    return NullUtils.requireNonNull("viewport", this.viewport);
  }

  /**
   * Gets the map coordinates believed to be in the center of the screen.
   */
  public WorldPoint2F getCenterOfScreen() {
    var viewport = this.requireViewport();
    return new ScreenPoint(viewport.getScreenWidth() / 2,
      viewport.getScreenHeight() / 2).toWorldPoint2F(this);
  }

  /** Convenience method that gets the screen width of the viewport. */
  @Override
  public int getViewportWidth() {
    return this.requireViewport().getScreenWidth();
  }

  /** Convenience method that gets the screen height of the viewport. */
  @Override
  public int getViewportHeight() {
    return this.requireViewport().getScreenHeight();
  }

  public ScreenArea getScreenArea() {
    return new ScreenArea(0, 0, this.getViewportWidth(), this.getViewportHeight());
  }

  /**
   * The area of the screen that the user interface uses. By default this matches
   * {@link #getScreenArea()}.
   *
   * @see #getScreenArea()
   */
  public ScreenArea getUserInterfaceScreenArea() {
    return this.getScreenArea();
  }

  public void unproject(Vector3 screenPoint) {
    this.requireViewport().getCamera().unproject(screenPoint);
  }

  /** Gets a human readable camera position, using the base viewport to get information on
   * the position of the camera. */
  @Deprecated
  protected String printCameraPosition() {
    Camera camera = this.requireViewport().getCamera();
    return SafeStringFormatter.stringFormat("%1.4f,%1.4f by %1.4fx%1.4f",
      camera.position.x, camera.position.y, camera.viewportWidth, camera.viewportHeight);
  }

  /** The camera which tracks the top left map position shown on screen. */
  private final OniGameCamera camera = new OniGameCamera(this);

  /**
   * Moves the camera so that the given world point is in the center of the screen.
   */
  public void centerCameraTo(WorldPoint2F worldPoint) {
    var viewport = this.requireViewport();

    // Converts pixel sizes to tiles. For example, 1280 pixels wide with 16-pixel tiles is 80 tiles
    // across, so the top-left corner sits 40 tiles left of the requested centre.
    float screenWidthInTiles = viewport.getScreenWidth() / this.getTileWidth();
    float screenHeightInTiles = viewport.getScreenHeight() / this.getTileHeight();

    float mapTopLeftX = worldPoint.x - screenWidthInTiles / 2;
    float mapTopLeftY = worldPoint.y - screenHeightInTiles / 2;

    this.camera.update(mapTopLeftX, mapTopLeftY);
  }

  public void setZoomTo(float zoom) {
    this.camera.setCameraZoomPercent(zoom);
  }

  // === conversion from map to screen ========================================

  public OniGameCamera getCamera() {
    return this.camera;
  }

  @Override
  public WorldPoint2F getMapPosition() {
    return this.camera.getMapPosition();
  }

  /** The area visible through the camera, in map units. */
  private WorldArea2F cameraWorldBounds = new WorldArea2F(0, 0, 1, 1);

  // ==== fonts ===============================================================

  /** the smallest font, which core game stuff generally uses, ~6 pixel height. */
  private @Nullable FontLayout fontTiny;
  /** a generic 8 pixel height font, ~8 pixel height. */
  private @Nullable FontLayout fontSmall;
  /** a generic 10 pixel height font, ~10 pixel height. */
  private @Nullable FontLayout fontMedium;
  /** A database of all fonts that have been precomputed from TTFs. */
  private @Nullable FontDatabase fontDatabase;

  public static final String DEFAULT_FONT_FAMILY = "Sarabun";

  /**
   * The basic shape drawer, usable for simple shapes.
   */
  private @Nullable BetterShapeDrawer shapeDrawer;

  protected final MouseCursorManager mouseCursorManager;

  /**
   * Updates information on the camera bounds. This gets map coordinates from {@link
   * #getMapPosition()}: don't forget to call {@link #centerCameraTo(WorldPoint2F)} and
   * ensure the viewport is created before calling this.
   */
  protected void updateCameraWorldBounds() {
    ScreenViewport viewport = this.requireViewport();

    float screenWidthInTiles = viewport.getScreenWidth() / this.getTileWidth();
    float screenHeightInTiles = viewport.getScreenHeight() / this.getTileHeight();

    // The bounds are at least one tile in each direction, even for a zero-sized viewport.
    screenWidthInTiles = Math.max(1, screenWidthInTiles);
    screenHeightInTiles = Math.max(1, screenHeightInTiles);

    this.cameraWorldBounds.update(this.camera.getMapPosition().x, this.camera.getMapPosition().y,
      screenWidthInTiles, screenHeightInTiles);
  }

  /**
   * Gets the bounds of the camera in world units, as last computed by
   * {@link #updateCameraWorldBounds()}.
   */
  protected WorldArea2F getCameraWorldBounds() {
    return this.cameraWorldBounds;
  }

  public boolean onScreen(WorldPoint other) {
    return this.cameraWorldBounds.includes(other);
  }

  public boolean onScreen(WorldArea2F other) {
    return this.cameraWorldBounds.intersects(other);
  }

  public WorldArea getOnscreenWorldArea() {
    // The float bounds are rounded outward, so partly visible tiles count as on screen.
    return this.cameraWorldBounds.roundedOut();
  }

  /** Used to generate a font: everything we need to know to do it correctly. */
  public static class FontGeneratorConfig {

    public final String familyName;
    public final String fontPath;
    public final boolean matchesBold;
    public final boolean matchesItalic;

    public FontGeneratorConfig(String familyName, String fontPath, boolean matchesBold, boolean matchesItalic) {
      this.familyName = familyName;
      this.fontPath = fontPath;
      this.matchesBold = matchesBold;
      this.matchesItalic = matchesItalic;
    }

  }

  /**
   * Gets a list of all fonts which should be generated at startup. This should include
   * all bold/italic variants.
   */
  public List<FontGeneratorConfig> getFontsToGenerate() {
    var config = new ArrayList<FontGeneratorConfig>();

    boolean bold = true;
    boolean italic = true;

    //@formatter:off
    config.add(new FontGeneratorConfig("Sarabun", "fonts/Sarabun/Sarabun-Regular.ttf", !bold, !italic));
    config.add(new FontGeneratorConfig("Sarabun", "fonts/Sarabun/Sarabun-Bold.ttf", bold, !italic));
    config.add(new FontGeneratorConfig("Sarabun", "fonts/Sarabun/Sarabun-Italic.ttf", !bold, italic));
    config.add(new FontGeneratorConfig("Sarabun", "fonts/Sarabun/Sarabun-BoldItalic.ttf", bold, italic));

    config.add(new FontGeneratorConfig("GandhiSans", "fonts/TipografiaGandhi/gandhi/GandhiSans-Regular.otf", !bold, !italic));
    config.add(new FontGeneratorConfig("GandhiSans", "fonts/TipografiaGandhi/gandhi/GandhiSans-Bold.otf", bold, !italic));
    config.add(new FontGeneratorConfig("GandhiSans", "fonts/TipografiaGandhi/gandhi/GandhiSans-Italic.otf", !bold, italic));
    config.add(new FontGeneratorConfig("GandhiSans", "fonts/TipografiaGandhi/gandhi/GandhiSans-BoldItalic.otf", bold, italic));

    config.add(new FontGeneratorConfig("Cousine", "fonts/Cousine/Cousine-Regular.ttf", !bold, !italic));
    config.add(new FontGeneratorConfig("Cousine", "fonts/Cousine/Cousine-Bold.ttf", bold, !italic));
    config.add(new FontGeneratorConfig("Cousine", "fonts/Cousine/Cousine-Italic.ttf", !bold, italic));
    config.add(new FontGeneratorConfig("Cousine", "fonts/Cousine/Cousine-BoldItalic.ttf", bold, italic));

    config.add(new FontGeneratorConfig("Kalam", "fonts/Kalam/Kalam-Regular.ttf", !bold, !italic));
    config.add(new FontGeneratorConfig("Kalam", "fonts/Kalam/Kalam-Bold.ttf", bold, !italic));

    config.add(new FontGeneratorConfig("Courgette", "fonts/Courgette/Courgette-Regular.ttf", bold, !italic));
    config.add(new FontGeneratorConfig("KaushanScript", "fonts/KaushanScript/KaushanScript-Regular.ttf", bold, !italic));

    config.add(new FontGeneratorConfig("Merienda", "fonts/Merienda/Merienda-Regular.ttf", !bold, !italic));
    config.add(new FontGeneratorConfig("Merienda", "fonts/Merienda/Merienda-Bold.ttf", bold, !italic));

    config.add(new FontGeneratorConfig("Mali", "fonts/Mali/Mali-Regular.ttf", !bold, !italic));
    config.add(new FontGeneratorConfig("Mali", "fonts/Mali/Mali-Bold.ttf", bold, !italic));
    config.add(new FontGeneratorConfig("Mali", "fonts/Mali/Mali-Italic.ttf", !bold, italic));
    config.add(new FontGeneratorConfig("Mali", "fonts/Mali/Mali-BoldItalic.ttf", bold, italic));

    config.add(new FontGeneratorConfig("KleeOne", "fonts/KleeOne/KleeOne-Regular.ttf", bold, !italic));

    config.add(new FontGeneratorConfig("SedgwickAve", "fonts/SedgwickAve/SedgwickAve-Regular.ttf", bold, !italic));
    config.add(new FontGeneratorConfig("SedgwickAveDisplay", "fonts/SedgwickAveDisplay/SedgwickAveDisplay-Regular.ttf", bold, !italic));
    //@formatter:on

    return config;
  }

  protected int getSmallestFontSize() {
    return 6;
  }

  protected int getLargestFontSize() {
    return 24;
  }

  protected void mockFontDatabase() {
    this.fontTiny = FontLayout.mockFontLayout(8);
    this.fontSmall = FontLayout.mockFontLayout(10);
    this.fontMedium = FontLayout.mockFontLayout(12);
  }

  protected FontDatabase generateFontDatabase() {
    this.fontTiny = null;
    this.fontSmall = null;
    this.fontMedium = null;

    FontDatabase database = new FontDatabase();

    var configs = this.getFontsToGenerate();

    var startTimeMs = System.currentTimeMillis();

    log.info("Generating %s fonts...", configs.size());
    for (var config : configs) {
      FileHandle file = Gdx.files.internal(config.fontPath);
      var generator = new FreeTypeFontGenerator(file);
      // Every configured face is generated at every size from 6 to 24 inclusive, all through a
      // single generator per font file.
      for (int size = this.getSmallestFontSize(); size <= this.getLargestFontSize(); ++size) {
        var font = new FontLayout(this, config.familyName, generator, size, config.matchesBold,
          config.matchesItalic);

        for (var q : font.validQueries()) {
          database.put(q, font);
        }

        // we could use a map but whatever
        if (this.fontTiny == null && size == this.getFontSizeTiny()
          && !config.matchesBold && !config.matchesItalic) {
          this.fontTiny = new FontLayout(this, config.familyName, generator, size,
            config.matchesBold, config.matchesItalic);
          NullUtils.expectConcurrentNonNull(this.fontTiny).ensureFontIsGenerated();
        }
        if (this.fontSmall == null && size == this.getFontSizeSmall()
          && !config.matchesBold && !config.matchesItalic) {
          this.fontSmall = new FontLayout(this, config.familyName, generator, size,
            config.matchesBold, config.matchesItalic);
          NullUtils.expectConcurrentNonNull(this.fontSmall).ensureFontIsGenerated();
        }
        if (this.fontMedium == null && size == this.getFontSizeMedium()
          && !config.matchesBold && !config.matchesItalic) {
          this.fontMedium = new FontLayout(this, config.familyName, generator, size,
            config.matchesBold, config.matchesItalic);
          NullUtils.expectConcurrentNonNull(this.fontMedium).ensureFontIsGenerated();
        }
      }
    }
    log.info("Finished generating fonts in %sms",
      System.currentTimeMillis() - startTimeMs);

    // If no regular face is listed, or a size falls outside the generated range, startup fails
    // here.
    if (this.fontTiny == null) {
      throw new IllegalStateException(SafeStringFormatter.sf("Could not find fontTiny in %s",
        this.getFontsToGenerate()));
    }
    if (this.fontSmall == null) {
      throw new IllegalStateException(SafeStringFormatter.sf("Could not find fontSmall in %s",
        this.getFontsToGenerate()));
    }
    if (this.fontMedium == null) {
      throw new IllegalStateException(SafeStringFormatter.sf("Could not find fontMedium in %s",
        this.getFontsToGenerate()));
    }

    return database;
  }

  /** Gets the database which relates a logical descriptor for fonts to their actual font
   * entities. */
  public FontDatabase getFontDatabase() {
    return NullUtils.requireNonNull("fontDatabase", this.fontDatabase);
  }

  /** Gets the font size that is considered to be tiny. This size is generated and
   * cached in {@link #fontTiny}. */
  public int getFontSizeTiny() {
    return 6;
  }

  /** Gets the font size that is considered to be small. This size is generated and
   * cached in {@link #fontSmall}. */
  public int getFontSizeSmall() {
    return 8;
  }

  /** Gets the font size that is considered to be normal text. This size is generated
   * and cached in {@link #fontMedium}. */
  public int getFontSizeMedium() {
    return 10;
  }

  /** Tiny font, of size {@link #getFontSizeTiny()}. */
  public FontLayout getFontTiny() {
    return NullUtils.requireNonNull("fontTiny", this.fontTiny);
  }

  /** A generic small font, of size {@link #getFontSizeSmall()}. */
  public FontLayout getFontSmall() {
    return NullUtils.requireNonNull("fontSmall", this.fontSmall);
  }

  /** A generic font, of size {@link #getFontSizeMedium()}. */
  public FontLayout getFontMedium() {
    return NullUtils.requireNonNull("fontMedium", this.fontMedium);
  }

  @Deprecated
  private static FontDatabase generateEmptyFontDatabase() {
    FontDatabase result = new FontDatabase();
    var fontLayout = FontLayout.mockFontLayout();
    // All-null query fields match any lookup, so every query resolves to the single mock layout.
    result.put(new FontQuery(null, null, null, null), fontLayout);
    return result;
  }

  // ==== shapes ==============================================================

  /**
   * Shape drawing tool, for simple shapes that don't need an art asset.
   */
  public @Nullable BetterShapeDrawer getShapeDrawer() {
    return this.shapeDrawer;
  }

  public BetterShapeDrawer requireShapeDrawer() {
    return NullUtils.requireNonNull("shapeDrawer", this.shapeDrawer);
  }

  /** Draws a shape given in world coordinates, filled with the background colour and
   * outlined with the border colour. */
  protected void drawShape2D(BetterBatch batch, Shape2D shape, Color borderColor, Color backgroundColor) {
    var background = backgroundColor.toGdxColor();
    var border = borderColor.toGdxColor();

    var drawer = this.requireShapeDrawer();
    if (shape instanceof Rectangle rect) {
      var area = new WorldArea2F(rect.x, rect.y, rect.width, rect.height);
      // don't unproject as we have initially positioned it to world-space
      CanvasArea canvas = area.toCanvasArea(this);
      // The fill is inset one pixel on every side so that the outline drawn next is not covered by
      // it.
      drawer.filledRectangle(canvas.getX() + 1, canvas.getY() + 1, canvas.getWidth() - 2,
        canvas.getHeight() - 2, background);
      drawer.rectangle(canvas.getX(), canvas.getY(), canvas.getWidth(), canvas.getHeight(), border);
    } else if (shape instanceof Circle circ) {
      var center = new WorldPoint2F(circ.x, circ.y);
      // Only the width of this area is used as the canvas radius. Circles are therefore scaled by
      // the horizontal tile size only.
      var radius = new WorldArea2F(0, 0, circ.radius, circ.radius);

      CanvasPoint canvasCenter = center.toCanvasPoint(this);
      CanvasArea canvasRadius = radius.toCanvasArea(this);
      drawer.filledCircle(canvasCenter.getX(), canvasCenter.getY(), canvasRadius.getWidth() - 1, background);
      drawer.setColor(border);
      drawer.circle(canvasCenter.getX(), canvasCenter.getY(), canvasRadius.getWidth());
    } else if (shape instanceof Ellipse ellipse) {
      var center = new WorldPoint2F(ellipse.x, ellipse.y);
      var radius = new WorldArea2F(0, 0, ellipse.width / 2, ellipse.height / 2);

      CanvasPoint canvasCenter = center.toCanvasPoint(this);
      CanvasArea canvasRadius = radius.toCanvasArea(this);

      drawer.setColor(background);
      drawer.filledEllipse(canvasCenter.getX(), canvasCenter.getY(), canvasRadius.getWidth() - 1,
        canvasRadius.getHeight() - 1);
      drawer.setColor(border);
      drawer.ellipse(canvasCenter.getX(), canvasCenter.getY(), canvasRadius.getWidth(), canvasRadius.getHeight());
    } else if (shape instanceof Polygon poly) {
      var vertices = poly.getVertices();
      // we want to translate each of these to the canvas
      var outVertices = new float[vertices.length];
      // Vertices are stored as flat x,y pairs, so an odd-length array would read past the end.
      for (int i = 0; i < vertices.length; i += 2) {
        float wx = vertices[i];
        float wy = vertices[i + 1];

        var wp = new WorldPoint2F(wx, wy);
        var cp = wp.toCanvasPoint(this);

        outVertices[i] = cp.getX();
        outVertices[i + 1] = cp.getY();
      }
      drawer.setColor(background);
      drawer.filledPolygon(outVertices);
      drawer.setColor(border);
      drawer.polygon(outVertices);
    } else {
      throw new IllegalArgumentException(SafeStringFormatter.sf(
        "don't know how to draw a shape of type %s: %s", shape.getClass(), shape));
    }
  }

  // ==== mouse cursor management =============================================

  public MouseCursorManager getMouseCursorManager() {
    return this.mouseCursorManager;
  }

  /**
   * Should game-defined cursor textures be replaced with the system mouse cursor?
   */
  public boolean isOverrideMouseCursorWithSystemCursor() {
    return false;
  }

  private final List<MouseCursorSource> mouseCursorSources = new ArrayList<>();

  public void addMouseCursorSource(MouseCursorSource s) {
    // Duplicates are rejected. The list order sets priority, because the first source that returns
    // a non-null id wins.
    if (this.mouseCursorSources.contains(s)) {
      throw new IllegalArgumentException(SafeStringFormatter.sf(
        "source '%s' already present in %s", s, this.mouseCursorSources));
    }
    this.mouseCursorSources.add(s);
  }

  public boolean removeMouseCursorSource(MouseCursorSource s) {
    return this.mouseCursorSources.remove(s);
  }

  public @Nullable String getCurrentMouseCursorId() {
    for (var source : this.mouseCursorSources) {
      String mc = source.getDesiredMouseCursorId();
      if (mc != null) {
        return mc;
      }
    }
    return null;
  }

  /** Gets the number of registered mouse cursor sources. */
  public int getMouseCursorSourceCount() {
    return this.mouseCursorSources.size();
  }

  // ==== viewport/window listeners ===========================================

  private final List<ViewportResizeListener> resizeListeners = new ArrayList<>();

  public void addViewportResizeListener(ViewportResizeListener listener) {
    if (this.resizeListeners.contains(listener)) {
      throw new IllegalArgumentException(SafeStringFormatter.sf(
        "%s is already registered in %s", listener, this.resizeListeners));
    }
    this.resizeListeners.add(listener);
  }

  public boolean removeViewportResizeListener(ViewportResizeListener listener) {
    return this.resizeListeners.remove(listener);
  }

  public void clearViewportResizeListeners() {
    this.resizeListeners.clear();
  }

  @Override
  public void onViewportResized(int viewportWidth, int viewportHeight) {
    for (var listener : this.resizeListeners) {
      // Every listener receives the current viewport size, not the arguments passed in.
      listener.onViewportResized(this.getViewportWidth(), this.getViewportHeight());
    }
  }

  // ==== world progression ===================================================

  private final GlobalGameStateResolver gameStateResolver = new GlobalGameStateResolver() {

    @Override
    public FMODPlayer getFMODPlayer() {
      return CoreApplication.this.getFMODPlayer();
    }
  };

  @Override
  public @NonNull GlobalGameStateResolver getGameStateResolver() {
    return this.gameStateResolver;
  }

  // ==== asynchronous callbacks ==============================================

  private final QueuedRunnableManager queuedRunnableManager = new QueuedRunnableManager();

  /**
   * Queues a runnable to be run on the render thread once the given number of
   * milliseconds have passed.
   *
   * @see #processAnyPendingRunnables()
   */
  public void addPendingRunnable(long msToWait, Runnable runnable) {
    this.queuedRunnableManager.addPendingRunnable(msToWait, runnable);
  }

  /** Processes any runnables that are scheduled to be ready. */
  public void processAnyPendingRunnables() {
    OniAssetManager.assertOnMainThread("must be on main thread");
    this.queuedRunnableManager.update();
  }

  // ==== fullscreen management ===============================================

  public enum FullscreenMode {
    WINDOWED,
    FULLSCREEN,
    WINDOWED_FULLSCREEN,
    ERROR;

    public boolean isFullscreen() {
      // ERROR counts as not fullscreen.
      return this == FULLSCREEN || this == FullscreenMode.WINDOWED_FULLSCREEN;
    }
  }

  public FullscreenMode getCurrentFullscreenMode() {
    if (Gdx.graphics.isFullscreen()) {
      return FullscreenMode.FULLSCREEN;
    }
    DisplayMode displayMode = Gdx.graphics.getDisplayMode();
    if (displayMode == null) {
      this.warnNoValidDisplayMode();
      return FullscreenMode.ERROR;
    }

    // An undecorated window is reported as windowed fullscreen purely from the flag this class
    // sets. It does not check the actual window size.
    if (this.isWindowUndecorated()) {
      return FullscreenMode.WINDOWED_FULLSCREEN;
    } else {
      return FullscreenMode.WINDOWED;
    }
  }

  /**
   * Gets the fullscreen mode that the game should be using.
   */
  public FullscreenMode getCurrentDesiredFullscreenMode() {
    return FullscreenMode.WINDOWED;
  }

  /**
   * The desired window size when windowed. This is normalised by also checking against
   * {@link #getMinimumWindowedSize()}.
   */
  protected DimensionInt getCurrentDesiredWindowedSize() {
    return new DimensionInt(1281, 961);
  }

  /**
   * Gets the minimum window size to use when windowed.
   */
  protected DimensionInt getMinimumWindowedSize() {
    return new DimensionInt(800, 600);
  }

  protected void warnNoValidDisplayMode() {
    log.warn("no valid display mode");
  }

  private boolean currentlyUndecorated = false;

  protected boolean isWindowUndecorated() {
    return this.currentlyUndecorated;
  }

  private boolean firstToggleDisplayFromPreferences = true;

  /**
   * Used by {@link #getCurrentMonitorIndex()} to mean "no monitors" if headless.
   */
  private final static int NO_MONITOR_INDEX_BECAUSE_HEADLESS = -1;

  /**
   * Gets the monitor index that should be used, or {@code null} for the system default.
   * The {@code --monitor} option takes precedence over this, and indices that are out of
   * range are ignored.
   */
  protected @Nullable Integer getPreferredMonitorIndex() {
    return null;
  }

  public int getCurrentMonitorIndex() {
    Monitor[] allMonitors = Gdx.graphics.getMonitors();
    if (allMonitors == null) {
      return NO_MONITOR_INDEX_BECAUSE_HEADLESS;
    }

    Monitor monitor = Gdx.graphics.getMonitor();
    for (int i = 0; i < allMonitors.length; ++i) {
      // the monitor may not be the same instance, so also compare name and position
      if (allMonitors[i] == monitor) {
        return i;
      }
      // For example, a monitor is matched by having the same name at the same virtual origin.
      if (allMonitors[i].name.equals(monitor.name)
        && allMonitors[i].virtualX == monitor.virtualX //
        && allMonitors[i].virtualY == monitor.virtualY) {
        return i;
      }
    }
    throw new IllegalStateException(SafeStringFormatter.sf(
      "could not find monitor %s in %s", monitor, allMonitors));
  }

  /**
   * Gets a list of all supported fullscreen sizes for {@link
   * Graphics#getMonitor()}.
   */
  public RequiringList<DimensionInt> getAllSupportedFullscreenSizesForCurrentMonitor() {
    var targetMonitor = Gdx.graphics.getMonitor();
    if (targetMonitor == null) {
      // there may be no monitor when running tests
      if (OniAssetManager.isRunningInTestEnvironment()) {
        // In tests with no monitor, the list holds a single -1x-1 entry instead of being empty.
        return RequiringList.singletonList(new DimensionInt(-1, -1));
      }

      throw new IllegalStateException(SafeStringFormatter.sf("we have no monitor"));
    }

    RequiringList<DimensionInt> result = new RequiringArrayList<>();
    for (DisplayMode dm : Gdx.graphics.getDisplayModes(targetMonitor)) {
      var dim = new DimensionInt(dm.width, dm.height);
      // skip sizes that are too small, and duplicates
      if (dim.width >= 1100 && dim.height >= 900 && !result.contains(dim)) {
        result.add(dim);
      }
    }
    result.sort(DimensionInt.WIDTH_THEN_HEIGHT_ASCENDING);
    return result;
  }

  /**
   * Should windowed fullscreen be made one pixel larger than the display mode? This is
   * on unless the {@code ALLOW_EXCLUSIVE_WINDOWED_FULLSCREEN} option is given.
   */
  private static boolean isUseWindowedFullscreenExclusiveModeHack() {
    return !CommandLineOptions.instance().hasOption(CLIOption.ALLOW_EXCLUSIVE_WINDOWED_FULLSCREEN);
  }

  /**
   * Does the game want us to capture the cursor whenever we're in fullscreen or
   * windowed fullscreen mode?
   */
  protected abstract boolean isCursorCatchedInFullscreenMode();

  /**
   * Switches the display to the mode given by {@link #getCurrentDesiredFullscreenMode()}.
   * On the first call, this also logs the available monitors and picks the target
   * monitor.
   */
  protected void toggleDisplayFromPreferences() {
    DisplayMode displayMode = Gdx.graphics.getDisplayMode();
    if (displayMode == null) {
      this.warnNoValidDisplayMode();
      return;
    }
    if (this.firstToggleDisplayFromPreferences) {
      Monitor[] allMonitors = Gdx.graphics.getMonitors();
      for (int i = 0; i < allMonitors.length; ++i) {
        Monitor monitor = allMonitors[i];
        log.info("Monitor %s: %s (x=%s y=%s)", i, monitor.name, monitor.virtualX,
          monitor.virtualY);
      }
      Monitor targetMonitor = Gdx.graphics.getMonitor();

      for (DimensionInt s : this.getAllSupportedFullscreenSizesForCurrentMonitor()) {
        log.info("  Display: %sx%s", s.getWidth(), s.getHeight());
      }
      CommandLineOptions cli = CommandLineOptions.instance();
      @Nullable
      Integer preferredIndex = null;
      if (cli.hasOption(CLIOption.MONITOR)) {
        preferredIndex = cli.getInt(CLIOption.MONITOR);
      } else {
        preferredIndex = this.getPreferredMonitorIndex();
      }
      // An out-of-range --monitor value or preferred index is ignored, and the current monitor is
      // kept.
      if (preferredIndex != null
        && preferredIndex >= 0 && preferredIndex < allMonitors.length)
      {
        targetMonitor = allMonitors[preferredIndex];
        log.info("Using --monitor %s: %s", preferredIndex, displayMode);
      }
      DisplayMode targetDisplayMode = Gdx.graphics.getDisplayMode(targetMonitor);
      log.info("Target display mode: %s", targetDisplayMode);
      displayMode = targetDisplayMode;

      // The window is always reset to decorated on the first call, so the undecorated flag starts
      // out matching the real window.
      Gdx.graphics.setUndecorated(false);
      this.currentlyUndecorated = false;
    }

    FullscreenMode desired = this.getCurrentDesiredFullscreenMode();
    switch (desired) {
      case FULLSCREEN: {
        log.info("Fullscreen");
        Gdx.graphics.setUndecorated(false);
        this.currentlyUndecorated = false;

        // pick the display mode of the desired size with the most bits per pixel, then
        // the highest refresh rate
        @Nullable
        DisplayMode fullscreenDisplayMode = null;

        @Nullable
        DimensionInt dim = this.getCurrentDesiredFullscreenSize();
        if (dim != null) {
          Monitor currentMonitor = Gdx.graphics.getMonitor();
          for (DisplayMode dm : Gdx.graphics.getDisplayModes(currentMonitor)) {
            if (dm.width == dim.getWidth()
              && dm.height == dim.getHeight())
            {
              if (fullscreenDisplayMode == null) {
                fullscreenDisplayMode = dm;
              } else if (dm.bitsPerPixel > fullscreenDisplayMode.bitsPerPixel) {
                fullscreenDisplayMode = dm;
              } else if (dm.bitsPerPixel == fullscreenDisplayMode.bitsPerPixel
                && dm.refreshRate > fullscreenDisplayMode.refreshRate)
              {
                fullscreenDisplayMode = dm;
              }
            }
          }
        }

        // If no exact size matches, or no size is requested, the monitor's current mode is used.
        DisplayMode newDisplayMode = fullscreenDisplayMode == null
          ? displayMode : fullscreenDisplayMode;
        log.info("Fullscreen mode: %s", newDisplayMode);

        Gdx.graphics.setResizable(false);
        Gdx.graphics.setFullscreenMode(newDisplayMode);
        log.info("Cursor catched: %s", this.isCursorCatchedInFullscreenMode());
        Gdx.input.setCursorCatched(this.isCursorCatchedInFullscreenMode());
        break;
      }
      case WINDOWED_FULLSCREEN: {
        DisplayMode latestDisplayMode = Gdx.graphics.getDisplayMode();
        int newWidth = latestDisplayMode.width;
        int newHeight = latestDisplayMode.height;

        if (isUseWindowedFullscreenExclusiveModeHack()) {
          // For example, a 1920x1080 mode gives a 1921x1081 undecorated window. This is on unless
          // the command-line option turns it off.
          ++newWidth;
          ++newHeight;
        }

        log.info("Windowed fullscreen to %sx%s", newWidth, newHeight);

        Gdx.graphics.setUndecorated(true);
        this.currentlyUndecorated = true;

        Gdx.graphics.setResizable(false);

        Gdx.graphics.setWindowedMode(newWidth, newHeight);

        log.info("Cursor catched: %s", this.isCursorCatchedInFullscreenMode());
        Gdx.input.setCursorCatched(this.isCursorCatchedInFullscreenMode());

        break;
      }
      case WINDOWED: {
        DimensionInt target = this.getCurrentDesiredWindowedSize();
        DimensionInt minimum = this.getMinimumWindowedSize();
        // The desired size is raised to at least the minimum, but a --window-size value replaces
        // the result without that check.
        DimensionInt actual = target.maximum(minimum);

        CommandLineOptions cli = CommandLineOptions.instance();
        if (cli.hasOption(CLIOption.WINDOW_SIZE)) {
          String value = cli.getString(CLIOption.WINDOW_SIZE);
          log.info("forcing window size (--window-size) of %s", value);

          // Only the first "x" splits the value. A value without "x" makes bits[1] go out of
          // bounds, and non-numeric parts throw NumberFormatException.
          var bits = NullUtils.requireNonNull(value).split(Pattern.quote("x"), 2);
          int width = Integer.valueOf(bits[0]);
          int height = Integer.valueOf(bits[1]);
          actual = new DimensionInt(width, height);
        }

        log.info("Windowed to %sx%s", actual.width, actual.height);

        Gdx.graphics.setUndecorated(false);
        this.currentlyUndecorated = false;

        Gdx.graphics.setResizable(true);

        Gdx.graphics.setWindowedMode(actual.width, actual.height);

        log.info("Cursor not catched");
        Gdx.input.setCursorCatched(false);
        break;
      }
      default: {
        throw new IllegalStateException(SafeStringFormatter.sf(
          "unknown fullscreen mode %s", desired));
      }
    }
    // The first-call setup runs only once, and only if a display mode was available.
    this.firstToggleDisplayFromPreferences = false;
  }

  public @Nullable DimensionInt getCurrentDesiredFullscreenSize() {
    return null;
  }

  // === uptime management ====================================================

  /**
   * The time at which this class was loaded.
   */
  private static final long GAME_INSTANCE_CREATED_AT = System.currentTimeMillis();

  /**
   * Gets the uptime of the game, measured from when this class was loaded.
   */
  public static int getUptimeInSeconds() {
    // Uptime counts from class load, not from create(), so it includes any time spent before the
    // application is created. The int cast cannot overflow in practice: seconds only pass
    // Integer.MAX_VALUE after roughly 68 years.
    return (int) ((System.currentTimeMillis() - CoreApplication.GAME_INSTANCE_CREATED_AT)
      / 1000);
  }

  // === random ===============================================================

  public ReproducibleRandom getRandom() {
    return this.random;
  }

  public void setRandom(ReproducibleRandom random) {
    this.random = random;
  }

}
