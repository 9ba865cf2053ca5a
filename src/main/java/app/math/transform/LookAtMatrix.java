/*
 * Builds a view matrix into a 16-element array. It takes the forward unit vector toward the
 * target, a unit side vector as forward crossed with up, and the true up as side crossed with
 * forward. These become the first three columns, with forward negated, and the negated eye is then
 * folded in through VecMath.accumulateTranslation.
 */
package app.math.transform;

import kotlin.jvm.internal.Intrinsics;

public final class LookAtMatrix {
  public static final void lookAt(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ,
                                  float upX, float upY, float upZ, float[] result) {
    Intrinsics.checkParameterIsNotNull(result, "result");
    float dx = targetX - eyeX;
    float dy = targetY - eyeY;
    float dz = targetZ - eyeZ;
    float fl = 1.0f / VecMath.length(dx, dy, dz);
    float fx = dx * fl;
    float fy = dy * fl;
    float fz = dz * fl;
    float sx = fy * upZ - fz * upY;
    float sy = fz * upX - fx * upZ;
    float sz = fx * upY - fy * upX;
    float sl = 1.0f / VecMath.length(sx, sy, sz);
    sx *= sl;
    sy *= sl;
    sz *= sl;
    float ux = sy * fz - sz * fy;
    float uy = sz * fx - sx * fz;
    float uz = sx * fy - sy * fx;

    result[0] = sx;
    result[1] = ux;
    result[2] = -fx;
    result[3] = 0.0f;

    result[4] = sy;
    result[5] = uy;
    result[6] = -fy;
    result[7] = 0.0f;

    result[8] = sz;
    result[9] = uz;
    result[10] = -fz;
    result[11] = 0.0f;

    result[12] = 0.0f;
    result[13] = 0.0f;
    result[14] = 0.0f;
    result[15] = 1.0f;

    // Indices 12 to 14 start at zero and index 15 stays 1. Eye (0, 0, 5) aimed at the origin with
    // up (0, 1, 0) gives side (1, 0, 0), up (0, 1, 0) and translation (0, 0, -5).
    VecMath.accumulateTranslation(result, 0, -eyeX, -eyeY, -eyeZ);
  }
}
