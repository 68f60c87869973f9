/*
 * Two extra interpolations: reverseLinear maps an alpha a to 1 - a, so 0 gives 1 and 1 gives 0,
 * and StraightLine computes m·x + c clamped into [0, 1].
 */
package org.quamevo.gdx.math;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public class MoreInterpolations {
	
	public static final Interpolation reverseLinear = new Interpolation() {

		@Override
		public float apply(float originalA) {
			return 1 - originalA;
		}
	};
	
	/**
	 * Straight line with gradient m and y intercept c.
	 */
	public static class StraightLine extends Interpolation {
		
		public final float m;
		public final float c;

		public StraightLine(float m, float c) {
			this.m = m;
			this.c = c;
		}

		@Override
		public float apply(float x) {
			// With m = 2 and c = -0.5: x = 0.1 gives -0.3, clamped to 0; x = 0.5 gives 0.5; x =
			// 0.9 gives 1.3, clamped to 1.
			return MathUtils.clamp(x * m + c, 0, 1);
		}
	}
}
