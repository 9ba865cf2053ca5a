/*
 * Function reference bound to an AllTask, given to each child task as its success callback.
 */
package app.assets.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompleteForwarder extends FunctionReference implements Function1 {
    CompleteForwarder(AllTask allTask) {
        super(1, allTask);
    }

    @NotNull
    @Override
    public final KDeclarationContainer getOwner() {
        // Owner, name and signature only describe the referenced member for Kotlin reflection, and
        // they do not change what invoke does.
        return Reflection.getOrCreateKotlinClass(AllTask.class);
    }

    @NotNull
    @Override
    public final String getName() {
        return "onOneComplete";
    }

    @NotNull
    @Override
    public final String getSignature() {
        return "onOneComplete(Ljava/lang/Object;)V";
    }

    @NotNull
    @Override
    public Object invoke(@Nullable Object p1) {
        forwardValue(p1);
        return Unit.INSTANCE;
    }

    public final void forwardValue(@Nullable Object value) {
        // The child's value is passed along, but AllTask ignores it and checks every child's state
        // again.
        AllTask.fireSuccess((AllTask) this.receiver, value);
    }
}
