/*
 * Zero-argument callback capturing a CompleteTask and a value; invoking it passes the value to the
 * task's onSuccess function and returns Unit.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SuccessCallback extends Lambda implements Function0 {
    final CompleteTask owner;

    SuccessCallback(CompleteTask owner, Object value) {
        super(0);
        this.owner = owner;
        this.value = value;
    }

    public final void run() {
        this.owner.onSuccess.invoke(this.value);
    }

    @Override
    public Object invoke() {
        this.run();
        return Unit.INSTANCE;
    }

    final Object value;
}
