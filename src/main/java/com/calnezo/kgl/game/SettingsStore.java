/*
 * Read and write pairs for four preferences: the sounds flag, the control type, the record score
 * and the tutorial flag.
 */
package com.calnezo.kgl.game;

/**
 * Game preferences. GameController writes the record only when it is exceeded.
 */
public interface SettingsStore {
    boolean getSounds();

    void setSounds(boolean value);

    ControlType getControlType();

    void setControlType(ControlType controlType);

    int getRecord();

    void setRecord(int highScore);

    boolean getTutorial();

    void setTutorial(boolean value);
}
