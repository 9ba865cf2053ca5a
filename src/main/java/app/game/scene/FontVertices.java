/*
 * Holds one fixed array of 60 floats and hands it out through getVertices as that same instance,
 * not a copy, so a write through the result changes it for every caller.
 */
package app.game.scene;

public final class FontVertices {
    private static final float[] vertices = {-4.5f, -1.0f, 0.0f, 0.0f, 0.0f, -2.5f, -1.0f, 0.0f, 1.0f, 0.0f, -4.5f, 1.0f, 0.0f, 0.0f, 1.0f, -2.5f, -1.0f, 0.0f, 1.0f, 0.0f, -2.5f, 1.0f, 0.0f, 1.0f, 1.0f, -4.5f, 1.0f, 0.0f, 0.0f, 1.0f, 2.5f, -1.0f, 0.0f, 1.0f, 0.0f, 4.5f, -1.0f, 0.0f, 0.0f, 0.0f, 2.5f, 1.0f, 0.0f, 1.0f, 1.0f, 4.5f, -1.0f, 0.0f, 0.0f, 0.0f, 4.5f, 1.0f, 0.0f, 0.0f, 1.0f, 2.5f, 1.0f, 0.0f, 1.0f, 1.0f};

    public static final float[] getVertices() {
        return vertices;
    }
}
