/*
 * Vector arithmetic on two-float arrays; each result is a new array from Vec2Builder.create and
 * inputs stay unchanged. Only indices 0 and 1 are read, so extra entries are ignored and a shorter
 * array throws.
 */
package app.math.vec2;

import kotlin.jvm.internal.Intrinsics;

public final class Vec2Kt {
    public static final float[] times(float f, float[] vec) {
        Intrinsics.checkParameterIsNotNull(vec, "vec2");
        return Vec2Builder.create(vec[0] * f, f * vec[1]);
    }

    public static final float[] minus(float[] minus, float[] rhs) {
        Intrinsics.checkParameterIsNotNull(minus, "$this$minus");
        Intrinsics.checkParameterIsNotNull(rhs, "rhs");
        return Vec2Builder.create(minus[0] - rhs[0], minus[1] - rhs[1]);
    }

    public static final float length(float[] length) {
        Intrinsics.checkParameterIsNotNull(length, "$this$length");
        // Squares summed in float, root taken in double; (3, 4) gives 5.
        return (float) Math.sqrt((length[0] * length[0]) + (length[1] * length[1]));
    }

    public static final float[] plus(float[] plus, float[] rhs) {
        Intrinsics.checkParameterIsNotNull(plus, "$this$plus");
        Intrinsics.checkParameterIsNotNull(rhs, "rhs");
        return Vec2Builder.create(plus[0] + rhs[0], plus[1] + rhs[1]);
    }
}
