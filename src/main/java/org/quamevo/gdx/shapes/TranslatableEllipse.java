package org.quamevo.gdx.shapes;

import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Shape2D;

public class TranslatableEllipse extends Ellipse implements TranslatableShape2D {
	private static final long serialVersionUID = 1L;

	public TranslatableEllipse(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	@Override
	public Shape2D translate(float dx, float dy, float scaleX, float scaleY) {
		float x = this.x * scaleX + dx;
		float y = this.y * scaleY + dy;
		float w = width * scaleX;
		float h = height * scaleY;
		return new Ellipse(x, y, w, h);
	}
	
	@Override
	public TranslatableEllipse scaleFromCenterByPercent(float percent) {
		float newWidth = width * percent;
		float newHeight = height * percent;
		// An Ellipse is placed by its center, so x and y stay as they are.
		return new TranslatableEllipse(x, y, newWidth, newHeight);
	}
	
	@Override
	public TranslatableEllipse scaleFromCenterByFixed(float fixed) {
		// Grows by fixed on every side; an Ellipse is placed by its center, which stays put.
		return new TranslatableEllipse(x, y, width + fixed * 2, height + fixed * 2);
	}
}
