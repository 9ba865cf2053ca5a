/*
 * Common contract for the task types here. then() starts the task or subscribes to it, taking the
 * failure handler first and the success handler second, and getResult is read once the state is
 * FINISHED.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface Task<T> {

    public enum State {
        PENDING,
        RUNNING,
        FINISHED,
        FAILED
    }

    @NotNull
    State getState();

    T getResult();

    void then(Function1<? super Throwable, Unit> onFailure, Function1<? super T, Unit> onSuccess);

    // Default-argument helper: a set bit in the mask replaces that handler with null.
    public final class TaskDefaults {
        public static void then$default(Task task, Function1 onFailure, Function1 onSuccess, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // For example, mask 3 calls then(null, null) and mask 2 keeps only onFailure. A
            // non-null marker always throws.
            if ((mask & 1) != 0) {
                onFailure = null;
            }
            if ((mask & 2) != 0) {
                onSuccess = null;
            }
            task.then(onFailure, onSuccess);
        }
    }
}
