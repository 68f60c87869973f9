/*
 * Extends the third-party ShapeDrawer with an arrow helper that builds its two barbs in polar form
 * from the segment's length and angle. Disposing it releases nothing.
 */
package org.quamevo.adaptory.gdx;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import org.quamevo.gdx.geometry.CanvasPoint;

import space.earlygrey.shapedrawer.ShapeDrawer;

public class BetterShapeDrawer extends ShapeDrawer implements Disposable {

	public BetterShapeDrawer(Batch batch, TextureRegion region) {
		super(batch, region);
	}

	/**
	 * Barbs are 20% of the segment's length, at 0.3 radians either side of the line, pointing back
	 * toward the origin. For example, (0,0) to (10,0) gives barb ends near (8.09, -0.59) and
	 * (8.09, 0.59).
	 */
	public void arrow(CanvasPoint origin, CanvasPoint target) {
		final double x = target.x - origin.x;
		final double y = target.y - origin.y;
		final double r = Math.sqrt((x * x) + (y * y));
		// Math.atan only returns angles in (-pi/2, pi/2), so for leftward arrows the barb radius
		// is negated to turn them around. A vertical arrow (x == 0) takes sign 1 with theta at
		// plus or minus pi/2.
		final double sign = (x == 0) ? 1 : Math.signum(x);
		final double theta = Math.atan(y / x);
		
		line(origin.x, origin.y, target.x, target.y);
		
		final double[] rs = new double[] { -sign * r * 0.2, -sign * r * 0.2 };
		final double[] ts = new double[] { theta - 0.3, theta + 0.3 };
		
		for (int i=0; i < rs.length; i++) {
			final double newdx = rs[i] * Math.cos(ts[i]);
			final double newdy = rs[i] * Math.sin(ts[i]);
			
			line(target.x, target.y,
					target.x + ((float) newdx),
					target.y + ((float) newdy)
					);
		}
		
	}

	@Override
	public void dispose() {
	}
	
}
