/*
 * Rounds script numbers to the nearest whole value with halves going up, so 2.5 gives 3 and -2.5
 * gives -2.
 */
package org.quamevo.adaptory.script.functions;

public class RoundFunction implements OneNumericFunctionCallback {
	@Override
	public double call(double a) {
		return Math.round(a);
	}

	@Override
	public float call(float a) {
		return Math.round(a);
	}

	@Override
	public int call(int a) {
		return Math.round(a);
	}
}
