/*
 * Loading-chain step that runs after the loading scene's task completes. It starts loading scene
 * data using the engine's resource provider and sound service and the loading renderer's 2D
 * program.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;
import app.game.scene.SceneData;
import app.game.scene.SceneFactoryKt;
import app.game.scene.SceneRenderer;
import app.assets.task.Task;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SceneLoader extends Lambda<Task<SceneData>> implements Function1<Unit, Task<SceneData>> {
    final GameEngine game;
    final GlApi kgl;
    final SceneRenderer scene;

    SceneLoader(GameEngine game2, GlApi kgl2, SceneRenderer sceneRenderer) {
        super(1);
        this.game = game2;
        this.kgl = kgl2;
        this.scene = sceneRenderer;
    }

    @Override
    public final Task<SceneData> invoke(Unit it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The returned task feeds PairFactory through Futures.combine in GameEngine.render.
        return SceneFactoryKt.createSceneLoader(this.kgl, GameEngine.getResourceProvider(this.game), GameEngine.getSoundService(this.game), this.scene.getTwoDProgram());
    }
}
