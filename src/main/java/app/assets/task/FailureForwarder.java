/*
 * Failure callback that ChainTask attaches to the mapped task. A failure there marks the whole
 * chain FAILED and goes to the chain's onFailure.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FailureForwarder extends Lambda implements Function1 {
    final ChainTask owner;

    FailureForwarder(ChainTask owner) {
        super(1);
        this.owner = owner;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        onFailure((Throwable) p1);
        return Unit.INSTANCE;
    }

    public final void onFailure(@NotNull Throwable throwable) {
        try {
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");
            this.owner.chain.setState(Task.State.FAILED);
            Function1 handler = this.owner.onFailure;
            if (handler == null) {
                // Without a downstream handler, the error is wrapped in FutureException and thrown
                // to whoever called this callback. When the mapped task fails synchronously inside
                // ChainTask.startMapped, that method's catch stores the exception as the chain's
                // error.
                throw new FutureException(throwable);
            }
            handler.invoke(throwable);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
