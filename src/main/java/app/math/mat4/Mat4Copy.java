package app.math.mat4;

import app.math.util.FloatArrays;
import kotlin.jvm.internal.Intrinsics;

public final class Mat4Copy {
  public final static void assign(float[] destination, float[] other) {
    Intrinsics.checkParameterIsNotNull(destination, "$this$assign");
    Intrinsics.checkParameterIsNotNull(other, "other");
    // Copies all of other into destination; if other is longer than destination, it throws.
    FloatArrays.copyInto(other, destination, 0);
  }
}
