/*
 * Bridges GLSurfaceView renderer callbacks to a Game. Surface creation starts render, size changes
 * go to resize and every frame calls update, all with one shared GlApiImpl.
 */
package com.calnezo.kgl.game;

import app.gl.GlApiImpl;
import app.game.services.Game;

import kotlin.jvm.internal.Intrinsics;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
    private final Game game;
    /**
     * Created once per renderer and passed to every Game call; the GL10 arguments are never used.
     */
    private final GlApiImpl kgl = new GlApiImpl();

    public GameRenderer(Game game2) {
        Intrinsics.checkParameterIsNotNull(game2, "game");
        this.game = game2;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.game.update(this.kgl);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.game.resize(this.kgl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        this.game.render(this.kgl);
    }
}
