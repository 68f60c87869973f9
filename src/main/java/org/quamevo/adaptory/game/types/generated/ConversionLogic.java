/*
 * Makes BaseConversionLogic concrete: every constructor calls the base with the same arguments,
 * leaving parsing and state to it. An instance is loaded from a file or property set, made with
 * the fixed id "runtime-instance", or created with a counted test id for tests.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseConversionLogic;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class ConversionLogic extends BaseConversionLogic {

	/**
	 * Forwards the id as is; the test factory relies on it.
	 */
	@Deprecated
	public ConversionLogic(String id) {
		super(id);
	}

	/**
	 * Throws IllegalStateException on false; with true, the id is always "runtime-instance", so
	 * many objects can share it.
	 */
	public ConversionLogic(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Counter for this class only, giving "test0", "test1" and onward.
	 */
	private static int testInstanceCount = 0;

	public static ConversionLogic newTestInstance() {
		return new ConversionLogic("test" + (testInstanceCount++));
	}

	/**
	 * Only currentDatabase may be null; IOException from reading passes straight out.
	 */
	public ConversionLogic(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public ConversionLogic(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Builds from an existing property set instead of a file type.
	 */
	public ConversionLogic(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this as a ConversionLogic so callers skip a cast.
	 */
	public ConversionLogic getSelfInstance() {
		return this;
	}
}
