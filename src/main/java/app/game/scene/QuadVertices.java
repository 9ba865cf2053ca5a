/*
 * Two triangles covering the -1..1 square, four floats per vertex (x, y, u, v), with texture
 * coordinates inset slightly from 0 and 1.
 */
package app.game.scene;

public final class QuadVertices {
    private static final float[] vertices = {
            1.0f, -1.0f, 0.9966f, 0.0034f,
            -1.0f, 1.0f, 0.0034f, 0.9966f,
            -1.0f, -1.0f, 0.0034f, 0.0034f,
            1.0f, -1.0f, 0.9966f, 0.0034f,
            1.0f, 1.0f, 0.9966f, 0.9966f,
            -1.0f, 1.0f, 0.0034f, 0.9966f
    };

    public static final float[] getVertices() {
        return vertices;
    }
}
