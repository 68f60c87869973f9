/*
 * Makes BaseCharliType concrete; each constructor forwards its arguments to the base, which
 * performs the loading and keeps all fields. The three ways to get an instance are a file or
 * property set, the shared id "runtime-instance", or a test id drawn from a counter.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseCharliType;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class CharliType extends BaseCharliType {

	/**
	 * Passes the id through untouched; newTestInstance builds with it.
	 */
	@Deprecated
	public CharliType(String id) {
		super(id);
	}

	/**
	 * Only true is accepted, false gives IllegalStateException. All such instances share the one
	 * id "runtime-instance".
	 */
	public CharliType(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Separate from other classes' counters; yields "test0", then "test1".
	 */
	private static int testInstanceCount = 0;

	public static CharliType newTestInstance() {
		return new CharliType("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase is the nullable argument; read errors reach the caller as IOException.
	 */
	public CharliType(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public CharliType(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Accepts parsed properties instead of a file type, still forwarding the file handle.
	 */
	public CharliType(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this typed as CharliType.
	 */
	public CharliType getSelfInstance() {
		return this;
	}
}
