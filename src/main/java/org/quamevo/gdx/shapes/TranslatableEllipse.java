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
		// Shifting x back by half the added width keeps the center in place: width 10 at 1.1 gives
		// 11, x moves by -0.5.
		float newX = x - ((newWidth - width) / 2);
		float newY = y - ((newHeight - height) / 2);
		return new TranslatableEllipse(newX, newY, newWidth, newHeight);
	}
	
	@Override
	public TranslatableEllipse scaleFromCenterByFixed(float fixed) {
		// Grows by fixed on every side; the corner moves back by fixed so the center stays put.
		return new TranslatableEllipse(x - fixed, y - fixed, width + fixed * 2, height + fixed * 2);
	}
}
