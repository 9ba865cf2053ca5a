/*
 * Three-component vector math on bare float arrays: each operation reads indices 0 to 2 and
 * returns a new array from Vec3FactoryKt.create, leaving its inputs unchanged. normalize builds on
 * length and div.
 */
package app.math.vec3;

import kotlin.jvm.internal.Intrinsics;

public final class Vec3Kt {
    /**
     * Scalar-first form; gives the same result as times(vec, f).
     */
    public static final float[] times(float f, float[] vec) {
        Intrinsics.checkParameterIsNotNull(vec, "vec");
        return Vec3FactoryKt.create(vec[0] * f, vec[1] * f, f * vec[2]);
    }

    public static final float[] div(float[] div, float f) {
        Intrinsics.checkParameterIsNotNull(div, "$this$div");
        // Float division: dividing by 0 gives infinite or NaN components, not an exception.
        return Vec3FactoryKt.create(div[0] / f, div[1] / f, div[2] / f);
    }

    public static final float[] cross(float[] cross, float[] rhs) {
        Intrinsics.checkParameterIsNotNull(cross, "$this$cross");
        Intrinsics.checkParameterIsNotNull(rhs, "rhs");
        // Right-handed: (1, 0, 0) cross (0, 1, 0) gives (0, 0, 1).
        return Vec3FactoryKt.create((cross[1] * rhs[2]) - (cross[2] * rhs[1]), (cross[2] * rhs[0]) - (cross[0] * rhs[2]),
                (cross[0] * rhs[1]) - (cross[1] * rhs[0]));
    }

    public static final float[] lerp(float[] a, float[] b, float f) {
        Intrinsics.checkParameterIsNotNull(a, "a");
        Intrinsics.checkParameterIsNotNull(b, "b");
        // f 0 gives a, f 1 gives b, f 0.5 the midpoint; f is not clamped, so values outside 0 to 1
        // extrapolate.
        return Vec3FactoryKt.create((a[0] * (1.0f - f)) + b[0] * f, (a[1] * (1.0f - f)) + b[1] * f, (a[2] * (1.0f - f)) + b[2] * f);
    }

    public static final float dot(float[] dot, float[] rhs) {
        Intrinsics.checkParameterIsNotNull(dot, "$this$dot");
        Intrinsics.checkParameterIsNotNull(rhs, "rhs");
        return (dot[0] * rhs[0]) + (dot[1] * rhs[1]) + (dot[2] * rhs[2]);
    }

    public static final float[] normalize(float[] normalize) {
        Intrinsics.checkParameterIsNotNull(normalize, "$this$normalize");
        // (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8); a zero vector divides 0 by 0 and gives
        // NaN components.
        return div(normalize, length(normalize));
    }

    public static final float[] times(float[] times, float f) {
        Intrinsics.checkParameterIsNotNull(times, "$this$times");
        return Vec3FactoryKt.create(times[0] * f, times[1] * f, f * times[2]);
    }

    public static final float[] minus(float[] minus, float[] other) {
        Intrinsics.checkParameterIsNotNull(minus, "$this$minus");
        Intrinsics.checkParameterIsNotNull(other, "other");
        return Vec3FactoryKt.create(minus[0] - other[0], minus[1] - other[1], minus[2] - other[2]);
    }

    public static final float[] plus(float[] plus, float[] other) {
        Intrinsics.checkParameterIsNotNull(plus, "$this$plus");
        Intrinsics.checkParameterIsNotNull(other, "other");
        return Vec3FactoryKt.create(plus[0] + other[0], plus[1] + other[1], plus[2] + other[2]);
    }

    public static final float length(float[] length) {
        Intrinsics.checkParameterIsNotNull(length, "$this$length");
        // Squares summed in float, root taken in double, then cast back.
        return (float) Math.sqrt(length[0] * length[0] + (length[1] * length[1]) + (length[2] * length[2]));
    }
}
