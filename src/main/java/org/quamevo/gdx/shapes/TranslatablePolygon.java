/*
 * A polygon whose transforms work on copies built from its vertex array, so the original keeps its
 * vertices and position.
 */
package org.quamevo.gdx.shapes;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

import org.quamevo.adaptory.util.NullUtils;

public class TranslatablePolygon extends Polygon implements TranslatableShape2D {

	public TranslatablePolygon(float[] vertices) {
		super(vertices);
	}
	
	/**
	 * This copies the polygon and applies the transformations to the copy.
	 */
	@Override
	public Shape2D translate(float dx, float dy, float scaleX, float scaleY) {
		// Vertex x becomes x * scaleX + dx, because getTransformedVertices scales about the origin
		// (0, 0) before adding the position.
		Polygon p = new Polygon(getVertices());
		p.translate(dx, dy);
		p.setScale(scaleX, scaleY);
		float[] newVertices = p.getTransformedVertices();
		return new Polygon(newVertices);
	}
	
	@Override
	public TranslatablePolygon scaleFromCenterByPercent(float percent) {
		// scales relative to the bounding rectangle
		Polygon p = new Polygon(getVertices());
		Rectangle bounds = NullUtils.requireNonNull(p.getBoundingRectangle());
		float newWidth = bounds.getWidth() * percent;
		float newHeight = bounds.getHeight() * percent;
		// Half the growth is subtracted to keep the centre: bounds 0..10 with percent 1.1 give
		// width 11 and dx -0.5, so the result spans -0.5..10.5.
		float dx = -(((newWidth - bounds.getWidth()) / 2));
		float dy = -(((newHeight - bounds.getHeight()) / 2));
		
		// move to origin
		p.translate(-bounds.getX(), -bounds.getY());
		
		float[] v2 = NullUtils.requireNonNull(p.getTransformedVertices());
		
		Polygon p2 = new Polygon(v2);
		p2.setScale(percent, percent);
		// move back to location and recenter
		p2.translate(dx + bounds.getX(), dy + bounds.getY());
		
		float[] newVertices = NullUtils.requireNonNull(p2.getTransformedVertices());
		return new TranslatablePolygon(newVertices);
	}
	
	@Override
	public TranslatablePolygon scaleFromCenterByFixed(float fixed) {
		// pushes each vertex away from the center of the bounding rectangle
		Rectangle bounds = this.getBoundingRectangle();
		float cx = bounds.x + (bounds.width / 2);
		float cy = bounds.y + (bounds.height / 2);
		// Cloned because getVertices hands back this polygon's own array. A coordinate at or below
		// the centre moves down by fixed, and one above it moves up: on a 0..10 square with fixed
		// 0.025, the corners land on -0.025 and 10.025.
		float[] v = this.getVertices().clone();
		for (int i = 0; i < v.length; i += 2) {
			float x = v[i];
			if (x <= cx) {
				v[i] -= fixed;
			} else {
				v[i] += fixed;
			}
			float y = v[i + 1];
			if (y <= cy) {
				v[i + 1] -= fixed;
			} else {
				v[i + 1] += fixed;
			}
		}
		return new TranslatablePolygon(v);
	}
}
