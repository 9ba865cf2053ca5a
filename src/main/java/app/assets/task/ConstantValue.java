/*
 * Returns its captured value on each call, and Tasks.completed turns it into a task yielding that
 * value.
 */
package app.assets.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConstantValue extends Lambda implements Function0 {
    final Object value;

    ConstantValue(Object value) {
        super(0);
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return this.value;
    }
}
