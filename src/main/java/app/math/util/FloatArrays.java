package app.math.util;

import app.util.collections.k;

public final class FloatArrays {
  public static final void copyInto(float[] source, float[] destination, int destinationOffset) {
    k.b(source, "source");
    k.b(destination, "destination");
    // Copies all of source; destination needs source.length slots from destinationOffset, else it
    // throws.
    System.arraycopy(source, 0, destination, destinationOffset, source.length);
  }
}
