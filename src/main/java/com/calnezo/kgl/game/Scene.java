/*
 * Lifecycle every scene supports: enter, exit, resize and a per-frame update.
 */
package com.calnezo.kgl.game;

import app.gl.GlApi;

public interface Scene {
    void enter(GlApi kgl);

    void exit();

    void resize(GlApi kgl, int width, int height);

    void update(GlApi kgl);
}
