/*
 * Script function contract taking one number, overloaded for double, float and int.
 */
package org.quamevo.adaptory.script.functions;

public interface OneNumericFunctionCallback {
	public double call(double a);
	public float call(float a);
	public int call(int a);
}
