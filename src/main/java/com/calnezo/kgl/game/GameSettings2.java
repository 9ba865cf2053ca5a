package com.calnezo.kgl.game;

/**
 * Game preferences. GameController writes the high score only when it is exceeded.
 */
public interface GameSettings2 {
    int getHighScore();

    ControlType getControlType2();

    boolean isHardMode();

    boolean isSoundEnabled();

    void setHighScore(int score);

    void setControlType(ControlType controlType);

    void setHardMode(boolean enabled);

    void setSoundEnabled(boolean enabled);
}
