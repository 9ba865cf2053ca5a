/*
 * Singleton SettingsStore that keeps the default settings in static fields, so every reference
 * sees the same values. GameSettings reads them as fallbacks for its stored preferences.
 */
package com.calnezo.kgl.game;

import kotlin.jvm.internal.Intrinsics;

final class DefaultSettings implements SettingsStore {
    public static final DefaultSettings INSTANCE = new DefaultSettings();
    /**
     * Defaults are buttons, sounds off, record zero and tutorial on; the two unset fields rely on
     * Java's false and zero initial values.
     */
    private static ControlType controlType = ControlType.BUTTONS;
    private static int highScore;
    private static boolean soundsEnabled;
    private static boolean tutorialEnabled = true;

    private DefaultSettings() {
    }

    @Override
    public boolean getSounds() {
        return soundsEnabled;
    }

    @Override
    public void setSounds(boolean value) {
        soundsEnabled = value;
    }

    @Override
    public ControlType getControlType() {
        return controlType;
    }

    @Override
    public void setControlType(ControlType controlType2) {
        // Null is rejected with Kotlin's null-check exception before the shared field changes.
        Intrinsics.checkParameterIsNotNull(controlType2, "<set-?>");
        controlType = controlType2;
    }

    @Override
    public int getRecord() {
        return highScore;
    }

    @Override
    public void setRecord(int highScore2) {
        highScore = highScore2;
    }

    @Override
    public boolean getTutorial() {
        return tutorialEnabled;
    }

    @Override
    public void setTutorial(boolean value) {
        tutorialEnabled = value;
    }
}
