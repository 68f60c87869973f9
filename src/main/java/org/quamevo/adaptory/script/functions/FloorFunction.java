/*
 * Rounds a script number down to the nearest whole value in double, float and int forms; int input
 * is returned unchanged.
 */
package org.quamevo.adaptory.script.functions;

import com.badlogic.gdx.math.MathUtils;

public class FloorFunction implements OneNumericFunctionCallback {
    @Override
    public double call(double a) {
        return Math.floor(a);
    }

    @Override
    public float call(float a) {
        return MathUtils.floor(a);
    }

    @Override
    public int call(int a) {
        return a;
    }
}
