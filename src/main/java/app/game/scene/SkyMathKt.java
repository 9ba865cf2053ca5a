/*
 * Small float helpers; each access$ method just forwards to its private counterpart.
 */
package app.game.scene;

public final class SkyMathKt {
    public static final float access$skyCurve(float x) {
        return skyCurve(x);
    }

    public static final float access$lerp(float $this$lerp, float end, float mult) {
        return lerp($this$lerp, end, mult);
    }

    public static final float access$square(float $this$square) {
        return square($this$square);
    }

    private static final float lerp(float $this$lerp, float end, float mult) {
        // A mult of 0 returns the start value, 1 returns end, and 0.5 returns the midpoint.
        return $this$lerp * (1.0F - mult) + end * mult;
    }

    private static final float skyCurve(float x) {
        float exponent = -0.23F * x;
        float base = 1.0F + 0.5F * (float)Math.exp((double)exponent);
        float power = 0.5F;
        // A power of 0.5 gives an exponent of 2, so the result is 1/(1 + 0.5e^(-0.23x))^2. At x =
        // 0 this is 1/2.25 ≈ 0.444, rising toward 1 as x grows.
        double inversePower = 1 / power;
        return (float)1 / (float)Math.pow((double)base, inversePower) + 0.0F;
    }

    private static final float square(float $this$square) {
        return $this$square * $this$square;
    }
}
