/*
 * Registers the standard script functions into a bindings object under fixed names, with one
 * shared static instance per function. Callers pass a NoDuplicateBindings to apply, which adds all
 * thirteen entries through putUnique; the private constructor keeps the class from being
 * instantiated.
 */
package org.quamevo.adaptory.script.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.script.NoDuplicateBindings;

@NonNullByDefault
public class CommonPrimitiveFunctions {
	private CommonPrimitiveFunctions() {
	}

	/**
	 * Shared instances reused by every bindings object that apply fills; none of the shown
	 * function classes keeps instance fields, so sharing them carries no per-binding state.
	 */
	private final static AbsFunction ABS = new AbsFunction();
	private final static CeilFunction CEIL = new CeilFunction();
	private final static ClampFunction CLAMP = new ClampFunction();
	private final static FloorFunction FLOOR = new FloorFunction();
	private final static LogFunction LOG = new LogFunction();
	private final static MaxFunction MAX = new MaxFunction();
	private final static MinFunction MIN = new MinFunction();
	private final static PrimitiveMapFunction PRIMITIVE_MAP = new PrimitiveMapFunction();
	private final static RoundFunction ROUND = new RoundFunction();
	private final static SFFunction SF = new SFFunction();
	private final static SteppedSelectFunction STEPPED_SELECT = new SteppedSelectFunction();
	private final static StringFormatFunction STRING_FORMAT = new StringFormatFunction();
	private final static UniqueIdFunction UNIQUE_ID = new UniqueIdFunction();

	/**
	 * The string keys are the names scripts call, so renaming one here changes the script-visible
	 * name.
	 */
	public static void apply(NoDuplicateBindings bindings) {
		bindings.putUnique("abs", ABS);
		bindings.putUnique("ceil", CEIL);
		bindings.putUnique("clamp", CLAMP);
		bindings.putUnique("floor", FLOOR);
		bindings.putUnique("log", LOG);
		bindings.putUnique("max", MAX);
		bindings.putUnique("min", MIN);
		bindings.putUnique("primitiveMap", PRIMITIVE_MAP);
		bindings.putUnique("round", ROUND);
		bindings.putUnique("sf", SF);
		bindings.putUnique("steppedSelect", STEPPED_SELECT);
		bindings.putUnique("stringFormat", STRING_FORMAT);
		bindings.putUnique("uniqueId", UNIQUE_ID);
	}
}
