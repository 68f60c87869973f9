/*
 * Makes the building type concrete by passing every constructor straight to BaseBuildingType,
 * which does the loading and holds the state. Callers get instances from a file or property set,
 * from the shared runtime id, or from a numbered test factory, and getSelfInstance hands the
 * object back under this type.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseBuildingType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class BuildingType extends BaseBuildingType {

	@Deprecated
	public BuildingType(String id) {
		super(id);
	}

	/**
	 * All runtime instances carry the same id "runtime-instance"; false raises
	 * IllegalStateException once the base call has finished.
	 */
	public BuildingType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Counts up per class, giving "test0", "test1" and so on from newTestInstance.
	 */
	private static int testInstanceCount = 0;

	public static BuildingType newTestInstance() {
		return new BuildingType("test" + (testInstanceCount++));
	}

	/**
	 * The id is left for the base to work out; currentDatabase is the only argument allowed to be
	 * null.
	 */
	public BuildingType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public BuildingType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Same as the file-type form but fed an already-read property set.
	 */
	public BuildingType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Overrides the base method with a narrower return type, so calls on a BuildingType reference
	 * get BuildingType back without a cast.
	 */
	@Override
	public BuildingType getSelfInstance() {
		return this;
	}
}
