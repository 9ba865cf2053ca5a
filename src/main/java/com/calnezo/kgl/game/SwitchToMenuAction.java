/*
 * Queued action that swaps the main menu in through changeScene, so the old scene exits and the
 * menu enters and resizes. It returns false, letting update continue with the rest of the queue.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SwitchToMenuAction extends Lambda implements Function1 {
    final MenuReadyHandler outer;

    SwitchToMenuAction(MenuReadyHandler outer2) {
        super(1);
        this.outer = outer2;
    }

    @Override
    public Object invoke(Object o) {
        return showMainMenu((GlApi) o);
    }

    public final boolean showMainMenu(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        GameEngine gameEngine = this.outer.game;
        GameEngine.changeScene(gameEngine, kgl, GameEngine.getMainMenu(gameEngine));
        return false;
    }
}
