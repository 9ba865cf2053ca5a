/*
 * Multiplies two 3 x 3 matrices stored as 9-element arrays indexed 3 * row + column. The product
 * goes into a fresh array from Mat3.FACTORY, so neither input changes and lhs may be the same
 * array as rhs.
 */
package app.math.mat3;

import kotlin.jvm.internal.Intrinsics;

public final class Mat3Ops {
  public static final float[] multiply(float[] lhs, float[] rhs) {
    Intrinsics.checkParameterIsNotNull(lhs, "$this$times");
    Intrinsics.checkParameterIsNotNull(rhs, "rhs");
    float[] result = Mat3.FACTORY.newMatrix();
    for (int r = 0; r <= 2; r++) {
      for (int c = 0; c <= 2; c++) {
        int i = 3 * r + c;
        result[i] = 0.0f;
        for (int n = 0; n <= 2; n++) {
          result[i] += lhs[3 * r + n] * rhs[3 * n + c];
        }
      }
    }
    return result;
  }
}
