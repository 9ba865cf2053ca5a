/*
 * Clamps a value to [min, max]; a NaN input comes back unchanged because both comparisons are
 * false.
 */
package com.calnezo.kgl.game;

public final class MathKt {
    public static final float clamp(float v, float min, float max) {
        return clampValue(v, min, max);
    }

    private static final float clampValue(float v, float min, float max) {
        if (v < min) {
            return min;
        }
        return v > max ? max : v;
    }
}
