/*
 * Makes the building preview type concrete: every constructor passes straight to
 * BaseBuildingPreviewType, so parsing and field state live in the base. An instance comes from one
 * of three routes: a loaded file or property set, the fixed runtime id, or a numbered test id.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseBuildingPreviewType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class BuildingPreviewType extends BaseBuildingPreviewType {

	/**
	 * Passes the id to the base unchanged; newTestInstance builds through this constructor.
	 */
	@Deprecated
	public BuildingPreviewType(String id) {
		super(id);
	}

	/**
	 * Every instance built this way shares the id "runtime-instance". Passing false throws
	 * IllegalStateException after the base is built, so no object is returned.
	 */
	public BuildingPreviewType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Static counter owned by this class alone, so calls yield "test0", then "test1"; other type
	 * classes keep their own counters, so their ids can repeat these.
	 */
	private static int testInstanceCount = 0;

	public static BuildingPreviewType newTestInstance() {
		return new BuildingPreviewType("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase may be null despite NonNullByDefault; any IOException from the base read
	 * reaches the caller.
	 */
	public BuildingPreviewType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public BuildingPreviewType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes already-read properties in place of a file type; the file handle still goes to the
	 * base.
	 */
	public BuildingPreviewType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	public BuildingPreviewType getSelfInstance() {
		return this;
	}
}
