/*
 * Per-frame snapshot that GameController.update returns, holding elapsed time, whether jumping is
 * enabled, the play state, the position vector, the heading angle and the forward speed. The
 * fields are final, but the state array is the controller's own array, so its contents change on
 * the next update.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FrameState {
    /**
     * Heading in radians, from atan2 of lateral speed over forward speed.
     */
    private final float angle;
    private final boolean jumpEnabled;
    private final PlayState playState;

    private final float speed;

    /**
     * Position as distance along the track, lateral position from 0 to 1, and jump height.
     */
    private final float[] state;
    private final float time;

    private FrameState(float time, boolean jumpEnabled, PlayState playState, float[] state, float angle, float speed) {
        this.time = time;
        this.jumpEnabled = jumpEnabled;
        this.playState = playState;
        this.state = state;
        this.angle = angle;
        this.speed = speed;
    }

    public FrameState(float time, boolean jumpEnabled, PlayState playState, float[] state, float angle, float speed, DefaultConstructorMarker marker) {
        this(time, jumpEnabled, playState, state, angle, speed);
    }

    public final float getAngle() {
        return this.angle;
    }

    public final boolean isJumpEnabled() {
        return this.jumpEnabled;
    }

    public final PlayState getPlayState() {
        return this.playState;
    }

    public final float[] getState() {
        return this.state;
    }

    public final float getTime() {
        return this.time;
    }

    public final float getSpeed() {
        return this.speed;
    }
}
