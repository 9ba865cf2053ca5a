package app.game.scene;

import app.gl.render.TrackSegment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a sign buffer and two floats. TrackSegmentMapper stores the track position in width and
 * the curvature in height.
 */
public final class SegmentData {
    private final TrackSegment vbo;
    private final float width;
    private final float height;

    public SegmentData(TrackSegment vbo, float width, float height) {
        Intrinsics.checkParameterIsNotNull(vbo, "vbo");
        this.vbo = vbo;
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final TrackSegment getVbo() {
        return this.vbo;
    }
}
