/*
 * Zero-argument callback that captures a CompleteTask and an error. Invoking it passes the task's
 * owner, its onFailure handler and the error to SettableTask.invokeHandler.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FailureCallback extends Lambda implements Function0 {
    final CompleteTask owner;

    FailureCallback(CompleteTask owner, Throwable error) {
        super(0);
        this.owner = owner;
        this.error = error;
    }

    public final void run() {
        SettableTask.invokeHandler(owner.owner, owner.onFailure, this.error);
    }

    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    final Throwable error;
}
