/*
 * Stores a template polygon of up to six x/y/z vertices whose x or y entries may be negative
 * SpecialVariable codes instead of coordinates. createNewPolygon walks the template three floats
 * at a time and asks SpecialVariable.valueOf whether each x and y is a code. It replaces codes
 * with widths or heights computed from the variable arguments, offsets x and y by dx and dy, and
 * copies z, producing a PolygonWithZ. SpecialVariable also turns text tokens into either a code or
 * a plain number.
 */
package org.quamevo.glsl.polyblob;

import java.util.Arrays;

import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;

/**
 * A polygon of x/y/z vertices in which some x or y values are placeholders
 * (see {@link SpecialVariable}) that are resolved when creating a concrete
 * {@link PolygonWithZ}.
 */
public class PolygonWithVariableHeight {

	public static enum SpecialVariable {
		VARIABLE_HEIGHT(-100),
		INVERSE_VARIABLE_HEIGHT(-101),
		WIDTH_LEFT(-102),
		WIDTH_RIGHT(-103),
		HALF_LEFT_HEIGHT(-104),
		HALF_RIGHT_HEIGHT(-105);
		
		/**
		 * This is the largest code. valueOf treats any lower value that matches no constant as an
		 * error, and the constructor rejects values at or above its negation.
		 */
		private static final int MAXIMUM_SPECIAL_VALUE = -100;

		private float value;

		private SpecialVariable(float vertexValue) {
			this.value = vertexValue;
		}
		
		public static boolean hasValue(String name) {
			for (SpecialVariable v : values())
				if (name.equals(v.name()))
					return true;
			return false;
		}

		public static float parseString(String s) {
			// Names that contain an underscore are taken as already in constant form; other names
			// first go through StringUtil's snake-case and uppercase helpers. Any other token is
			// parsed as a float, and Float.valueOf throws NumberFormatException if it is not
			// numeric.
			if (hasValue(toEnumCase(s)))
				return valueOf(toEnumCase(s)).value;
			else
				return Float.valueOf(s);
		}

		private static String toEnumCase(String s) {
			if (s.contains("_"))
				return s;
			else
				return StringUtil.uppercase(StringUtil.toSnakeCase(s));
		}

		public static @Nullable SpecialVariable valueOf(float vertexValue) {
			for (SpecialVariable v : values())
				if (v.value == vertexValue)
					return v;
			// Example: -101 returns INVERSE_VARIABLE_HEIGHT, -50 returns null as a plain
			// coordinate, and -106 throws.
			if (vertexValue < MAXIMUM_SPECIAL_VALUE)
				throw new IllegalStateException(SafeStringFormatter.stringFormat("expected to find a special key for %s but found none", vertexValue));
			return null;
		}
		
		/**
		 * Returns the code of the left/right counterpart rather than the constant itself; the two
		 * height codes that have no side throw.
		 */
		float mirror() {
			switch (this) {
			case WIDTH_LEFT         : return WIDTH_RIGHT.value;
			case WIDTH_RIGHT        : return WIDTH_LEFT.value;
			case HALF_LEFT_HEIGHT   : return HALF_RIGHT_HEIGHT.value;
			case HALF_RIGHT_HEIGHT  : return HALF_LEFT_HEIGHT.value;
			default                 : throw new IllegalStateException(SafeStringFormatter.stringFormat("don't know how to mirror %s", this));
			}
		}

	}
	
	public final float[] vertices;
	
	public static final int MAXIMUM_NUMBER_OF_VERTICES = 6;

	public PolygonWithVariableHeight(float[] vertices) {
		this.vertices = vertices;
		if (vertices.length % 3 != 0)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("expected polygon with x,y,z values: %s items in %s", vertices.length, Arrays.toString(vertices)));
		if (vertices.length / 3 > MAXIMUM_NUMBER_OF_VERTICES)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("cannot create a %s with more than %s vertices: %s", this.getClass(), MAXIMUM_NUMBER_OF_VERTICES, vertices));
		// Rejects any value of 100 or more; negative codes pass here and are only checked when
		// resolved.
		for (float v: vertices)
			if (v >= -SpecialVariable.MAXIMUM_SPECIAL_VALUE)
				throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unexpected vertex value '%s' in %s", v, Arrays.toString(vertices)));
	}

	/**
	 * Resolves the special variables into concrete values, offset by dx/dy.
	 */
	public PolygonWithZ createNewPolygon(float dx, float dy, float variable, float variableLeft, float variableRight) {
		// variableLeft and variableRight are not range-checked; a negative value there means there
		// is no neighbour to average with.
		if (variable < 0 || variable > 1)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("out of bounds: %s was not 0..1", variable));
		float[] result = new float[vertices.length];
		for (int i=0; i<vertices.length; i+=3) {
			float x, y, z;
			@Nullable SpecialVariable svx = SpecialVariable.valueOf(vertices[i]);
			// x may hold only the width codes; a height code here reaches the default branch and
			// throws.
			if (svx == null)
				x = vertices[i];
			else switch (svx) {
			// With variable 0.5, WIDTH_LEFT gives max(0.1, 0.25) = 0.25 and WIDTH_RIGHT gives
			// min(0.9, 0.75) = 0.75.
			case WIDTH_LEFT  : x = Math.max(0.1f, (1-variable) / 2); break;
			case WIDTH_RIGHT : x = Math.min(0.9f, 1-(1-variable) / 2); break;
			default          : throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown query selector %s", svx));
			}
			result[i] = x + dx;
			
			@Nullable SpecialVariable svy = SpecialVariable.valueOf(vertices[i+1]);
			if (svy == null)
				y = vertices[i+1];
			else switch (svy) {
			case HALF_LEFT_HEIGHT         : 
				// Example: variable 0.2 and variableLeft 0.6 give heights 0.8 and 0.4, so y is 0.6
				// before dy is added.
				if (variableLeft >= 0)
					y = average(getVariableHeight(variable), getVariableHeight(variableLeft));
				else
					y = getVariableHeight(variable);
				break;
			case HALF_RIGHT_HEIGHT        : 
				if (variableRight >= 0)
					y = average(getVariableHeight(variable), getVariableHeight(variableRight));
				else
					y = getVariableHeight(variable);
				break;
			case VARIABLE_HEIGHT          : y = getVariableHeight(variable); break;
			case INVERSE_VARIABLE_HEIGHT  : y = getInverseVariableHeight(variable); break;
			default                       : throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown query selector %s", svy));
			}
			result[i+1] = y + dy;
			
			// z is copied unchanged; dx and dy move only x and y.
			z = vertices[i+2];
			result[i+2] = z;
		}
		// PolygonWithZ rejects fewer than three vertices, so a template with one or two vertices
		// fails here.
		return new PolygonWithZ(result);
	}

	private static float getVariableHeight(float value) {
		// Example: a value of 0.2 gives 0.8, while a value of 1 gives 0.1 rather than 0.
		return Math.max(0.1f, 1 - value);
	}

	private static float getInverseVariableHeight(float value) {
		// With value 0.5 this gives 0.5; it never drops below 0.1.
		return Math.max(0.1f, value);
	}
	
	private static float average(float a, float b) {
		return (a + b) / 2;
	}

}
