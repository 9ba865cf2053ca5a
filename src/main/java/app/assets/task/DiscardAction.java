/*
 * Singleton one-argument function that ignores its argument and returns Unit; Futures.ignoreAll
 * maps each task through it to drop that task's result.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DiscardAction extends Lambda implements Function1 {
    public static final DiscardAction INSTANCE = new DiscardAction();

    DiscardAction() {
        super(1);
    }

    public final void discard(Object it) {
    }

    @Override
    public Object invoke(Object p1) {
        this.discard(p1);
        return Unit.INSTANCE;
    }
}
