/*
 * Singleton one-argument function that Futures.ignoreAll uses to turn the AllTask list of Units
 * into a single Unit. It throws if given null and otherwise ignores the list.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ListDiscardAction extends Lambda implements Function1 {
    public static final ListDiscardAction INSTANCE = new ListDiscardAction();

    ListDiscardAction() {
        super(1);
    }

    public final void discard(List<Unit> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object p1) {
        this.discard((List<Unit>)p1);
        return Unit.INSTANCE;
    }
}
