/*
 * Gives BasePointOfInterestCategory pass-through constructors, a counting factory for test
 * instances and a getter typed to this subclass. A file can be loaded without an id, with an id
 * and a LoadedFileType, or with an id and RequiringProperties already read. IOException from
 * loading reaches the caller, and currentDatabase may be null.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BasePointOfInterestCategory;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Subclass of BasePointOfInterestCategory that adds constructors, a test-instance factory and a getter typed to
 * this class.
 */
@NonNullByDefault
public class PointOfInterestCategory extends BasePointOfInterestCategory {

	/**
	 * newTestInstance depends on this constructor even though it is deprecated.
	 */
	@Deprecated
	public PointOfInterestCategory(String id) {
		super(id);
	}

	/**
	 * Every instance made here has the id "runtime-instance". Passing false always throws
	 * IllegalStateException.
	 */
	public PointOfInterestCategory(boolean runtimeInstance) {
		super("runtime-instance");
		// Runs after the required super call, so passing false throws and discards a partly built
		// object.
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Per-class counter, never reset.
	 */
	private static int testInstanceCount = 0;

	public static PointOfInterestCategory newTestInstance() {
		// Each call reads the class's own counter and then increments it, giving test0, test1 and
		// so on. Ids made by the point-of-interest class are counted separately.
		return new PointOfInterestCategory("test" + (testInstanceCount++));
	}

	public PointOfInterestCategory(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public PointOfInterestCategory(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	public PointOfInterestCategory(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * Returns this, typed as PointOfInterestCategory.
	 */
	public PointOfInterestCategory getSelfInstance() {
		return this;
	}
}
