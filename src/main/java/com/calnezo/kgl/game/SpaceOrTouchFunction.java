/*
 * Wraps GameController.spaceOrTouchAction as a zero-argument function object bound to one
 * controller. Unlike the other wrappers, invoke returns the Boolean answer instead of Unit. The
 * name, signature and owner describe the member for reflection, and the signature ends in Z, the
 * JVM descriptor for a boolean return.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class SpaceOrTouchFunction extends FunctionReference implements Function0 {
    SpaceOrTouchFunction(GameController gameController) {
        super(0, gameController);
    }

    @Override
    public final String getName() {
        return "spaceOrTouchAction";
    }

    @Override
    public final String getSignature() {
        return "spaceOrTouchAction()Z";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(GameController.class);
    }

    @Override
    public Object invoke() {
        // Passes the result through, since onSpaceOrTouch callers depend on it.
        return invokeAction();
    }

    public final boolean invokeAction() {
        return GameController.spaceOrTouchAction((GameController) this.receiver);
    }
}
