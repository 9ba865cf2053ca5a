/*
 * Builds the road surface of one track segment as a triangle list. It samples the track row by row
 * with TrackSampler.sampleTrack, keeps the previous row of frames, and joins each pair of
 * neighbouring frames in two rows into a quad of two triangles written through
 * TrackSampler.putSample. The filled buffer, its vertex count and its byte size are wrapped in a
 * SegmentMesh, which TrackRenderer uploads.
 */
package app.game.scene;

import app.gl.BufferFactory;
import app.gl.FloatArrayBuffer;
import app.gl.render.SegmentMesh;
import app.math.vec2.Vec2Builder;

import kotlin.jvm.internal.Intrinsics;

import com.calnezo.kgl.game.track.Orientation;
import com.calnezo.kgl.game.track.TrackProvider;

public final class RoadMeshBuilder {
    private final int segmentCount;
    private final int sideCount;
    private final float trackWidth;
    private final float wallHeight;

    public RoadMeshBuilder(int segmentCount, int sideCount, float trackWidth, float wallHeight) {
        this.segmentCount = segmentCount;
        this.sideCount = sideCount;
        this.trackWidth = trackWidth;
        this.wallHeight = wallHeight;
    }

    public final SegmentMesh buildSegmentMesh(TrackProvider track, int index) {
        Intrinsics.checkParameterIsNotNull(track, "track");
        // Segments are laid end to end, so index 3 with a width of 16 starts at 48; TrackRenderer
        // uses the same 16 when it turns a distance into segment indices.
        float start = ((float) index) * this.trackWidth;
        // Distance between rows: with 12 rows and width 16 this is 16 / 11, about 1.45, so row 11
        // lands at start + 16, exactly where the next segment's first row is sampled.
        float u = this.trackWidth / ((float) (this.segmentCount - 1));
        // Six vertices per quad: the builder TrackRenderer makes has 11 row gaps by 27 column
        // gaps, giving 11 * 27 * 6 = 1782 vertices.
        int vertexCount = (this.segmentCount - 1) * (this.sideCount - 1) * 2 * 3;
        // 32 bytes per vertex, eight floats of four bytes each, the layout putSample writes.
        FloatArrayBuffer roadVertices = BufferFactory.allocate(vertexCount * 32);
        Orientation[] prevOrientations = TrackSampler.sampleTrack(track, start, this.sideCount);
        for (int row = 1; row < this.segmentCount; row++) {
            float v = (float) row;
            Orientation[] orientations = TrackSampler.sampleTrack(track, u * v + start, this.sideCount);
            float prevV = (float) (row - 1);
            for (int side = 1; side < this.sideCount; side++) {
                int x = side - 1;
                Orientation topLeft = prevOrientations[x];
                // u runs from 0 to 1 across the samples, and v runs from 0 at the first row to
                // wallHeight at the last, so with wallHeight 4 it reaches 4 at row 11.
                float[] topLeftTex = Vec2Builder.create(((float) x) / (this.sideCount - 1), prevV / (this.segmentCount - 1) * this.wallHeight);
                Orientation topRight = prevOrientations[side];
                float[] topRightTex = Vec2Builder.create(((float) side) / (this.sideCount - 1), prevV / (this.segmentCount - 1) * this.wallHeight);
                Orientation bottomRight = orientations[side];
                float[] bottomRightTex = Vec2Builder.create(((float) side) / (this.sideCount - 1), v / (this.segmentCount - 1) * this.wallHeight);
                Orientation bottomLeft = orientations[x];
                float[] bottomLeftTex = Vec2Builder.create(((float) x) / (this.sideCount - 1), v / (this.segmentCount - 1) * this.wallHeight);
                // Two triangles, (topLeft, topRight, bottomRight) and (topLeft, bottomRight,
                // bottomLeft); reordering these calls would flip their winding.
                TrackSampler.putSample(roadVertices, topLeft, topLeftTex);
                TrackSampler.putSample(roadVertices, topRight, topRightTex);
                TrackSampler.putSample(roadVertices, bottomRight, bottomRightTex);
                TrackSampler.putSample(roadVertices, topLeft, topLeftTex);
                TrackSampler.putSample(roadVertices, bottomRight, bottomRightTex);
                TrackSampler.putSample(roadVertices, bottomLeft, bottomLeftTex);
            }
            // The current row becomes the top edge of the next row of quads, so each row of frames
            // is sampled only once.
            prevOrientations = orientations;
        }
        // vertexCount * 8 * 4 is the byte size, matching the allocation above.
        return new SegmentMesh(roadVertices, vertexCount, vertexCount * 8 * 4);
    }
}
