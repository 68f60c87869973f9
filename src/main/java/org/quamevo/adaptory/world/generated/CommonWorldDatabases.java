/*
 * Gathers eighteen typed content databases behind one object and answers lookups by database name,
 * by per-type has/require id calls, and as a list or a name-keyed map. The first constructor
 * builds each database from its own constructor. It reuses the matching database of a statically
 * cached instance when caching is allowed, the cache has the same runtime class and that database
 * reports no change since load, and the finished instance then becomes the new cache. The second
 * constructor always loads fresh from a given root folder and leaves the cache alone, while the
 * third shares another instance's databases. Each database built here receives this instance and
 * the game-state resolver.
 */
package org.quamevo.adaptory.world.generated;

import java.io.IOException;
import java.util.Objects;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.generated.BuildingCategory;
import org.quamevo.adaptory.game.types.generated.BuildingPreviewType;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.game.types.generated.CharliEventType;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.game.types.generated.Element;
import org.quamevo.adaptory.game.types.generated.GameEventType;
import org.quamevo.adaptory.game.types.generated.ItemType;
import org.quamevo.adaptory.game.types.generated.MassPacketType;
import org.quamevo.adaptory.game.types.generated.ParticleType;
import org.quamevo.adaptory.game.types.generated.PawnBuff;
import org.quamevo.adaptory.game.types.generated.PawnTantrumType;
import org.quamevo.adaptory.game.types.generated.PawnType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.game.types.generated.PlantType;
import org.quamevo.adaptory.game.types.generated.ResearchNode;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.game.types.generated.WorldBuffType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BuildingCategoriesDatabase;
import org.quamevo.adaptory.model.types.generated.BuildingPreviewTypesDatabase;
import org.quamevo.adaptory.model.types.generated.BuildingTypesDatabase;
import org.quamevo.adaptory.model.types.generated.CharliEventTypesDatabase;
import org.quamevo.adaptory.model.types.generated.DifficultyLevelsDatabase;
import org.quamevo.adaptory.model.types.generated.ElementsDatabase;
import org.quamevo.adaptory.model.types.generated.GameEventTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ItemTypesDatabase;
import org.quamevo.adaptory.model.types.generated.MassPacketTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ParticleTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PawnBuffsDatabase;
import org.quamevo.adaptory.model.types.generated.PawnTantrumTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PawnTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PersonalityTypesDatabase;
import org.quamevo.adaptory.model.types.generated.PlantTypesDatabase;
import org.quamevo.adaptory.model.types.generated.ResearchNodesDatabase;
import org.quamevo.adaptory.model.types.generated.TraitsDatabase;
import org.quamevo.adaptory.model.types.generated.WorldBuffTypesDatabase;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.ResourceListWithReverseCache;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.CreatingWorldIOException;
import org.quamevo.adaptory.world.DatabaseLoadOption;

/**
 * Abstract base for concrete world classes. assertDatabasesAreValid casts this to World, so a
 * subclass that is not a World fails there with a ClassCastException. The static cache below is
 * shared by all subclasses, which is why the first constructor compares runtime classes before
 * reusing anything.
 */
@SuppressWarnings("nls")
/**
 * Holds the database for each {@link LoadedType} and looks up individual entries by id.
 * 
 * <p>One instance is always cached and - if it is still
 * compatible and not flagged for reloading - its databases are reused by new instances.
 * 
 */
public abstract class CommonWorldDatabases implements WorldDatabases {

	/* FULLY AUTO GENERATED FILE, DO NOT MODIFY BY HAND */

	private transient final GlobalGameStateResolver gameStateResolver;

	/**
	 * Each of the eighteen database fields is final and is assigned exactly once in every
	 * constructor. The declaration order is the order used by getAllWorldDatabases,
	 * getTypeDatabasesAsNamedMap, assertDatabasesAreValid, hashCode and equals, so a new type has
	 * to be added to every one of those places in the same position.
	 */
	private final @NonNull ElementsDatabase elementsDatabase;
	private final @NonNull ItemTypesDatabase itemTypesDatabase;
	private final @NonNull BuildingTypesDatabase buildingTypesDatabase;
	private final @NonNull BuildingCategoriesDatabase buildingCategoriesDatabase;
	private final @NonNull BuildingPreviewTypesDatabase buildingPreviewTypesDatabase;
	private final @NonNull CharliEventTypesDatabase charliEventTypesDatabase;
	private final @NonNull DifficultyLevelsDatabase difficultyLevelsDatabase;
	private final @NonNull GameEventTypesDatabase gameEventTypesDatabase;
	private final @NonNull MassPacketTypesDatabase massPacketTypesDatabase;
	private final @NonNull ParticleTypesDatabase particleTypesDatabase;
	private final @NonNull PawnBuffsDatabase pawnBuffsDatabase;
	private final @NonNull PawnTantrumTypesDatabase pawnTantrumTypesDatabase;
	private final @NonNull PawnTypesDatabase pawnTypesDatabase;
	private final @NonNull PersonalityTypesDatabase personalityTypesDatabase;
	private final @NonNull PlantTypesDatabase plantTypesDatabase;
	private final @NonNull ResearchNodesDatabase researchNodesDatabase;
	private final @NonNull TraitsDatabase traitsDatabase;
	private final @NonNull WorldBuffTypesDatabase worldBuffTypesDatabase;

	/**
	 * Returns the resolver given to the constructor. The field is transient, so it is left out
	 * whenever this object goes through Java serialization, and it is not part of equals or
	 * hashCode.
	 */
	@Deprecated
	@NonNullByDefault
	public GlobalGameStateResolver internalGetGameStateResolver() {
		return gameStateResolver;
	}

	/**
	 * Answers true for exactly the names that getWorldDatabase resolves to a database, so the two
	 * switches must list the same cases. Each type is accepted in singular and plural form, for
	 * example "trait" and "traits", and matching is case-sensitive, so "Traits" gives false.
	 */
	@Override
	public boolean hasWorldDatabase(@NonNull String name) {
		// A switch on a String calls hashCode on it, so a null name throws NullPointerException
		// instead of returning false.
		switch(name) {
			case "element":
			case "elements": {
				return true;
			}
			case "itemType":
			case "itemTypes": {
				return true;
			}
			case "buildingType":
			case "buildingTypes": {
				return true;
			}
			case "buildingCategory":
			case "buildingCategories": {
				return true;
			}
			case "buildingPreviewType":
			case "buildingPreviewTypes": {
				return true;
			}
			case "charliEventType":
			case "charliEventTypes": {
				return true;
			}
			case "difficultyLevel":
			case "difficultyLevels": {
				return true;
			}
			case "gameEventType":
			case "gameEventTypes": {
				return true;
			}
			case "massPacketType":
			case "massPacketTypes": {
				return true;
			}
			case "particleType":
			case "particleTypes": {
				return true;
			}
			case "pawnBuff":
			case "pawnBuffs": {
				return true;
			}
			case "pawnTantrumType":
			case "pawnTantrumTypes": {
				return true;
			}
			case "pawnType":
			case "pawnTypes": {
				return true;
			}
			case "personalityType":
			case "personalityTypes": {
				return true;
			}
			case "plantType":
			case "plantTypes": {
				return true;
			}
			case "researchNode":
			case "researchNodes": {
				return true;
			}
			case "trait":
			case "traits": {
				return true;
			}
			case "worldBuffType":
			case "worldBuffTypes": {
				return true;
			}
			default: {
				return false;
			}
		}
	}

	/**
	 * Maps a singular or plural type name to the live database held in the field. For example,
	 * "pawnBuff" and "pawnBuffs" both return the same PawnBuffsDatabase instance. The result is
	 * not a copy, so changes made through it affect this instance and every instance sharing the
	 * database.
	 */
	@Override
	public @Nullable ResourceListWithReverseCache<? extends LoadedType> getWorldDatabase(@NonNull String name) {
		switch(name) {
			case "element":
			case "elements": {
				return getElementsDatabase();
			}
			case "itemType":
			case "itemTypes": {
				return getItemTypesDatabase();
			}
			case "buildingType":
			case "buildingTypes": {
				return getBuildingTypesDatabase();
			}
			case "buildingCategory":
			case "buildingCategories": {
				return getBuildingCategoriesDatabase();
			}
			case "buildingPreviewType":
			case "buildingPreviewTypes": {
				return getBuildingPreviewTypesDatabase();
			}
			case "charliEventType":
			case "charliEventTypes": {
				return getCharliEventTypesDatabase();
			}
			case "difficultyLevel":
			case "difficultyLevels": {
				return getDifficultyLevelsDatabase();
			}
			case "gameEventType":
			case "gameEventTypes": {
				return getGameEventTypesDatabase();
			}
			case "massPacketType":
			case "massPacketTypes": {
				return getMassPacketTypesDatabase();
			}
			case "particleType":
			case "particleTypes": {
				return getParticleTypesDatabase();
			}
			case "pawnBuff":
			case "pawnBuffs": {
				return getPawnBuffsDatabase();
			}
			case "pawnTantrumType":
			case "pawnTantrumTypes": {
				return getPawnTantrumTypesDatabase();
			}
			case "pawnType":
			case "pawnTypes": {
				return getPawnTypesDatabase();
			}
			case "personalityType":
			case "personalityTypes": {
				return getPersonalityTypesDatabase();
			}
			case "plantType":
			case "plantTypes": {
				return getPlantTypesDatabase();
			}
			case "researchNode":
			case "researchNodes": {
				return getResearchNodesDatabase();
			}
			case "trait":
			case "traits": {
				return getTraitsDatabase();
			}
			case "worldBuffType":
			case "worldBuffTypes": {
				return getWorldBuffTypesDatabase();
			}
			// Unknown names, including other spellings or casings, give null. hasWorldDatabase
			// returns false for the same inputs, so callers can check first or handle the null.
			default: {
				return null;
			}
		}
	}

	/**
	 * Builds a new list on each call holding all eighteen databases in field-declaration order,
	 * elements first and world buff types last. Adding to or removing from the list leaves this
	 * instance unchanged, but the databases in it are the live ones.
	 */
	@NonNullByDefault
	public RequiringList<ResourceListWithReverseCache<? extends LoadedType>> getAllWorldDatabases() {
		final RequiringList<ResourceListWithReverseCache<? extends LoadedType>> result = new RequiringArrayList<>();
		result.add(getElementsDatabase());
		result.add(getItemTypesDatabase());
		result.add(getBuildingTypesDatabase());
		result.add(getBuildingCategoriesDatabase());
		result.add(getBuildingPreviewTypesDatabase());
		result.add(getCharliEventTypesDatabase());
		result.add(getDifficultyLevelsDatabase());
		result.add(getGameEventTypesDatabase());
		result.add(getMassPacketTypesDatabase());
		result.add(getParticleTypesDatabase());
		result.add(getPawnBuffsDatabase());
		result.add(getPawnTantrumTypesDatabase());
		result.add(getPawnTypesDatabase());
		result.add(getPersonalityTypesDatabase());
		result.add(getPlantTypesDatabase());
		result.add(getResearchNodesDatabase());
		result.add(getTraitsDatabase());
		result.add(getWorldBuffTypesDatabase());
		return result;
	}

	/**
	 * Like every getter below, this returns the field itself. After a cached load, the same
	 * database object may also be held by the cached instance and by any instance built with the
	 * copying constructor.
	 */
	@Override
	public @NonNull ElementsDatabase getElementsDatabase() {
		return elementsDatabase;
	}

	@Override
	public @NonNull ItemTypesDatabase getItemTypesDatabase() {
		return itemTypesDatabase;
	}

	@Override
	public @NonNull BuildingTypesDatabase getBuildingTypesDatabase() {
		return buildingTypesDatabase;
	}

	@Override
	public @NonNull BuildingCategoriesDatabase getBuildingCategoriesDatabase() {
		return buildingCategoriesDatabase;
	}

	@Override
	public @NonNull BuildingPreviewTypesDatabase getBuildingPreviewTypesDatabase() {
		return buildingPreviewTypesDatabase;
	}

	@Override
	public @NonNull CharliEventTypesDatabase getCharliEventTypesDatabase() {
		return charliEventTypesDatabase;
	}

	@Override
	public @NonNull DifficultyLevelsDatabase getDifficultyLevelsDatabase() {
		return difficultyLevelsDatabase;
	}

	@Override
	public @NonNull GameEventTypesDatabase getGameEventTypesDatabase() {
		return gameEventTypesDatabase;
	}

	@Override
	public @NonNull MassPacketTypesDatabase getMassPacketTypesDatabase() {
		return massPacketTypesDatabase;
	}

	@Override
	public @NonNull ParticleTypesDatabase getParticleTypesDatabase() {
		return particleTypesDatabase;
	}

	@Override
	public @NonNull PawnBuffsDatabase getPawnBuffsDatabase() {
		return pawnBuffsDatabase;
	}

	@Override
	public @NonNull PawnTantrumTypesDatabase getPawnTantrumTypesDatabase() {
		return pawnTantrumTypesDatabase;
	}

	@Override
	public @NonNull PawnTypesDatabase getPawnTypesDatabase() {
		return pawnTypesDatabase;
	}

	@Override
	public @NonNull PersonalityTypesDatabase getPersonalityTypesDatabase() {
		return personalityTypesDatabase;
	}

	@Override
	public @NonNull PlantTypesDatabase getPlantTypesDatabase() {
		return plantTypesDatabase;
	}

	@Override
	public @NonNull ResearchNodesDatabase getResearchNodesDatabase() {
		return researchNodesDatabase;
	}

	@Override
	public @NonNull TraitsDatabase getTraitsDatabase() {
		return traitsDatabase;
	}

	@Override
	public @NonNull WorldBuffTypesDatabase getWorldBuffTypesDatabase() {
		return worldBuffTypesDatabase;
	}

	/**
	 * Holds the last instance that completed the first constructor. It starts as null, so the very
	 * first load cannot reuse anything, and the other two constructors never read or write it.
	 */
	private static CommonWorldDatabases cachedDatabases = null;
	/**
	 * When true, the next run of the first constructor reloads every database, whatever the load
	 * option says. That constructor sets it back to false only after a full successful load.
	 */
	private static boolean forceDatabasesToBeReloadedNextTime = false;
	/**
	 * Sets the reload flag directly. Passing false does not clear the cache; it only removes the
	 * forced reload, so per-database modification checks decide again.
	 */
	@Deprecated
	public static void forceDatabasesToBeReloadedNextTime(final boolean force) {
		forceDatabasesToBeReloadedNextTime = force;
	}
	/**
	 * Reports the current reload flag without changing it.
	 */
	@Deprecated
	public static boolean isForceDatabasesToBeReloadedNextTime() {
		return forceDatabasesToBeReloadedNextTime;
	}
	/**
	 * Both steps force the next cached construction to load everything. The null cache alone would
	 * already force a reload, and the flag stays true until that load completes, so a failed load
	 * leaves it set.
	 */
	public static void resetInstanceForTests() {
		forceDatabasesToBeReloadedNextTime(true);
		cachedDatabases = null;
	}

	/**
	 * Reuses each database of the cached instance unless a reload is forced or it was modified since loading.
	 */
	@SuppressWarnings("null")
	public CommonWorldDatabases(
			final @NonNull DatabaseLoadOption loadOption,
			final @NonNull GlobalGameStateResolver gameStateResolver) {
		// The resolver is stored first because each database constructor below is handed this
		// instance and the resolver. Databases created earlier in the sequence are assigned before
		// later ones start, and later fields are still null while an earlier database is being
		// built.
		this.gameStateResolver = gameStateResolver;
		try {
			// The load option can turn reuse off for this call alone, which forces a fresh build
			// of all eighteen databases.
			boolean forceReload = !loadOption.shouldUseCachedDatabase();

			// Any one of these conditions rules out reuse: the global reload flag, no cached
			// instance yet, or a cache built by a different subclass. For example, a cache made by
			// one World subclass is never mixed into a different subclass.
			if (forceDatabasesToBeReloadedNextTime
					|| cachedDatabases == null
					|| !cachedDatabases.getClass().equals(getClass())
					) {
				forceReload = true;
			}

			// Short-circuit evaluation is what keeps this line from dereferencing a null cache: if
			// cachedDatabases is null, forceReload is already true and hasModifiedSinceLoad is
			// never called. Example: with reuse allowed and the cache present, an unmodified
			// elements database is taken over as is, while a modified one is rebuilt.
			final boolean reloadElements = forceReload || cachedDatabases.elementsDatabase.hasModifiedSinceLoad();
			elementsDatabase = reloadElements
					? new ElementsDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.elementsDatabase;
			// A database with no entries stops construction with an IllegalStateException. The
			// message holds the singular type name, the game folder and the database's string
			// form. Nothing after this point runs, so the cache is not replaced.
			if(elementsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "element", "game/elements", elementsDatabase));
			}

			// Each type decides on its own, so in one construction some databases can be reused
			// and others rebuilt. Example: if only item types were changed since load, only
			// ItemTypesDatabase is rebuilt and the other seventeen are shared with the previous
			// cache.
			final boolean reloadItemTypes = forceReload || cachedDatabases.itemTypesDatabase.hasModifiedSinceLoad();
			itemTypesDatabase = reloadItemTypes
					? new ItemTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.itemTypesDatabase;
			if(itemTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "itemType", "game/item-types", itemTypesDatabase));
			}

			// Same rule: a forced reload or a change since load gives a new database, otherwise
			// the cached one is shared.
			final boolean reloadBuildingTypes = forceReload || cachedDatabases.buildingTypesDatabase.hasModifiedSinceLoad();
			buildingTypesDatabase = reloadBuildingTypes
					? new BuildingTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.buildingTypesDatabase;
			if(buildingTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingType", "game/building-types", buildingTypesDatabase));
			}

			final boolean reloadBuildingCategories = forceReload || cachedDatabases.buildingCategoriesDatabase.hasModifiedSinceLoad();
			buildingCategoriesDatabase = reloadBuildingCategories
					? new BuildingCategoriesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.buildingCategoriesDatabase;
			if(buildingCategoriesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingCategory", "game/building-categories", buildingCategoriesDatabase));
			}

			final boolean reloadBuildingPreviewTypes = forceReload || cachedDatabases.buildingPreviewTypesDatabase.hasModifiedSinceLoad();
			buildingPreviewTypesDatabase = reloadBuildingPreviewTypes
					? new BuildingPreviewTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.buildingPreviewTypesDatabase;
			if(buildingPreviewTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingPreviewType", "game/building-preview-types", buildingPreviewTypesDatabase));
			}

			// A CharliEventTypesDatabase is chosen and checked for emptiness by the same rule as
			// the types before it.
			final boolean reloadCharliEventTypes = forceReload || cachedDatabases.charliEventTypesDatabase.hasModifiedSinceLoad();
			charliEventTypesDatabase = reloadCharliEventTypes
					? new CharliEventTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.charliEventTypesDatabase;
			if(charliEventTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "charliEventType", "game/charli-event-types", charliEventTypesDatabase));
			}

			final boolean reloadDifficultyLevels = forceReload || cachedDatabases.difficultyLevelsDatabase.hasModifiedSinceLoad();
			difficultyLevelsDatabase = reloadDifficultyLevels
					? new DifficultyLevelsDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.difficultyLevelsDatabase;
			if(difficultyLevelsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "difficultyLevel", "game/difficulty-levels", difficultyLevelsDatabase));
			}

			final boolean reloadGameEventTypes = forceReload || cachedDatabases.gameEventTypesDatabase.hasModifiedSinceLoad();
			gameEventTypesDatabase = reloadGameEventTypes
					? new GameEventTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.gameEventTypesDatabase;
			if(gameEventTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "gameEventType", "game/game-event-types", gameEventTypesDatabase));
			}

			final boolean reloadMassPacketTypes = forceReload || cachedDatabases.massPacketTypesDatabase.hasModifiedSinceLoad();
			massPacketTypesDatabase = reloadMassPacketTypes
					? new MassPacketTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.massPacketTypesDatabase;
			if(massPacketTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "massPacketType", "game/mass-packet-types", massPacketTypesDatabase));
			}

			// Reuse and the empty check follow the same pattern here. Because each new database is
			// built with this instance, the ones created after it can already reach it through the
			// instance's getters.
			final boolean reloadParticleTypes = forceReload || cachedDatabases.particleTypesDatabase.hasModifiedSinceLoad();
			particleTypesDatabase = reloadParticleTypes
					? new ParticleTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.particleTypesDatabase;
			if(particleTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "particleType", "game/particle-types", particleTypesDatabase));
			}

			final boolean reloadPawnBuffs = forceReload || cachedDatabases.pawnBuffsDatabase.hasModifiedSinceLoad();
			pawnBuffsDatabase = reloadPawnBuffs
					? new PawnBuffsDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.pawnBuffsDatabase;
			if(pawnBuffsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnBuff", "game/pawn-buffs", pawnBuffsDatabase));
			}

			final boolean reloadPawnTantrumTypes = forceReload || cachedDatabases.pawnTantrumTypesDatabase.hasModifiedSinceLoad();
			pawnTantrumTypesDatabase = reloadPawnTantrumTypes
					? new PawnTantrumTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.pawnTantrumTypesDatabase;
			if(pawnTantrumTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnTantrumType", "game/pawn-tantrum-types", pawnTantrumTypesDatabase));
			}

			// Pawn types are handled independently of pawn buffs and tantrum types above. A change
			// in one of those does not by itself rebuild this one.
			final boolean reloadPawnTypes = forceReload || cachedDatabases.pawnTypesDatabase.hasModifiedSinceLoad();
			pawnTypesDatabase = reloadPawnTypes
					? new PawnTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.pawnTypesDatabase;
			if(pawnTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnType", "game/pawn-types", pawnTypesDatabase));
			}

			final boolean reloadPersonalityTypes = forceReload || cachedDatabases.personalityTypesDatabase.hasModifiedSinceLoad();
			personalityTypesDatabase = reloadPersonalityTypes
					? new PersonalityTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.personalityTypesDatabase;
			if(personalityTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "personalityType", "game/personality-types", personalityTypesDatabase));
			}

			final boolean reloadPlantTypes = forceReload || cachedDatabases.plantTypesDatabase.hasModifiedSinceLoad();
			plantTypesDatabase = reloadPlantTypes
					? new PlantTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.plantTypesDatabase;
			if(plantTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "plantType", "game/plant-types", plantTypesDatabase));
			}

			// Research nodes go through the same reload-or-reuse choice and non-empty rule.
			final boolean reloadResearchNodes = forceReload || cachedDatabases.researchNodesDatabase.hasModifiedSinceLoad();
			researchNodesDatabase = reloadResearchNodes
					? new ResearchNodesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.researchNodesDatabase;
			if(researchNodesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "researchNode", "game/research-nodes", researchNodesDatabase));
			}

			final boolean reloadTraits = forceReload || cachedDatabases.traitsDatabase.hasModifiedSinceLoad();
			traitsDatabase = reloadTraits
					? new TraitsDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.traitsDatabase;
			if(traitsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "trait", "game/traits", traitsDatabase));
			}

			// Last of the eighteen types. Only after it passes the empty check is the whole
			// instance complete.
			final boolean reloadWorldBuffTypes = forceReload || cachedDatabases.worldBuffTypesDatabase.hasModifiedSinceLoad();
			worldBuffTypesDatabase = reloadWorldBuffTypes
					? new WorldBuffTypesDatabase(loadOption, this, gameStateResolver)
					: cachedDatabases.worldBuffTypesDatabase;
			if(worldBuffTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "worldBuffType", "game/world-buff-types", worldBuffTypesDatabase));
			}

			// The cache is replaced only after all eighteen databases exist and are non-empty. If
			// any step throws, the previous cache stays in place, and so does the reload flag.
			cachedDatabases = this;
			// Clearing the flag here means one forced reload is used up by exactly one successful
			// construction.
			forceDatabasesToBeReloadedNextTime = false;
		} catch(final IOException e) {
			// Only IOException is wrapped, in CreatingWorldIOException. The IllegalStateException
			// thrown for an empty database passes through unwrapped.
			throw new CreatingWorldIOException(e);
		}
	}

	/**
	 * Loads every database fresh from subfolders of rootPath and never reads or updates the static
	 * cache or reload flag. For example, rootPath "mods/base" reads "mods/base/elements" through
	 * "mods/base/world-buff-types". With allowEmpty true, databases with no entries are kept; with
	 * false, the first empty one throws.
	 */
	@SuppressWarnings("null")
	public CommonWorldDatabases(
			final @NonNull DatabaseLoadOption loadOption,
			final @NonNull String rootPath,
			final boolean allowEmpty,
			final @NonNull GlobalGameStateResolver gameStateResolver) {
		// Stored before the databases are built, since each one receives this instance and the
		// resolver.
		this.gameStateResolver = gameStateResolver;
		try {
			// The folder name is appended with a slash, so rootPath is expected without a trailing
			// slash. "root/" would give "root//elements".
			elementsDatabase = new ElementsDatabase(loadOption, rootPath + "/elements", this, gameStateResolver);
			// Because && short-circuits, allowEmpty true skips isEmpty entirely. The error message
			// names the fixed game folder rather than the rootPath-based one.
			if(!allowEmpty && elementsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "element", "game/elements", elementsDatabase));
			}
			itemTypesDatabase = new ItemTypesDatabase(loadOption, rootPath + "/item-types", this, gameStateResolver);
			if(!allowEmpty && itemTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "itemType", "game/item-types", itemTypesDatabase));
			}
			buildingTypesDatabase = new BuildingTypesDatabase(loadOption, rootPath + "/building-types", this, gameStateResolver);
			if(!allowEmpty && buildingTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingType", "game/building-types", buildingTypesDatabase));
			}
			buildingCategoriesDatabase = new BuildingCategoriesDatabase(loadOption, rootPath + "/building-categories", this, gameStateResolver);
			if(!allowEmpty && buildingCategoriesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingCategory", "game/building-categories", buildingCategoriesDatabase));
			}
			buildingPreviewTypesDatabase = new BuildingPreviewTypesDatabase(loadOption, rootPath + "/building-preview-types", this, gameStateResolver);
			if(!allowEmpty && buildingPreviewTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "buildingPreviewType", "game/building-preview-types", buildingPreviewTypesDatabase));
			}
			charliEventTypesDatabase = new CharliEventTypesDatabase(loadOption, rootPath + "/charli-event-types", this, gameStateResolver);
			if(!allowEmpty && charliEventTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "charliEventType", "game/charli-event-types", charliEventTypesDatabase));
			}
			difficultyLevelsDatabase = new DifficultyLevelsDatabase(loadOption, rootPath + "/difficulty-levels", this, gameStateResolver);
			if(!allowEmpty && difficultyLevelsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "difficultyLevel", "game/difficulty-levels", difficultyLevelsDatabase));
			}
			gameEventTypesDatabase = new GameEventTypesDatabase(loadOption, rootPath + "/game-event-types", this, gameStateResolver);
			if(!allowEmpty && gameEventTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "gameEventType", "game/game-event-types", gameEventTypesDatabase));
			}
			// Mass packet types load from their own subfolder under the same root, with the same
			// optional empty check.
			massPacketTypesDatabase = new MassPacketTypesDatabase(loadOption, rootPath + "/mass-packet-types", this, gameStateResolver);
			if(!allowEmpty && massPacketTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "massPacketType", "game/mass-packet-types", massPacketTypesDatabase));
			}
			particleTypesDatabase = new ParticleTypesDatabase(loadOption, rootPath + "/particle-types", this, gameStateResolver);
			if(!allowEmpty && particleTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "particleType", "game/particle-types", particleTypesDatabase));
			}
			pawnBuffsDatabase = new PawnBuffsDatabase(loadOption, rootPath + "/pawn-buffs", this, gameStateResolver);
			if(!allowEmpty && pawnBuffsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnBuff", "game/pawn-buffs", pawnBuffsDatabase));
			}
			pawnTantrumTypesDatabase = new PawnTantrumTypesDatabase(loadOption, rootPath + "/pawn-tantrum-types", this, gameStateResolver);
			if(!allowEmpty && pawnTantrumTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnTantrumType", "game/pawn-tantrum-types", pawnTantrumTypesDatabase));
			}
			pawnTypesDatabase = new PawnTypesDatabase(loadOption, rootPath + "/pawn-types", this, gameStateResolver);
			if(!allowEmpty && pawnTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "pawnType", "game/pawn-types", pawnTypesDatabase));
			}
			personalityTypesDatabase = new PersonalityTypesDatabase(loadOption, rootPath + "/personality-types", this, gameStateResolver);
			if(!allowEmpty && personalityTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "personalityType", "game/personality-types", personalityTypesDatabase));
			}
			plantTypesDatabase = new PlantTypesDatabase(loadOption, rootPath + "/plant-types", this, gameStateResolver);
			if(!allowEmpty && plantTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "plantType", "game/plant-types", plantTypesDatabase));
			}
			researchNodesDatabase = new ResearchNodesDatabase(loadOption, rootPath + "/research-nodes", this, gameStateResolver);
			if(!allowEmpty && researchNodesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "researchNode", "game/research-nodes", researchNodesDatabase));
			}
			// Traits follow the same subfolder rule as the others.
			traitsDatabase = new TraitsDatabase(loadOption, rootPath + "/traits", this, gameStateResolver);
			if(!allowEmpty && traitsDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "trait", "game/traits", traitsDatabase));
			}
			// Unlike the first constructor, finishing here leaves cachedDatabases untouched, so a
			// custom-root load never becomes the cache that later cached constructions reuse.
			worldBuffTypesDatabase = new WorldBuffTypesDatabase(loadOption, rootPath + "/world-buff-types", this, gameStateResolver);
			if(!allowEmpty && worldBuffTypesDatabase.isEmpty()) {
				throw new IllegalStateException(SafeStringFormatter.sf("could not load any %s from %s: %s", "worldBuffType", "game/world-buff-types", worldBuffTypesDatabase));
			}
		} catch(final IOException e) {
			// IOException from any of the eighteen loads is wrapped the same way as in the cached
			// constructor.
			throw new CreatingWorldIOException(e);
		}
	}

	/**
	 * Makes a new instance with a different resolver but the very same eighteen database objects
	 * as source. It does no I/O, no empty checks and nothing with the cache. A null source throws
	 * NullPointerException at the first field read, and since the databases are shared, equals
	 * between the two instances holds as long as the databases' own equals holds.
	 */
	public CommonWorldDatabases(
			final CommonWorldDatabases source,
			final @NonNull GlobalGameStateResolver gameStateResolver) {
		this.gameStateResolver = gameStateResolver;
		// the database instances are shared with the source
		elementsDatabase = source.elementsDatabase;
		itemTypesDatabase = source.itemTypesDatabase;
		buildingTypesDatabase = source.buildingTypesDatabase;
		buildingCategoriesDatabase = source.buildingCategoriesDatabase;
		buildingPreviewTypesDatabase = source.buildingPreviewTypesDatabase;
		charliEventTypesDatabase = source.charliEventTypesDatabase;
		difficultyLevelsDatabase = source.difficultyLevelsDatabase;
		gameEventTypesDatabase = source.gameEventTypesDatabase;
		massPacketTypesDatabase = source.massPacketTypesDatabase;
		particleTypesDatabase = source.particleTypesDatabase;
		pawnBuffsDatabase = source.pawnBuffsDatabase;
		pawnTantrumTypesDatabase = source.pawnTantrumTypesDatabase;
		pawnTypesDatabase = source.pawnTypesDatabase;
		personalityTypesDatabase = source.personalityTypesDatabase;
		plantTypesDatabase = source.plantTypesDatabase;
		researchNodesDatabase = source.researchNodesDatabase;
		traitsDatabase = source.traitsDatabase;
		worldBuffTypesDatabase = source.worldBuffTypesDatabase;
	}

	/**
	 * Builds a new map on each call, keyed by the plural names only, so "traits" is present but
	 * "trait" is not, unlike getWorldDatabase. The keys are distinct, so putUnique accepts each
	 * one, and requireNonNull guards each value with a message naming the singular type.
	 */
	@Override
	public @NonNull RequiringMap<@NonNull String, @NonNull ResourceListWithReverseCache<?>> getTypeDatabasesAsNamedMap() {
		final RequiringMap<@NonNull String, @NonNull ResourceListWithReverseCache<?>> result = new RequiringHashMap<>();
		result.putUnique("elements", NullUtils.requireNonNull("%s database was not loaded", elementsDatabase, "element"));
		result.putUnique("itemTypes", NullUtils.requireNonNull("%s database was not loaded", itemTypesDatabase, "itemType"));
		result.putUnique("buildingTypes", NullUtils.requireNonNull("%s database was not loaded", buildingTypesDatabase, "buildingType"));
		result.putUnique("buildingCategories", NullUtils.requireNonNull("%s database was not loaded", buildingCategoriesDatabase, "buildingCategory"));
		result.putUnique("buildingPreviewTypes", NullUtils.requireNonNull("%s database was not loaded", buildingPreviewTypesDatabase, "buildingPreviewType"));
		result.putUnique("charliEventTypes", NullUtils.requireNonNull("%s database was not loaded", charliEventTypesDatabase, "charliEventType"));
		result.putUnique("difficultyLevels", NullUtils.requireNonNull("%s database was not loaded", difficultyLevelsDatabase, "difficultyLevel"));
		result.putUnique("gameEventTypes", NullUtils.requireNonNull("%s database was not loaded", gameEventTypesDatabase, "gameEventType"));
		result.putUnique("massPacketTypes", NullUtils.requireNonNull("%s database was not loaded", massPacketTypesDatabase, "massPacketType"));
		result.putUnique("particleTypes", NullUtils.requireNonNull("%s database was not loaded", particleTypesDatabase, "particleType"));
		result.putUnique("pawnBuffs", NullUtils.requireNonNull("%s database was not loaded", pawnBuffsDatabase, "pawnBuff"));
		result.putUnique("pawnTantrumTypes", NullUtils.requireNonNull("%s database was not loaded", pawnTantrumTypesDatabase, "pawnTantrumType"));
		result.putUnique("pawnTypes", NullUtils.requireNonNull("%s database was not loaded", pawnTypesDatabase, "pawnType"));
		result.putUnique("personalityTypes", NullUtils.requireNonNull("%s database was not loaded", personalityTypesDatabase, "personalityType"));
		result.putUnique("plantTypes", NullUtils.requireNonNull("%s database was not loaded", plantTypesDatabase, "plantType"));
		result.putUnique("researchNodes", NullUtils.requireNonNull("%s database was not loaded", researchNodesDatabase, "researchNode"));
		result.putUnique("traits", NullUtils.requireNonNull("%s database was not loaded", traitsDatabase, "trait"));
		result.putUnique("worldBuffTypes", NullUtils.requireNonNull("%s database was not loaded", worldBuffTypesDatabase, "worldBuffType"));
		return result;
	}

	/**
	 * Each has method below returns the containsId answer of its own database, so the same id
	 * string can exist in several types without conflict. Example: hasElement("x") looks only at
	 * elements and never at item types.
	 */
	@Override
	public boolean hasElement(final @NonNull String id) {
		return elementsDatabase.containsId(id);
	}

	/**
	 * Each require method passes the id straight to requireForId of its database and returns the
	 * typed entry. Calling the matching has method first tells a caller whether the id is present
	 * in that type.
	 */
	@Override
	public @NonNull Element requireElement(final @NonNull String id) {
		return elementsDatabase.requireForId(id);
	}

	@Override
	public boolean hasItemType(final @NonNull String id) {
		return itemTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull ItemType requireItemType(final @NonNull String id) {
		return itemTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasBuildingType(final @NonNull String id) {
		return buildingTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull BuildingType requireBuildingType(final @NonNull String id) {
		return buildingTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasBuildingCategory(final @NonNull String id) {
		return buildingCategoriesDatabase.containsId(id);
	}

	@Override
	public @NonNull BuildingCategory requireBuildingCategory(final @NonNull String id) {
		return buildingCategoriesDatabase.requireForId(id);
	}

	@Override
	public boolean hasBuildingPreviewType(final @NonNull String id) {
		return buildingPreviewTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull BuildingPreviewType requireBuildingPreviewType(final @NonNull String id) {
		return buildingPreviewTypesDatabase.requireForId(id);
	}

	/**
	 * Charli event type ids are checked against their own database alone.
	 */
	@Override
	public boolean hasCharliEventType(final @NonNull String id) {
		return charliEventTypesDatabase.containsId(id);
	}

	/**
	 * Resolves a charli event type id in the same way as the other require methods.
	 */
	@Override
	public @NonNull CharliEventType requireCharliEventType(final @NonNull String id) {
		return charliEventTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasDifficultyLevel(final @NonNull String id) {
		return difficultyLevelsDatabase.containsId(id);
	}

	@Override
	public @NonNull DifficultyLevel requireDifficultyLevel(final @NonNull String id) {
		return difficultyLevelsDatabase.requireForId(id);
	}

	@Override
	public boolean hasGameEventType(final @NonNull String id) {
		return gameEventTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull GameEventType requireGameEventType(final @NonNull String id) {
		return gameEventTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasMassPacketType(final @NonNull String id) {
		return massPacketTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull MassPacketType requireMassPacketType(final @NonNull String id) {
		return massPacketTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasParticleType(final @NonNull String id) {
		return particleTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull ParticleType requireParticleType(final @NonNull String id) {
		return particleTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasPawnBuff(final @NonNull String id) {
		return pawnBuffsDatabase.containsId(id);
	}

	@Override
	public @NonNull PawnBuff requirePawnBuff(final @NonNull String id) {
		return pawnBuffsDatabase.requireForId(id);
	}

	/**
	 * Tantrum type lookups use pawnTantrumTypesDatabase, which is separate from the pawn types and
	 * pawn buffs databases.
	 */
	@Override
	public boolean hasPawnTantrumType(final @NonNull String id) {
		return pawnTantrumTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull PawnTantrumType requirePawnTantrumType(final @NonNull String id) {
		return pawnTantrumTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasPawnType(final @NonNull String id) {
		return pawnTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull PawnType requirePawnType(final @NonNull String id) {
		return pawnTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasPersonalityType(final @NonNull String id) {
		return personalityTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull PersonalityType requirePersonalityType(final @NonNull String id) {
		return personalityTypesDatabase.requireForId(id);
	}

	@Override
	public boolean hasPlantType(final @NonNull String id) {
		return plantTypesDatabase.containsId(id);
	}

	@Override
	public @NonNull PlantType requirePlantType(final @NonNull String id) {
		return plantTypesDatabase.requireForId(id);
	}

	/**
	 * Research node ids are resolved in researchNodesDatabase only.
	 */
	@Override
	public boolean hasResearchNode(final @NonNull String id) {
		return researchNodesDatabase.containsId(id);
	}

	@Override
	public @NonNull ResearchNode requireResearchNode(final @NonNull String id) {
		return researchNodesDatabase.requireForId(id);
	}

	@Override
	public boolean hasTrait(final @NonNull String id) {
		return traitsDatabase.containsId(id);
	}

	@Override
	public @NonNull Trait requireTrait(final @NonNull String id) {
		return traitsDatabase.requireForId(id);
	}

	@Override
	public boolean hasWorldBuffType(final @NonNull String id) {
		return worldBuffTypesDatabase.containsId(id);
	}

	/**
	 * Last of the per-type lookups; it resolves ids against world buff types only.
	 */
	@Override
	public @NonNull WorldBuffType requireWorldBuffType(final @NonNull String id) {
		return worldBuffTypesDatabase.requireForId(id);
	}

	/**
	 * Runs assertValid on every database in declaration order, handing each the same World view of
	 * this instance. The first database whose check throws stops the run, so later databases are
	 * not checked. The cast fails for any subclass that is not a World.
	 */
	@Override
	public void assertDatabasesAreValid() {
		// The cast is the reason this class expects its concrete subclasses to be World instances.
		final World world = (World) this;
		elementsDatabase.assertValid(world);
		itemTypesDatabase.assertValid(world);
		buildingTypesDatabase.assertValid(world);
		buildingCategoriesDatabase.assertValid(world);
		buildingPreviewTypesDatabase.assertValid(world);
		charliEventTypesDatabase.assertValid(world);
		difficultyLevelsDatabase.assertValid(world);
		gameEventTypesDatabase.assertValid(world);
		massPacketTypesDatabase.assertValid(world);
		particleTypesDatabase.assertValid(world);
		pawnBuffsDatabase.assertValid(world);
		pawnTantrumTypesDatabase.assertValid(world);
		pawnTypesDatabase.assertValid(world);
		personalityTypesDatabase.assertValid(world);
		plantTypesDatabase.assertValid(world);
		researchNodesDatabase.assertValid(world);
		traitsDatabase.assertValid(world);
		worldBuffTypesDatabase.assertValid(world);
	}

	/**
	 * Changes this instance's existing databases in place rather than replacing the final fields:
	 * every type whose database in other has entries is cleared and refilled from it, and types
	 * that are empty in other keep their current entries. Example: if other has only traits, only
	 * the traits database here is swapped. Any instance or cache sharing these database objects
	 * sees the change too.
	 */
	@Deprecated
	public void unsafelyReplaceNonEmptyDatabasesFrom(final @NonNull CommonWorldDatabases other) {
		// Checking other first means an empty source never wipes a populated database here.
		if(!other.elementsDatabase.isEmpty()) {
			// The clear comes before addAll so the result holds only other's entries, not a mix of
			// both sets.
			elementsDatabase.clear();
			elementsDatabase.addAll(other.elementsDatabase);
		}
		if(!other.itemTypesDatabase.isEmpty()) {
			itemTypesDatabase.clear();
			itemTypesDatabase.addAll(other.itemTypesDatabase);
		}
		if(!other.buildingTypesDatabase.isEmpty()) {
			buildingTypesDatabase.clear();
			buildingTypesDatabase.addAll(other.buildingTypesDatabase);
		}
		if(!other.buildingCategoriesDatabase.isEmpty()) {
			buildingCategoriesDatabase.clear();
			buildingCategoriesDatabase.addAll(other.buildingCategoriesDatabase);
		}
		if(!other.buildingPreviewTypesDatabase.isEmpty()) {
			buildingPreviewTypesDatabase.clear();
			buildingPreviewTypesDatabase.addAll(other.buildingPreviewTypesDatabase);
		}
		if(!other.charliEventTypesDatabase.isEmpty()) {
			charliEventTypesDatabase.clear();
			charliEventTypesDatabase.addAll(other.charliEventTypesDatabase);
		}
		if(!other.difficultyLevelsDatabase.isEmpty()) {
			difficultyLevelsDatabase.clear();
			difficultyLevelsDatabase.addAll(other.difficultyLevelsDatabase);
		}
		if(!other.gameEventTypesDatabase.isEmpty()) {
			gameEventTypesDatabase.clear();
			gameEventTypesDatabase.addAll(other.gameEventTypesDatabase);
		}
		if(!other.massPacketTypesDatabase.isEmpty()) {
			massPacketTypesDatabase.clear();
			massPacketTypesDatabase.addAll(other.massPacketTypesDatabase);
		}
		if(!other.particleTypesDatabase.isEmpty()) {
			particleTypesDatabase.clear();
			particleTypesDatabase.addAll(other.particleTypesDatabase);
		}
		// Pawn buffs follow the same replace-if-non-empty rule as every type above.
		if(!other.pawnBuffsDatabase.isEmpty()) {
			pawnBuffsDatabase.clear();
			pawnBuffsDatabase.addAll(other.pawnBuffsDatabase);
		}
		if(!other.pawnTantrumTypesDatabase.isEmpty()) {
			pawnTantrumTypesDatabase.clear();
			pawnTantrumTypesDatabase.addAll(other.pawnTantrumTypesDatabase);
		}
		if(!other.pawnTypesDatabase.isEmpty()) {
			pawnTypesDatabase.clear();
			pawnTypesDatabase.addAll(other.pawnTypesDatabase);
		}
		if(!other.personalityTypesDatabase.isEmpty()) {
			personalityTypesDatabase.clear();
			personalityTypesDatabase.addAll(other.personalityTypesDatabase);
		}
		if(!other.plantTypesDatabase.isEmpty()) {
			plantTypesDatabase.clear();
			plantTypesDatabase.addAll(other.plantTypesDatabase);
		}
		if(!other.researchNodesDatabase.isEmpty()) {
			researchNodesDatabase.clear();
			researchNodesDatabase.addAll(other.researchNodesDatabase);
		}
		if(!other.traitsDatabase.isEmpty()) {
			traitsDatabase.clear();
			traitsDatabase.addAll(other.traitsDatabase);
		}
		// Last type. After this, every database that was non-empty in other holds exactly other's
		// entries.
		if(!other.worldBuffTypesDatabase.isEmpty()) {
			worldBuffTypesDatabase.clear();
			worldBuffTypesDatabase.addAll(other.worldBuffTypesDatabase);
		}
	}

	/**
	 * Combines the hash codes of all eighteen databases, in declaration order, plus a constant. It
	 * matches equals, which compares the same eighteen fields. The resolver is left out, so two
	 * instances that differ only in resolver hash the same.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hash(elementsDatabase
			, itemTypesDatabase
			, buildingTypesDatabase
			, buildingCategoriesDatabase
			, buildingPreviewTypesDatabase
			, charliEventTypesDatabase
			, difficultyLevelsDatabase
			, gameEventTypesDatabase
			, massPacketTypesDatabase
			, particleTypesDatabase
			, pawnBuffsDatabase
			, pawnTantrumTypesDatabase
			, pawnTypesDatabase
			, personalityTypesDatabase
			, plantTypesDatabase
			, researchNodesDatabase
			, traitsDatabase
			, worldBuffTypesDatabase
			, true
		);
	}

	/**
	 * Two instances are equal only when they have exactly the same runtime class and all eighteen
	 * databases are equal by their own equals. The resolver is ignored, so an instance made by the
	 * copying constructor equals its source.
	 */
	@SuppressWarnings("null")
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing getClass rather than using instanceof keeps two different World subclasses
		// from ever being equal, even with equal databases, and keeps the relation symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		// The cast cannot fail because the class check above already matched.
		final CommonWorldDatabases other = (CommonWorldDatabases) obj; //NOSONAR false positive: we check .getClass() before
		// The leading true lets every field comparison sit on its own && line. Evaluation stops at
		// the first database that differs.
		return true
			&& Objects.equals(elementsDatabase, other.elementsDatabase)
			&& Objects.equals(itemTypesDatabase, other.itemTypesDatabase)
			&& Objects.equals(buildingTypesDatabase, other.buildingTypesDatabase)
			&& Objects.equals(buildingCategoriesDatabase, other.buildingCategoriesDatabase)
			&& Objects.equals(buildingPreviewTypesDatabase, other.buildingPreviewTypesDatabase)
			&& Objects.equals(charliEventTypesDatabase, other.charliEventTypesDatabase)
			&& Objects.equals(difficultyLevelsDatabase, other.difficultyLevelsDatabase)
			&& Objects.equals(gameEventTypesDatabase, other.gameEventTypesDatabase)
			&& Objects.equals(massPacketTypesDatabase, other.massPacketTypesDatabase)
			&& Objects.equals(particleTypesDatabase, other.particleTypesDatabase)
			&& Objects.equals(pawnBuffsDatabase, other.pawnBuffsDatabase)
			&& Objects.equals(pawnTantrumTypesDatabase, other.pawnTantrumTypesDatabase)
			&& Objects.equals(pawnTypesDatabase, other.pawnTypesDatabase)
			&& Objects.equals(personalityTypesDatabase, other.personalityTypesDatabase)
			&& Objects.equals(plantTypesDatabase, other.plantTypesDatabase)
			&& Objects.equals(researchNodesDatabase, other.researchNodesDatabase)
			&& Objects.equals(traitsDatabase, other.traitsDatabase)
			&& Objects.equals(worldBuffTypesDatabase, other.worldBuffTypesDatabase)
		;
	}

}
