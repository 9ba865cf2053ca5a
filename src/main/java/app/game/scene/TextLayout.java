/*
 * Immutable holder for a vertex buffer and a float array of positions, which StyledText takes over
 * by reference together with a style.
 */
package app.game.scene;

import app.gl.render.TrackSegment;

import kotlin.jvm.internal.DefaultConstructorMarker;

final class TextLayout {
    private final float[] positions;
    private final TrackSegment vbo;

    private TextLayout(TrackSegment vbo, float[] positions) {
        this.vbo = vbo;
        this.positions = positions;
    }

    /**
     * The marker is ignored and may be null; this overload only makes the private constructor
     * reachable.
     */
    public TextLayout(TrackSegment vbo, float[] positions, DefaultConstructorMarker marker) {
        this(vbo, positions);
    }

    public final float[] getPositions() {
        return this.positions;
    }

    public final TrackSegment getVbo() {
        return this.vbo;
    }
}
