/*
 * Subclasses the base priority category and holds fixed priority and weight constants. Instances
 * come from a deprecated id-only constructor, a runtime constructor with a fixed id, a numbered
 * test factory, or three loaders that pass file data, an optional world database and a resolver to
 * the base class.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BasePriorityCategory;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

/**
 * Extension class for loaded PriorityCategory instances to provide application-specific properties and flags.
 */
@NonNullByDefault
public class PriorityCategory extends BasePriorityCategory {
	public static final int DEFAULT_PRIORITY = 3;
	public static final int DO_NOT_DO_PRIORITY = 0;

	/**
	 * The range runs from 0 to 4 inclusive, which gives five levels. DEFAULT_PRIORITY (3) falls
	 * inside it, and DO_NOT_DO_PRIORITY shares the bottom value 0.
	 */
	public static final int MINIMUM_PRIORITY = 0;
	public static final int MAXIMUM_PRIORITY = 4;
	public static final int CATEGORY_WIDTH = 100;

	/**
	 * The weights below rise from -1000 through -900, -500, -200, -100, 0 and 100 to 200. The
	 * errand and tantrum weights therefore sit below or between the plain WEIGHT_1 to WEIGHT_4
	 * steps.
	 */
	public static final int PERSONAL_ERRAND_WEIGHT_VERY_URGENT = -1000;
	public static final int TANTRUM_WEIGHT = -900;
	public static final int PERSONAL_ERRAND_WEIGHT_URGENT = -500;

	public static final int WEIGHT_1 = -200;
	public static final int WEIGHT_2 = -100;
	public static final int WEIGHT_3 = 0;
	public static final int PERSONAL_ERRAND_WEIGHT_IDLE = 100;
	public static final int WEIGHT_4 = 200;


	/**
	 * As a float, this turns an int product into a float: 250 * 0.01f gives 2.5f.
	 */
	public static final float DISTANCE_MULTIPLIER = 0.01f;
	public static final int SORTED_CATEGORY_OFFSET = 10;

	@Deprecated
	public PriorityCategory(String id) {
		super(id);
	}

	/**
	 * Every runtime instance gets the same id, "runtime-instance". The base constructor runs
	 * before the flag is checked, so passing false still builds the base state and then throws
	 * IllegalStateException.
	 */
	public PriorityCategory(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	// FOR TESTING
	private static int testInstanceCount = 0;

	/**
	 * Post-increment on the shared static counter gives ids "test0", then "test1", and so on.
	 */
	public static PriorityCategory newTestInstance() {
		return new PriorityCategory("test" + testInstanceCount++);
	}

	public PriorityCategory(FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public PriorityCategory(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}
	
	public PriorityCategory(String id, FileHandle file, RequiringProperties prop, @Nullable CommonWorldDatabases currentDatabase, GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}

	/**
	 * The covariant return lets base-class code get this object as PriorityCategory without a
	 * cast.
	 */
	@Override
	public PriorityCategory getSelfInstance() {
		return this;
	}
}
