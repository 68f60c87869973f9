/*
 * Returns the smaller of two script numbers, with double, float and int overloads each delegating
 * to Math.min.
 */
package org.quamevo.adaptory.script.functions;

public class MinFunction implements TwoNumericFunctionCallback {

	@Override
	public double call(double a, double b) {
		return Math.min(a, b);
	}

	@Override
	public float call(float a, float b) {
		return Math.min(a, b);
	}

	@Override
	public int call(int a, int b) {
		return Math.min(a, b);
	}

}
