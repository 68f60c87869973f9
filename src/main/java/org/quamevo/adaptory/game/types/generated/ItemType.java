/*
 * Makes BaseItemType concrete; its constructors only forward to the base, which handles loading
 * and keeps the data. Instances come from a file or property set, the shared runtime id, or a
 * numbered test factory.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseItemType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class ItemType extends BaseItemType {

	/**
	 * Passes the id straight through; newTestInstance relies on it.
	 */
	@Deprecated
	public ItemType(String id) {
		super(id);
	}

	/**
	 * False throws IllegalStateException; true gives the id "runtime-instance", the same for every
	 * such instance.
	 */
	public ItemType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * This class's own counter: first "test0", then "test1".
	 */
	private static int testInstanceCount = 0;

	public static ItemType newTestInstance() {
		return new ItemType("test" + (testInstanceCount++));
	}

	/**
	 * Only currentDatabase may be null; reading errors surface as IOException.
	 */
	public ItemType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public ItemType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes ready properties instead of a file type.
	 */
	public ItemType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this typed as ItemType, so callers need no cast.
	 */
	public ItemType getSelfInstance() {
		return this;
	}
}
