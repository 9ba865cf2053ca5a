package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

/**
 * Success handler of the first task in a ChainedTask. It maps that task's value to a second task
 * and starts it.
 */
final class ChainTask extends Lambda implements Function1 {
    final ChainedTask loader;
    final Function1 onSuccess;
    final Function1 onFailure;

    ChainTask(ChainedTask loader, Function1 onSuccess, Function1 onFailure) {
        super(1);
        this.loader = loader;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Nullable
    @Override
    public Object invoke(@Nullable Object p1) {
        runLoader(p1);
        return Unit.INSTANCE;
    }

    public final void runLoader(@Nullable Object it) {
        try {
            Task mapped = (Task) this.loader.getMapper().invoke(it);
            // Stored before the second task starts, so getResult can read it once SuccessForwarder
            // marks the chain FINISHED.
            ChainedTask.setResult(this.loader, mapped);
            Function1 handle = new SuccessForwarder(this);
            mapped.then(new FailureForwarder(this), handle);
        } catch (Throwable error) {
            ChainedTask.setError(this.loader, error);
            this.loader.setState(Task.State.FAILED);
            Function1 function1 = this.onFailure;
            if (function1 != null) {
                Unit unit = (Unit) function1.invoke(error);
            }
        }
    }
}
