/*
 * Lets libgdx polygons of x/y floats act as hash keys or set members by their shape. Construction
 * rejects a closing vertex that repeats the first one. Equality tries every whole-vertex rotation
 * of one vertex array against the other, first as given and then reversed. The hash adds one term
 * per vertex, so rotated or reversed orders hash alike and hashCode stays consistent with equals.
 */
package org.quamevo.glsl.polyblob;

import com.badlogic.gdx.math.Polygon;

import java.util.Arrays;

import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A polygon that rejects a trailing vertex equal to the start vertex, and
 * that compares equal to other polygons with the same vertices regardless of
 * rotation or reversal of the vertex order.
 */
public class ComparablePolygon extends Polygon {

	public ComparablePolygon(float[] vertices) {
		super(ensurePolygonDoesNotHaveDuplicateStartAndEnd(vertices));
	}

	public ComparablePolygon(Polygon copy) {
		super(ensurePolygonDoesNotHaveDuplicateStartAndEnd(copy.getVertices()));
	}

	private static float[] ensurePolygonDoesNotHaveDuplicateStartAndEnd(float[] vertices) {
		// Compares the first x/y pair with the last pair; a one-vertex array always matches itself
		// here and is rejected.
		if (vertices[0] == vertices[vertices.length-2] && vertices[1] == vertices[vertices.length-1])
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("ComparablePolygons must not have start=end: %s", Arrays.toString(vertices)));
		else
			return vertices;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// order-independent, so that rotated or reversed (equal) polygons share a hash
		float[] vertices = getVertices();
		// Example: vertices (1,2) and (3,4) give 1 + (31*h(1)+h(2)) + (31*h(3)+h(4)) in either
		// order, where h is Float.hashCode; int overflow simply wraps.
		for (int i=0; i+1<vertices.length; i+=2)
			result += prime * Float.hashCode(vertices[i]) + Float.hashCode(vertices[i+1]);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so a subclass instance never equals a ComparablePolygon,
		// even with the same vertices.
		if (getClass() != obj.getClass())
			return false;
		ComparablePolygon other = (ComparablePolygon) obj;
		return verticesEqualWithRotationOrReversal(getVertices(), other.getVertices());
	}

	private static boolean verticesEqualWithRotationOrReversal(float[] a, float[] b) {
		if (verticesEqualWithRotation(a, b))
			return true;
		else {
			// Only a needs reversing, because the rotations of reversed a already cover every
			// reversed ordering.
			float[] aReverse = reverse(a);
			return verticesEqualWithRotation(aReverse, b);
		}
	}

	private static float[] reverse(float[] a) {
		float[] result = new float[a.length];
		for (int i=0; i<a.length / 2; i++) {
			int ai = i*2;
			// Fills the result from its end and keeps each x before its y, so [x0,y0,x1,y1]
			// becomes [x1,y1,x0,y0].
			int ri = result.length - (i+1)*2;
			result[ri] = a[ai];
			result[ri + 1] = a[ai + 1];
		}
		return result;
	}

	private static boolean verticesEqualWithRotation(float[] a, float[] b) {
		if (a.length != b.length)
			return false;
		int totalVertices = a.length / 2;
		for (int step=0; step<totalVertices; step++) {
			// Offsets are whole vertices of two floats, so an x is never compared against a y.
			if (arraysEqual(a, step*2, b))
				return true;
		}
		return false;
	}
	
	private static boolean arraysEqual(float[] a, int aOffset, float[] b) {
		for (int i=0; i<a.length; i++) {
			// Wraps with modulo; e.g. a=[0,0,1,0,1,1] at offset 2 reads 1,0,1,1,0,0 and is
			// compared with b in that order.
			int ai = (i + aOffset) % a.length;
			if (a[ai] != b[i])
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("ComparablePolygon [%s]", Arrays.toString(getVertices()));
	}
	
}
