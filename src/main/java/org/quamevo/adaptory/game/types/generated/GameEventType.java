/*
 * Makes BaseGameEventType concrete; each constructor forwards to the base, which reads the data
 * and holds every field. Callers build instances from a file or property set, under the fixed id
 * "runtime-instance", or through a numbered test factory.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseGameEventType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class GameEventType extends BaseGameEventType {

	/**
	 * Gives the id to the base unchanged; the test factory builds with it.
	 */
	@Deprecated
	public GameEventType(String id) {
		super(id);
	}

	/**
	 * False throws IllegalStateException; true assigns "runtime-instance", an id every instance
	 * built this way shares.
	 */
	public GameEventType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Counts for this class alone: "test0", "test1" and so on.
	 */
	private static int testInstanceCount = 0;

	public static GameEventType newTestInstance() {
		return new GameEventType("test" + (testInstanceCount++));
	}

	/**
	 * Only currentDatabase may be null; read failures come back as IOException.
	 */
	public GameEventType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public GameEventType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Builds from already-read properties instead of a file type.
	 */
	public GameEventType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this as a GameEventType, saving a cast.
	 */
	public GameEventType getSelfInstance() {
		return this;
	}
}
