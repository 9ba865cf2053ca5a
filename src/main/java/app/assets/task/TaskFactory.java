/*
 * Builds an ExecutingTask from a body that receives an Emitter. The body runs only when then() is
 * called.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TaskFactory {
    @NotNull
    public static final <T> Task<T> create(@NotNull Function1<? super Emitter<T>, Unit> onExecute) {
        Intrinsics.checkParameterIsNotNull(onExecute, "onExecute");
        return new ExecutingTask<>(onExecute);
    }
}
