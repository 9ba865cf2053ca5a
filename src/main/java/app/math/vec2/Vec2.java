/*
 * Wraps a float array as a two-component vector value, while Vec2Kt does the arithmetic on bare
 * arrays. The static helpers take the array itself, and equals, hashCode and toString delegate to
 * them; toString of {1, 2} gives Vec2(array=[1.0, 2.0]).
 */
package app.math.vec2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Vec2 {
    /**
     * Kept as passed to of, not copied, so later writes to the array change this vector.
     */
    private final float[] components;

    private Vec2(float[] array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        this.components = array;
    }

    public static final Vec2 of(float[] v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        return new Vec2(v);
    }

    // Compares the wrapped arrays by reference, not by content.
    public static boolean equalsArray(float[] components, Object other) {
        return other instanceof Vec2
                && Intrinsics.areEqual(components, ((Vec2) other).getComponents());
    }

    /**
     * Only rejects null; the length is not checked.
     */
    public static float[] validate(float[] array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        return array;
    }

    public static int hashOf(float[] components) {
        return components != null ? Arrays.hashCode(components) : 0;
    }

    public static String toStringOf(float[] components) {
        return "Vec2(array=" + Arrays.toString(components) + ")";
    }

    public final float[] getComponents() {
        return this.components;
    }

    @Override
    public boolean equals(Object other) {
        return equalsArray(this.components, other);
    }

    @Override
    public int hashCode() {
        return hashOf(this.components);
    }

    @Override
    public String toString() {
        return toStringOf(this.components);
    }
}
