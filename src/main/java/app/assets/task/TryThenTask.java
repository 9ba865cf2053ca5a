/*
 * Success callback bound to a MappedFuture. It applies the owner's mapper to the incoming value,
 * stores the mapped result and marks the owner FINISHED before calling onSuccess.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class TryThenTask extends Lambda implements Function1 {
    final MappedFuture owner;
    final Function1 onSuccess;
    final Function1 onFailure;

    TryThenTask(MappedFuture owner, Function1 onSuccess, Function1 onFailure) {
        super(1);
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        runSafely(p1);
        return Unit.INSTANCE;
    }

    public final void runSafely(@Nullable Object it) {
        try {
            try {
                Object result = this.owner.getMapper().invoke(it);
                MappedFuture.setResult(this.owner, result);
                this.owner.setState(Task.State.FINISHED);
                Function1 handler = this.onSuccess;
                if (handler != null) {
                    handler.invoke(result);
                }
            } catch (Throwable e) {
                MappedFuture.setFailure(this.owner, e);
                Function1 handler = this.onFailure;
                if (handler == null) {
                    throw new FutureException(e);
                }
                // FAILED is set only after onFailure returns, so the handler still sees the
                // previous state. Without a handler, the state is left unchanged and
                // FutureException is thrown to the caller.
                handler.invoke(e);
                this.owner.setState(Task.State.FAILED);
            }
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
