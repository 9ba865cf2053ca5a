/*
 * Receives key presses and releases as short codes, each returning a boolean.
 */
package app.game.services;

public interface KeyChecker {

    boolean onKeyDown(short key);


    boolean onKeyUp(short key);
}
