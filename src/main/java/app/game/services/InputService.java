package app.game.services;

import app.assets.task.Task;

/**
 * Input source the engine reads; key checking and touch handling are injected through setters.
 */
public interface InputService {


    Task<Boolean> getEnabledState();


    boolean isActive();


    void setKeyChecker(KeyChecker keyChecker);


    void setTouchHandler(TouchListener listener);


    float[] getAxisValues();


    void poll();



    void clear();
}
