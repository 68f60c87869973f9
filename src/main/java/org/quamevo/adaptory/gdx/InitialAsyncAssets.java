/*
 * Builds the list of files for the asset manager to load asynchronously, each paired with the type
 * it should be loaded as. getAllStartupAssetsToLoad supplies the loading-screen text and textures.
 * getAllAsyncAssetsToLoad puts those at the head of its list, then scans resource folders by
 * extension for textures, .po language files, text resources and YAML data, reporting each step on
 * a SubMonitor. The scan crosses every entry of FOLDERS_TO_SEARCH with the package roots "org"
 * plus FOLDERS_IN_ADDITIONAL_JARS. The result must be non-empty and must contain one known
 * background texture, or an IllegalStateException subclass is thrown;
 * shouldPreloadAsyncAssetsAtInit lets a command-line option skip preloading.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.gdx.OniAssetManager.RequestedAsyncFile;
import org.quamevo.adaptory.ui.LoadingScreenAssets;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.gdx.app.CommandLineOptions;
import org.quamevo.gdx.i18n.PoStringMap;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

/**
 * Central list of files loaded via the {@link com.badlogic.gdx.assets.AssetManager} and usages of GDX IO classes
 * (i.e. everything that's not loaded via normal resource streams).
 * 
 */
@NonNullByDefault
abstract public class InitialAsyncAssets {
	/**
	 * Preloading is on by default and is turned off only when the SKIP_PRELOAD command-line option
	 * is present.
	 */
	public static boolean shouldPreloadAsyncAssetsAtInit() {
		CommandLineOptions instance = CommandLineOptions.instance();
		if(instance.hasOption(CommandLineOptions.CLIOption.SKIP_PRELOAD)) {
			return false;
		}
		return true;
	}
	private static final GdxLog log = GdxLog.newLog(InitialAsyncAssets.class);
	
	public final static List<String> FOLDERS_IN_ADDITIONAL_JARS = RequiringArrayList.fromArray(new @NonNull String[] {
			"ff", "fonts"
	});
	/**
	 * Folders looked up under each package root; the empty entry stands for the root itself, so
	 * images placed directly under a root are found too.
	 */
	private final static List<String> FOLDERS_TO_SEARCH = RequiringArrayList.fromArray(new @NonNull String[] {
			"", // top-level images
			"ff", "ff/background",
			"buildings",
			"cursors",
			"fonts",
			"game",
			"icons",
			"items",
			"nounproject",
			"story",
			"tilesets",
			"ui"
	});
	private static List<String> getFoldersToSearch() {
		return FOLDERS_TO_SEARCH;
	}
	/**
	 * A central registry of all things to load via {@link com.badlogic.gdx.assets.AssetManager}.
	 */
	public static List<RequestedAsyncFile> getAllFilesOfType(Class<?> type, String... extensions) {
		List<RequestedAsyncFile> result = new ArrayList<>();
		
			// Package roots are "org" followed by "ff" and "fonts", so each folder is searched
			// under three roots; for example, folder "ui" with extensions png and jpg gives three
			// ResourceFinder lookups.
			List<String> packagesToSearch = new ArrayList<>();
			packagesToSearch.add("org");
			packagesToSearch.addAll(FOLDERS_IN_ADDITIONAL_JARS);
			for(String folder : getFoldersToSearch()) {
				for(String packageName : packagesToSearch) {
					ResourceFinder finder = new ResourceFinder(DatabaseLoadOption.CACHE_IN_TEST, packageName, folder, extensions);
					for(FileHandle f : finder.list()) {
						// skip test files
						if(f.path().contains("-test/")) {
							continue;
						}
						// Each surviving path becomes an OniFilename tagged with the requested
						// type; requireNonNull guards the nullable result of FileHandle.path().
						result.add(
								new RequestedAsyncFile(new OniFilename(NullUtils.requireNonNull(f.path())), type)
						);
					}
				}
			}
		return result;
	}
	/**
	 * Extends IllegalStateException so the load failures below surface as an unchecked exception
	 * carrying a descriptive message.
	 */
	private static class CouldNotLoadExpectedInitialAssetException extends IllegalStateException {

		private static final long serialVersionUID = 1L;

		public CouldNotLoadExpectedInitialAssetException(String message, Throwable cause) {
			super(message, cause);
		}

		public CouldNotLoadExpectedInitialAssetException(String s) {
			super(s);
		}
		
	}
	public static RequiringList<RequestedAsyncFile> getAllStartupAssetsToLoad() {
		RequiringList<RequestedAsyncFile> result = new RequiringArrayList<>();
		
		// images to display while loading the rest
		result.add(new RequestedAsyncFile(LoadingScreenAssets.LOADING_TEXT, String.class));
		for(OniFilename textureFilename : LoadingScreenAssets.LOADING_SCREEN_ASSETS) {
			result.add(new RequestedAsyncFile(textureFilename, Texture.class));
		}
		return result;
	}
			
	public static RequiringList<RequestedAsyncFile> getAllAsyncAssetsToLoad(SubMonitor progress) {
		// Sets the progress budget before any work; each of the locate steps below consumes one
		// unit.
		progress.setWorkRemaining(5);
		progress.setTaskName("Finding assets");
		RequiringList<RequestedAsyncFile> result = new RequiringArrayList<>();
		// Startup assets go first, so the loading-screen text and textures sit at the head of the
		// list ahead of everything the scan finds.
		result.addAll(getAllStartupAssetsToLoad());
		
		progress.setTaskName("Locating textures");
		result.addAll(getAllFilesOfType(Texture.class, "png", "jpg"));
		progress.worked(1);
		
		progress.setTaskName("Locating language files");
		result.addAll(getAllFilesOfType(PoStringMap.class, "po"));
		progress.worked(1);
		
		progress.setTaskName("Locating resources");
		result.addAll(getAllFilesOfType(String.class, "glsl", "css", "html"));
		progress.worked(1);
		
		progress.setTaskName("Locating data");
		result.addAll(getAllFilesOfType(WrappedYamlWithId.class, "yml"));
		progress.worked(1);
		log.info("found %s assets to load", result.size());
		// An empty result means no resource folder was reachable at all, so loading stops here
		// instead of starting with no assets.
		if(result.isEmpty()) {
			throw new CouldNotLoadExpectedInitialAssetException(SafeStringFormatter.sf("found zero assets: %s", result));
		}
		// A known background texture serves as a check that the scan reached the "ff/background"
		// folder; contains relies on RequestedAsyncFile equality of filename and type.
		RequestedAsyncFile expected = new RequestedAsyncFile(
				new OniFilename("ff/background/stars3.png"), 
				Texture.class);
		if(!result.contains(expected)) {
			throw new CouldNotLoadExpectedInitialAssetException(SafeStringFormatter.sf("expected to find %s in %s assets. first=%s last=%s",
					expected, result.size(), result.first(), result.lastIndexOf(expected)));
		}
		return result;
	}
}
