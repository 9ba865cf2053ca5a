/*
 * Plain holder of a camera pose whose fields keep the caller's arrays by reference, so later
 * changes to those arrays show through the camera.
 */
package app.engine.core.render;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A camera pose: eye position, the point looked at and the up vector. The fields are public and
 * replaced as a whole when the pose changes.
 */
public final class Camera {
    public float[] eye;
    public float[] target;
    public float[] up;

    /**
     * The marker argument is ignored.
     */
    public Camera(float[] eye, float[] target, float[] up, DefaultConstructorMarker marker) {
        this.eye = eye;
        this.target = target;
        this.up = up;
    }
}
