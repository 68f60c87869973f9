/*
 * An axis-aligned rectangle, placed by its lower-left corner, that maps into a draw area or grows
 * about its centre, each time as a new rectangle.
 */
package org.quamevo.gdx.shapes;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

public class TranslatableRectangle extends Rectangle implements TranslatableShape2D {
	private static final long serialVersionUID = 1L;

	public TranslatableRectangle(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
	
	public TranslatableRectangle(Rectangle rect) {
		this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public Shape2D translate(float dx, float dy, float scaleX, float scaleY) {
		float x = getX() * scaleX + dx;
		float y = getY() * scaleY + dy;
		float w = getWidth() * scaleX;
		float h = getHeight() * scaleY;
		return new Rectangle(x, y, w, h);
	}
	
	@Override
	public TranslatableRectangle scaleFromCenterByPercent(float percent) {
		float newWidth = width * percent;
		float newHeight = height * percent;
		// Moving the corner back by half the growth keeps the centre: width 10 at percent 1.1
		// becomes 11, with x shifted by -0.5.
		float newX = x - ((newWidth - width) / 2);
		float newY = y - ((newHeight - height) / 2);
		return new TranslatableRectangle(newX, newY, newWidth, newHeight);
	}

	@Override
	public TranslatableRectangle scaleFromCenterByFixed(float fixed) {
		// Each side moves out by fixed, so width and height both grow by twice fixed.
		return new TranslatableRectangle(x - fixed, y - fixed, width + fixed * 2, height + fixed * 2);
	}
}
