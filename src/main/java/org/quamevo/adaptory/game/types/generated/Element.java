/*
 * Makes BaseElement concrete, with constructors that all forward to the base, and adds fixed
 * constants for temperature limits in kelvin, a Celsius offset, a degree sign and a colour.
 * Instances come from a file or property set, the shared runtime id, or a counted test id.
 */
package org.quamevo.adaptory.game.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.generated.BaseElement;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.gdx.color.Color;

@NonNullByDefault
public class Element extends BaseElement {

	/**
	 * Passes the id through; used by newTestInstance.
	 */
	@Deprecated
	public Element(String id) {
		super(id);
	}

	/**
	 * False throws IllegalStateException; true gives the id "runtime-instance", shared by every
	 * such instance.
	 */
	public Element(boolean runtimeInstance) {
		super("runtime-instance");
		if (!runtimeInstance) {
			throw new IllegalStateException();
		}
	}

	/**
	 * This class's own counter: "test0", "test1" and on.
	 */
	private static int testInstanceCount = 0;

	public static Element newTestInstance() {
		return new Element("test" + (testInstanceCount++));
	}

	/**
	 * currentDatabase may be null; IOException from reading reaches the caller.
	 */
	public Element(FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(file, fileType, currentDatabase, gameStateResolver);
	}

	public Element(String id, FileHandle file, CommonLoadedType.LoadedFileType fileType,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, fileType, currentDatabase, gameStateResolver);
	}

	/**
	 * Takes parsed properties in place of a file type.
	 */
	public Element(String id, FileHandle file, RequiringProperties prop,
			@Nullable CommonWorldDatabases currentDatabase,
			GlobalGameStateResolver gameStateResolver) throws IOException {
		super(id, file, prop, currentDatabase, gameStateResolver);
	}
	
	/**
	 * Returns this typed as Element.
	 */
	public Element getSelfInstance() {
		return this;
	}
	
	/**
	 * Zero kelvin is absolute zero, so no temperature below this bound exists.
	 */
	public static final float MIN_TEMPERATURE = 0; // K

	/**
	 * With the 273.15 offset below, the range 0 to 5000 K runs from -273.15 to 4726.85 degrees
	 * Celsius.
	 */
	public static final float MAX_TEMPERATURE = 5000; // K        

	public static final float BIG_MASS_MULTIPLIER = 0.2f;

	/**
	 * Offset between celsius and kelvin.
	 */
	public static final float C_TO_KELVIN = 273.15f;
	
	/**
	 * A one-character string holding the degree sign, written as a Unicode escape.
	 */
	public static final String DEGREE_SYMBOL = "\u00b0";
	
	/**
	 * One shared Color reference, the same for every Element.
	 */
	public static final Color MISSING_COLOR = Color.MAGENTA;

}
