/*
 * Converts a hue, saturation and value colour to an RGB vector by the standard six-sector HSV
 * formula.
 */
package app.track.render;

import app.math.vec3.Vec3FactoryKt;

public final class HsvConverter {
    public static final float[] hsvToRgb(float h, float s, float v) {
        try {
            float r;
            float g;
            float b;
            // Hue is expected in [0, 1): the integer part of h * 6 picks the sector and f is the
            // position within it. Example: h = 0.5, s = 1, v = 1 gives sector 3, p = 0, q = 1, so
            // RGB (0, 1, 1).
            float i = h * 6;
            int sector = (int) i;
            float f = i - sector;
            float p = v * (1 - s);
            float q = v * (1 - f * s);
            float t = v * (1 - (1 - f) * s);

            switch (sector) {
                case 0 -> {
                    r = v;
                    g = t;
                    b = p;
                }
                case 1 -> {
                    r = q;
                    g = v;
                    b = p;
                }
                case 2 -> {
                    r = p;
                    g = v;
                    b = t;
                }
                case 3 -> {
                    r = p;
                    g = q;
                    b = v;
                }
                case 4 -> {
                    r = t;
                    g = p;
                    b = v;
                }
                case 5 -> {
                    r = v;
                    g = p;
                    b = q;
                }
                // A hue of 1.0 or above lands past sector 5 and throws, while a hue just below
                // zero still truncates to sector 0.
                default -> throw new Exception("Error converting HSV (" + h + ", " + s + ", " + v + ") to RGB");
            }
            return Vec3FactoryKt.create(r, g, b);
        } catch (Throwable thrown) {
            // The thrown exception reaches the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
