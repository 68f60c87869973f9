/*
 * Turns polygons with variable heights into concrete x,y,z vertices through createNewPolygon,
 * always with a value of 0.5. One test starts from a collection of 2D points, the other from a
 * flat x,y,z array that holds a special-variable marker.
 */
package org.quamevo.glsl.polyblob;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;
import org.quamevo.adaptory.util.FloatPair;

/**
 * Polygons whose heights follow a value in 0..1, resolved into concrete x,y,z vertices.
 */
class PolygonWithVariableHeightTest {

	@Test
	void vertexPairsBecomeOneVertexEach() {
		PolygonVariableHeightVertexCollection square = new PolygonVariableHeightVertexCollection();
		square.add(new FloatPair(0, 0));
		square.add(new FloatPair(1, 0));
		square.add(new FloatPair(1, 1));
		square.add(new FloatPair(0, 1));
		// The four points become twelve floats: each point's x and y, followed by a z of 0.
		PolygonWithZ resolved = square.toPolygonWithVariableHeight().createNewPolygon(0, 0, 0.5f, -1, -1);
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 }, resolved.vertices);
	}

	@Test
	void inverseHeightFollowsTheValue() {
		// The parsed marker goes into the y slot of the third vertex. At value 0.5 the expected
		// result in that slot is 0.5.
		float inverse = PolygonWithVariableHeight.SpecialVariable.parseString("inverseVariableHeight");
		PolygonWithVariableHeight triangle = new PolygonWithVariableHeight(new float[] { 0, 0, 0, 1, 0, 0, 1, inverse, 0 });
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 1, 0.5f, 0 }, triangle.createNewPolygon(0, 0, 0.5f, -1, -1).vertices);
	}
}
