/*
 * Factory methods for SettableTask that differ in which executors run the function and the
 * handlers.
 */
package app.assets.task;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Tasks {
    @NotNull
    public static final <T> Task<T> completed(T value) {
        // With no executors, then() passes the value to the success handler inline on the calling
        // thread.
        return new SettableTask<>(null, null, new ConstantValue(value));
    }

    @NotNull
    public static final <T> Task<T> createWithExecutor(@NotNull Executor executor, T value) {
        // The value is ready at once, but the success handler is posted to the given executor.
        return new SettableTask<>(null, executor, new ConstantSupplier(value));
    }

    @NotNull
    public static final <T> Task<T> create(@Nullable Executor workOn, @Nullable Executor callbackExecutor, @NotNull Function0<? extends T> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        return new SettableTask<>(workOn, callbackExecutor, task);
    }

    // Default-argument helper: a set bit in the mask replaces that executor with null.
    public static Task create$default(Executor workOn, Executor callbackExecutor, Function0 task, int mask, Object marker) {
        // For example, mask 2 keeps workOn and passes a null callbackExecutor. The marker is
        // ignored.
        return create((mask & 1) != 0 ? null : workOn, (mask & 2) != 0 ? null : callbackExecutor, task);
    }
}
