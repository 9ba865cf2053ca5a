package app.math.mat4;

import app.math.util.FloatArrays;
import kotlin.jvm.internal.Intrinsics;

public final class Mat4Copy {
  public final static void assign(float[] $this$assign, float[] other) {
    Intrinsics.checkParameterIsNotNull($this$assign, "$this$assign");
    Intrinsics.checkParameterIsNotNull(other, "other");
    // Copies all of other into this; if other is longer than this, it throws.
    FloatArrays.copyInto(other, $this$assign, 0);
  }
}
