/*
 * Makes BaseInputMassDefinition concrete: all constructors pass their arguments unchanged to the
 * base, where parsing and state live. An instance comes from a file or property set, from the
 * shared id "runtime-instance", or from a counted id for tests.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseInputMassDefinition;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;

@NonNullByDefault
public class InputMassDefinition extends BaseInputMassDefinition {

	/**
	 * The id travels to the base as given; newTestInstance uses this.
	 */
	@Deprecated
	public InputMassDefinition(String id) {
		super(id);
	}

	/**
	 * Only true is accepted; false throws IllegalStateException. Every instance built here has the
	 * same id "runtime-instance".
	 */
	public InputMassDefinition(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Separate per class, so ids go "test0", "test1", and may match ids from other types.
	 */
	private static int testInstanceCount = 0;

	public static InputMassDefinition newTestInstance() {
		return new InputMassDefinition("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase may be null; IOException from the base read reaches the caller.
	 */
	public InputMassDefinition(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public InputMassDefinition(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Fed an existing property set in place of a file type; the file handle still goes to the
	 * base.
	 */
	public InputMassDefinition(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this typed as InputMassDefinition.
	 */
	public InputMassDefinition getSelfInstance() {
		return this;
	}
}
