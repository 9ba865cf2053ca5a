/*
 * Wraps GameController.onJumpAction as a zero-argument Kotlin function object bound to one
 * controller, which ControlInput holds as its space callback. invoke forwards to the static helper
 * with the stored receiver and returns Unit, while the name, signature and owner describe the
 * referenced member for reflection.
 */
package com.calnezo.kgl.game;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class JumpActionFunction extends FunctionReference implements Function0 {
    JumpActionFunction(GameController gameController) {
        super(0, gameController);
    }

    @Override
    public final String getName() {
        return "onJumpAction";
    }

    @Override
    public final String getSignature() {
        return "onJumpAction()V";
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
        GameController.onJumpAction((GameController) this.receiver);
    }
}
