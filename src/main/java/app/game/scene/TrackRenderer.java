/*
 * Streams track segments ahead of a distance: getSegments builds every segment index up to 25
 * beyond the current one, each as a road mesh from RoadMeshBuilder plus tiles and warning signs
 * mapped from the track objects in its 16-unit range. Segments live in an ObjectPool, and when
 * offer hands one back its GL buffers are released at once. lastSegmentIndex is the only mutable
 * field and makes building incremental; release frees every pooled buffer and resets it.
 */
package app.game.scene;

import app.gl.GlApi;
import app.assets.collections.ObjectPool;
import app.geometry.MatricesKt;
import app.geometry.Transform;
import app.gl.render.SegmentMesh;
import app.gl.render.TrackSegment;
import app.math.vec3.Vec3FactoryKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

import com.calnezo.kgl.game.track.TrackProvider;

import java.util.Iterator;
import java.util.List;

public final class TrackRenderer {
    /**
     * Returned directly by getSegments, so callers hold the live pool that later calls change.
     */
    private final ObjectPool<SceneObjects> segmentCache;
    private final RoadMeshBuilder roadMeshBuilder;
    private final WarningSignVertexCreator warningSignCreator;
    /**
     * Highest index built so far; getSegments builds only indices strictly above it, so the first
     * call starts at -8.
     */
    private int lastSegmentIndex;
    private final int signVertexCount;
    private final float signAngle;
    private final Transform treeScale;
    private final Transform arrowsTransform;

    public TrackRenderer(WarningSignVertexCreator warningSignVertexCreator) {
        Intrinsics.checkParameterIsNotNull(warningSignVertexCreator, "warningSignVertexCreator");
        this.warningSignCreator = warningSignVertexCreator;
        this.segmentCache = new ObjectPool<>(28);
        this.lastSegmentIndex = -9;
        // 12 rows, 28 samples per row, 16 units long and a texture v reaching 4 per segment; the
        // 16 must match the segment length used in buildSegment and getSegments.
        this.roadMeshBuilder = new RoadMeshBuilder(12, 28, 16.0f, 4.0f);
        // Counted in floats, six five-float vertices per quad, as getVertexCount computes it.
        this.signVertexCount = this.warningSignCreator.getVertexCount();
        this.treeScale = MatricesKt.scale(Vec3FactoryKt.create(0.5f, 0.5f, 0.5f));
        // Also reused below as the arrows' uniform scale factor.
        this.signAngle = 0.69813174f;
        Transform matrix = MatricesKt.translation(Vec3FactoryKt.create(0.0f, 1.5f, 0.0f));
        float f = this.signAngle;
        this.arrowsTransform = matrix.times(MatricesKt.scale(Vec3FactoryKt.create(f, f, f)));
    }

    private final SceneObjects buildSegment(GlApi kgl, TrackProvider track, int index) {
        SegmentMesh meshData = this.roadMeshBuilder.buildSegmentMesh(track, index);
        TrackSegment roadVertexBuffer = meshData.upload(kgl);
        // Same 16-unit length as the road mesh, so index 2 covers objects from 32 to 48.
        float ahead = (float) index * 16.0f;
        kotlin.sequences.Sequence objectsAround = track.getObjectsBetween(ahead, ahead + 16.0f);
        // The objects sequence is filtered twice, once into tiles and once into warning signs;
        // both mappers receive this renderer and with it can use the static accessors below.
        List tiles = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(objectsAround, BlockingTilePredicate.INSTANCE), new TileMapper(this, track)));
        List signs = SequencesKt.toList(SequencesKt.map(SequencesKt.filter(objectsAround, WarningFilter.INSTANCE), new WarningSignMapper(this, kgl, track)));
        return new SceneObjects(roadVertexBuffer, tiles, signs);
    }

    /**
     * Static accessors that let other classes read private fields when given a renderer.
     */
    public static final Transform getArrowsTransform(TrackRenderer $this) {
        return $this.arrowsTransform;
    }

    public static final Transform getTreeScale(TrackRenderer $this) {
        return $this.treeScale;
    }

    public static final int getSignVertexCount(TrackRenderer $this) {
        return $this.signVertexCount;
    }

    public static final WarningSignVertexCreator getWarningSignCreator(TrackRenderer $this) {
        return $this.warningSignCreator;
    }

    public final List<SceneObjects> getSegments(GlApi kgl, TrackProvider track, float distance) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        Intrinsics.checkParameterIsNotNull(track, "track");
        // Keeps 25 segments ahead: distance 100 gives 100 / 16 = 6.25, truncated to 6, so indices
        // up to 31 exist after the call.
        int targetIndex = (int) (distance / 16.0f) + 25;
        while (this.lastSegmentIndex < targetIndex) {
            // Incremented before building, so each index is built once; a later, larger distance
            // builds only the new indices and a smaller one builds nothing.
            this.lastSegmentIndex++;
            // A segment handed back by offer is no longer held by the pool, so its road and sign
            // buffers are released here.
            SceneObjects currentSegment = this.segmentCache.offer(buildSegment(kgl, track, this.lastSegmentIndex));
            if (currentSegment != null) {
                TrackSegment roadVertexBuffer = currentSegment.getRoadVertexBuffer();
                if (roadVertexBuffer != null) {
                    roadVertexBuffer.release(kgl);
                }
                for (SegmentData sign : currentSegment.getWarningSigns()) {
                    sign.getVbo().release(kgl);
                }
            }
        }
        // The pool itself is returned, not a copy.
        return this.segmentCache;
    }

    public final void release(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // Releases the road and sign buffers of every pooled segment before the pool is emptied.
        Iterator<SceneObjects> it = this.segmentCache.iterator();
        while (it.hasNext()) {
            SceneObjects segment = it.next();
            segment.getRoadVertexBuffer().release(kgl);
            for (SegmentData sign : segment.getWarningSigns()) {
                sign.getVbo().release(kgl);
            }
        }
        this.segmentCache.clear();
        // The next getSegments call then starts building at index -2, not at -8 as after
        // construction.
        this.lastSegmentIndex = -3;
    }
}
