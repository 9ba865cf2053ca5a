/*
 * Makes new three-float arrays, from components or as a copy of another array, each null-checked
 * by Vec3.validate.
 */
package app.math.vec3;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Vec3FactoryKt {
    public static final float[] copyOf(float[] array) {
        Intrinsics.checkParameterIsNotNull(array, "other");
        // Keeps the source length, so a two-float input yields a two-float copy.
        float[] copy = Arrays.copyOf(array, array.length);
        Intrinsics.checkExpressionValueIsNotNull(copy, "java.util.Arrays.copyOf(this, size)");
        Vec3.validate(copy);
        return copy;
    }

    public static final float[] create(float x, float y, float z) {
        float[] array = new float[]{x, y, z};
        Vec3.validate(array);
        return array;
    }
}
