package app.math.mat4;

import app.math.util.FloatArrays;
import app.util.collections.k;

public final class Mat4Copy {
  public final static void assign(float[] $this$assign, float[] other) {
    k.b($this$assign, "$this$assign");
    k.b(other, "other");
    // Copies all of other into this; if other is longer than this, it throws.
    FloatArrays.copyInto(other, $this$assign, 0);
  }
}
