/*
 * Extends the libGDX AssetManager with loaders for extra asset types and hands out placeholder
 * values while assets are still loading. Assets are fetched on the main thread without blocking
 * through getAsync, which later calls repeat until the real asset is ready, and getSync drains the
 * queue until that happens. Other threads post their requests to the main thread through
 * getSyncFromAnyThread and then wait. For hot reloading, the file's last-modified time is recorded
 * on first load, and changed files are unloaded together with their registered dependencies. Tile
 * texture regions cut from the shared atlas are cached, and some static flags describe the running
 * environment.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.utils.SkeletonDataLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.layout.Dimension;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.gdx.textures.ColourTexture;
import org.quamevo.adaptory.gdx.textures.SquareTexture;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.tilesets.TilesetResult;
import org.quamevo.adaptory.tilesets.TilesetSelector;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.gdx.app.ApplicationAwareOfMainThread;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.app.CurrentWorkingDirectory;
import org.quamevo.gdx.app.DoNotSendExceptionToRollbar;
import org.quamevo.gdx.app.IllegalApplicationThreadStateException;
import org.quamevo.gdx.color.Color;
import org.quamevo.gdx.color.ColourScale;
import org.quamevo.gdx.color.ColourScaleLoader;
import org.quamevo.gdx.i18n.Dictionary;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.i18n.PoStringMap;
import org.quamevo.gdx.i18n.PoStringMapLoader;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.render.SharedTextureAtlas;
import org.quamevo.gdx.render.TextureAtlasLayer;
import org.quamevo.gdx.ui.DisposableHelperMethods;
import org.quamevo.gdx.ui.cssbox.NinePatchRenderer;
import org.quamevo.gdx.ui.cssbox.StringFileLoader;
import org.quamevo.gdx.ui.nine.NinePatchSettings;
import org.quamevo.gdx.ui.nine.NinePatchSettingsLoader;
import org.quamevo.gdx.yaml.WrappedYamlWithId;
import org.quamevo.gdx.yaml.WrappedYamlWithIdLoader;

/**
 * Much of the state here is used only from the main thread, such as the getAsync reentry guard.
 * The hot-reload maps are guarded by asyncFilenameLock, and the dependency map is guarded by its
 * own monitor, because they are also read from other threads.
 */
@NonNullByDefault
public class OniAssetManager extends AssetManager implements DisposableHelperMethods {
	
	private static final GdxLog log = GdxLog.newLog(OniAssetManager.class);
	
	//**************************************************
	// CONSTRUCTION
	//**************************************************
	
	public OniAssetManager(CoreApplication game, FileHandleResolver resolver, GameControls controls, LatencyCounter startup) {
		// The same resolver is passed to the base class and to each custom loader, so every asset
		// type resolves paths the same way.
		super(resolver);
		this.game = game;
		this.controls = controls;
		this.startup = startup;
		
		// These are the loaders for the extra types. getDefault supplies a placeholder for every
		// type except SkeletonData, so getAsync(filename, type) fails for SkeletonData before it
		// queues anything.
		setLoader(SkeletonData.class, new SkeletonDataLoader(resolver));
		setLoader(ColourScale.class, new ColourScaleLoader(resolver));
		setLoader(String.class, new StringFileLoader(resolver));
		setLoader(PoStringMap.class, new PoStringMapLoader(resolver));
		setLoader(WrappedYamlWithId.class, new WrappedYamlWithIdLoader(resolver));
		setLoader(NinePatchSettings.class, new NinePatchSettingsLoader(resolver));
		
		this.englishDictionary = Dictionary.inbuiltEnglishDictionary(this);
		
		// The classpath is logged only when the SHOW_CLASS_PATH command-line option is present.
		CommandLineOptions instance = CommandLineOptions.instance();
		if(instance.hasOption(CommandLineOptions.CLIOption.SHOW_CLASS_PATH)) {
			log.info("classpath: %s", System.getProperty("java.class.path"));
		}
	}
	
	/**
	 * Loads the core data with FORCE_RELOAD and then builds the placeholder textures. Until this
	 * runs, getDefault(Texture.class) returns null, because loadingTexture is still unset.
	 */
	public void loadInitial(GlobalGameStateResolver gameStateResolver) throws IOException {
		loadCore(DatabaseLoadOption.FORCE_RELOAD, gameStateResolver);
		
		// A 4x4 magenta square is what getDefault hands out for any texture that is still loading.
		loadingTexture = new SquareTexture(Color.MAGENTA, 4, 4, 1);
		// Black at 40% alpha, used as the backdrop behind popups.
		popupBackground = new ColourTexture(new Color(0, 0, 0, 0.4f));
		blackTexture = new ColourTexture(Color.BLACK);
		
		startup.mark("loadInitial");
	}
	
	/**
	 * These textures are created in loadInitial, owned by this manager, and released in dispose.
	 */
	private @Nullable SquareTexture loadingTexture = null;
	private @Nullable ColourTexture popupBackground = null;
	private @Nullable ColourTexture blackTexture = null;
	
	//**************************************************
	// ASSETS WE PRELOAD
	//**************************************************
	
	private @Nullable WrappedYamlWithId ninePatchData = null;
	
	public @Nullable WrappedYamlWithId getNinePatchData() {
		return ninePatchData;
	}
	
	/**
	 * The non-null form, for callers that run after loadCore has set the field.
	 */
	public WrappedYamlWithId requireNinePatchData() {
		return NullUtils.requireNonNull(getNinePatchData());
	}
	
	private @Nullable NinePatchRenderer ninePatchRenderer = null;
	
	public @Nullable NinePatchRenderer getNinePatchRenderer() {
		return ninePatchRenderer;
	}
	
	/**
	 * The non-null form, for callers that run after loadCore has built the renderer.
	 */
	public NinePatchRenderer requireNinePatchRenderer() {
		return NullUtils.requireNonNull(getNinePatchRenderer());
	}
	
	
	
	//**************************************************
	// INITIAL ASYNC ASSETS
	//**************************************************
	
	private boolean hasLoadedStartupAssets = false;
	/**
	 * Records a timing mark after each startup phase, such as loadInitial, loadCore and the asset
	 * batches.
	 */
	private final LatencyCounter startup;
	
	public boolean hasLoadedStartupAssets() {
		return hasLoadedStartupAssets;
	}
	
	/**
	 * This may only be called once, and a second call throws. Each asset goes through
	 * getSyncWithHotreload, so on a dev machine it may still be a placeholder when this returns.
	 * The flag is set only after the loop, so if a load throws, the flag stays false.
	 */
	public void blockAndLoadStartupAssets() {
		if(hasLoadedStartupAssets) {
			throw new IllegalStateException("have already loaded startup assets");
		} else {
			List<RequestedAsyncFile> assets = InitialAsyncAssets.getAllStartupAssetsToLoad();
			for(RequestedAsyncFile a : assets) {
				getSyncWithHotreload(a.filename, a.type);
			}
			hasLoadedStartupAssets = true;
			startup.mark(SafeStringFormatter.sf("load startup assets (%s)", assets.size()));
		}
	}
	
	/**
	 * The first flag is set as soon as a request is made. The second is set once the main thread
	 * has queued every found asset, which is not the same as the assets having finished loading.
	 */
	private boolean hasAlreadyRequestedLoadingOfAsyncAssets = false;
	private boolean hasRequestedLoadingOfAsyncAssetsFinished = false;
	
	public boolean hasRequestedLoadingOfAsyncAssets() {
		return hasAlreadyRequestedLoadingOfAsyncAssets;
	}
	
	public boolean hasRequestedLoadingOfAsyncAssetsFinished() {
		return hasRequestedLoadingOfAsyncAssetsFinished;
	}
	
	/**
	 * <p>This method happens asynchronously, but confirms that we will eventually load it.</p>
	 */
	public void requestLoadingOfAsyncAssets(SubMonitor monitor) {
		// Only the first call starts the worker thread, and later calls return at once.
		if(hasAlreadyRequestedLoadingOfAsyncAssets) {
			return;
		} else {
			hasAlreadyRequestedLoadingOfAsyncAssets = true;
			// The list is searched for on a worker thread, which reports progress to the monitor.
			// getAsync asserts that it runs on the main thread, so the load requests are posted
			// back to the main thread through addPendingRunnable.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					log.info("looking for async assets...");
					List<RequestedAsyncFile> assets = InitialAsyncAssets.getAllAsyncAssetsToLoad(monitor);
					game.addPendingRunnable(0, new Runnable() {
						@Override
						public void run() {
							// getAsync only queues each asset, or returns it if it is already
							// loaded. The loading itself continues on later update calls.
							for(RequestedAsyncFile a : assets) {
								getAsync(a.filename, a.type);
							}
							hasRequestedLoadingOfAsyncAssetsFinished = true;
							startup.mark(SafeStringFormatter.sf("request async assets (%s)", assets.size()));
						}
					});
					// This mark is written on the worker thread, regardless of when the posted
					// runnable runs.
					startup.mark(SafeStringFormatter.sf("found async assets (%s)", assets.size()));
				}
			});
			t.start();
		}
	}
	
	/**
	 * <p>You can use this method for loading other assets needed for core functionality.</p>
	 */
	public void loadCore(DatabaseLoadOption loadOption, GlobalGameStateResolver gameStateResolver) throws IOException {
		// The data must be loaded first, because the renderer is built from it through
		// requireNinePatchData.
		ninePatchData = NinePatchRenderer.loadNinePatchData(loadOption, this);
		ninePatchRenderer = new NinePatchRenderer(requireNinePatchData());
		startup.mark("loadCore");
	}
	public void reload(GameControls controls, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Clearing the region cache makes getTextureRegion build each region again from the
		// current shared atlas.
		loadedTextureRegions.clear();
		startup.mark("reload");
	}
	
	/**
	 * These are filenames fetched through forceGet. shouldReload throws for any of them while hot
	 * reloading is on.
	 */
	private List<String> forcedAssets = new ArrayList<String>();
	/**
	 * Blocks until the queue is drained. finishLoading completes every queued asset, not just this
	 * one, and the filename is used as given rather than resolved through controls.
	 */
	public <T> T forceGet(String filename, Class<T> type) {
		forcedAssets.add(filename);
		load(filename, type);
		finishLoading();
		return get(filename, type);
	}
	
	/**
	 * Disposes the textures this class created, clears both caches, and then lets AssetManager
	 * dispose what it loaded.
	 */
	@Override
	public synchronized void dispose() {
		possiblyDispose(loadingTexture);
		possiblyDispose(popupBackground);
		possiblyDispose(blackTexture);
		loadedTextureRegions.clear();
		for(ColourTexture t : colourTextures.values()) {
			t.dispose();
		}
		colourTextures.clear();
		super.dispose();
	}
	
	/**
	 * A non-blocking fetch, so callers get the magenta placeholder until the texture has loaded.
	 */
	public Texture getSquareTexture() {
		return getAsync("square32.png", Texture.class);
	}
	public Texture getPopupBackground() {
		return NullUtils.requireNonNull(popupBackground);
	}
	public Texture getBlack() {
		return NullUtils.requireNonNull(blackTexture);
	}
	
	/**
	 * The placeholder comes from getDefault, which throws GdxRuntimeException for any type it does
	 * not know.
	 */
	public <T> T getAsync(String filename, Class<T> type) {
		return getAsync(filename, type, this.<T>getDefault(type));
	}
	
	public <T> T getAsync(@NonNull OniFilename filename, Class<T> type) {
		return getAsync(filename, type, this.<T>getDefault(type));
	}
	
	/** Blocks until the asset has been loaded. */
	@Deprecated
	public <T> T getSync(String filename, Class<T> type) {
		load(filename, type);
		finishLoading();
		return get(filename, type);
	}
	
	/**
	 * On a dev machine this fetches without blocking, so the file is tracked for hot reloading and
	 * may come back as a placeholder. Everywhere else it blocks until the asset is loaded.
	 */
	public <T> T getSyncWithHotreload(String filename, Class<T> type) {
		if(isRunningOnDevMachine()) {
			return this.getAsync(filename, type);
		} else {
			return this.getSync(filename, type);
		}
	}
	
	/**
	 * Same as the String version. On the blocking path the OniFilename form of getSync also
	 * records the file's last-modified time.
	 */
	public <T> T getSyncWithHotreload(OniFilename filename, Class<T> type) {
		if(isRunningOnDevMachine()) {
			return this.getAsync(filename, type);
		} else {
			return this.getSync(filename, type);
		}
	}
	

	/** Blocks until the asset has been loaded. */
	@Deprecated
	public <T> T getSync(OniFilename filename, Class<T> type) {
		log.debug("getSync(%s) %s", filename, type);
		checkExpectedTypeForExtension(filename, type);
		finishLoading();
		T def = this.<T>getDefault(type);
		{
			T existing = this.getAsync(filename, type);
			if(!def.equals(existing)) {
				return existing;
			}
		}
		finishLoading();
		// The asset is stored under the resolved path, which can differ from
		// filename.internalPath.
		String resolvedPath = filename.getResolvedPath(controls);
		if(isLoaded(resolvedPath, type)) {
			T loaded = get(resolvedPath, type);
			updateLastLoadedFilename(filename, loaded);
			return loaded;
		}
		T result = this.getAsync(filename, type);
		if(def.equals(result)) {
			return getSync(filename, type);
		} else {
			return result;
		}
	}
	
	/**
	 * Texture returns the shared loadingTexture, and ColourScale builds a new black-to-magenta
	 * scale on each call. The other four types use their loader's static default. getSync depends
	 * on these values being equal to the ones getAsync returns as placeholders.
	 */
	@SuppressWarnings("unchecked")
	/** The placeholder value returned while an asset of the given type is still loading */
	public <T> T getDefault(Class<T> type) {
		if(type.equals(Texture.class)) {
			return (T) loadingTexture;
		} else if(type.equals(ColourScale.class)) {
			return (T) new ColourScale(Color.BLACK, Color.MAGENTA);
		} else if(type.equals(String.class)) {
			return (T) StringFileLoader.getDefault();
		} else if(type.equals(PoStringMap.class)) {
			return (T) PoStringMapLoader.getDefault();
		} else if(type.equals(WrappedYamlWithId.class)) {
			return (T) WrappedYamlWithIdLoader.getDefault();
		} else if(type.equals(NinePatchSettings.class)) {
			return (T) NinePatchSettingsLoader.getDefault();
		} else {
			throw new GdxRuntimeException("No default type to load for " + type);
		}
	}
	
	/**
	 * Returns false whenever hot reloading is off. Otherwise it returns true when reloads are
	 * forced or the file has changed. A file with no recorded load time counts as unchanged, so it
	 * is never reported as needing a reload.
	 */
	public boolean shouldReload(OniFilename filename) {
		if(!this.controls.isHotreloadingEnabled()) {
			return false;
		} else {
			if(this.forcedAssets.contains(filename.internalPath)) {
				throw new IllegalStateException(SafeStringFormatter.sf("%s was loaded forced; we can't reload it, as consumers that loaded a forced asset will never pick up on the reloaded asset", filename));
			} else {
				if(!forceReloadsEvenIfAssetsAreInUse && !hasFileBeenModifiedSinceLastLoad(filename)) {
					return false;
				} else {
					return true;
				}
			}
		}
	}
	
	/**
	 * Stops at the first file that needs a reload. A forced asset later in the list throws only if
	 * no earlier file returned true.
	 */
	public boolean shouldReloadAny(List<OniFilename> filenames) {
		if(!this.controls.isHotreloadingEnabled()) {
			return false;
		} else {
			for(OniFilename f : filenames) {
				if(shouldReload(f)) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * The value is computed on the first call to isRunningOnDevMachine and then reused.
	 */
	private static boolean isRunningOnDevMachine = false;
	
	private static boolean isRunningOnDevMachineCalculated = false;
	
	public static boolean isRunningOnDevMachine() {
		if(!isRunningOnDevMachineCalculated) {
			isRunningOnDevMachineCalculated = true;
			isRunningOnDevMachine = calculateIsRunningOnDevMachine();
		}
		return isRunningOnDevMachine;
	}
	
	/**
	 * The NO_DEV_CHECK option forces false. Otherwise this checks for a workspace directory three
	 * levels above the app's absolute path.
	 */
	private static boolean calculateIsRunningOnDevMachine() {
		CommandLineOptions instance = CommandLineOptions.instance();
		if(instance.hasOption(CommandLineOptions.CLIOption.NO_DEV_CHECK)) {
			return false;
		} else {
			final String cwd = CurrentWorkingDirectory.getCalculatedAbsolutePathToApp();
			File test = new File(cwd + "/../../../eclipse-workspace/");
			boolean result = test.exists() && test.isDirectory();
			if(result) {
				log.info("It seems we're running on a dev machine: %s", test);
			}
			return result;
		}
	}
	
	@Deprecated
	private static boolean isRunningInTestEnvironment = false;
	
	/**
	 * Cached in the same way as the dev-machine check.
	 */
	private static boolean isRunningInTestEnvironmentCalculated = false;

	@Deprecated
	public static boolean isRunningInTestEnvironment() {
		if(!isRunningInTestEnvironmentCalculated) {
			isRunningInTestEnvironmentCalculated = true;
			isRunningInTestEnvironment = calculateIsRunningInTestEnvironment();
		}
		return isRunningInTestEnvironment;
	}
	
	/**
	 * Sets the value without setting the calculated flag. If isRunningInTestEnvironment has not
	 * been called yet, its first call recomputes the value and replaces the one set here.
	 */
	public static void unsafelySetIsRunningInTestEnvironment(boolean b) {
		isRunningInTestEnvironment = b;
	}
	
	/** Lets a test mark the next handled throwable as one to be ignored */
	private static boolean ignoreNextHandledThrowableInTest = false;
	
	@Deprecated
	public static boolean isIgnoreNextHandledThrowableInTest() {
		return ignoreNextHandledThrowableInTest;
	}
	
	@Deprecated
	public static void setIgnoreNextHandledThrowableInTest(boolean b) {
		OniAssetManager.ignoreNextHandledThrowableInTest = b;
	}
	
	/**
	 * Reports a test environment when the test class for this manager can be loaded from the
	 * classpath.
	 */
	@Deprecated
	private static boolean calculateIsRunningInTestEnvironment() {
		try {
			Class.forName("org.quamevo.adaptory.gdx.OniAssetManagerTest");
			return true;
		} catch(RuntimeException e) {
			return false;
		} catch(ClassNotFoundException e) {
			return false;
		}
	}
	
	public static void assertNotRunningInTestEnvironment() {
		if(isRunningInTestEnvironment()) {
			throw new IllegalStateException(SafeStringFormatter.stringFormat("Did not expect to be running in a test environment"));
		}
	}
	
	/**
	 * When this is true and hot reloading is on, shouldReload returns true for every asset that is
	 * not forced. Unloading also zeroes reference counts, so assets that are still in use are
	 * disposed.
	 */
	private boolean forceReloadsEvenIfAssetsAreInUse = false;
	
	public void setForceReloadsEvenIfAssetsAreInUse(boolean b) {
		this.forceReloadsEvenIfAssetsAreInUse = b;
	}
	
	/**
	 * Demo mode starts on and booth mode starts off, and both are global switches shared by every
	 * instance.
	 */
	private static boolean isDemo = true;
	@Deprecated
	public static void setIsDemo(boolean b) {
		isDemo = b;
	}
	public static boolean isDemo() {
		return isDemo;
	}
	
	private static boolean isBooth = false;
	
	public static void setIsBooth(boolean b) {
		isBooth = b;
	}
	public static boolean isBooth() {
		return isBooth;
	}
	
	/**
	 * Used to resolve each OniFilename to its path and to check whether hot reloading is enabled.
	 */
	private final GameControls controls;
	
	/**
	 * A file with no recorded time returns false. Otherwise the file counts as modified if its
	 * current time is strictly later than the recorded one, or if any registered dependency,
	 * checked recursively, counts as modified. For example, if a.yaml depends on b.png and b.png
	 * was recorded at 1000 but now reads 2000, a.yaml is reported as modified.
	 */
	private boolean hasFileBeenModifiedSinceLastLoad(OniFilename filename) {
		@Nullable Long previouslyModifiedAt;
		synchronized(asyncFilenameLock) {
			previouslyModifiedAt = _asyncFilenamesLastModifiedAt.getOrNull(filename);
		}
		if(previouslyModifiedAt == null) {
			return false;
		} else {
			long lastModifiedAt = getLastModifiedTime(filename);
			if(lastModifiedAt > previouslyModifiedAt) {
				return true;
			} else {
				// The dependency map's monitor is held during the recursion. Java monitors are
				// reentrant, so nested calls can take it again.
				synchronized(registeredAsyncDependencies) {
					if(registeredAsyncDependencies.containsKey(filename)) {
						for(OniFilename dependency : registeredAsyncDependencies.require(filename)) {
							if(hasFileBeenModifiedSinceLastLoad(dependency)) {
								return true;
							}
						}
					}
					return false;
				}
			}
		}
	}
	
	/**
	 * Maps each file to the files it was built from, so that a change in any dependency also
	 * reloads the parent.
	 */
	private RequiringHashMap<OniFilename, Set<OniFilename>> registeredAsyncDependencies = new RequiringHashMap<>();
	
	/**
	 * The set is created on first use, and adding the same dependency twice has no further effect.
	 */
	public void registerAsyncDependency(OniFilename filename, OniFilename dependencyFilename) {
		synchronized(registeredAsyncDependencies) {
			if(!registeredAsyncDependencies.containsKey(filename)) {
				registeredAsyncDependencies.put(filename, new HashSet<>());
			}
			registeredAsyncDependencies.require(filename).add(dependencyFilename);
		}
	}
	
	/**
	 * Returns the live map, not a copy. The lock covers only the return itself.
	 */
	@Deprecated
	public RequiringHashMap<OniFilename, Set<OniFilename>> getAllRegisteredAsyncDependencies() {
		synchronized(registeredAsyncDependencies) {
			return registeredAsyncDependencies;
		}
	}
	
	/**
	 * Works depth-first: every dependency is unloaded and its entry removed before the file itself
	 * is handled.
	 */
	private void unloadFilenameWithDependencies(OniFilename filename) {
		log.debug("unloading %s with dependencies", filename);
		
		// deal with dependencies: this will cascade down until we have unloaded ALL dependencies
		synchronized(registeredAsyncDependencies) {
			if(registeredAsyncDependencies.containsKey(filename)) {
				for(OniFilename dep : registeredAsyncDependencies.require(filename)) {
					unloadFilenameWithDependencies(dep);
				}
			}
			registeredAsyncDependencies.remove(filename);
		}
		
		String resolvedPath = filename.getResolvedPath(controls);
		// The check must come before the last-modified record is removed below, because without
		// that record hasFileBeenModifiedSinceLastLoad returns false.
		boolean forcingReload = forceReloadsEvenIfAssetsAreInUse || hasFileBeenModifiedSinceLastLoad(filename);
		synchronized(asyncFilenameLock) {
			if(forcingReload) {
				if(controls.isHotreloadingEnabled()) {
					System.out.println(SafeStringFormatter.stringFormat("Reloading %s... (last modified %s)", filename, _asyncFilenamesLastModifiedAt.get(filename)));
				}
				// AssetManager.unload only disposes an asset once its reference count drops to
				// zero. An asset loaded 3 times would just drop to 2 and stay loaded, so zeroing
				// the count makes the unload below actually dispose it.
				if(isLoaded(filename.internalPath)) {
					setReferenceCount(filename.internalPath, 0);
				}
				if(isLoaded(resolvedPath)) {
					setReferenceCount(resolvedPath, 0);
				}
			} else {
				if(controls.isHotreloadingEnabled()) {
					System.out.println(SafeStringFormatter.stringFormat("Reloading %s... (%s)", filename, forceReloadsEvenIfAssetsAreInUse ? "forceReloads" : "lastModifiedHasChanged"));
				}
			}
			// Both the internal and resolved paths are unloaded, because the asset may be stored
			// under either one.
			if(isLoaded(filename.internalPath)) {
				unload(filename.internalPath);
			}
			if(isLoaded(resolvedPath)) {
				unload(filename.getResolvedPath(controls));
			}
			// Removing the record lets the next load store the file's new modified time.
			_asyncFilenamesLastModifiedAt.remove(filename);
		}
	}
	
	@Deprecated
	public <T> T getAsync(String filename, Class<T> type, T defaultValue) {
		return getAsync(new OniFilename(filename), type, defaultValue);
	}
	
	/**
	 * Identifies one requested asset. Equality uses both filename and type, but ordering uses only
	 * internalPath, so the same path with two types compares as 0 while the two are still unequal.
	 */
	public static class RequestedAsyncFile implements Comparable<RequestedAsyncFile> {
		private final OniFilename filename;
		private final Class<?> type;
		public RequestedAsyncFile(OniFilename filename, Class<?> type) {
			this.filename = filename;
			this.type = type;
		}
		public OniFilename getFilename() {
			return filename;
		}
		public Class<?> getType() {
			return type;
		}
		@Override
		public int compareTo(RequestedAsyncFile o) {
			return this.filename.internalPath.compareTo(o.filename.internalPath);
		}
		@Override
		public int hashCode() {
			return Objects.hash(filename, type);
		}
		@Override
		public boolean equals(@Nullable Object obj) {
			if(this == obj)
				return true;
			if(obj == null)
				return false;
			if(getClass() != obj.getClass())
				return false;
			RequestedAsyncFile other = (RequestedAsyncFile) obj;
			return Objects.equals(filename, other.filename) && Objects.equals(type, other.type);
		}
		@Override
		public String toString() {
			return SafeStringFormatter.sf("[%s.%s]", filename, type);
		}
	}
	/**
	 * Each distinct filename and type that getAsync had to queue this session. Duplicates collapse
	 * into one entry, and the live set is returned.
	 */
	private Set<RequestedAsyncFile> assetsRequestedAsyncInThisSession = new HashSet<>();
	public Set<RequestedAsyncFile> getAssetsRequestedAsyncInThisSession() {
		return assetsRequestedAsyncInThisSession;
	}
	
	/** if Gdx.app is an instance of ApplicationAwareOfMainThread, we might want to assert that so that static code that doesn't have a reference to app can check */
	public static void assertOnMainThread(String message, Object... args) {
		if(Gdx.app instanceof ApplicationAwareOfMainThread) {
			ApplicationAwareOfMainThread app = (ApplicationAwareOfMainThread) Gdx.app;
			try {
				app.assertOnMainThread();
			} catch(IllegalApplicationThreadStateException e) {
				throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf(message, args), e);
			}
		} else {
			throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf("Gdx.app needs to be aware of main thread: %s was not: %s", Gdx.app.getClass(), Gdx.app));
		}
	}
	
	/** if Gdx.app is an instance of ApplicationAwareOfMainThread, we might want to assert that so that static code that doesn't have a reference to app can check */
	public static boolean isOnMainThread() {
		ApplicationAwareOfMainThread app = getApplicationAwareOfMainThread();
		return app.isOnMainThread();
	}
	
	/** if Gdx.app is an instance of ApplicationAwareOfMainThread, we might want to assert that so that static code that doesn't have a reference to app can check */
	public static boolean isMainThreadStillRunning() {
		ApplicationAwareOfMainThread app = getApplicationAwareOfMainThread();
		return app.isMainThreadStillRunning();
	}
	
	public static boolean isGameInErrorState() {
		ApplicationAwareOfMainThread app = getApplicationAwareOfMainThread();
		return app.isGameInErrorState();
	}
	
	/**
	 * Unlike the assert helpers, this throws the JDK's IllegalThreadStateException when Gdx.app is
	 * not aware of its main thread.
	 */
	public static ApplicationAwareOfMainThread getApplicationAwareOfMainThread() {
		if(Gdx.app instanceof ApplicationAwareOfMainThread) {
			ApplicationAwareOfMainThread app = (ApplicationAwareOfMainThread) Gdx.app;
			return app;
		} else {
			throw new IllegalThreadStateException(SafeStringFormatter.sf("Gdx.app needs to be aware of main thread: %s was not: %s", Gdx.app.getClass(), Gdx.app));
		}
	}
	
	/** If Gdx.app is an instance of ApplicationAwareOfMainThread, we might want to assert that so that static code that doesn't have a reference to app can check */
	public static void assertNotOnMainThread(String message, Object... args) {
		if(Gdx.app instanceof ApplicationAwareOfMainThread) {
			ApplicationAwareOfMainThread app = (ApplicationAwareOfMainThread) Gdx.app;
			try {
				app.assertNotOnMainThread();
			} catch(IllegalApplicationThreadStateException e) {
				throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf(message, args), e);
			}
		} else {
			throw new IllegalApplicationThreadStateException(SafeStringFormatter.sf("Gdx.app needs to be aware of main thread: %s was not: %s", Gdx.app.getClass(), Gdx.app));
		}
	}
	
	/**
	 * These detect getAsync being entered again while already running, and record which file and
	 * thread were in progress for the error message.
	 */
	private boolean currentlyInAsync = false;
	private @Nullable OniFilename lastAsyncFilename = null;
	private @Nullable Thread lastAsyncThread = null;
	
	/**
	 * Must run on the main thread. While the guard is set, any call back into getAsync, for
	 * example from work triggered by update, throws ConcurrentModificationException.
	 */
	public <T> T getAsync(OniFilename filename, Class<T> type, T defaultValue) {
		checkExpectedTypeForExtension(filename, type);
		assertOnMainThread("not on main thread to load %s (%s)", filename, type);
		
		try {
			if(currentlyInAsync) {
				Thread currentThread = Thread.currentThread();
				throw new ConcurrentModificationException(SafeStringFormatter.sf(
						"cannot getAsync(%s) while in getAsync(%s). currentThread=%s asyncThread=%s",
						filename, lastAsyncFilename,
						currentThread, lastAsyncThread
				));
			} else {
				currentlyInAsync = true;
				lastAsyncFilename = filename;
				lastAsyncThread = Thread.currentThread();
				
				String resolvedPath = filename.getResolvedPath(controls);
				log.debug("getAsyncSync(%s) %s -> %s", filename, type, resolvedPath);
				
				// A changed file is unloaded only if it is currently loaded, and the branch below
				// then queues it again.
				if(shouldReload(filename) && isLoaded(resolvedPath, type)) {
					unloadFilenameWithDependencies(filename);
				}
				if(isLoaded(resolvedPath, type)) {
					T result = get(resolvedPath, type);
					// Records the file's modified time and, for textures, its size. This only
					// happens the first time the file is seen.
					updateLastLoadedFilename(filename, result);
					return result;
				} else {
					// Queues the asset and runs a single update step, which may finish a quick
					// load in this frame. If it is still loading, the caller gets the placeholder
					// and has to ask again later.
					assetsRequestedAsyncInThisSession.add(new RequestedAsyncFile(filename, type));
					load(resolvedPath, type);
					update();
					if(isLoaded(resolvedPath, type)) {
						T result = get(resolvedPath, type);
						updateLastLoadedFilename(filename, result);
						return result;
					} else {
						return defaultValue;
					}
				}
			}
		} finally {
			currentlyInAsync = false;
			lastAsyncFilename = null;
			lastAsyncThread = null;
		}
	}
	
	/**
	 * Only the html extension is checked at present, and it must be requested as a String. Every
	 * other extension passes.
	 */
	private void checkExpectedTypeForExtension(OniFilename filename, Class<?> type) {
		if(CHECK_EXPECTED_TYPES_FOR_EXTENSIONS) {
			switch(StringUtil.lowercase(filename.getFileExtension())) {
				case "html": {
					if(!List.of(String.class).contains(type)) {
						throw new IllegalArgumentException(SafeStringFormatter.sf("unexpected type '%s' for %s", type, filename));
					}
					break;
				}
			}
		}
	}

	private static final boolean CHECK_EXPECTED_TYPES_FOR_EXTENSIONS = true;
	
	// HOT RELOADING FEATURE
	
	private final Object asyncFilenameLock = new Object();
	/**
	 * Both maps are guarded by asyncFilenameLock. A key in the modified-time map also marks a file
	 * as loaded through a tracked path.
	 */
	private final RequiringHashMap<OniFilename, Dimension> _lastLoadedTextureDimensions = new RequiringHashMap<>();
	private final RequiringHashMap<OniFilename, Long> _asyncFilenamesLastModifiedAt = new RequiringHashMap<>();
	/**
	 * The first recorded value is kept, so a later edit to the file still compares as newer. The
	 * entry is cleared only when the file is unloaded through unloadFilenameWithDependencies or
	 * reset by unsafelySetFilenameLastModifiedAt.
	 */
	private <T> void updateLastLoadedFilename(OniFilename filename, T result) {
		synchronized(asyncFilenameLock) {
			if (!_asyncFilenamesLastModifiedAt.containsKey(filename)) {
				_asyncFilenamesLastModifiedAt.put(filename, getLastModifiedTime(filename));
				if (result instanceof Texture) {
					Texture tex = (Texture) result;
					Dimension dim = new Dimension(tex.getWidth(), tex.getHeight());
					_lastLoadedTextureDimensions.put(filename, dim);
				}
			}
		}
	}
	/**
	 * Returns null if the file has not been recorded. If it was recorded but is not a texture,
	 * require fails with the given message.
	 */
	public @Nullable Dimension getLastLoadedTextureDimensions(OniFilename filename) {
		synchronized(asyncFilenameLock) {
			if(_asyncFilenamesLastModifiedAt.containsKey(filename)) {
				return _lastLoadedTextureDimensions.require("does not appear to be a texture", filename);
			} else {
				return null;
			}
		}
	}
	/**
	 * Tries up to 100 times, sleeping 100 ms between tries, so it gives up after 100 × 100 = 10000
	 * ms of sleep. totalMs counts only sleeps that completed without interruption.
	 */
	public Dimension getTextureDimensionsFromAnyThread(OniFilename filename) {
		long totalMs = 0;
		for(int i = 0; i < 100; i++) {
			this.getSyncFromAnyThread(filename, Texture.class);
			Dimension dim = getLastLoadedTextureDimensions(filename);
			if(dim != null) {
				return dim;
			} else {
				log.info("waiting for blocking %s to have loaded...", filename);
				try {
					Thread.sleep(100);
					totalMs += 100;
				} catch(InterruptedException e) {
					log.throwable(e);
				}
			}
		}
		throw new IllegalStateException(SafeStringFormatter.sf("could not load '%s' dimensions after waiting %sms", filename, totalMs));
	}
	
	/**
	 * Used as the key both for the pending set and for the results map. Two threads asking for the
	 * same filename and type share one key.
	 */
	private static class LoadRequestFromAnotherThread {
		private final OniFilename filename;
		private final Class<?> type;
		public LoadRequestFromAnotherThread(OniFilename filename, Class<?> type) {
			super();
			this.filename = filename;
			this.type = type;
		}
		@Override
		public int hashCode() {
			return Objects.hash(filename, type);
		}
		@Override
		public boolean equals(@Nullable Object obj) {
			if(this == obj)
				return true;
			if(obj == null)
				return false;
			if(getClass() != obj.getClass())
				return false;
			LoadRequestFromAnotherThread other = (LoadRequestFromAnotherThread) obj;
			return Objects.equals(filename, other.filename) && Objects.equals(type, other.type);
		}
	}
	/**
	 * Both collections are synchronized wrappers, because waiting threads read them while the main
	 * thread writes them.
	 */
	private Set<LoadRequestFromAnotherThread> loadRequestsFromAnotherThread = Collections.synchronizedSet(new HashSet<>());
	private Map<LoadRequestFromAnotherThread, Object> loadRequestResults = Collections.synchronizedMap(new HashMap<>());
	/** When we're in another thread, we can't use the asset manager (as we get concurrency issues), however the asset manager can handle requests from other threads.
	 * We do suffer note that if we make the same requests quickly in succession here, we'll get both requesting the same assets */
	public <T> T getSyncFromAnyThread(OniFilename filename, Class<T> type) {
		checkExpectedTypeForExtension(filename, type);
		// The cast fails with ClassCastException if Gdx.app is not an
		// ApplicationAwareOfMainThread.
		ApplicationAwareOfMainThread app = (ApplicationAwareOfMainThread) Gdx.app;
		if(app.isOnMainThread()) {
			return this.getSync(filename, type);
		} else {
			if(this.isLoaded(filename, type) && !shouldReload(filename)) {
				final String resolvedPath = filename.getResolvedPath(controls);
				@SuppressWarnings("unchecked")
				T result = get(resolvedPath, type);
				updateLastLoadedFilename(filename, result);
				return result;
			} else {
				final LoadRequestFromAnotherThread request = new LoadRequestFromAnotherThread(filename, type);
				loadRequestsFromAnotherThread.add(request);
				game.addPendingRunnable(0, new Runnable() {
					@Override
					public void run() {
						checkExpectedTypeForExtension(filename, type);
						T result = getSync(filename, type);
						// The result is stored before the request is removed, so when the waiting
						// thread sees the removal, the result is already in the map.
						loadRequestResults.put(request, result);
						loadRequestsFromAnotherThread.remove(request);
					}
				});
				final long startTime = System.currentTimeMillis();
				// The sleep grows by a factor of 1.25, and the int compound assignment truncates
				// each step: 10, 12, 15, 18, 22, 27 ms and so on.
				int backoff = 10;
				while(loadRequestsFromAnotherThread.contains(request)) {
					try {
						Thread.sleep(backoff);
						backoff *= 1.25;
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
					log.info("%s waiting for %s... (%sms)", Thread.currentThread(), filename.internalPath, System.currentTimeMillis() - startTime);
					// Checked after each sleep, so a stopped main thread ends the wait with an
					// exception instead of polling forever.
					if(!app.isMainThreadStillRunning()) {
						throw new MainThreadNoLongerRunningException(SafeStringFormatter.sf("gave up waiting for %s: app %s no longer running", filename, app));
					}
				}
				@SuppressWarnings("unchecked")
				T result = (T) loadRequestResults.get(request);
				updateLastLoadedFilename(filename, result);
				return result;
			}
		}
	}
	
	/**
	 * Thrown when the main thread stops while another thread is still waiting for it.
	 */
	public static class MainThreadNoLongerRunningException extends RuntimeException implements DoNotSendExceptionToRollbar {
		private static final long serialVersionUID = 1L;
		public MainThreadNoLongerRunningException(String message) {
			super(message);
		}
	}
	
	private long getLastModifiedTime(OniFilename filename) {
		// Resolves the file through the same resolver and controls as the loaders, and returns the
		// FileHandle's last-modified time in milliseconds.
		final FileHandle handle = getFileHandleResolver().resolve(filename.getResolvedPath(controls));
		return handle.lastModified();
	}
	
	@Deprecated
	public <T> T getAsync(String filename, Class<T> type, AssetLoaderParameters<T> parameters, T defaultValue) {
		return getAsync(new OniFilename(filename), type, parameters, defaultValue);
	}
	
	/**
	 * Unlike the other getAsync, this skips the main-thread assertion, the reentry guard and the
	 * modified-time record. It uses a plain unload that respects reference counts, and it always
	 * returns the default value on the call that queues the load.
	 */
	public <T> T getAsync(OniFilename filename, Class<T> type, AssetLoaderParameters<T> parameters, T defaultValue) {
		final String resolvedPath = filename.getResolvedPath(controls);
		if(shouldReload(filename) && isLoaded(resolvedPath, type)) {
			if(controls.isHotreloadingEnabled()) {
				System.out.println("Reloading " + filename + " [" + parameters + "]" + "...");
			}
			unload(resolvedPath);
		}
		if(isLoaded(resolvedPath, type)) {
			@SuppressWarnings("unchecked")
			T result = get(resolvedPath, type);
			return result;
		} else {
			load(resolvedPath, type, parameters);
			update();
			return defaultValue;
		}
	}
	
	/**
	 * Runs one update step first. It returns an empty string once everything has finished, and
	 * otherwise a percentage, for example progress 0.4567 gives "loading: 45.67%...".
	 */
	public String getLoadingStatus() {
		update();
		if(isFinished()) {
			return "";
		} else {
			return SafeStringFormatter.stringFormat("loading: %.2f%%...", getProgress()*100F);
		}
	}
	
	@Override
	@Deprecated
	public synchronized boolean isLoaded(@Nullable String fileName) {
		return super.isLoaded(fileName);
	}
	
	//**************************************************
	// TEXTURE ATLAS STUFFS
	//**************************************************
	
	private final I18n englishDictionary;
	
	/**
	 * Holds one texture per colour, created on first request and disposed in dispose.
	 */
	private final RequiringMap<Color, ColourTexture> colourTextures = new RequiringHashMap<>();

	/**
	 * Returns a cached single-colour texture, creating it on first use; these are disposed in {@link #dispose()}
	 */
	@Deprecated
	public ColourTexture getColourTexture(Color color) {
		if(!colourTextures.containsKey(color)) {
			colourTextures.putUnique(color, new ColourTexture(color));
		}
		return colourTextures.require(color);
	}
	
	/**
	 * Keyed by TilesetResult. It is cleared by reload and dispose.
	 */
	private final RequiringMap<TilesetResult, TextureRegion> loadedTextureRegions = new RequiringHashMap<>();
	private final CoreApplication game;
	
	private static final int EXTRA_TEXTURE_PADDING = 1;
	/**
	 * When true, the tile size is clamped to the size of the atlas region.
	 */
	private static final boolean SILENTLY_STRETCH_MISMATCHED_TEXTURE_REGIONS = true;
	public static final boolean TILESETS_CAN_HAVE_TILE_BLEED = true;
	
	/**
	 * The result's tile cell becomes pixels inside the atlas region. For example, take 32x32 tiles
	 * and an atlas region at 0,0 with cell x=2, y=1, width 1, height 1. North and west padding
	 * turn this into x=1, y=0, width 2, height 2, which gives rx=32, ry=0, rw=64, rh=64. A bleed
	 * of 1 then makes that 33, 1, 62, 62.
	 */
	public @Nullable TextureRegion getTextureRegion(TilesetType tileset, TilesetResult result) {
		@Nullable TextureRegion value = loadedTextureRegions.getOrNull(result);
		if(value == null) {
			SharedTextureAtlas atlases = game.getSharedTextureAtlas();
			boolean linearFilter = true;
			TextureRegion full = atlases.getTextureRegion(TextureAtlasLayer.BUILDINGS, result.getFilename(), linearFilter);
			int tileWidth = tileset.getTileWidth();
			int tileHeight = tileset.getTileHeight();
			if(SILENTLY_STRETCH_MISMATCHED_TEXTURE_REGIONS) {
				// For example, a 64-pixel tile in a 48-pixel-wide region is clamped to 48.
				tileWidth = Math.min(tileWidth, full.getRegionWidth());
				tileHeight = Math.min(tileHeight, full.getRegionHeight());
			}
			int x = result.getX();
			int y = result.getY();
			int width = result.getWidth();
			int height = result.getHeight();
			if(TILESETS_CAN_HAVE_TILE_BLEED) {
				TilesetSelector.ExtraTilesetBounds extra = result.getExtraTextureBounds();
				// Rows count downward in pixel coordinates, so north padding moves the start up
				// one tile and adds a tile to the height. South padding only adds height.
				if(extra.isNorth()) {
					y -= EXTRA_TEXTURE_PADDING;
					height += EXTRA_TEXTURE_PADDING;
				}
				if(extra.isSouth()) {
					height += EXTRA_TEXTURE_PADDING;
				}
				if(extra.isWest()) {
					x -= EXTRA_TEXTURE_PADDING;
					width += EXTRA_TEXTURE_PADDING;
				}
				if(extra.isEast()) {
					width += EXTRA_TEXTURE_PADDING;
				}
			}
			int rx = full.getRegionX() + (x * tileWidth);
			int ry = full.getRegionY() + (y * tileHeight);
			int rw = width * tileWidth;
			int rh = height * tileHeight;
			if(TILESETS_CAN_HAVE_TILE_BLEED) {
				// Bleed trims each edge inward. It is applied to ordinary results, and to special
				// results only when the tileset enables it.
				if(!result.isSpecial() || tileset.isTextureBleedAppliedToSpecialTexture()) {
					rx += tileset.getTextureBleedX();
					ry += tileset.getTextureBleedY();
					rw -= 2 * tileset.getTextureBleedX();
					rh -= 2 * tileset.getTextureBleedY();
				}
			}
			TextureRegion region = new TextureRegion(full.getTexture(), rx, ry, rw, rh);
			value = region;
			loadedTextureRegions.put(result, region);
		}
		return value;
	}

	/**
	 * Resolves the filename through controls first, because assets are stored under their resolved
	 * paths.
	 */
	public boolean isLoaded(OniFilename path, Class<?> assetClass) {
		String resolvedPath = path.getResolvedPath(controls);
		return isLoaded(resolvedPath, assetClass);
	}

	/**
	 * True once a load time has been recorded for this filename, and false again after it is
	 * unloaded through unloadFilenameWithDependencies.
	 */
	public boolean hasFilenameBeenLoadedAsync(OniFilename filename) {
		synchronized(asyncFilenameLock) {
			return _asyncFilenamesLastModifiedAt.containsKey(filename);
		}
	}

	/**
	 * Replaces the recorded time. Setting a time older than the file's real one makes the next
	 * shouldReload report a change while hot reloading is on.
	 */
	@Deprecated
	public void unsafelySetFilenameLastModifiedAt(OniFilename filename, long time) {
		synchronized(asyncFilenameLock) {
			_asyncFilenamesLastModifiedAt.put(filename, time);
		}
	}

	/**
	 * Resolves each filename through controls, keeping the input order.
	 */
	public static List<String> convertFilenamesToAbsolutePaths(List<OniFilename> files, GameControls controls) {
		List<String> result = new ArrayList<>();
		for(OniFilename f : files) {
			result.add(f.getResolvedPath(controls));
		}
		return result;
	}
	
	public I18n getEnglishDictionary() {
		return englishDictionary;
	}
	
}
