/*
 * Three-number script function contract (value, min, max) for double, float and int.
 */
package org.quamevo.adaptory.script.functions;

public interface ThreeNumericFunctionCallback {

	double call(double value, double min, double max);

	float call(float value, float min, float max);

	int call(int value, int min, int max);

}
