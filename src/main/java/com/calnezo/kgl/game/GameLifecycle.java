/*
 * Implemented by GameEngine: returnToMenu queues a return to the menu, and start marks the game
 * screen as pending.
 */
package com.calnezo.kgl.game;

public interface GameLifecycle {
    void returnToMenu();

    void start();
}
