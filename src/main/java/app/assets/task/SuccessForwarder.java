/*
 * Success callback that ChainTask attaches to the mapped task. It marks the chain FINISHED and
 * passes the value on.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class SuccessForwarder extends Lambda implements Function1 {
    final ChainTask owner;

    SuccessForwarder(ChainTask owner) {
        super(1);
        this.owner = owner;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        onSuccess(p1);
        return Unit.INSTANCE;
    }

    public final void onSuccess(@Nullable Object it) {
        // The value is not stored here, because ChainedTask.getResult reads it back from the
        // mapped task.
        this.owner.chain.setState(Task.State.FINISHED);
        Function1 handler = this.owner.onSuccess;
        if (handler != null) {
            handler.invoke(it);
        }
    }
}
