/*
 * Makes BaseCharliEventType concrete; each constructor does nothing but call the matching base
 * constructor, so reading a file and storing its fields happen there. Instances are built from a
 * file or property set, with the fixed id "runtime-instance", or with a counted test id.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseCharliEventType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class CharliEventType extends BaseCharliEventType {

	/**
	 * The id goes to the base as given; newTestInstance depends on this path.
	 */
	@Deprecated
	public CharliEventType(String id) {
		super(id);
	}

	/**
	 * The flag must be true: false throws IllegalStateException. Each such instance has the id
	 * "runtime-instance", so ids do not tell them apart.
	 */
	public CharliEventType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Belongs to this class only; the first test instance is "test0", the next "test1".
	 */
	private static int testInstanceCount = 0;

	public static CharliEventType newTestInstance() {
		return new CharliEventType("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase may be null; IOException from the base read propagates unchanged.
	 */
	public CharliEventType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public CharliEventType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Built from an existing property set rather than a file type.
	 */
	public CharliEventType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this typed as CharliEventType, sparing callers a cast.
	 */
	public CharliEventType getSelfInstance() {
		return this;
	}
}
