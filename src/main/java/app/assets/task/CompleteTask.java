/*
 * Job that SettableTask.then runs, either inline or on its executor. It calls the task's function
 * once, records the result or error and the state, then reports to the matching handler, directly
 * or through the callback executor.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class CompleteTask extends Lambda implements Function0 {
    final SettableTask owner;
    final Function1 onSuccess;
    final Function1 onFailure;

    CompleteTask(SettableTask owner, Function1 onSuccess, Function1 onFailure) {
        super(0);
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @NotNull
    @Override
    public Object invoke() {
        runTask();
        return Unit.INSTANCE;
    }

    public final void runTask() {
        try {
            Object result = SettableTask.getTask(this.owner).invoke();
            SettableTask.setResult(this.owner, result);
            // The state is set to FINISHED before the handler runs, so the handler can already
            // call getResult.
            SettableTask.setState(this.owner, Task.State.FINISHED);
            Function1 handler = this.onSuccess;
            if (handler != null) {
                if (SettableTask.getCallbackExecutor(this.owner) == null) {
                    handler.invoke(result);
                } else {
                    SettableTask.getCallbackExecutor(this.owner).execute(new SuccessCallback(this, result));
                }
            }
        } catch (Throwable error) {
            SettableTask.setError(this.owner, error);
            SettableTask.setState(this.owner, Task.State.FAILED);
            if (SettableTask.getCallbackExecutor(this.owner) == null) {
                SettableTask.invokeHandler(this.owner, this.onFailure, error);
            } else {
                SettableTask.getCallbackExecutor(this.owner).execute(new FailureCallback(this, error));
            }
        }
    }
}
