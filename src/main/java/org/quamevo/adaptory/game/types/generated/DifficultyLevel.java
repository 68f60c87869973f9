/*
 * Makes BaseDifficultyLevel concrete; its constructors do nothing beyond calling the matching base
 * constructor, so file reading and stored values belong to the base. Instances are created from a
 * file or property set, with the shared runtime id, or with a numbered id for tests.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseDifficultyLevel;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class DifficultyLevel extends BaseDifficultyLevel {

	/**
	 * The id reaches the base unchanged; newTestInstance goes through here.
	 */
	@Deprecated
	public DifficultyLevel(String id) {
		super(id);
	}

	/**
	 * Rejects false with IllegalStateException. Each accepted instance carries the same id
	 * "runtime-instance".
	 */
	public DifficultyLevel(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Private to this class; first call gives "test0", second "test1".
	 */
	private static int testInstanceCount = 0;

	public static DifficultyLevel newTestInstance() {
		return new DifficultyLevel("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase alone may be null; a failing read throws IOException to the caller.
	 */
	public DifficultyLevel(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public DifficultyLevel(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Uses a ready property set where the other forms take a file type.
	 */
	public DifficultyLevel(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Hands back this typed as DifficultyLevel.
	 */
	public DifficultyLevel getSelfInstance() {
		return this;
	}
}
