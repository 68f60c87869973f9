/*
 * Two-number script function contract overloaded for double, float and int.
 */
package org.quamevo.adaptory.script.functions;

public interface TwoNumericFunctionCallback {
	public double call(double a, double b);
	public float call(float a, float b);
	public int call(int a, int b);
}
