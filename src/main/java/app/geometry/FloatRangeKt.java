package app.geometry;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class FloatRangeKt {
    /**
     * Gives a uniform value in [low, high) when low < high, since nextFloat is in [0, 1). Swapped
     * bounds give a value in (high, low].
     */
    public static final float floatBetween(Random $this$floatBetween, float low, float high) {
        Intrinsics.checkParameterIsNotNull($this$floatBetween, "$this$floatBetween");
        return $this$floatBetween.nextFloat() * (high - low) + low;
    }

    /**
     * Multiplies two uniform draws, so results cluster toward low. The mean is low + (high - low)
     * / 4.
     */
    public static final float floatBetweenSquared(Random $this$floatBetweenSquared, float low, float high) {
        Intrinsics.checkParameterIsNotNull($this$floatBetweenSquared, "$this$floatBetweenSquared");
        return $this$floatBetweenSquared.nextFloat() * $this$floatBetweenSquared.nextFloat() * (high - low) + low;
    }
}
