/*
 * Limits a script value to the range min to max via MathUtils.clamp, in double, float and int
 * forms; clamp(12, 0, 10) gives 10.
 */
package org.quamevo.adaptory.script.functions;

import com.badlogic.gdx.math.MathUtils;

public class ClampFunction implements ThreeNumericFunctionCallback {
    @Override
    public double call(double value, double min, double max) {
        return MathUtils.clamp(value, min, max);
    }

    @Override
    public float call(float value, float min, float max) {
        return MathUtils.clamp(value, min, max);
    }

    @Override
    public int call(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
