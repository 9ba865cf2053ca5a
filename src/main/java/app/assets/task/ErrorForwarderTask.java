/*
 * Failure callback that ChainedTask.then gives the upstream task, so an upstream error skips the
 * mapper entirely.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ErrorForwarderTask extends Lambda implements Function1 {
    final ChainedTask owner;
    final Function1 onFailure;

    ErrorForwarderTask(ChainedTask owner, Function1 onFailure) {
        super(1);
        this.owner = owner;
        this.onFailure = onFailure;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        onError((Throwable) p1);
        return Unit.INSTANCE;
    }

    public final void onError(@NotNull Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The chain is marked FAILED even with no onFailure. In that case the error is dropped
        // after the state change and never written to the chain's error field.
        this.owner.setState(Task.State.FAILED);
        Function1 handler = this.onFailure;
        if (handler != null) {
            handler.invoke(it);
        }
    }
}
