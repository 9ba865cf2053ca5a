/*
 * Function reference bound to an AllTask, given to each child task as its failure callback. Owner,
 * name and signature only describe the referenced member for Kotlin reflection.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

final class ErrorForwarder extends FunctionReference implements Function1 {
    ErrorForwarder(AllTask allTask) {
        super(1, allTask);
    }

    @NotNull
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(AllTask.class);
    }

    @NotNull
    @Override
    public final String getName() {
        return "onOneError";
    }

    @NotNull
    @Override
    public final String getSignature() {
        return "onOneError(Ljava/lang/Throwable;)V";
    }

    @Override
    public Object invoke(Object p1) {
        forwardError((Throwable) p1);
        return Unit.INSTANCE;
    }

    public final void forwardError(@NotNull Throwable throwable) {
        // A null error fails this check and throws before AllTask sees it. Otherwise AllTask marks
        // itself FAILED and calls its error handler, or throws FutureException when it has none.
        Intrinsics.checkParameterIsNotNull(throwable, "p1");
        AllTask.fireError((AllTask) this.receiver, throwable);
    }
}
