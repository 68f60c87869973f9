/*
 * Gives scripts an absolute-value function with double, float and int overloads, each delegating
 * to the matching Math.abs.
 */
package org.quamevo.adaptory.script.functions;

public class AbsFunction implements OneNumericFunctionCallback {
    @Override
    public double call(double a) {
        return Math.abs(a);
    }

    @Override
    public float call(float a) {
        return Math.abs(a);
    }

    @Override
    public int call(int a) {
        return Math.abs(a);
    }
}
