/*
 * One-argument function that takes a list of at least two results, null-checks it and calls
 * combiner with elements 0 and 1. Futures.combine uses it to merge two task results.
 */
package app.assets.task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class PairCombiner extends Lambda implements Function1 {

    final Function2 combiner;

    PairCombiner(Function2 combiner) {
        super(1);
        this.combiner = combiner;
    }

    public final Object combine(List it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return combiner.invoke(it.get(0), it.get(1));
    }

    @Override
    public Object invoke(Object p1) {
        return this.combine((List)p1);
    }
}
