/*
 * Applies mapper to a source Task's result, but only once then is called. then marks this task
 * RUNNING and subscribes to the source with a failure wrapper and a TryThenTask. setState and the
 * static setters let other code write state, result and failure.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class MappedFuture<T1, T2> implements Task<T2> {

    private final Task<T1> source;
    private final Function1<T1, T2> mapper;

    private Task.State state;
    private T2 result;
    private Throwable failure;

    public MappedFuture(Task<T1> future, Function1<? super T1, ? extends T2> mapper) {
        Intrinsics.checkParameterIsNotNull(future, "future");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        this.source = future;
        this.mapper = (Function1<T1, T2>)mapper;

        // The state stays PENDING until then is called.
        this.state = Task.State.PENDING;
    }

    @Override
    public Task.State getState() {
        return this.state;
    }

    public void setState(Task.State value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.state = value;
    }

    @Override
    public void then(Function1<? super Throwable, Unit> onFailure, Function1<? super T2, Unit> onSuccess) {
        this.setState(Task.State.RUNNING);
        // Source failures never reach the mapper: with an onFailure they mark this task FAILED, as
        // TryThenTask does for the mapper's own; without one the source handles them. Only
        // successes pass through TryThenTask.
        this.source.then(onFailure == null ? null : e -> {
            MappedFuture.setFailure(this, e);
            this.setState(Task.State.FAILED);
            return onFailure.invoke(e);
        }, new TryThenTask(this, onSuccess, onFailure));
    }

    public final Function1<T1, T2> getMapper() {
        return this.mapper;
    }

    @Override
    public T2 getResult() {
        // The result can only be read once state is FINISHED; any other state throws
        // IllegalStateException.
        if (this.getState() != Task.State.FINISHED) {
            throw new IllegalStateException();
        } else {
            return this.result;
        }
    }

    /**
     * Static and raw-typed, so code holding a MappedFuture with any type arguments can store a
     * value in its private result.
     */
    public static final void setResult(MappedFuture future, Object value) {
        future.result = value;
    }

    public static final void setFailure(MappedFuture future, Throwable value) {
        future.failure = value;
    }
}
