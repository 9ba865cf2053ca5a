/*
 * Copies all of source into destination starting at destinationOffset and leaves other entries
 * untouched. System.arraycopy throws if it does not fit.
 */
package app.math.util;

import kotlin.jvm.internal.Intrinsics;

public final class FloatArrays {
  public static final void copyInto(float[] source, float[] destination, int destinationOffset) {
    Intrinsics.checkParameterIsNotNull(source, "source");
    Intrinsics.checkParameterIsNotNull(destination, "destination");
    System.arraycopy(source, 0, destination, destinationOffset, source.length);
  }
}
