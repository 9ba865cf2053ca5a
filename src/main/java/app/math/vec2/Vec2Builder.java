/*
 * Builds the two-float array {x, y}, null-checked by Vec2.validate.
 */
package app.math.vec2;

public final class Vec2Builder {
    public static final float[] create(float x, float y) {
        float[] array = new float[]{x, y};
        Vec2.validate(array);
        return array;
    }
}
