/*
 * Input contract for a game: an enabled-state Task, an active flag, key and touch handlers, axis
 * readings, and sensor start and stop.
 */
package app.game.services;

import app.assets.task.Task;
import app.core.game.services.TouchHandler;

public interface InputService {


    Task<Boolean> getEnabledState();


    boolean isActive();


    void setKeyChecker(KeyChecker keyChecker);


    void setTouchHandler(TouchHandler listener);


    float[] getAxisValues();


    void startSensor();



    void stopSensor();
}
