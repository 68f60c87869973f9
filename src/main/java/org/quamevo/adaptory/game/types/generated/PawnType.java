/*
 * Every constructor forwards its arguments to the matching BasePawnType constructor, which does
 * all field setup and any file loading. This class adds only the runtime-instance check and a
 * static counter for naming test instances.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BasePawnType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Subclass of BasePawnType that adds constructors, a test-instance factory and a getter typed to
 * this class.
 */
@NonNullByDefault
public class PawnType extends BasePawnType {

	@Deprecated
	public PawnType(String id) {
		super(id);
	}

	/**
	 * Every instance made here has the id "runtime-instance". Passing false always throws
	 * IllegalStateException.
	 */
	public PawnType(boolean runtimeInstance) {
		// Since the super call must come first, the base is built with the fixed id before the
		// flag is checked. False throws after that work.
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Per-class counter, never reset.
	 */
	private static int testInstanceCount = 0;

	public static PawnType newTestInstance() {
		// The counter is read before it is raised, so ids run "test0", "test1" and so on across
		// calls.
		return new PawnType("test" + (testInstanceCount++));
	}

	public PawnType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Passes no id, so the base sets one. The database may be null, and IOException is thrown
		// by the base.
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public PawnType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	public PawnType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Returns this, typed as PawnType.
	 */
	public PawnType getSelfInstance() {
		return this;
	}
}
