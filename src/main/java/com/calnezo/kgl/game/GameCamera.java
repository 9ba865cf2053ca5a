/*
 * Holds one Camera, built at class load from three fixed vectors, and returns that same instance
 * to every caller of getCamera.
 */
package com.calnezo.kgl.game;

import app.engine.core.render.Camera;

import app.math.vec3.Vec3FactoryKt;

public final class GameCamera {
    private static final Camera camera = new Camera(Vec3FactoryKt.create(4.0f, 2.0f, -4.0f), Vec3FactoryKt.create(0.0f, 0.0f, -3.5f), Vec3FactoryKt.create(0.0f, 1.0f, 0.0f), null);

    public static final Camera getCamera() {
        return camera;
    }
}
