/*
 * Keeps one loaded database for each kind of game content, eleven in all, each read from its own
 * resource folder under game/ and built with the shared state resolver. loadTypes must run first:
 * it builds every database and stores it in a nullable field, and until then each accessor for
 * that kind hands the empty field to NullUtils.requireNonNull rather than to the caller. Lookups
 * by string name go through getDatabaseNames, getDatabase and getAllDatabases, which share one
 * fixed set of keys. reload refreshes the stored databases in place, and both loadTypes and reload
 * hold the same static lock, so loads and reloads never interleave across instances.
 */
package org.quamevo.adaptory.util.generated;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.generated.Biome;
import org.quamevo.adaptory.game.types.generated.CharliType;
import org.quamevo.adaptory.game.types.generated.MouseCursor;
import org.quamevo.adaptory.game.types.generated.MusicTrack;
import org.quamevo.adaptory.game.types.generated.PointOfInterest;
import org.quamevo.adaptory.game.types.generated.PointOfInterestCategory;
import org.quamevo.adaptory.game.types.generated.PriorityCategory;
import org.quamevo.adaptory.game.types.generated.SelectionBounds;
import org.quamevo.adaptory.game.types.generated.TilesetType;
import org.quamevo.adaptory.game.types.generated.ValidWorldCheck;
import org.quamevo.adaptory.game.types.generated.WikiPage;
import org.quamevo.adaptory.gdx.ReloadCallback;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BiomesDatabase;
import org.quamevo.adaptory.model.types.generated.CharliTypesDatabase;
import org.quamevo.adaptory.model.types.generated.MouseCursorsDatabase;
import org.quamevo.adaptory.model.types.generated.MusicTracksDatabase;
import org.quamevo.adaptory.model.types.generated.PointOfInterestCategoriesDatabase;
import org.quamevo.adaptory.model.types.generated.PointOfInterestsDatabase;
import org.quamevo.adaptory.model.types.generated.PriorityCategoriesDatabase;
import org.quamevo.adaptory.model.types.generated.SelectionBoundsDatabase;
import org.quamevo.adaptory.model.types.generated.TilesetTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ValidWorldChecksDatabase;
import org.quamevo.adaptory.model.types.generated.WikiPagesDatabase;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.DatabaseLoadOption;

/**
 * Implements ReloadCallback so that a holder of it as a callback can trigger reload. Instance
 * state is the two constructor arguments plus eleven database fields that start out null.
 */
@SuppressWarnings("JdkObsolete")
@NonNullByDefault
public class GlobalGameTypeDatabase implements ReloadCallback {
	
	/**
	 * Used only by reload, where it is passed to each database's reloadWithoutLoadedTypes; the
	 * load methods do not use it.
	 */
	private final GameControls controls;
	/**
	 * Handed to every database constructor in the load methods and to every reload call, so all
	 * kinds resolve state through the same object. The test instance and RESOLVING_NOT_PERMITTED
	 * use a NullGameStateResolver here.
	 */
	private final GlobalGameStateResolver gameStateResolver;
	
	/**
	 * Stores the collaborators and loads nothing, so a new instance has all database fields null
	 * until loadTypes is called. The constructor must not call loadTypes: RESOLVING_NOT_PERMITTED
	 * is built by a static initializer that runs before the static loadLock further down is
	 * assigned, so the lock would still be null at that point.
	 */
	public GlobalGameTypeDatabase(GameControls controls, GlobalGameStateResolver gameStateResolver) {
		this.controls = controls;
		this.gameStateResolver = gameStateResolver;
	}
	
	/**
	 * Create a new, standalone instance of {@link GlobalGameTypeDatabase} for unit testing.
	 */
	public static GlobalGameTypeDatabase newTestInstance() {
		// Uses the same construction path as production, with a fresh GameControls and a resolver
		// that resolves nothing. Tests still have to call loadTypes before any lookup.
		return new GlobalGameTypeDatabase(new GameControls(), new NullGameStateResolver());
	}
	
	/**
	 * One instance shared by all callers. As with any new instance, its databases stay null unless
	 * something calls loadTypes on it, and a loadTypes call on it replaces the fields seen by
	 * every holder of this constant.
	 */
	public static final GlobalGameTypeDatabase RESOLVING_NOT_PERMITTED = new GlobalGameTypeDatabase(
			new GameControls(),
			// non-local state should not be resolved here
			new NullGameStateResolver());
	
	/**
	 * Builds each kind in a fixed order and assigns each field as soon as its load returns. If a
	 * later load throws IOException, the kinds already loaded keep their new databases and the
	 * remaining fields keep their old values, which are null on a first call. Nothing is rolled
	 * back.
	 */
	public void loadTypes() throws IOException {
		// The lock is static, so a load on one instance also waits for any load or reload on
		// another instance, including the shared constant.
		synchronized (loadLock) {
			// None of the load methods reads another database field, so the order matters only for
			// which fields are already set when an exception stops the sequence.
			this.biomesDatabase = loadBiomeDatabase();
			this.charliTypesDatabase = loadCharliTypeDatabase();
			this.mouseCursorsDatabase = loadMouseCursorDatabase();
			this.musicTracksDatabase = loadMusicTrackDatabase();
			this.pointOfInterestsDatabase = loadPointOfInterestDatabase();
			this.pointOfInterestCategoriesDatabase = loadPointOfInterestCategoryDatabase();
			this.priorityCategoriesDatabase = loadPriorityCategoryDatabase();
			this.selectionBoundsDatabase = loadSelectionBoundsDatabase();
			this.tilesetTypesDatabase = loadTilesetTypeDatabase();
			this.validWorldChecksDatabase = loadValidWorldCheckDatabase();
			// To add a kind, add its load here, a line in reload, its key in getDatabaseNames,
			// getDatabase and getAllDatabases, and defaults in GlobalGameTypeDatabaseMethods,
			// using the same key in every place.
			this.wikiPagesDatabase = loadWikiPageDatabase();
		}
	}
	
	/**
	 * Builds a fresh list on each call, so no list is shared between callers. The eleven names
	 * match the keys of getDatabase and getAllDatabases, in the same order as loadTypes and
	 * reload. This method reads no fields and works before loadTypes.
	 */
	public RequiringList<String> getDatabaseNames() {
		RequiringList<String> result = new RequiringArrayList<String>();
		result.add("biome");
		result.add("charliType");
		result.add("mouseCursor");
		result.add("musicTrack");
		result.add("pointOfInterest");
		result.add("pointOfInterestCategory");
		result.add("priorityCategory");
		result.add("selectionBounds");
		result.add("tilesetType");
		result.add("validWorldCheck");
		result.add("wikiPage");
		return result;
	}
	
	/**
	 * Maps a name from getDatabaseNames to its database through that kind's require accessor. A
	 * known name whose kind is not yet loaded therefore goes through the same null check as
	 * requireBiomesDatabase instead of returning null.
	 */
	public ResourceListWithReverseCache<? extends LoadedType> getDatabase(
			String databaseName) {
		// A switch on a String compares with equals, so names are case-sensitive. "biome" selects
		// the biome database, while "Biome" or "biomes" falls to the default and throws
		// IllegalArgumentException with the message unknown database 'Biome'.
		switch (databaseName) {
			case "biome":
				return requireBiomesDatabase();
			case "charliType":
				return requireCharliTypesDatabase();
			case "mouseCursor":
				return requireMouseCursorsDatabase();
			case "musicTrack":
				return requireMusicTracksDatabase();
			case "pointOfInterest":
				return requirePointOfInterestsDatabase();
			case "pointOfInterestCategory":
				return requirePointOfInterestCategoriesDatabase();
			case "priorityCategory":
				return requirePriorityCategoriesDatabase();
			case "selectionBounds":
				return requireSelectionBoundsDatabase();
			case "tilesetType":
				return requireTilesetTypesDatabase();
			case "validWorldCheck":
				return requireValidWorldChecksDatabase();
			case "wikiPage":
				return requireWikiPagesDatabase();
			default:
				throw new IllegalArgumentException(
						SafeStringFormatter.sf(
								"unknown database '%s'",
								databaseName));
		}
	}
	
	/**
	 * Returns a new map from each of the eleven names to its database. Every entry goes through a
	 * require accessor, so this needs all eleven kinds loaded, not just the ones a caller cares
	 * about.
	 */
	public RequiringMap<String, ResourceListWithReverseCache<? extends LoadedType>> getAllDatabases() {
		final RequiringMap<String, ResourceListWithReverseCache<? extends LoadedType>> result =
				new RequiringHashMap<String, ResourceListWithReverseCache<? extends LoadedType>>();
		// putUnique suits this because every name is added exactly once. The keys must stay
		// identical to those in getDatabaseNames and getDatabase.
		result.putUnique("biome", requireBiomesDatabase());
		result.putUnique("charliType", requireCharliTypesDatabase());
		result.putUnique("mouseCursor", requireMouseCursorsDatabase());
		result.putUnique("musicTrack", requireMusicTracksDatabase());
		result.putUnique("pointOfInterest", requirePointOfInterestsDatabase());
		result.putUnique("pointOfInterestCategory", requirePointOfInterestCategoriesDatabase());
		result.putUnique("priorityCategory", requirePriorityCategoriesDatabase());
		result.putUnique("selectionBounds", requireSelectionBoundsDatabase());
		result.putUnique("tilesetType", requireTilesetTypesDatabase());
		result.putUnique("validWorldCheck", requireValidWorldChecksDatabase());
		result.putUnique("wikiPage", requireWikiPagesDatabase());
		return result;
	}
	
	/**
	 * Default accessors that delegate to a {@link GlobalGameTypeDatabase}.
	 */
	public interface GlobalGameTypeDatabaseMethods {
		/**
		 * The only method an implementer must supply. Every default below calls it again on each
		 * use, so if it later returns a different database object, the defaults follow that object
		 * at once. Only the database, get and require accessors are mirrored here; the has
		 * methods, the load methods and the raw getters are reachable only on the class itself.
		 */
		GlobalGameTypeDatabase requireGameTypesDatabase();
		/**
		 * Each kind gets three defaults of this shape, each a one-line forward to the method of
		 * the same name on the returned object, so their behaviour before loading matches the
		 * class methods.
		 */
		default BiomesDatabase requireBiomesDatabase() {
			return requireGameTypesDatabase().requireBiomesDatabase();
		}
		default @Nullable Biome getBiome(String id) {
			return requireGameTypesDatabase().getBiome(id);
		}
		default Biome requireBiome(String id) {
			return requireGameTypesDatabase().requireBiome(id);
		}
		default CharliTypesDatabase requireCharliTypesDatabase() {
			return requireGameTypesDatabase().requireCharliTypesDatabase();
		}
		default @Nullable CharliType getCharliType(String id) {
			return requireGameTypesDatabase().getCharliType(id);
		}
		default CharliType requireCharliType(String id) {
			return requireGameTypesDatabase().requireCharliType(id);
		}
		default MouseCursorsDatabase requireMouseCursorsDatabase() {
			return requireGameTypesDatabase().requireMouseCursorsDatabase();
		}
		default @Nullable MouseCursor getMouseCursor(String id) {
			return requireGameTypesDatabase().getMouseCursor(id);
		}
		default MouseCursor requireMouseCursor(String id) {
			return requireGameTypesDatabase().requireMouseCursor(id);
		}
		default MusicTracksDatabase requireMusicTracksDatabase() {
			return requireGameTypesDatabase().requireMusicTracksDatabase();
		}
		default @Nullable MusicTrack getMusicTrack(String id) {
			return requireGameTypesDatabase().getMusicTrack(id);
		}
		default MusicTrack requireMusicTrack(String id) {
			return requireGameTypesDatabase().requireMusicTrack(id);
		}
		default PointOfInterestsDatabase requirePointOfInterestsDatabase() {
			return requireGameTypesDatabase().requirePointOfInterestsDatabase();
		}
		default @Nullable PointOfInterest getPointOfInterest(String id) {
			return requireGameTypesDatabase().getPointOfInterest(id);
		}
		default PointOfInterest requirePointOfInterest(String id) {
			return requireGameTypesDatabase().requirePointOfInterest(id);
		}
		default PointOfInterestCategoriesDatabase requirePointOfInterestCategoriesDatabase() {
			return requireGameTypesDatabase().requirePointOfInterestCategoriesDatabase();
		}
		default @Nullable PointOfInterestCategory getPointOfInterestCategory(String id) {
			return requireGameTypesDatabase().getPointOfInterestCategory(id);
		}
		default PointOfInterestCategory requirePointOfInterestCategory(String id) {
			return requireGameTypesDatabase().requirePointOfInterestCategory(id);
		}
		default PriorityCategoriesDatabase requirePriorityCategoriesDatabase() {
			return requireGameTypesDatabase().requirePriorityCategoriesDatabase();
		}
		default @Nullable PriorityCategory getPriorityCategory(String id) {
			return requireGameTypesDatabase().getPriorityCategory(id);
		}
		default PriorityCategory requirePriorityCategory(String id) {
			return requireGameTypesDatabase().requirePriorityCategory(id);
		}
		default SelectionBoundsDatabase requireSelectionBoundsDatabase() {
			return requireGameTypesDatabase().requireSelectionBoundsDatabase();
		}
		default @Nullable SelectionBounds getSelectionBounds(String id) {
			return requireGameTypesDatabase().getSelectionBounds(id);
		}
		default SelectionBounds requireSelectionBounds(String id) {
			return requireGameTypesDatabase().requireSelectionBounds(id);
		}
		default TilesetTypesDatabase requireTilesetTypesDatabase() {
			return requireGameTypesDatabase().requireTilesetTypesDatabase();
		}
		default @Nullable TilesetType getTilesetType(String id) {
			return requireGameTypesDatabase().getTilesetType(id);
		}
		default TilesetType requireTilesetType(String id) {
			return requireGameTypesDatabase().requireTilesetType(id);
		}
		default ValidWorldChecksDatabase requireValidWorldChecksDatabase() {
			return requireGameTypesDatabase().requireValidWorldChecksDatabase();
		}
		default @Nullable ValidWorldCheck getValidWorldCheck(String id) {
			return requireGameTypesDatabase().getValidWorldCheck(id);
		}
		default ValidWorldCheck requireValidWorldCheck(String id) {
			return requireGameTypesDatabase().requireValidWorldCheck(id);
		}
		default WikiPagesDatabase requireWikiPagesDatabase() {
			return requireGameTypesDatabase().requireWikiPagesDatabase();
		}
		default @Nullable WikiPage getWikiPage(String id) {
			return requireGameTypesDatabase().getWikiPage(id);
		}
		default WikiPage requireWikiPage(String id) {
			return requireGameTypesDatabase().requireWikiPage(id);
		}
	}
	
	// Biome
	private @Nullable BiomesDatabase biomesDatabase;
	
	/**
	 * Builds a fresh database from the game/biomes resource path with the CACHE_IN_TEST option and
	 * the shared resolver, and returns it without storing it. Only loadTypes assigns the field, so
	 * calling this directly leaves getBiomesDatabase unchanged. The other ten load methods differ
	 * only in type and path.
	 */
	public BiomesDatabase loadBiomeDatabase() throws IOException {
		return new BiomesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/biomes",
				null,
				gameStateResolver);
	}
	
	/**
	 * The only biome accessor that tolerates an unloaded state: it returns the raw field, which is
	 * null before loadTypes has assigned it, without going through the null check.
	 */
	public @Nullable BiomesDatabase getBiomesDatabase() {
		return this.biomesDatabase;
	}
	
	/**
	 * Passes the field to NullUtils.requireNonNull labelled with the database class name, so the
	 * label names the kind that was checked. Every other biome lookup in this class and in the
	 * interface defaults goes through here.
	 */
	public BiomesDatabase requireBiomesDatabase() {
		return NullUtils.requireNonNull(
				"BiomesDatabase",
				getBiomesDatabase());
	}
	
	/**
	 * The nullable result comes from getForId on the loaded database. This still goes through
	 * requireBiomesDatabase, so a null result describes the id lookup, not a missing database.
	 */
	public @Nullable Biome getBiome(String id) {
		return requireBiomesDatabase().getForId(id);
	}
	
	/**
	 * Same path as getBiome, but it delegates to requireForId, so an unknown id is handled by the
	 * database instead of being returned as null.
	 */
	public Biome requireBiome(String id) {
		return requireBiomesDatabase().requireForId(id);
	}
	
	/**
	 * Delegates to containsId. Like the other lookups it needs the database loaded first, so it
	 * cannot tell whether loading has happened.
	 */
	public boolean hasBiome(String id) {
		return requireBiomesDatabase().containsId(id);
	}
	
	/**
	 * Set only by loadTypes. Each kind below repeats the biome pattern: field, load, raw getter,
	 * require, get by id, require by id and has.
	 */
	private @Nullable CharliTypesDatabase charliTypesDatabase;
	
	/**
	 * Reads from game/charli-types. Resource folders use hyphenated plural names while getDatabase
	 * keys use camel-case singular names, so when renaming a kind both the path here and the key
	 * in the name methods must be edited.
	 */
	public CharliTypesDatabase loadCharliTypeDatabase() throws IOException {
		return new CharliTypesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/charli-types",
				null,
				gameStateResolver);
	}
	
	public @Nullable CharliTypesDatabase getCharliTypesDatabase() {
		return this.charliTypesDatabase;
	}
	
	public CharliTypesDatabase requireCharliTypesDatabase() {
		return NullUtils.requireNonNull(
				"CharliTypesDatabase",
				getCharliTypesDatabase());
	}
	
	public @Nullable CharliType getCharliType(String id) {
		return requireCharliTypesDatabase().getForId(id);
	}
	
	public CharliType requireCharliType(String id) {
		return requireCharliTypesDatabase().requireForId(id);
	}
	
	public boolean hasCharliType(String id) {
		return requireCharliTypesDatabase().containsId(id);
	}
	
	private @Nullable MouseCursorsDatabase mouseCursorsDatabase;
	
	public MouseCursorsDatabase loadMouseCursorDatabase() throws IOException {
		return new MouseCursorsDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/mouse-cursors",
				null,
				gameStateResolver);
	}
	
	public @Nullable MouseCursorsDatabase getMouseCursorsDatabase() {
		return this.mouseCursorsDatabase;
	}
	
	public MouseCursorsDatabase requireMouseCursorsDatabase() {
		return NullUtils.requireNonNull(
				"MouseCursorsDatabase",
				getMouseCursorsDatabase());
	}
	
	public @Nullable MouseCursor getMouseCursor(String id) {
		return requireMouseCursorsDatabase().getForId(id);
	}
	
	public MouseCursor requireMouseCursor(String id) {
		return requireMouseCursorsDatabase().requireForId(id);
	}
	
	public boolean hasMouseCursor(String id) {
		return requireMouseCursorsDatabase().containsId(id);
	}
	
	private @Nullable MusicTracksDatabase musicTracksDatabase;
	
	public MusicTracksDatabase loadMusicTrackDatabase() throws IOException {
		return new MusicTracksDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/music-tracks",
				null,
				gameStateResolver);
	}
	
	public @Nullable MusicTracksDatabase getMusicTracksDatabase() {
		return this.musicTracksDatabase;
	}
	
	public MusicTracksDatabase requireMusicTracksDatabase() {
		return NullUtils.requireNonNull(
				"MusicTracksDatabase",
				getMusicTracksDatabase());
	}
	
	public @Nullable MusicTrack getMusicTrack(String id) {
		return requireMusicTracksDatabase().getForId(id);
	}
	
	public MusicTrack requireMusicTrack(String id) {
		return requireMusicTracksDatabase().requireForId(id);
	}
	
	public boolean hasMusicTrack(String id) {
		return requireMusicTracksDatabase().containsId(id);
	}
	
	private @Nullable PointOfInterestsDatabase pointOfInterestsDatabase;
	
	/**
	 * The folder here is game/point-of-interests, while the key used by getDatabase is
	 * pointOfInterest.
	 */
	public PointOfInterestsDatabase loadPointOfInterestDatabase() throws IOException {
		return new PointOfInterestsDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/point-of-interests",
				null,
				gameStateResolver);
	}
	
	public @Nullable PointOfInterestsDatabase getPointOfInterestsDatabase() {
		return this.pointOfInterestsDatabase;
	}
	
	public PointOfInterestsDatabase requirePointOfInterestsDatabase() {
		return NullUtils.requireNonNull(
				"PointOfInterestsDatabase",
				getPointOfInterestsDatabase());
	}
	
	public @Nullable PointOfInterest getPointOfInterest(String id) {
		return requirePointOfInterestsDatabase().getForId(id);
	}
	
	public PointOfInterest requirePointOfInterest(String id) {
		return requirePointOfInterestsDatabase().requireForId(id);
	}
	
	public boolean hasPointOfInterest(String id) {
		return requirePointOfInterestsDatabase().containsId(id);
	}
	
	private @Nullable PointOfInterestCategoriesDatabase pointOfInterestCategoriesDatabase;
	
	public PointOfInterestCategoriesDatabase loadPointOfInterestCategoryDatabase() throws IOException {
		return new PointOfInterestCategoriesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/point-of-interest-categories",
				null,
				gameStateResolver);
	}
	
	public @Nullable PointOfInterestCategoriesDatabase getPointOfInterestCategoriesDatabase() {
		return this.pointOfInterestCategoriesDatabase;
	}
	
	public PointOfInterestCategoriesDatabase requirePointOfInterestCategoriesDatabase() {
		return NullUtils.requireNonNull(
				"PointOfInterestCategoriesDatabase",
				getPointOfInterestCategoriesDatabase());
	}
	
	public @Nullable PointOfInterestCategory getPointOfInterestCategory(String id) {
		return requirePointOfInterestCategoriesDatabase().getForId(id);
	}
	
	public PointOfInterestCategory requirePointOfInterestCategory(String id) {
		return requirePointOfInterestCategoriesDatabase().requireForId(id);
	}
	
	public boolean hasPointOfInterestCategory(String id) {
		return requirePointOfInterestCategoriesDatabase().containsId(id);
	}
	
	private @Nullable PriorityCategoriesDatabase priorityCategoriesDatabase;
	
	public PriorityCategoriesDatabase loadPriorityCategoryDatabase() throws IOException {
		return new PriorityCategoriesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/priority-categories",
				null,
				gameStateResolver);
	}
	
	public @Nullable PriorityCategoriesDatabase getPriorityCategoriesDatabase() {
		return this.priorityCategoriesDatabase;
	}
	
	public PriorityCategoriesDatabase requirePriorityCategoriesDatabase() {
		return NullUtils.requireNonNull(
				"PriorityCategoriesDatabase",
				getPriorityCategoriesDatabase());
	}
	
	public @Nullable PriorityCategory getPriorityCategory(String id) {
		return requirePriorityCategoriesDatabase().getForId(id);
	}
	
	public PriorityCategory requirePriorityCategory(String id) {
		return requirePriorityCategoriesDatabase().requireForId(id);
	}
	
	public boolean hasPriorityCategory(String id) {
		return requirePriorityCategoriesDatabase().containsId(id);
	}
	
	private @Nullable SelectionBoundsDatabase selectionBoundsDatabase;
	
	/**
	 * Unlike the other kinds, the key selectionBounds and the folder game/selection-bounds keep
	 * the same plural word.
	 */
	public SelectionBoundsDatabase loadSelectionBoundsDatabase() throws IOException {
		return new SelectionBoundsDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/selection-bounds",
				null,
				gameStateResolver);
	}
	
	public @Nullable SelectionBoundsDatabase getSelectionBoundsDatabase() {
		return this.selectionBoundsDatabase;
	}
	
	public SelectionBoundsDatabase requireSelectionBoundsDatabase() {
		return NullUtils.requireNonNull(
				"SelectionBoundsDatabase",
				getSelectionBoundsDatabase());
	}
	
	public @Nullable SelectionBounds getSelectionBounds(String id) {
		return requireSelectionBoundsDatabase().getForId(id);
	}
	
	public SelectionBounds requireSelectionBounds(String id) {
		return requireSelectionBoundsDatabase().requireForId(id);
	}
	
	public boolean hasSelectionBounds(String id) {
		return requireSelectionBoundsDatabase().containsId(id);
	}
	
	private @Nullable TilesetTypesDatabase tilesetTypesDatabase;
	
	public TilesetTypesDatabase loadTilesetTypeDatabase() throws IOException {
		return new TilesetTypesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/tileset-types",
				null,
				gameStateResolver);
	}
	
	public @Nullable TilesetTypesDatabase getTilesetTypesDatabase() {
		return this.tilesetTypesDatabase;
	}
	
	public TilesetTypesDatabase requireTilesetTypesDatabase() {
		return NullUtils.requireNonNull(
				"TilesetTypesDatabase",
				getTilesetTypesDatabase());
	}
	
	public @Nullable TilesetType getTilesetType(String id) {
		return requireTilesetTypesDatabase().getForId(id);
	}
	
	public TilesetType requireTilesetType(String id) {
		return requireTilesetTypesDatabase().requireForId(id);
	}
	
	public boolean hasTilesetType(String id) {
		return requireTilesetTypesDatabase().containsId(id);
	}
	
	private @Nullable ValidWorldChecksDatabase validWorldChecksDatabase;
	
	public ValidWorldChecksDatabase loadValidWorldCheckDatabase() throws IOException {
		return new ValidWorldChecksDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/valid-world-checks",
				null,
				gameStateResolver);
	}
	
	public @Nullable ValidWorldChecksDatabase getValidWorldChecksDatabase() {
		return this.validWorldChecksDatabase;
	}
	
	public ValidWorldChecksDatabase requireValidWorldChecksDatabase() {
		return NullUtils.requireNonNull(
				"ValidWorldChecksDatabase",
				getValidWorldChecksDatabase());
	}
	
	public @Nullable ValidWorldCheck getValidWorldCheck(String id) {
		return requireValidWorldChecksDatabase().getForId(id);
	}
	
	public ValidWorldCheck requireValidWorldCheck(String id) {
		return requireValidWorldChecksDatabase().requireForId(id);
	}
	
	public boolean hasValidWorldCheck(String id) {
		return requireValidWorldChecksDatabase().containsId(id);
	}
	
	/**
	 * Assigned last in loadTypes, so if any earlier load throws on the first call this field is
	 * still null and every wiki page lookup goes through the null check with nothing loaded.
	 */
	private @Nullable WikiPagesDatabase wikiPagesDatabase;
	
	public WikiPagesDatabase loadWikiPageDatabase() throws IOException {
		return new WikiPagesDatabase(
				DatabaseLoadOption.CACHE_IN_TEST,
				"game/wiki-pages",
				null,
				gameStateResolver);
	}
	
	public @Nullable WikiPagesDatabase getWikiPagesDatabase() {
		return this.wikiPagesDatabase;
	}
	
	public WikiPagesDatabase requireWikiPagesDatabase() {
		return NullUtils.requireNonNull(
				"WikiPagesDatabase",
				getWikiPagesDatabase());
	}
	
	public @Nullable WikiPage getWikiPage(String id) {
		return requireWikiPagesDatabase().getForId(id);
	}
	
	public WikiPage requireWikiPage(String id) {
		return requireWikiPagesDatabase().requireForId(id);
	}
	
	public boolean hasWikiPage(String id) {
		return requireWikiPagesDatabase().containsId(id);
	}
	
	/**
	 * Static and shared by every instance. It is declared after RESOLVING_NOT_PERMITTED, so it is
	 * not yet assigned while that constant is being built.
	 */
	private static final Object loadLock = new Object();
	
	/**
	 * Refreshes the existing database objects instead of building new ones, so references already
	 * handed out by getDatabase, getAllDatabases or the require accessors stay the same objects.
	 * Each kind is reached through its require accessor, so reload needs loadTypes to have run
	 * first.
	 */
	@Override
	public void reload() throws IOException {
		synchronized (loadLock) {
			// Follows the same order as loadTypes. Each call receives this instance's controls and
			// resolver. If one throws IOException, the kinds before it are already reloaded and
			// the kinds after it are not.
			requireBiomesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireCharliTypesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireMouseCursorsDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireMusicTracksDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requirePointOfInterestsDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requirePointOfInterestCategoriesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requirePriorityCategoriesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireSelectionBoundsDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireTilesetTypesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			requireValidWorldChecksDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
			// The lock is released only after the last kind, so no loadTypes call on any instance
			// can replace fields partway through this sequence.
			requireWikiPagesDatabase().reloadWithoutLoadedTypes(controls, gameStateResolver);
		}
	}
}
