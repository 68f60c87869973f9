/*
 * A circle that can be mapped into a draw area or grown about its centre; each call returns a new
 * shape and leaves this one unchanged.
 */
package org.quamevo.gdx.shapes;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Shape2D;

public class TranslatableCircle extends Circle implements TranslatableShape2D {
	private static final long serialVersionUID = 1L;

	public TranslatableCircle(float x, float y, float radius) {
		super(x, y, radius);
	}

	@Override
	public Shape2D translate(float dx, float dy, float scaleX, float scaleY) {
		float x = this.x * scaleX + dx;
		float y = this.y * scaleY + dy;
		// Unequal scales turn the circle into an ellipse: radius 1 with scales 2 and 3 gives an
		// ellipse 4 wide and 6 tall.
		if (scaleX != scaleY) {
			float rx = this.radius * scaleX;
			float ry = this.radius * scaleY;
			return new Ellipse(x, y, rx * 2, ry * 2);
		} else {
			float r = this.radius * scaleX;
			return new Circle(x, y, r);
		}
	}
	
	@Override
	public TranslatableCircle scaleFromCenterByPercent(float percent) {
		return new TranslatableCircle(x, y, radius * percent);
	}
	
	@Override
	public TranslatableCircle scaleFromCenterByFixed(float fixed) {
		return new TranslatableCircle(x, y, radius + fixed * 2);
	}
}
