package app.game.scene;

import b.c.a.b_2;
import app.util.collections.k;
import app.util.collections.l;

import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.ObjectType;

/**
 * Stateless predicate for warning objects, shared through INSTANCE rather than created per use.
 */
final class WarningFilter extends l implements b_2 {
    public static final WarningFilter INSTANCE = new WarningFilter();

    WarningFilter() {
        super(1);
    }

    /**
     * The cast is unchecked, so a non-FixedObject argument throws ClassCastException.
     */
    @Override
    public Object a(Object o) {
        return isWarning((FixedObject) o);
    }

    public final boolean isWarning(FixedObject it) {
        k.b(it, "it");
        return it.getType() == ObjectType.WARNING;
    }
}
