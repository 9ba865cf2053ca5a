/*
 * Provides vector length and the 4 x 4 translation fold that LookAtMatrix uses.
 */
package app.math.transform;

import kotlin.jvm.internal.Intrinsics;

public final class VecMath {
  public static final float length(float x, float y, float z) {
    return (float) Math.sqrt(x * x + y * y + z * z);
  }

  public static final void accumulateTranslation(float[] m, int startIndex, float x, float y, float z) {
    Intrinsics.checkParameterIsNotNull(m, "m");
    for (int c = 0; c <= 3; c++) {
      // Row 3 gains x times row 0 plus y times row 1 plus z times row 2, all offset by startIndex,
      // so m needs startIndex + 16 entries.
      m[startIndex + c + 12] += m[startIndex + c] * x + m[startIndex + c + 4] * y + m[startIndex + c + 8] * z;
    }
  }
}
