/*
 * Static combinators that wrap Tasks in other Task types: map and doOnFinish build a MappedFuture,
 * flatMap builds a ChainedTask, and all, allOf and collect build an AllTask that yields a List.
 * combine and ignoreAll are composed from these by running their inputs through AllTask and then
 * mapping the list. Each entry point rejects null arguments through Kotlin's parameter checks.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Futures {

    public static final <T1, T2> Task<T2> flatMap(Task<T1> task, Function1<? super T1, ? extends Task<T2>> mapper) {
        Intrinsics.checkParameterIsNotNull(task, "$this$flatMap");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        return new ChainedTask<T1, T2>(task, mapper);
    }

    public static final <T> Task<T> doOnFinish(Task<T> task, Function1<? super T, Unit> action) {
        Intrinsics.checkParameterIsNotNull(task, "$this$doOnFinish");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // TapAction runs action and then returns its input, so the mapped task yields the same
        // value.
        return new MappedFuture<T, T>(task, new TapAction(action));
    }

    public static final <T> Task<List<T>> collect(Iterable<? extends Task<T>> tasks) {
        Intrinsics.checkParameterIsNotNull(tasks, "$this$collect");
        return Futures.allOf(tasks);
    }

    public static final <T> Task<List<T>> all(Task<T>... futures) {
        Intrinsics.checkParameterIsNotNull(futures, "futures");
        return new AllTask<T>(ArraysKt.asList(futures));
    }

    public static final <T1, T2> Task<T2> map(Task<T1> task, Function1<? super T1, ? extends T2> mapper) {
        Intrinsics.checkParameterIsNotNull(task, "$this$map");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        // MappedFuture only stores the source; nothing subscribes to it until then is called on
        // the returned task.
        return new MappedFuture<T1, T2>(task, mapper);
    }

    public static final Task<Unit> collectIgnoreResult(Iterable<? extends Task<?>> tasks) {
        Intrinsics.checkParameterIsNotNull(tasks, "$this$collectIgnoreResult");
        return Futures.ignoreAll(tasks);
    }

    public static final <T> Task<List<T>> allOf(Iterable<? extends Task<T>> futures) {
        Intrinsics.checkParameterIsNotNull(futures, "futures");
        return new AllTask<T>(futures);
    }

    public static final <A, B, C> Task<C> combine(Task<A> task, Task<B> other, Function2<? super A, ? super B, ? extends C> combiner) {
        Intrinsics.checkParameterIsNotNull(task, "$this$combine");
        Intrinsics.checkParameterIsNotNull(other, "other");
        Intrinsics.checkParameterIsNotNull(combiner, "combiner");
        // PairCombiner passes list elements 0 and 1 to combiner, so this depends on the list
        // holding task's result first and other's result second.
        return Futures.map(Futures.all(new Task[]{task, other}), new PairCombiner((Function2)combiner));
    }

    public static final Task<Unit> ignoreAll(Iterable<? extends Task<?>> futures) {
        Intrinsics.checkParameterIsNotNull(futures, "futures");
        // Presized to the Iterable's size when it is a Collection, otherwise to 10.
        Collection<Task> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(futures, 10));

        for (Task task : futures) {
            collection.add(Futures.map(task, DiscardAction.INSTANCE));
        }

        // Each result has already been mapped to Unit, and here the list of Units is mapped to a
        // single Unit.
        return Futures.map(new AllTask((Iterable)collection), ListDiscardAction.INSTANCE);
    }
}
