/*
 * Task whose result comes from a second task, which a mapper picks once the first task succeeds.
 * then() marks it RUNNING and subscribes to the upstream task. An upstream error goes through
 * ErrorForwarderTask. An upstream value goes through ChainTask, which runs the mapper and
 * subscribes to the mapped task through SuccessForwarder and FailureForwarder. The static setters
 * let ChainTask write the private result and error fields.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ChainedTask<T1, T2> implements Task<T2> {
    private Throwable error;
    private final Task<T1> future;
    private final Function1<T1, Task<T2>> mapper;
    private Task<T2> result;
    private State state;

    public ChainedTask(@NotNull Task<T1> future, @NotNull Function1<? super T1, ? extends Task<T2>> mapper) {
        Intrinsics.checkParameterIsNotNull(future, "future");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        this.future = future;
        this.mapper = (Function1<T1, Task<T2>>) (Function1) mapper;
        this.state = State.PENDING;
    }

    public static final void setResult(ChainedTask owner, Task result) {
        owner.result = result;
    }

    public static final void setError(ChainedTask owner, Throwable error) {
        owner.error = error;
    }

    @NotNull
    @Override
    public State getState() {
        return this.state;
    }

    public void setState(@NotNull State state) {
        Intrinsics.checkParameterIsNotNull(state, "<set-?>");
        this.state = state;
    }

    @Override
    public void then(@Nullable Function1<? super Throwable, Unit> onFailure, @Nullable Function1<? super T2, Unit> onSuccess) {
        setState(State.RUNNING);
        this.future.then(new ErrorForwarderTask(this, onFailure), new ChainTask(this, onSuccess, onFailure));
    }

    @NotNull
    public final Function1<T1, Task<T2>> getMapper() {
        return this.mapper;
    }

    /**
     * The chain holds no value of its own, so this reads through to the mapped task. Before
     * FINISHED it throws IllegalArgumentException, and a missing mapped task while FINISHED throws
     * NullPointerException.
     */
    @Override
    public T2 getResult() {
        if (getState() == State.FINISHED) {
            Task<T2> task = this.result;
            if (task != null) {
                return task.getResult();
            }
            Intrinsics.throwNpe();
            throw null;
        }
        throw new IllegalArgumentException();
    }
}
