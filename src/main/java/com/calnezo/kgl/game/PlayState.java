/*
 * States of a run reported in each frame; GameController ranks PAUSED over DEAD over NORMAL.
 */
package com.calnezo.kgl.game;

public enum PlayState {
    NORMAL,
    PAUSED,
    DEAD
}
