/*
 * Applies the same shape comparison as ComparablePolygon to x/y/z vertex triples held in a libgdx
 * Polygon. Construction requires a multiple of three floats and rejects a last triple equal to the
 * first. equals matches any whole-triple rotation of one array against the other, either directly
 * or reversed. The hash adds one weighted term per vertex, so rotated or reversed vertex orders
 * produce the same hash. An instance can also be built from a PolygonWithZ by taking its vertex
 * array.
 */
package org.quamevo.glsl.polyblob;

import com.badlogic.gdx.math.Polygon;

import java.util.Arrays;

import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A polygon of x/y/z vertices that rejects a trailing vertex equal to the
 * start vertex, and that compares equal to other polygons with the same
 * vertices regardless of rotation or reversal of the vertex order.
 */
public class ComparablePolygonWithZ extends Polygon {

	public ComparablePolygonWithZ(float[] vertices) {
		super(ensurePolygonDoesNotHaveDuplicateStartAndEnd(vertices));
	}

	public ComparablePolygonWithZ(Polygon copy) {
		super(ensurePolygonDoesNotHaveDuplicateStartAndEnd(copy.getVertices()));
	}
	
	public ComparablePolygonWithZ(PolygonWithZ p) {
		this(p.getVertices());
	}

	private static float[] ensurePolygonDoesNotHaveDuplicateStartAndEnd(float[] vertices) {
		// This check runs first so that the start/end test below lines up with a vertex boundary.
		if (vertices.length % 3 != 0)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("invalid number of vertices, expected multiple of 3, got %s: %s", vertices.length, Arrays.toString(vertices)));
		// All of x, y and z must match, so a polygon whose first and last points differ only in z
		// is accepted.
		if (vertices[0] == vertices[vertices.length-3] && vertices[1] == vertices[vertices.length-3+1] && vertices[2] == vertices[vertices.length-3+2])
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
		for (int i=0; i+2<vertices.length; i+=3)
			result += prime * prime * Float.hashCode(vertices[i]) + prime * Float.hashCode(vertices[i+1]) + Float.hashCode(vertices[i+2]);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Needs an exact class match, so subclasses never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		ComparablePolygonWithZ other = (ComparablePolygonWithZ) obj;
		return verticesEqualWithRotationOrReversal(getVertices(), other.getVertices());
	}

	private static boolean verticesEqualWithRotationOrReversal(float[] a, float[] b) {
		if (verticesEqualWithRotation(a, b))
			return true;
		else {
			float[] aReverse = reverse(a);
			// Reversal keeps each triple intact: [a,b,c, d,e,f] becomes [d,e,f, a,b,c].
			return verticesEqualWithRotation(aReverse, b);
		}
	}

	private static float[] reverse(float[] a) {
		float[] result = new float[a.length];
		for (int i=0; i<a.length / 3; i++) {
			int ai = i*3;
			int ri = result.length - (i+1)*3;
			result[ri]   = a[ai];
			result[ri+1] = a[ai+1];
			result[ri+2] = a[ai+2];
		}
		return result;
	}

	private static boolean verticesEqualWithRotation(float[] a, float[] b) {
		if (a.length != b.length)
			return false;
		int totalVertices = a.length / 3;
		for (int step=0; step<totalVertices; step++) {
			// An offset of step*3 starts each candidate rotation at a vertex, so coordinates of
			// different kinds are never compared.
			if (arraysEqual(a, step*3, b))
				return true;
		}
		return false;
	}
	
	private static boolean arraysEqual(float[] a, int aOffset, float[] b) {
		for (int i=0; i<a.length; i++) {
			int ai = (i + aOffset) % a.length;
			if (a[ai] != b[i])
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("ComparablePolygonWithZ [%s]", Arrays.toString(getVertices()));
	}
	
}
