/*
 * Wraps GameController.onBackPressed as a zero-argument Kotlin function object bound to one
 * controller, so ControlInput can hold it as its back callback. invoke forwards to the static
 * helper with the stored receiver and returns Unit, while the name, signature and owner methods
 * describe the referenced member for reflection.
 */
package com.calnezo.kgl.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class BackPressedFunction extends FunctionReference implements Function0 {
    BackPressedFunction(GameController gameController) {
        super(0, gameController);
    }

    @Override
    public final String getName() {
        return "onBackPressed";
    }

    @Override
    public final String getSignature() {
        return "onBackPressed()V";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(GameController.class);
    }

    @Override
    public Object invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        GameController.onBackPressed((GameController) this.receiver);
    }
}
