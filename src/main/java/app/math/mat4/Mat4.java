/*
 * Represents a 4 x 4 matrix as a bare 16-element float array, with a shared factory instance for
 * zeroed, identity and copied matrices. The identity is one static array. getIdentity returns it
 * directly, while copyIdentity and setIdentity copy its values out, so writes through
 * getIdentity's result change what the other two produce.
 */
package app.math.mat4;

import app.math.util.FloatArrays;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Mat4 {
  public final static class Mat4Factory {
    public final float[] copyIdentity() {
      float[] identity = getIdentity();
      float[] copy = Arrays.copyOf(identity, identity.length);
      Mat4.create(copy, null);
      return copy;
    }

    public final float[] fromValues(float[] values) {
      Intrinsics.checkParameterIsNotNull(values, "values");
      float[] result = newMatrix();
      // Input shorter than 16 leaves the tail zero, so 9 values fill indices 0 to 8. Longer input
      // throws from System.arraycopy.
      FloatArrays.copyInto(values, result, 0);
      return result;
    }

    public final float[] newMatrix() {
      float[] result = new float[16];
      Mat4.create(result, null);
      return result;
    }

    private Mat4Factory() {
    }

    public Mat4Factory(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final Mat4Factory FACTORY = new Mat4Factory(null);

  public static final void setIdentity(float[] matrix) {
    // Overwrites indices 0 to 15 and throws if matrix has fewer than 16 entries.
    FloatArrays.copyInto(IDENTITY, matrix, 0);
  }

  public static final float[] getIdentity() {
    return IDENTITY;
  }

  // Inline-class style constructor: the array itself is the matrix
  public static float[] create(float[] values, DefaultConstructorMarker marker) {
    constructorImpl(values);
    return values;
  }

  private static float[] constructorImpl(float[] values) {
    return values;
  }

  private static final float[] IDENTITY = {
          1.0f, 0.0f, 0.0f, 0.0f,
          0.0f, 1.0f, 0.0f, 0.0f,
          0.0f, 0.0f, 1.0f, 0.0f,
          0.0f, 0.0f, 0.0f, 1.0f,
  };
}
