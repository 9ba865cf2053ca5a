/*
 * Represents a 3 x 3 matrix as a bare 9-element float array, with a shared factory instance that
 * hands out zeroed arrays or private copies of the identity. create only returns its argument, so
 * arrays of any length pass through it unchecked.
 */
package app.math.mat3;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

public final class Mat3 {
  public static final class Mat3Factory {
    public final float[] copyIdentity() {
      float[] identity = getIdentity();
      // The copy keeps callers from writing into the static IDENTITY array that getIdentity
      // returns directly.
      float[] copy = Arrays.copyOf(identity, identity.length);
      Mat3.create(copy, null);
      return copy;
    }

    public final float[] newMatrix() {
      float[] result = new float[9];
      Mat3.create(result, null);
      return result;
    }

    private Mat3Factory() {
    }

    public Mat3Factory(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final Mat3Factory FACTORY = new Mat3Factory(null);

  public static final float[] getIdentity() {
    return IDENTITY;
  }

  private static float[] constructorImpl(float[] values) {
    return values;
  }

  // Inline-class style constructor: the array itself is the matrix
  public static float[] create(float[] values, DefaultConstructorMarker marker) {
    constructorImpl(values);
    return values;
  }

  private static final float[] IDENTITY = {
          1.0f, 0.0f, 0.0f, 0.0f,
          1.0f, 0.0f, 0.0f, 0.0f, 1.0f,
  };
}
