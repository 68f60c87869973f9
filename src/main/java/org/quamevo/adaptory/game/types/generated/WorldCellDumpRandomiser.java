/*
 * Extends the generated world cell dump randomiser base type without extra state, forwarding each
 * constructor to BaseWorldCellDumpRandomiser. The three file constructors vary by whether an id is
 * given and whether a file type or parsed properties describe the input. A null world database is
 * allowed, and getSelfInstance returns this in the concrete type.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseWorldCellDumpRandomiser;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Extension class for loaded WorldCellDumpRandomiser instances to provide application-specific properties and flags.
 */
@NonNullByDefault
public class WorldCellDumpRandomiser extends BaseWorldCellDumpRandomiser {
	@Deprecated
	public WorldCellDumpRandomiser(String id) {
		super(id);
	}

	/**
	 * Assigns the fixed id "runtime-instance" to each such object. A false flag throws
	 * IllegalStateException after the super call has run.
	 */
	public WorldCellDumpRandomiser(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	// FOR TESTING
	private static int testInstanceCount = 0;

	/**
	 * Builds ids from a static counter, which yields "test0", "test1" and so on.
	 */
	public static WorldCellDumpRandomiser newTestInstance() {
		return new WorldCellDumpRandomiser("test" + testInstanceCount++);
	}

	public WorldCellDumpRandomiser(FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public WorldCellDumpRandomiser(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Any IOException raised while loading from the file propagates to the caller.
	 */
	public WorldCellDumpRandomiser(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * The covariant return lets base code use the result as a WorldCellDumpRandomiser without
	 * casting.
	 */
	@Override
	public WorldCellDumpRandomiser getSelfInstance() {
		return this;
	}
}
