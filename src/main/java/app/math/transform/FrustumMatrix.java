/*
 * Fills a caller-supplied 16-element array with a perspective projection in the 4 * row + column
 * layout, overwriting all sixteen entries.
 */
package app.math.transform;

import kotlin.jvm.internal.Intrinsics;

public final class FrustumMatrix {
  public static final void perspective(float fieldOfView, float aspectRatio, float nearPlaneZ,
                                       float farPlaneZ, float[] result) {
    Intrinsics.checkParameterIsNotNull(result, "result");
    // half the field of view, converted from degrees to radians
    float a = 1.0f / (float) Math.tan(fieldOfView * 0.008726646259971648);
    // For nearPlaneZ 1 and farPlaneZ 3, b is -0.5, so result[10] is -2 and result[14] is -3. Equal
    // planes give an infinite b rather than an exception.
    float b = 1.0f / (nearPlaneZ - farPlaneZ);
    result[0] = a / aspectRatio;
    result[1] = 0.0f;
    result[2] = 0.0f;
    result[3] = 0.0f;
    result[4] = 0.0f;
    result[5] = a;
    result[6] = 0.0f;
    result[7] = 0.0f;
    result[8] = 0.0f;
    result[9] = 0.0f;
    result[10] = (farPlaneZ + nearPlaneZ) * b;
    result[11] = -1.0f;
    result[12] = 0.0f;
    result[13] = 0.0f;
    result[14] = farPlaneZ * 2.0f * nearPlaneZ * b;
    result[15] = 0.0f;
  }
}
