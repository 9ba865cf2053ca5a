/*
 * Function reference bound to a MainMenu. Invoking it with a MenuItem forwards the click to
 * MainMenu.onControlMenuItemClick and yields Unit.
 */
package com.calnezo.kgl.game;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class ControlItemClickHandler extends FunctionReference implements Function1 {
    ControlItemClickHandler(MainMenu $receiver) {
        super(1, $receiver);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException for any argument that is not a MenuItem; a null one
        // fails the p1 check below.
        onMenuItemClick((MenuItem) o);
        return Unit.INSTANCE;
    }

    public final void onMenuItemClick(MenuItem p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        MainMenu.onControlMenuItemClick((MainMenu) this.receiver, p1);
    }

    /**
     * getOwner, getName and getSignature describe the referenced MainMenu method to Kotlin
     * reflection.
     */
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainMenu.class);
    }

    @Override
    public final String getName() {
        return "onControlMenuItemClick";
    }

    @Override
    public final String getSignature() {
        return "onControlMenuItemClick(Lcom/example/kgl/game/MenuItem;)V";
    }
}
