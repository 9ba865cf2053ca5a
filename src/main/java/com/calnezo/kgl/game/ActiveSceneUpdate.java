/*
 * Queued action that re-enters the engine's active scene with the GlApi it is given. It returns
 * false, so update keeps draining the queue and still updates that scene in the same frame.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ActiveSceneUpdate extends Lambda implements Function1 {
    final GameEngine game;

    ActiveSceneUpdate(GameEngine game2) {
        super(1);
        this.game = game2;
    }

    @Override
    public Object invoke(Object o) {
        return enterActiveScene((GlApi) o);
    }

    public final boolean enterActiveScene(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        GameEngine.getActiveScene(this.game).enter(kgl);
        return false;
    }
}
