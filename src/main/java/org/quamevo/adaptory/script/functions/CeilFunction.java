/*
 * Rounds a script number up to the nearest whole value, keeping the argument's numeric type across
 * the double, float and int overloads.
 */
package org.quamevo.adaptory.script.functions;

import com.badlogic.gdx.math.MathUtils;

public class CeilFunction implements OneNumericFunctionCallback {
    @Override
    public double call(double a) {
        return Math.ceil(a);
    }

    @Override
    public float call(float a) {
        return MathUtils.ceil(a);
    }

    @Override
    public int call(int a) {
        return a;
    }
}
