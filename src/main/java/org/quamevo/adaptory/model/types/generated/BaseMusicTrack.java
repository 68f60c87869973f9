/*
 * Holds a music track's two settings, an event reference called path and a scene string, which
 * load reads from a RequiringProperties source. Each constructor passes its arguments to
 * CommonLoadedType. The deprecated id-only constructor supplies a NullGameStateResolver and no
 * properties. After loading, the set methods change a field and flag the world databases for
 * reload next time, while the init methods change it without that flag. assertValid adds a
 * non-null check on path to the superclass checks, and MusicTracksLoader lets AbstractLoader build
 * the concrete MusicTrack subclass.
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
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.MusicTrack;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.fmod.OptionalFMODEvent;
import org.quamevo.gdx.i18n.UntranslatedString;

public abstract class BaseMusicTrack extends CommonLoadedType implements LoadedType, Immutable {

	/**
	 * Set in load from the "path" key, resolved through the game-state resolver rather than the
	 * world databases; load rejects a null result.
	 */
	private OptionalFMODEvent path;
	/**
	 * Read in load with requireString, with no separate null check afterwards as path has.
	 */
	private String scene;

	@Deprecated
	@NonNullByDefault
	public BaseMusicTrack(String id) {
		// Gets only an id and a NullGameStateResolver, so nothing here supplies path or scene;
		// until an init or set method fills them, requirePath and requireScene throw.
		super(id, new NullGameStateResolver());
	}

	@NonNullByDefault
	public BaseMusicTrack(FileHandle file, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		// Fills in LoadedFileType.PROPERTIES as the file type and otherwise delegates unchanged.
		this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseMusicTrack(FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseMusicTrack(String id, FileHandle file, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	@NonNullByDefault
	public BaseMusicTrack(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	@Override
	@NonNullByDefault
	protected void load(RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) {
		// Only path uses the resolver argument; scene is a plain string lookup.
		this.path = prop.requireOptionalFMODEvent("path", gameStateResolver);
		this.scene = prop.requireString("scene");
		// Stops load with an error if the path lookup gave null, so load does not return normally
		// with a null path.
		NullUtils.requireNonNull("@NonNull path", path);
	}

	public @NonNull OptionalFMODEvent getPath() {
		return path;
	}
	@Deprecated
	public void setPath(@NonNull OptionalFMODEvent path) {
		this.path = path;
		// Unlike initPath below, this marks the world databases to be reloaded next time, because
		// a loaded value changed.
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initPath(@NonNull OptionalFMODEvent path) {
		this.path = path;
	}
	public @NonNull OptionalFMODEvent requirePath() {
		@NonNull OptionalFMODEvent path = this.getPath();
		// Catches a path that was never filled in, for example on an instance built by the id-only
		// constructor; the message names the field and this object.
		if (path == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "path", this));
		}
		return path;
	}
	public boolean hasPath() {
		return getPath() != null;
	}

	public String getScene() {
		return scene;
	}
	@Deprecated
	public void setScene(String scene) {
		this.scene = scene;
		CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
	}
	public void initScene(String scene) {
		this.scene = scene;
	}
	public @NonNull String requireScene() {
		String scene = this.getScene();
		// Same guard as requirePath, for a scene that was never loaded or set.
		if (scene == null) {
			throw new NullPointerException(SafeStringFormatter.stringFormat("Did not expect null %s in %s", "scene", this));
		}
		return scene;
	}
	public boolean hasScene() {
		return getScene() != null;
	}

	@Override
	public void assertValid(@NonNull World world) {
		super.assertValid(world);

		try {
			try {
				// Turns the IllegalStateException from assertNotNull into a
				// WorldValidationException, which is the type callers of assertValid receive.
				SharedModelAssertions.assertNotNull(this, getPath(), "@NonNull path should not be null");
			} catch (IllegalStateException e) {
				throw new WorldValidationException(e);
			}
		} catch (IllegalStateException e) {
			throw new WorldValidationException(e);
		}

	}

	@NonNullByDefault
	public static class MusicTracksLoader extends AbstractLoader<MusicTrack> {

		@Override
		protected MusicTrack createNew(FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new MusicTrack(f, fileType, currentDatabase, gameStateResolver);
		}

		@Override
		protected MusicTrack createNew(String id, FileHandle f, LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
			return new MusicTrack(id, f, fileType, currentDatabase, gameStateResolver);
		}

	}

	@Override
	public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
		// Keys match those accepted by getNamedAttributeType; putUnique keeps each key from being
		// written twice.
		RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
		buf.putUnique("id", this.getId());
		buf.putUnique("path", this.getPath());
		buf.putUnique("scene", this.getScene());
		return buf;
	}

	@Override
	public @NonNull Class<?> getNamedAttributeType(@NonNull String attributeName) {
		switch (attributeName) {
			case "id": return String.class;
			// For example "path" gives OptionalFMODEvent.class, the type of the value
			// toNamedAttributesMap stores under that key.
			case "path": return OptionalFMODEvent.class;
			case "scene": return String.class;

		}
		// An unknown attribute name throws here instead of returning null.
		throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
	}

	@Override
	@NonNullByDefault
	public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {

		// None of this type's fields hold UntranslatedString values, so the map is returned empty.
		RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();

		return result;
	}

}
