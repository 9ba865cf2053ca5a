/*
 * Writes 2D scale and translation matrices in the 3 * row + column layout Mat3Ops.multiply uses.
 * Each overwrites all 9 entries of a caller array, or fills a new one from Mat3.FACTORY using the
 * first two entries of a vector.
 */
package app.math.transform;

import app.math.mat3.Mat3;
import kotlin.jvm.internal.Intrinsics;

public final class Transform2D {

  public static final void scale(float scaleX, float scaleY, float[] result) {
    Intrinsics.checkParameterIsNotNull(result, "result");
    result[0] = scaleX;
    result[1] = 0.0f;
    result[2] = 0.0f;
    result[3] = 0.0f;
    result[4] = scaleY;
    result[5] = 0.0f;
    result[6] = 0.0f;
    result[7] = 0.0f;
    result[8] = 1.0f;
  }

  public static final float[] newScale(float[] s) {
    Intrinsics.checkParameterIsNotNull(s, "s");
    float[] result = Mat3.FACTORY.newMatrix();
    scale(s[0], s[1], result);
    return result;
  }

  public static final void translate(float translateX, float translateY, float[] result) {
    Intrinsics.checkParameterIsNotNull(result, "result");
    result[0] = 1.0f;
    result[1] = 0.0f;
    result[2] = 0.0f;
    result[3] = 0.0f;
    result[4] = 1.0f;
    result[5] = 0.0f;
    // Translation sits in row 2, so the row vector [x, y, 1] picks it up: translate(2, 3) maps [1,
    // 1, 1] to [3, 4, 1].
    result[6] = translateX;
    result[7] = translateY;
    result[8] = 1.0f;
  }

  public static final float[] newTranslate(float[] t) {
    Intrinsics.checkParameterIsNotNull(t, "t");
    float[] result = Mat3.FACTORY.newMatrix();
    translate(t[0], t[1], result);
    return result;
  }
}
