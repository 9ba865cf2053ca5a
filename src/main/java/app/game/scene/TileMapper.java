/*
 * Maps one fixed track object to a TypedTransform. Its grid position gives a base transform, and
 * the owning renderer's per-type transform is then combined with that base.
 */
package app.game.scene;

import app.geometry.Transform;
import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.TrackProvider;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TileMapper extends Lambda<TypedTransform> implements Function1<FixedObject, TypedTransform> {
    final TrackRenderer owner;
    final TrackProvider grid;

    TileMapper(TrackRenderer owner, TrackProvider grid) {
        super(1);
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public final TypedTransform invoke(FixedObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Transform t = TrackTransformKt.computeTransform(grid, it.getPosition());

        // The owner's transform is the left operand of times, which returns a new Transform.
        // Barriers keep the base unchanged, and any type beyond these three throws with no
        // message.
        t = switch (it.getType()) {
            case OAK_TREE -> TrackRenderer.getTreeScale(owner).times(t);
            case BARRIER -> t;
            case ARROWS -> TrackRenderer.getArrowsTransform(owner).times(t);
            default -> throw new IllegalArgumentException();
        };
        return new TypedTransform(it.getType(), t);
    }
}
