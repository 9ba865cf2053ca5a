/*
 * Samples track frames for the mesh builders and writes them into vertex buffers. sampleTrack asks
 * the track for frames at evenly spaced fractions from 0 to 1 at a single start distance, and
 * putSample appends one frame with its texture coordinates to a float buffer.
 */
package app.game.scene;

import app.gl.FloatArrayBuffer;

import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.track.Orientation;
import com.calnezo.kgl.game.track.TrackProvider;

public final class TrackSampler {

    public static final Orientation[] sampleTrack(TrackProvider track, float startMeters, int sampleCount) {
        Intrinsics.checkParameterIsNotNull(track, "track");
        float[] positions = new float[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            // Both ends are included: sampleCount 28 gives 0, 1/27, 2/27 and so on up to 1, so
            // neighbouring fractions are 1/27 apart.
            positions[i] = ((float) i) / ((float) (sampleCount - 1));
        }
        // Callers index the returned array from 0 to sampleCount - 1, one frame per fraction.
        return track.getFramesAround(startMeters, positions);
    }

    public static final void putSample(FloatArrayBuffer $this$putSample, Orientation orientation, float[] texCoords) {
        // No null checks here; putSampleVertices reads the orientation's point and normal and the
        // first two texture coordinates directly.
        putSampleVertices($this$putSample, orientation, texCoords);
    }

    /**
     * Writes 8 floats per vertex: the point, the normal, then u and v.
     * RoadMeshBuilder sizes its buffer on this layout.
     */
    private static final void putSampleVertices(FloatArrayBuffer $this$putSampleVertices, Orientation orientation, float[] texCoords) {
        $this$putSampleVertices.put(orientation.getPoint()[0]);
        $this$putSampleVertices.put(orientation.getPoint()[1]);
        $this$putSampleVertices.put(orientation.getPoint()[2]);
        $this$putSampleVertices.put(orientation.getNormal()[0]);
        $this$putSampleVertices.put(orientation.getNormal()[1]);
        $this$putSampleVertices.put(orientation.getNormal()[2]);
        $this$putSampleVertices.put(texCoords[0]);
        $this$putSampleVertices.put(texCoords[1]);
    }
}
