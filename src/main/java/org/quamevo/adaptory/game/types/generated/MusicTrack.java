/*
 * Each constructor hands its arguments straight to the matching BaseMusicTrack constructor, which
 * does all field setup and any file loading. The only logic added here is the runtime-instance
 * check and a static counter used to name test instances.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseMusicTrack;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Subclass of BaseMusicTrack that adds constructors, a test-instance factory and a getter typed to
 * this class.
 */
@NonNullByDefault
public class MusicTrack extends BaseMusicTrack {

	@Deprecated
	public MusicTrack(String id) {
		super(id);
	}

	/**
	 * Every instance made here has the id "runtime-instance". Passing false always throws
	 * IllegalStateException.
	 */
	public MusicTrack(boolean runtimeInstance) {
		// The super call must come first, so the base is built with the fixed id before the flag
		// is tested. False throws only after that.
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Per-class counter, never reset.
	 */
	private static int testInstanceCount = 0;

	public static MusicTrack newTestInstance() {
		// Post-increment uses the current count and then raises it, so the first call gives id
		// "test0" and the next gives "test1".
		return new MusicTrack("test" + (testInstanceCount++));
	}

	public MusicTrack(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		// Gives no id and leaves that to the base. The database may be null, and any IOException
		// is thrown by the base.
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public MusicTrack(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	public MusicTrack(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Returns this, typed as MusicTrack.
	 */
	public MusicTrack getSelfInstance() {
		return this;
	}
}
