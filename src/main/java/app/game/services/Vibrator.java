/*
 * Vibration contract: an availability check and a vibrate call that takes a duration in
 * milliseconds.
 */
package app.game.services;

public interface Vibrator {

    boolean isAvailable();



    void vibrate(int milliseconds);
}
