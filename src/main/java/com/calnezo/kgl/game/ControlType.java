/*
 * The two control schemes a setting can hold: on-screen buttons or device tilt.
 */
package com.calnezo.kgl.game;

public enum ControlType {
    BUTTONS,
    TILT
}
