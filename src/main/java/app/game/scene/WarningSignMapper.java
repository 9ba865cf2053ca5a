/*
 * Maps each fixed track object to a warning-sign segment. It asks the renderer's warning-sign
 * creator for vertices at the object's first position coordinate and wraps them in a TrackSegment.
 * It then pairs that segment with the coordinate and with the track's curvature there.
 */
package app.game.scene;

import app.gl.BufferHolder;
import app.gl.GlApi;
import app.gl.render.TrackSegment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.TrackProvider;

final class WarningSignMapper extends Lambda<SegmentData> implements Function1<FixedObject, SegmentData> {
    /**
     * The renderer supplies the sign creator and the float count per sign.
     */
    final TrackRenderer renderer;
    final GlApi kgl;
    final TrackProvider track;

    WarningSignMapper(TrackRenderer renderer, GlApi kgl, TrackProvider track) {
        super(1);
        this.renderer = renderer;
        this.kgl = kgl;
        this.track = track;
    }

    /**
     * Builds one warning-sign mesh at the object's first position coordinate. It is paired with
     * that coordinate and the track curvature there.
     */
    @Override
    public final SegmentData invoke(FixedObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        BufferHolder buffer = TrackRenderer.getWarningSignCreator(renderer).createVertices(track, it.getPosition()[0]);

        // signVertexCount counts floats, 5 per vertex, so /5 is the vertex count and *4 the byte
        // size. For example, 60 floats give 12 vertices and 240 bytes.
        TrackSegment segment = new TrackSegment(kgl, buffer, TrackRenderer.getSignVertexCount(renderer) / 5, TrackRenderer.getSignVertexCount(renderer) * 4);
        // Only the first position coordinate is used; the rest of getPosition is ignored.
        float position = it.getPosition()[0];
        float curvatureAt = track.getCurvatureAt(it.getPosition()[0]);
        return new SegmentData(segment, position, curvatureAt);
    }
}
