/*
 * Holds one setting for a personality type, the number of newlines between diary entry rows, which
 * load reads as an int with 2 as the fallback. A fixed story-data collection name is also exposed.
 * The set method changes the count and flags the world databases for reload next time, while the
 * init method changes it without that flag. assertValid adds nothing beyond the superclass, and
 * getAllUntranslatedStrings returns an empty map. PersonalityTypesLoader creates PersonalityType
 * instances for AbstractLoader, and serializeFromJson maps a saved id, passed through
 * RemovedWorldTypes, to the World's instance.
 */
package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.types.generated.PersonalityType;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.model.types.PersonalityTypeMethods;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.stories.LoadedTypeWithStoryData;

public abstract class BasePersonalityType extends CommonLoadedType implements PersonalityTypeMethods, LoadedTypeWithStoryData, LoadedType, Immutable {

	/**
	 * Read from "newlinesBetweenDiaryEntryRows"; this class applies no range check, so zero or
	 * negative values are kept as loaded.
	 */
	private int newlinesBetweenDiaryEntryRows;

	/* Defaults */
	public static final int DEFAULT_NEWLINES_BETWEEN_DIARY_ENTRY_ROWS = 2;

	@Deprecated
	@NonNullByDefault
	public BasePersonalityType(String id) {
		// Gets only an id and a NullGameStateResolver; no properties are passed, so nothing here
		// supplies the newline count.
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BasePersonalityType(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Fills in LoadedFileType.PROPERTIES as the file type and otherwise delegates unchanged.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePersonalityType(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePersonalityType(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BasePersonalityType(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// This is the only key load reads; when it is absent, getInt is given
		// DEFAULT_NEWLINES_BETWEEN_DIARY_ENTRY_ROWS, which is 2.
		this.newlinesBetweenDiaryEntryRows = prop.getInt("newlinesBetweenDiaryEntryRows", DEFAULT_NEWLINES_BETWEEN_DIARY_ENTRY_ROWS);
	}

	public int getNewlinesBetweenDiaryEntryRows() {
		return newlinesBetweenDiaryEntryRows;
	}
	@Deprecated
	public void setNewlinesBetweenDiaryEntryRows(int newlinesBetweenDiaryEntryRows) {
		this.newlinesBetweenDiaryEntryRows = newlinesBetweenDiaryEntryRows;
		// Unlike the init method below, this flags the world databases for reload next time,
		// because a loaded value changed.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initNewlinesBetweenDiaryEntryRows(int newlinesBetweenDiaryEntryRows) {
		this.newlinesBetweenDiaryEntryRows = newlinesBetweenDiaryEntryRows;
	}

	@Override
	public @NonNull String getSingularCollectionDataName() {
		// The same literal is returned for every instance of this class, so the require method
		// below can only throw if a subclass overrides this to return null.
		return "personalityTypeData";
	}
	public @NonNull String requireSingularCollectionDataName() {
		@NonNull String result = this.getSingularCollectionDataName();
		if (result == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s for %s", "singularCollectionDataName", this));
		}
		return result;
	}

	@Override
	public void assertValid(@NonNull World world) {
		// Adds no checks of its own, so the newline count is not validated here.
		super.assertValid(world);
	}

	@NonNullByDefault
	public static class PersonalityTypesLoader extends AbstractLoader<PersonalityType> {

		@Override
		protected PersonalityType createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PersonalityType(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected PersonalityType createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new PersonalityType(id, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		// Keys match those accepted by getNamedAttributeType.
		buf.putUnique("newlinesBetweenDiaryEntryRows", this.getNewlinesBetweenDiaryEntryRows());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return String.class;
			// Reports int.class to match the field, even though toNamedAttributesMap stores the
			// value boxed as an Integer.
			case "newlinesBetweenDiaryEntryRows": return int.class;

		}
		// An unknown attribute name throws here.
		throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {

		// The only field is an int, so there are no untranslated strings and the map is returned
		// empty.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

		return result;
	}

	/* Serialization */
	@NonNullByDefault
	public static PersonalityType serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {

		// Only an id is read from the JSON, and the result is whatever
		// world.requirePersonalityType gives for that id, not a newly built object.
		String id = LoadedType.serializeIdFromJson(json);

		// RemovedWorldTypes may return a different id than the one read; the World lookup below
		// uses the returned id.
		id = RemovedWorldTypes.possiblyReplacePersonalityType(id);

		return world.requirePersonalityType(id);
	}

}
