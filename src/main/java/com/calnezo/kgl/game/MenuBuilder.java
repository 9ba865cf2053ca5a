/*
 * Loading-chain step that receives the loaded scene data and tilt availability. It builds the game
 * screen and main menu on the engine and returns a task that finishes when both have loaded.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;
import app.game.scene.SceneData;
import app.assets.task.Futures;
import app.assets.task.Task;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kotlin.Unit;

final class MenuBuilder extends Lambda implements Function1 {
    final GameEngine game;
    final GlApi kgl;

    MenuBuilder(GameEngine gameEngine, GlApi glApi) {
        super(1);
        this.game = gameEngine;
        this.kgl = glApi;
    }

    public final Task<List<Unit>> buildMainMenu(Pair<SceneData, Boolean> pair) {
        Intrinsics.checkParameterIsNotNull(pair, "<name for destructuring parameter 0>");
        SceneData gameResources = pair.component1();
        boolean tiltEnabled = pair.component2().booleanValue();
        // Resources must be set before getGameContext, which throws
        // UninitializedPropertyAccessException otherwise.
        GameEngine.setGameResources(this.game, gameResources);
        GameEngine.setGame(this.game, GameEngine.getGameContext(this.game));
        GameEngine.setMainMenu(this.game, new MainMenu(GameEngine.getInputService(this.game), gameResources, this.game, tiltEnabled, GameEngine.getGameSettings(this.game), GameEngine.getOnExit(this.game)));
        // A saved TILT choice is reset to BUTTONS when tilt is unavailable, so the stored setting
        // never names a scheme the device lacks.
        if (!tiltEnabled && GameEngine.getGameSettings(this.game).getControlType() == ControlType.TILT) {
            GameEngine.getGameSettings(this.game).setControlType(ControlType.BUTTONS);
        }
        // Both loads run as one combined task, whose list result goes to MenuReadyHandler.
        return Futures.all(GameEngine.getGame(this.game).loadAsync(this.kgl), GameEngine.getMainMenu(this.game).loadAsync(this.kgl));
    }

    @Override
    public Object invoke(Object o) {
        return buildMainMenu((Pair) o);
    }
}
