package org.quamevo.glsl.polyblob;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

import java.util.Arrays;

import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * Library Polygon implementations don't allow me to specify z-indexes.
 */
 public class PolygonWithZ {
	
	 public final float vertices[];
	 
	 /**
	  * @param vertices n/3 values of x/y/z
	  */
	public PolygonWithZ(float[] vertices) {
		this.vertices = vertices;
		if (vertices.length % 3 != 0)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("z-index polygons need to be a multiple of 3: got %s: %s", vertices.length, Arrays.toString(vertices)));
		// Nine floats is three x/y/z vertices, the fewest that make a polygon.
		if (vertices.length < 9)
			throw new IllegalArgumentException(SafeStringFormatter.stringFormat("need at least three vertices for a polygon: got %s: %s", vertices.length, Arrays.toString(vertices)));
	}

	public float[] getVertices() {
		return vertices;
	}
	
	public int getVertexCount() {
		return vertices.length / 3;
	}
	
	/**
	 * Use Polygon logic to calculate the bounding rectangle.
	 */
	public Rectangle getBoundingRectangle() {
		Polygon poly = this.toGdxPolygon();
		return poly.getBoundingRectangle();
	}
	
	/**
	 * Convert to a Gdx polygon by ignoring z values.
	 */
	public Polygon toGdxPolygon() {
		
		// Keeps x and y of each triple, dropping z: 9 floats become 6.
		float[] poly2d = new float[vertices.length / 3 * 2];
		for (int i=0; i<vertices.length / 3; i++) {
			poly2d[i*2] = vertices[(i*3)];
			poly2d[i*2+1] = vertices[(i*3)+1];
		}
		return new Polygon(poly2d);
	}
	
	/** Translation to use for {@link #getTransformedVertices()} */
	private float translateX = 0, translateY = 0;
	/**
	 * Replaces the stored translation instead of adding to it, so repeated calls do not
	 * accumulate.
	 */
	public void translate(float x, float y) {
		translateX = x;
		translateY = y;
	}
	
	/** Scaling to use for {@link #getTransformedVertices()} */
	private float scaleX = 1, scaleY = 1;
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Applies the translation and scaling to the x/y values, keeping z.
	 * 
	 * @see com.badlogic.gdx.math.Polygon#getTransformedVertices()
	 */
	public float[] getTransformedVertices() {
		
		// A new 2D polygon is built on every call, so the translation and scale are applied to the
		// untransformed vertices each time.
		Polygon poly2d = toGdxPolygon();
		
		poly2d.translate(translateX, translateY);
		poly2d.setScale(scaleX, scaleY);
		float[] polyv = poly2d.getTransformedVertices();
		
		float[] result = new float[vertices.length];
		for (int i=0; i<polyv.length / 2; i++) {
			result[i*3] = polyv[i*2];
			result[i*3+1] = polyv[i*2+1];
			// z comes from the untransformed vertices and is never translated or scaled.
			result[i*3+2] = vertices[i*3+2];
		}
		return result;
	}
	@Override
	public String toString() {
		return SafeStringFormatter.stringFormat("PolygonWithZ [vertices=%s, translateX=%s, translateY=%s, scaleX=%s, scaleY=%s]",
				Arrays.toString(vertices), translateX, translateY,
				scaleX, scaleY);
	}
	
}
