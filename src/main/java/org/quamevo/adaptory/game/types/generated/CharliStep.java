/*
 * Makes BaseCharliStep concrete by routing every constructor straight to it, so all reading and
 * state belong to the base class. Objects are made from a file or property set, with the shared
 * runtime id, or through a numbered test factory.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseCharliStep;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class CharliStep extends BaseCharliStep {

	/**
	 * Hands the id to the base unchanged; the test factory uses it.
	 */
	@Deprecated
	public CharliStep(String id) {
		super(id);
	}

	/**
	 * False throws IllegalStateException; with true, the instance gets the id "runtime-instance",
	 * the same as every other one built here.
	 */
	public CharliStep(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Per-class counter: ids run "test0", "test1" and on.
	 */
	private static int testInstanceCount = 0;

	public static CharliStep newTestInstance() {
		return new CharliStep("test" + (testInstanceCount++));
	}

	/**
	 * Only currentDatabase may be null; a failed read surfaces as IOException.
	 */
	public CharliStep(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public CharliStep(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Variant taking already-read properties in place of a file type.
	 */
	public CharliStep(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Gives back this as a CharliStep, so callers need no cast.
	 */
	public CharliStep getSelfInstance() {
		return this;
	}
}
