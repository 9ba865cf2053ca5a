/*
 * Function that returns the value it was built with on every call. Tasks.createWithExecutor uses
 * it.
 */
package app.assets.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConstantSupplier extends Lambda implements Function0 {
    final Object value;

    ConstantSupplier(Object value) {
        super(0);
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return this.value;
    }
}
