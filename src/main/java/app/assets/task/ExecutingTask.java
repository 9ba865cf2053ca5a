/*
 * Task driven by a body the caller supplies. then() stores the handlers and runs the body with
 * this task as its Emitter. The body calls resolve, at once or later, to store the value, mark the
 * task FINISHED and call the success handler.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExecutingTask<T> implements Task<T>, Emitter<T> {
    private Function1<? super Throwable, Unit> errorHandler;
    private final Function1<Emitter<T>, Unit> onExecute;
    private Function1<? super T, Unit> successHandler;
    private Task.State state;
    private T value;

    public ExecutingTask(@NotNull Function1<? super Emitter<T>, Unit> onExecute) {
        Intrinsics.checkParameterIsNotNull(onExecute, "onExecute");
        this.onExecute = (Function1<Emitter<T>, Unit>) (Function1) onExecute;
        this.state = Task.State.PENDING;
    }

    @NotNull
    @Override
    public Task.State getState() {
        return this.state;
    }

    @Override
    public void resolve(T t) {
        this.value = t;
        this.state = Task.State.FINISHED;
        Function1<? super T, Unit> handler = this.successHandler;
        if (handler != null) {
            handler.invoke(t);
        }
    }

    @Override
    public void then(@Nullable Function1<? super Throwable, Unit> onFailure, @Nullable Function1<? super T, Unit> onSuccess) {
        this.successHandler = onSuccess;
        this.errorHandler = onFailure;
        // Each then call runs the body again on the calling thread. Anything the body throws
        // propagates out of then, and the state stays PENDING until resolve.
        this.onExecute.invoke(this);
    }

    @Override
    public T getResult() {
        // Calling getResult before resolve throws IllegalStateException.
        if (this.state == Task.State.FINISHED) {
            return this.value;
        }
        throw new IllegalStateException();
    }
}
