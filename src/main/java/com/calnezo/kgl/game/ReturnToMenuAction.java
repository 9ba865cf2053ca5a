/*
 * Builds a one-argument callback that swaps the engine's screen. invoke casts its argument to
 * GlApi and calls loadScene. loadScene releases the current game, puts the engine's game context
 * in its place and starts that new game's asynchronous load. SceneSwitchAction is chained to run
 * once that load succeeds.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;
import app.assets.task.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Queued by returnToMenu(): replaces the game screen with a new one and loads it.
 */
final class ReturnToMenuAction extends Lambda implements Function1 {
    final GameEngine game;

    ReturnToMenuAction(GameEngine game2) {
        super(1);
        this.game = game2;
    }

    @Override
    public Object invoke(Object o) {
        return loadScene((GlApi) o);
    }

    public final boolean loadScene(GlApi kgl) {
        Intrinsics.checkParameterIsNotNull(kgl, "kgl");
        // The old screen's GL resources are released before its replacement is built.
        GameEngine.getGame(this.game).release(kgl);
        GameEngine.setGame(this.game, GameEngine.getGameContext(this.game));
        // Calling then$default with mask 1 and a null first argument keeps then's default failure
        // handler.
        Task.TaskDefaults.then$default(GameEngine.getGame(this.game).loadAsync(kgl), null, new SceneSwitchAction(this, kgl), 1, null);
        // True ends the current frame, so the scene does not update mid-swap.
        return true;
    }
}
