/*
 * Random float helpers on a Kotlin Random that map nextFloat's [0, 1) into [low, high).
 */
package app.geometry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class FloatRangeKt {
    public static final float floatBetween(Random random, float low, float high) {
        Intrinsics.checkParameterIsNotNull(random, "$this$floatBetween");
        return random.nextFloat() * (high - low) + low;
    }

    public static final float floatBetweenSquared(Random random, float low, float high) {
        Intrinsics.checkParameterIsNotNull(random, "$this$floatBetweenSquared");
        // The product of two uniforms skews toward low and averages a quarter of the span, e.g. 2
        // for 0 to 8.
        return random.nextFloat() * random.nextFloat() * (high - low) + low;
    }
}
