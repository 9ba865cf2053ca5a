package app.game.scene;

import app.gl.render.TrackSegment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a warning sign's buffer, its position along the track and the track curvature there.
 */
public final class SegmentData {
    private final TrackSegment vbo;
    private final float position;
    private final float curvature;

    public SegmentData(TrackSegment vbo, float position, float curvature) {
        Intrinsics.checkParameterIsNotNull(vbo, "vbo");
        this.vbo = vbo;
        this.position = position;
        this.curvature = curvature;
    }

    public final float getPosition() {
        return this.position;
    }

    public final float getCurvature() {
        return this.curvature;
    }

    public final TrackSegment getVbo() {
        return this.vbo;
    }
}
