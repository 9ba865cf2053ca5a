/*
 * Kotlin-style one-argument predicate over fixed track objects, shared through a single INSTANCE,
 * that accepts exactly the three object types TileMapper can place.
 */
package app.game.scene;

import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.ObjectType;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BlockingTilePredicate extends Lambda implements Function1 {
    public static final BlockingTilePredicate INSTANCE = new BlockingTilePredicate();

    BlockingTilePredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((FixedObject) o);
    }

    public final boolean invoke(FixedObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Any other type returns false; TileMapper throws for those same types.
        return it.getType() == ObjectType.OAK_TREE || it.getType() == ObjectType.BARRIER || it.getType() == ObjectType.ARROWS;
    }
}
