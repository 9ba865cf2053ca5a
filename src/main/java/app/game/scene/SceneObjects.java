/*
 * Groups the road vertex buffer with the placed objects and the warning-sign segments. The
 * constructor checks all three arguments for null and throws at once. Both lists are kept as
 * passed, so later changes the caller makes to them are visible here.
 */
package app.game.scene;

import app.gl.render.TrackSegment;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SceneObjects {
    private final TrackSegment roadVertexBuffer;
    private final List<TypedTransform> objects;
    private final List<SegmentData> warningSigns;

    public SceneObjects(TrackSegment roadVb, List<TypedTransform> objects, List<SegmentData> warningSigns) {
        Intrinsics.checkParameterIsNotNull(roadVb, "roadVb");
        Intrinsics.checkParameterIsNotNull(objects, "objects");
        Intrinsics.checkParameterIsNotNull(warningSigns, "warningSigns");
        this.roadVertexBuffer = roadVb;
        this.objects = objects;
        this.warningSigns = warningSigns;
    }

    public final List<TypedTransform> getObjects() {
        return this.objects;
    }

    public final TrackSegment getRoadVertexBuffer() {
        return this.roadVertexBuffer;
    }

    public final List<SegmentData> getWarningSigns() {
        return this.warningSigns;
    }
}
