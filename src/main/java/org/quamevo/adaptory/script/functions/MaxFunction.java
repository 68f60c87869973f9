/*
 * Returns the larger of two script numbers, with double, float and int overloads each delegating
 * to Math.max.
 */
package org.quamevo.adaptory.script.functions;

public class MaxFunction implements TwoNumericFunctionCallback {

	@Override
	public double call(double a, double b) {
		return Math.max(a, b);
	}

	@Override
	public float call(float a, float b) {
		return Math.max(a, b);
	}

	@Override
	public int call(int a, int b) {
		return Math.max(a, b);
	}

}
