/*
 * Wraps MainActivity.finish as a zero-argument Kotlin function object bound to one activity, so
 * finishing can be passed as a callback. invoke calls finish on the stored receiver and returns
 * Unit, while the name, signature and owner describe the referenced member for reflection.
 */
package com.calnezo.kgl.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FinishActivityFunction extends FunctionReference implements Function0 {
    FinishActivityFunction(MainActivity mainActivity) {
        super(0, mainActivity);
    }

    @Override
    public final String getName() {
        return "finish";
    }

    @Override
    public final String getSignature() {
        return "finish()V";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainActivity.class);
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        ((MainActivity) this.receiver).finish();
    }
}
