/*
 * Checked exception wrapping a cause, which is null-checked only after super(inner) has run.
 */
package app.assets.task;

import kotlin.jvm.internal.Intrinsics;

public final class FutureException extends Exception {

    public FutureException(Throwable inner) {
        super(inner);
        Intrinsics.checkParameterIsNotNull(inner, "inner");
    }
}
