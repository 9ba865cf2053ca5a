/*
 * Combines several tasks into one task that yields the list of their results. then() stores the
 * caller's handlers, marks the task RUNNING and subscribes to each child through ErrorForwarder
 * and CompleteForwarder. Each child success checks again whether every child is FINISHED, and only
 * then does the success handler receive the collected list. A child failure marks this task FAILED
 * and goes straight to the error handler. The children are iterated on every check, so the
 * iterable must support repeated iteration.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class AllTask<T> implements Task<List<T>> {
    private Function1<? super List<T>, Unit> successHandler;
    private Function1<? super Throwable, Unit> errorHandler;
    private final Iterable<Task<T>> futures;
    private Task.State state;

    public AllTask(@NotNull Iterable<? extends Task<T>> futures) {
        Intrinsics.checkParameterIsNotNull(futures, "futures");
        this.futures = (Iterable<Task<T>>) (Iterable) futures;
        this.state = Task.State.PENDING;
    }

    @NotNull
    @Override
    public Task.State getState() {
        return this.state;
    }

    public void setState(@NotNull Task.State state) {
        Intrinsics.checkParameterIsNotNull(state, "<set-?>");
        this.state = state;
    }

    @Override
    public void then(@Nullable Function1<? super Throwable, Unit> onFailure, @Nullable Function1<? super List<T>, Unit> onSuccess) {
        this.successHandler = onSuccess;
        this.errorHandler = onFailure;
        setState(Task.State.RUNNING);
        for (Task<T> future : this.futures) {
            future.then(new ErrorForwarder(this), new CompleteForwarder(this));
        }
        // With no children, nothing calls back.
        checkAllFinished(null);
    }

    @NotNull
    @Override
    public List<T> getResult() {
        Iterable<Task<T>> futures = this.futures;
        // Results keep iteration order. The size hint is the collection's size, or 10 when the
        // iterable is not a Collection. A child that has not finished throws from its own
        // getResult.
        Collection<T> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(futures, 10));
        Iterator<Task<T>> it = futures.iterator();
        while (it.hasNext()) {
            T item = it.next().getResult();
            results.add(item);
        }
        return (List<T>) results;
    }

    private final void checkAllFinished(T value) {
        boolean allFinished;
        // The FINISHED guard stops success firing twice, for example when the last child finished
        // inside then() and the trailing call from then() comes afterwards. The value argument is
        // not used.
        if (getState() != Task.State.FINISHED) {
            Iterable<Task<T>> futures = this.futures;
            // An empty collection counts as all finished, so an empty AllTask succeeds with an
            // empty list as soon as then() runs.
            if ((futures instanceof Collection) && ((Collection) futures).isEmpty()) {
                allFinished = true;
            } else {
                Iterator<Task<T>> it = futures.iterator();
                while (true) {
                    allFinished = true;
                    if (!it.hasNext()) {
                        break;
                    } else if (!(it.next().getState() == Task.State.FINISHED)) {
                        allFinished = false;
                        break;
                    }
                }
            }
            // A failed child is never FINISHED, so once any child fails the success handler cannot
            // fire.
            if (allFinished) {
                setState(Task.State.FINISHED);
                Function1 complete = this.successHandler;
                if (complete != null) {
                    complete.invoke(getResult());
                }
            }
        }
    }

    private final void fail(Throwable throwable) {
        try {
            setState(Task.State.FAILED);
            // Without an error handler, the failure is wrapped in FutureException and thrown back
            // into the child's failure dispatch. This runs once for each failing child.
            Function1 handler = this.errorHandler;
            if (handler != null) {
                handler.invoke(throwable);
            } else {
                throw new FutureException(throwable);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static final void fireSuccess(AllTask task, Object value) {
        task.checkAllFinished(value);
    }

    public static final void fireError(AllTask task, Throwable throwable) {
        task.fail(throwable);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
