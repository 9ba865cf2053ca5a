/*
 * Host-driven game callbacks: pause and resume, resize, and per-frame update and render.
 */
package app.game.services;

import app.gl.GlApi;

public interface Game {

    void render(GlApi gl);
    void resize(GlApi gl, int width, int height);
    void onPause();
    void onResume();
    void update(GlApi gl);
}
