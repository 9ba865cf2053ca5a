/*
 * Callbacks the game view calls for touch and pointer events, each receiving the event's Offset.
 */
package app.core.game.services;

import app.game.services.Offset;

/**
 * Receives the touches of the game view, with positions normalized to the view size.
 */
public interface TouchHandler {

    void onTouchDown(Offset event);

    void onTouchUp(Offset event);

    void onTouchMove(Offset event);

    void onPointerDown(Offset event);

    void onPointerUp(Offset event);
}
