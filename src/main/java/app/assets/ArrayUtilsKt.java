/*
 * Copies a whole int or float array into a destination array starting at a chosen index, after
 * rejecting null arguments.
 */
package app.assets;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ArrayUtilsKt {
    public static final void copyFloats(@NotNull float[] source, @NotNull float[] destination, int destinationOfset) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        // All source.length elements are copied. For example, a 3-element source at offset 4 fills
        // destination[4..6]. System.arraycopy throws IndexOutOfBoundsException when offset plus
        // length runs past the destination's end.
        System.arraycopy(source, 0, destination, destinationOfset, source.length);
    }

    public static final void copyInts(@NotNull int[] source, @NotNull int[] destination, int destinationOfset) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(destination, "destination");
        System.arraycopy(source, 0, destination, destinationOfset, source.length);
    }
}
