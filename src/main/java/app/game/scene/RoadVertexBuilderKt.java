/*
 * Builds the flat road surface as 18 vertices in one float array of interleaved position and
 * texture values.
 */
package app.game.scene;

public final class RoadVertexBuilderKt {
    // Six triangles (x, y, u, v per vertex): left edge strip, middle strip, right edge strip.
    public static final float[] buildRoadVertices(float width) {
        // Each edge strip is 0.4 wide and the middle fills the rest, so width 2 gives hw 1 and x
        // ranges -1..-0.6, -0.6..0.6 and 0.6..1. The right strip mirrors the left strip's u
        // values, and below width 0.8 the edge strips overlap.
        float hw = width / 2.0F;
        return new float[]{
            -hw, -1.0F, 0.0009765625F, 0.0F,
            -hw + 0.4F, -1.0F, 0.2F, 0.0F,
            -hw + 0.4F, 1.0F, 0.2F, 1.0F,

            -hw + 0.4F, 1.0F, 0.2F, 1.0F,
            -hw, 1.0F, 0.0009765625F, 1.0F,
            -hw, -1.0F, 0.0009765625F, 0.0F,

            -hw + 0.4F, -1.0F, 0.2F, 0.0F,
            hw - 0.4F, -1.0F, 0.99902344F, 0.0F,
            hw - 0.4F, 1.0F, 0.99902344F, 1.0F,

            hw - 0.4F, 1.0F, 0.99902344F, 1.0F,
            -hw + 0.4F, 1.0F, 0.2F, 1.0F,
            -hw + 0.4F, -1.0F, 0.2F, 0.0F,

            hw - 0.4F, -1.0F, 0.2F, 0.0F,
            hw, -1.0F, 0.0009765625F, 0.0F,
            hw, 1.0F, 0.0009765625F, 1.0F,

            hw, 1.0F, 0.0009765625F, 1.0F,
            hw - 0.4F, 1.0F, 0.2F, 1.0F,
            hw - 0.4F, -1.0F, 0.2F, 0.0F
        };
    }
}
