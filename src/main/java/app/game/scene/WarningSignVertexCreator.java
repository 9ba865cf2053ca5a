/*
 * Builds the vertex data for a warning sign. It samples segmentCount frames from one start
 * distance with TrackSampler.sampleTrack and joins each neighbouring pair into a quad raised by
 * height along the frames' normals. Quads go into the buffer through VertexWriter.putQuad as
 * five-float vertices, and getVertexCount gives the buffer's size in floats, which TrackRenderer
 * also reads.
 */
package app.game.scene;

import app.gl.BufferFactory;
import app.gl.BufferHolder;
import app.gl.FloatArrayBuffer;
import app.math.vec2.Vec2Builder;
import app.math.vec3.Vec3Kt;

import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.track.Orientation;
import com.calnezo.kgl.game.track.TrackProvider;

public final class WarningSignVertexCreator {
    private final int segmentCount;
    private final float height;

    public WarningSignVertexCreator(int segmentCount, float height) {
        this.segmentCount = segmentCount;
        this.height = height;
    }

    public final int getVertexCount() {
        // Counts floats, not vertices: six vertices of five floats per quad, so segmentCount 10
        // gives 9 * 30 = 270.
        return (this.segmentCount - 1) * 2 * 3 * 5;
    }

    /**
     * Builds a strip of quads along the track, raised by height along each frame's normal.
     * u runs 0..1 along the strip, and v is 0 at the bottom and 1 at the top.
     */
    public final BufferHolder createVertices(TrackProvider track, float startMeters) {
        Intrinsics.checkParameterIsNotNull(track, "track");
        Orientation[] orientations = TrackSampler.sampleTrack(track, startMeters, this.segmentCount);
        // Four bytes per float, so 270 floats need 1080 bytes.
        FloatArrayBuffer buffer = BufferFactory.allocate(getVertexCount() * 4);
        for (int segment = 1; segment < this.segmentCount; segment++) {
            int previous = segment - 1;
            Orientation atSegmentStart = orientations[previous];
            Orientation atSegmentEnd = orientations[segment];
            float[] bottomLeft = atSegmentStart.getPoint();
            float[] bottomRight = atSegmentEnd.getPoint();
            // Each top corner is raised along its own frame's normal, so both ends of the quad
            // stand height above the track even where the two normals differ.
            float[] topRight = Vec3Kt.plus(bottomRight, Vec3Kt.times(atSegmentEnd.getNormal(), this.height));
            float[] topLeft = Vec3Kt.plus(bottomLeft, Vec3Kt.times(atSegmentStart.getNormal(), this.height));
            // u steps by 1 / (segmentCount - 1): with 10 frames the first quad spans 0 to 1/9 and
            // the last spans 8/9 to 1.
            float startU = (float) previous / (this.segmentCount - 1);
            float endU = (float) segment / (this.segmentCount - 1);
            VertexWriter.putQuad(buffer, bottomLeft, Vec2Builder.create(startU, 0.0f), bottomRight, Vec2Builder.create(endU, 0.0f), topRight, Vec2Builder.create(endU, 1.0f), topLeft, Vec2Builder.create(startU, 1.0f));
        }
        return buffer;
    }
}
