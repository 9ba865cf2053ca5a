/*
 * Holds a fixed array of coordinates; taken as x, y, z triples, every value is plus or minus 1200,
 * so each point is a corner of a cube 2400 units across centred on the origin. getVertices returns
 * this same array, not a copy, so a write through it changes it for every caller.
 */
package app.game.scene;

public final class SkyBoxData {
    private static final float[] vertices = {-1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f, 1200.0f, -1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, 1200.0f, -1200.0f};

    public static final float[] getVertices() {
        return vertices;
    }
}
