/*
 * Loads YAML story content from an asset directory: contents.yml lists collection names, and every
 * .yml file in each collection's pluralised subdirectory becomes a ModelCollectionInstance in a
 * map keyed by id. The constructor loads everything synchronously, and every accessor goes through
 * assertLoaded, so the isLoaded flag gates all reads. possiblyReload asks the asset manager
 * whether the contents file or any loaded collection file changed and, if so, rebuilds everything.
 * In tests, loaded collections are also kept in static fields shared across instances for as long
 * as the asset directory stays the same.
 */
package org.quamevo.stories;

import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourceFinder;
import org.quamevo.adaptory.util.ResourcesWithIdMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.DatabaseLoadOption;
import org.quamevo.gdx.i18n.I18n;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

@NonNullByDefault
public class StoryDatabase {
	private static final GdxLog log = GdxLog.newLog(StoryDatabase.class);

	private final String assetDirectory;
	private final OniAssetManager assetManager;
	private final OniFilename contentsFilename;

	public static final String EMPTY_TEST_DATABASE = "story-test/debug-application";

	public StoryDatabase(final OniAssetManager assetManager, final String directory) {
		// Paths are built by appending "/contents.yml" or "/<plural>", so a trailing slash would
		// produce a double slash such as "dir//contents.yml".
		if (directory.endsWith("/")) {
			throw new IllegalArgumentException(
					SafeStringFormatter.sf("assetDirectory should not end with /: '%s'", directory));
		}
		this.assetManager = assetManager;
		this.assetDirectory = directory;

		final @NonNull String filename = SafeStringFormatter.sf("%s/contents.yml", directory);
		this.contentsFilename = new OniFilename(filename);

		// Field initializers have already run, so isLoaded is false and this always performs a
		// full load. A failing collection file makes the constructor throw
		// StoryDefinitionException.
		blockUntilLoaded();
	}

	/*
	 * This is an expensive operation! It is designed for use in tests.
	 */
	public static StoryDatabase newDebugInstance(final OniAssetManager assetManager) {
		return new StoryDatabase(assetManager, EMPTY_TEST_DATABASE);
	}

	/**
	 * Becomes true only after every listed collection has loaded. If any load throws, it stays
	 * false, and later accessors throw StoryDatabaseNotLoadedYetException.
	 */
	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * Clearing the flag first is what stops blockUntilLoaded from returning early.
	 */
	public void forceReload() {
		isLoaded = false;
		blockUntilLoaded();
	}

	/**
	 * Reloads everything if the database never finished loading, if contents.yml changed, or if
	 * any collection file recorded during loading changed.
	 */
	public void possiblyReload() {
		if (!isLoaded) {
			blockUntilLoaded();
		} else if (assetManager.shouldReload(contentsFilename)) {
			// the contents have changed, reload everything!
			isLoaded = false;
			blockUntilLoaded();
		} else if (assetManager.shouldReloadAny(loadedCollectionFilenames)) {
			// some YML file has changed, we need to reload that collection
			// we can't possibly know which one it is, so reload everything
			isLoaded = false;
			blockUntilLoaded();
		}
	}

	private @Nullable WrappedYamlWithId contents = null;

	private final RequiringHashMap<String, ResourcesWithIdMap<ModelCollectionInstance>> collectionsDatabase = new RequiringHashMap<>();

	/**
	 * Built lazily by getWeakTypedDatabase and set back to null on each full reload, so it is
	 * rebuilt against the new collections.
	 */
	private @Nullable WeakTypedDatabase weakTypesDatabase = null;

	public void blockUntilLoaded() {
		if (isLoaded()) {
			return;
		}
		isLoaded = false;
		// forget everything, because we don't know if it's still correct:
		collectionsDatabase.clear();
		// loadResourcesMap appends to this list, so without clearing it every reload would add
		// another copy of each filename.
		loadedCollectionFilenames.clear();
		loadedFilenamesForSingularCollection.clear();
		weakTypesDatabase = null;

		// Collections load in the order contents.yml lists them; "model" is loaded here only if it
		// is listed.
		contents = assetManager.getSyncFromAnyThread(contentsFilename, WrappedYamlWithId.class);
		for (final String singularCollectionName : NullUtils.expectConcurrentNonNull(contents)
				.requireStringList("collections")) {
			forceLoadCollection(singularCollectionName);

		}
		// this marks that we're totally good to go, and know about all the stories
		isLoaded = true;
	}

	/**
	 * Subclasses IllegalStateException so callers can catch the not-yet-loaded case separately
	 * from other state errors.
	 */
	public static class StoryDatabaseNotLoadedYetException extends IllegalStateException {
		private static final long serialVersionUID = 1L;

		public StoryDatabaseNotLoadedYetException(final String message) {
			super(message);
		}

	}

	public WrappedYamlWithId getContents() {
		assertLoaded();
		return NullUtils.expectConcurrentNonNull(contents);
	}

	private void assertLoaded() {
		if (!isLoaded()) {
			throw new StoryDatabaseNotLoadedYetException(
					SafeStringFormatter.sf("story database has not been loaded yet on %s: %s",
							Thread.currentThread(), this));

		}
	}

	public RequiringList<String> getCollections() {
		return getContents().requireStringList("collections");
	}

	/**
	 * Holds every file loaded for every collection, for possiblyReload to check. Collections
	 * served from the test cache add nothing here.
	 */
	private RequiringList<OniFilename> loadedCollectionFilenames = new RequiringArrayList<>();

	/**
	 * "model" counts as a valid collection in hasCollection even when contents.yml does not list
	 * it.
	 */
	private static final List<String> PREDEFINED_COLLECTIONS = RequiringArrayList.of("model");

	/**
	 * Checks only this collection's files. The collection must have been loaded during
	 * blockUntilLoaded; otherwise this throws, except in tests, where it reports that no reload is
	 * needed.
	 */
	private boolean doesCollectionNeedReloading(final String singularCollectionName) {
		if (!loadedFilenamesForSingularCollection.containsKey(singularCollectionName)) {
			if (OniAssetManager.isRunningInTestEnvironment()) {
				// tests may ask for collections that were never loaded
				return false;
			}
			throw new IllegalStateException(SafeStringFormatter.sf(
					"expected '%s' collection to already be loaded, we no longer support lazy loading",
					singularCollectionName));
		}
		return this.assetManager.shouldReloadAny(loadedFilenamesForSingularCollection.require(singularCollectionName));
	}

	/**
	 * Validates the name, reloads just this collection if its files changed, then returns the
	 * stored map. For example, loadCollection("model") passes validation through
	 * PREDEFINED_COLLECTIONS.
	 */
	public ResourcesWithIdMap<ModelCollectionInstance> loadCollection(final String singularCollectionName) {
		assertLoaded();

		if (!hasCollection(singularCollectionName)) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"'%s' is not a valid collection in %s or %s", singularCollectionName, getDefinedCollectionNames(),
					PREDEFINED_COLLECTIONS));
		}
		if (doesCollectionNeedReloading(singularCollectionName)) {
			forceLoadCollection(singularCollectionName);
		}
		return collectionsDatabase.require(singularCollectionName);
	}

	/**
	 * For example, assetDirectory "story-test/debug-application" and collection "model" whose
	 * plural is "models" read "story-test/debug-application/models". The new map replaces any
	 * earlier one for that name.
	 */
	private void forceLoadCollection(final String singularCollectionName) {
		final String plural = plural(singularCollectionName);
		final String directory = SafeStringFormatter.sf("%s/%s", assetDirectory, plural);

		final ResourcesWithIdMap<ModelCollectionInstance> result = loadResourcesMap(singularCollectionName, directory);
		collectionsDatabase.put(singularCollectionName, result);
	}

	/**
	 * Replaced for a collection each time its files are fully loaded. Its absence is what
	 * doesCollectionNeedReloading treats as never loaded.
	 */
	private final RequiringMap<String, List<OniFilename>> loadedFilenamesForSingularCollection = new RequiringHashMap<>();

	/**
	 * Written only in the test environment; shared by all instances.
	 */
	private static final RequiringMap<String, ResourcesWithIdMap<ModelCollectionInstance>> cachedLoadedCollections = new RequiringHashMap<>();
	/**
	 * The instance asset directory the cache belongs to. Loading from any other directory clears
	 * the whole cache.
	 */
	private static @Nullable String cachedLoadedCollectionsDirectory = null;

	// Clears the collections cached across instances while running tests.
	public static void resetInstanceForTests() {
		cachedLoadedCollectionsDirectory = null;
		cachedLoadedCollections.clear();
	}

	private ResourcesWithIdMap<ModelCollectionInstance> loadResourcesMap(final String singularCollectionName,
			final String directory) {
		// in tests, reuse collections already loaded from the same asset directory
		if (OniAssetManager.isRunningInTestEnvironment()) {
			// The cache is keyed on the instance's assetDirectory, not on the directory argument.
			// Switching databases clears it, but reading another directory under the same database
			// can still hit the cache, which is why unsafelyReplaceCollection resets it first.
			if (!Objects.equals(cachedLoadedCollectionsDirectory, assetDirectory)) {
				resetInstanceForTests();
			} else if (cachedLoadedCollections.containsKey(singularCollectionName)) {
				return cachedLoadedCollections.require(singularCollectionName);
			}
		}
		final ResourcesWithIdMap<ModelCollectionInstance> result = new ResourcesWithIdMap<>();

		final ResourceFinder finder = new ResourceFinder(DatabaseLoadOption.CACHE_IN_TEST, "org", directory, "yml");

		final List<OniFilename> loadedFilenames = new ArrayList<>();
		for (final FileHandle f : finder.list()) {
			// Any RuntimeException from reading or building one file aborts the whole collection,
			// with the file name in the message. Files already read stay in
			// loadedCollectionFilenames.
			try {
				final OniFilename of = new OniFilename(f);
				final WrappedYamlWithId yaml = assetManager.getSyncFromAnyThread(of, WrappedYamlWithId.class);
				final ModelCollectionInstance instance = new ModelCollectionInstance(yaml, singularCollectionName);
				result.addUnique(instance);

				loadedCollectionFilenames.add(of);
				loadedFilenames.add(of);
			} catch (final RuntimeException e) {
				throw new StoryDefinitionException(
						SafeStringFormatter.sf("could not load '%s': %s", f, e.getMessage()), e);
			}
		}
		// Recorded only after every file in the directory succeeded.
		loadedFilenamesForSingularCollection.put(singularCollectionName, loadedFilenames);

		if (OniAssetManager.isRunningInTestEnvironment()) {
			cachedLoadedCollectionsDirectory = assetDirectory;
			cachedLoadedCollections.put(singularCollectionName, result);
		}

		return result;

	}

	/**
	 * Loads a collection from an arbitrary directory and stores it under the given name. Clearing
	 * the cache before prevents the cached map for that name being returned, and clearing it after
	 * keeps the replacement out of other instances. Any name ending in "s" is rejected, and an
	 * empty directory throws rather than installing an empty collection.
	 */
	@Deprecated
	public void unsafelyReplaceCollection(final String singularCollectionName, final String directory) {
		resetInstanceForTests();

		if (singularCollectionName.endsWith("s")) {
			throw new IllegalArgumentException(SafeStringFormatter.sf(
					"'%s' appears to be plural, did you mean singular?", singularCollectionName));
		}

		final ResourcesWithIdMap<ModelCollectionInstance> result = loadResourcesMap(singularCollectionName, directory);

		if (result.isEmpty()) {
			throw new IllegalStateException(SafeStringFormatter.sf(
					"could not load any resources from '%s' for %s: %s", directory, singularCollectionName, result));
		}

		collectionsDatabase.put(singularCollectionName, result);

		resetInstanceForTests();
	}

	public boolean hasCollection(final String singularCollectionName) {
		assertLoaded();
		if (PREDEFINED_COLLECTIONS.contains(singularCollectionName)) {
			return true;
		}
		if (getDefinedCollectionNames().contains(singularCollectionName)) {
			return true;
		}
		return false;
	}

	public List<String> getDefinedCollectionNames() {
		return getContents().requireStringList("collections");
	}

	public ResourcesWithIdMap<ModelCollectionInstance> loadModels() {
		return loadCollection("model");
	}

	/**
	 * Goes through loadCollection, so it requires a loaded database and may reload the model files
	 * first. An unknown name throws with the available model ids, and the result shares this
	 * database's single WeakTypedDatabase.
	 */
	public StoryModelProxy requireModel(final String modelName) {
		final ResourcesWithIdMap<ModelCollectionInstance> models = loadModels();
		if (!models.containsKey(modelName)) {
			throw new IndexOutOfBoundsException(SafeStringFormatter
					.sf("no such model '%s' found in loaded models '%s'", modelName, models.keySet()));
		}
		final ModelCollectionInstance model = models.require(modelName);
		return new StoryModelProxy(getWeakTypedDatabase(), model);

	}

	public boolean hasModel(final String modelName) {
		final ResourcesWithIdMap<ModelCollectionInstance> models = loadModels();
		return models.containsKey(modelName);
	}

	public WeakTypedDatabase getWeakTypedDatabase() {
		if (weakTypesDatabase == null) {
			weakTypesDatabase = new WeakTypedDatabase(this);
		}
		return NullUtils.expectConcurrentNonNull(weakTypesDatabase);
	}

	/**
	 * Always uses the English dictionary, so the directory names do not depend on the player's
	 * language.
	 */
	public String plural(final String collectionSingular) {
		final I18n dict = assetManager.getEnglishDictionary();
		return BuiltinFunctions.plural(collectionSingular, dict);
	}

}
