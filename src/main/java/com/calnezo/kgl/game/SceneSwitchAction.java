/*
 * Callback run once loading finishes. It exits the active scene, disposes the main menu and makes
 * the menu active through the setter instead of swapScene, then enters, resizes and updates it.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SceneSwitchAction extends Lambda implements Function1 {
    final ReturnToMenuAction outer;
    final GlApi kgl;

    SceneSwitchAction(ReturnToMenuAction outer2, GlApi kgl2) {
        super(1);
        this.outer = outer2;
        this.kgl = kgl2;
    }

    @Override
    public Object invoke(Object o) {
        onSceneLoaded((Unit) o);
        return Unit.INSTANCE;
    }

    public final void onSceneLoaded(Unit it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        GameEngine.getActiveScene(this.outer.game).exit();
        GameEngine.getMainMenu(this.outer.game).dispose();
        GameEngine.setActiveScene(this.outer.game, GameEngine.getMainMenu(this.outer.game));
        GameEngine.getActiveScene(this.outer.game).enter(this.kgl);
        // The stored view size is replayed here because the plain setter skips the resize that
        // swapScene would do; the update then runs in the same call.
        GameEngine.getActiveScene(this.outer.game).resize(this.kgl, this.outer.game.getViewWidth(), this.outer.game.getViewHeight());
        GameEngine.getActiveScene(this.outer.game).update(this.kgl);
    }
}
