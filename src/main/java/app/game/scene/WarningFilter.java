/*
 * Singleton predicate that keeps only track objects whose type is ObjectType.WARNING;
 * TrackRenderer filters a segment's objects with it before mapping them to warning signs.
 */
package app.game.scene;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.ObjectType;

final class WarningFilter extends Lambda implements Function1 {
    public static final WarningFilter INSTANCE = new WarningFilter();

    WarningFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // An argument that is not a FixedObject fails here with a ClassCastException; a null one
        // fails the check in isWarning.
        return isWarning((FixedObject) o);
    }

    public final boolean isWarning(FixedObject it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getType() == ObjectType.WARNING;
    }
}
