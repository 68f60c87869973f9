/*
 * Every constructor passes its arguments unchanged to the matching BaseOutputMassDefinition
 * constructor, which does all field setup and any file loading. This class adds only the
 * runtime-instance check and a static counter that gives test instances their ids.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseOutputMassDefinition;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Subclass of BaseOutputMassDefinition that adds constructors, a test-instance factory and a getter typed to
 * this class.
 */
@NonNullByDefault
public class OutputMassDefinition extends BaseOutputMassDefinition {

	@Deprecated
	public OutputMassDefinition(String id) {
		super(id);
	}

	/**
	 * Every instance made here has the id "runtime-instance". Passing false always throws
	 * IllegalStateException.
	 */
	public OutputMassDefinition(boolean runtimeInstance) {
		// Because the super call must come first, the base is built with this fixed id before the
		// flag is checked. A false argument therefore throws only after the base part exists.
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Per-class counter, never reset.
	 */
	private static int testInstanceCount = 0;

	public static OutputMassDefinition newTestInstance() {
		// The counter is read before being raised, so the first call yields id "test0" and the
		// second yields "test1".
		return new OutputMassDefinition("test" + (testInstanceCount++));
	}

	public OutputMassDefinition(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// No id is passed, so the base sets it. The database may be null, and IOException comes
		// from the base.
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public OutputMassDefinition(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	public OutputMassDefinition(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Returns this, typed as OutputMassDefinition.
	 */
	public OutputMassDefinition getSelfInstance() {
		return this;
	}
}
