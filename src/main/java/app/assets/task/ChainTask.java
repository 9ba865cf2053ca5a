/*
 * Success callback that ChainedTask gives its upstream task. It maps the upstream value to the
 * next task, records that task as the chain's result, and subscribes to it, so the chain ends when
 * that task does.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

final class ChainTask extends Lambda implements Function1 {
    final ChainedTask chain;
    final Function1 onSuccess;
    final Function1 onFailure;

    ChainTask(ChainedTask chain, Function1 onSuccess, Function1 onFailure) {
        super(1);
        this.chain = chain;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        startMapped(p1);
        return Unit.INSTANCE;
    }

    public final void startMapped(@Nullable Object it) {
        try {
            Task mapped = (Task) this.chain.getMapper().invoke(it);
            ChainedTask.setResult(this.chain, mapped);
            mapped.then(new FailureForwarder(this), new SuccessForwarder(this));
        } catch (Throwable error) {
            ChainedTask.setError(this.chain, error);
            this.chain.setState(Task.State.FAILED);
            Function1 handler = this.onFailure;
            if (handler != null) {
                handler.invoke(error);
            }
        }
    }
}
