/*
 * Appends z to a 2D point: (1, 2) with 5 gives (1, 2, 5).
 */
package app.math.vec3;

import kotlin.jvm.internal.Intrinsics;

public final class Vec3FromXyKt {
    public static final float[] extend(float[] xy, float z) {
        Intrinsics.checkParameterIsNotNull(xy, "xy");
        return Vec3FactoryKt.create(xy[0], xy[1], z);
    }
}
