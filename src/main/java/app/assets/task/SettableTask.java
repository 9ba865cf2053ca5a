/*
 * Task that runs one supplied function and reports its outcome. Nothing runs until then(). Each
 * call to then() builds a CompleteTask holding the handlers and runs it on the work executor, or
 * inline when there is none. CompleteTask writes the result, error and state back through the
 * static accessors and picks the handler thread from the callback executor. Calling then twice
 * runs the function twice.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SettableTask<T> implements Task<T> {
    /**
     * When this is null, handlers run on the thread that ran the function.
     */
    private final Executor callbackExecutor;
    private Throwable error;
    /**
     * When this is null, the function runs inside the then() call itself.
     */
    private final Executor executor;
    private T result;
    private State state;
    private final Function0<T> task;

    public SettableTask(@Nullable Executor executor, @Nullable Executor callbackExecutor, @NotNull Function0<? extends T> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
        this.task = (Function0<T>) task;
        this.state = State.PENDING;
    }

    public static final Executor getCallbackExecutor(SettableTask owner) {
        return owner.callbackExecutor;
    }

    public static final void setState(SettableTask owner, State state) {
        owner.state = state;
    }

    public static final void invokeHandler(SettableTask owner, Function1 onFailure, Throwable error) {
        owner.dispatchError(onFailure, error);
    }

    public static final void setResult(SettableTask owner, Object result) {
        owner.result = result;
    }

    public static final void setError(SettableTask owner, Throwable error) {
        owner.error = error;
    }

    public static final Function0 getTask(SettableTask owner) {
        return owner.task;
    }

    @NotNull
    @Override
    public State getState() {
        return this.state;
    }

    @Override
    public void then(@Nullable Function1<? super Throwable, Unit> onFailure, @Nullable Function1<? super T, Unit> onSuccess) {
        Function0 job = new CompleteTask(this, onSuccess, onFailure);
        if (this.executor != null) {
            this.executor.execute(job);
        } else {
            job.invoke();
        }
    }

    @Override
    public T getResult() {
        if (this.state == State.FINISHED) {
            T t = this.result;
            // A function that returned null leaves the task FINISHED, yet getResult still throws
            // NullPointerException. Before FINISHED it throws IllegalStateException, including
            // while the job is still queued on the executor.
            if (t != null) {
                return t;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        throw new IllegalStateException();
    }

    private final void dispatchError(Function1<? super Throwable, Unit> onFailure, Throwable error) {
        try {
            if (onFailure != null) {
                onFailure.invoke(error);
            } else {
                // With no failure handler, the error surfaces as a thrown FutureException on the
                // thread running the job, or on the callback executor's thread.
                throw new FutureException(error);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
