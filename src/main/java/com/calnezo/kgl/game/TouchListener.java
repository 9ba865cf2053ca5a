/*
 * Translates view touch events into TouchHandler calls. Each event becomes an Offset holding the
 * acting pointer's position, scaled by the view width and height to the range 0 to 1, plus the
 * pointer count. It is then routed by action type to the handler currently stored on the activity.
 * With no handler registered the event is dropped, but onTouch still returns true so the view
 * keeps delivering the rest of the gesture.
 */
package com.calnezo.kgl.game;

import android.view.MotionEvent;
import android.view.View;
import app.game.services.Offset;
import app.core.game.services.TouchHandler;
import kotlin.jvm.internal.Intrinsics;

final class TouchListener implements View.OnTouchListener {
    final MainActivity activity;

    TouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // Uses the pointer that caused the action, so a second finger's down or up reports that
        // finger's position rather than the first one's.
        int actionIndex = event.getActionIndex();
        float x = event.getX(actionIndex);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // coordinates are normalized to the view size
        Offset offset = new Offset(x / view.getWidth(), event.getY(actionIndex) / view.getHeight(), event.getPointerCount());
        // The first finger down and last finger up map to onTouchDown and onTouchUp, and extra
        // fingers map to onPointerDown and onPointerUp. This is how ControlInput tells a
        // two-finger jump from a steering touch. Other actions are ignored.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                TouchHandler handler = MainActivity.getListener(this.activity);
                if (handler != null) {
                    handler.onTouchDown(offset);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                TouchHandler handler = MainActivity.getListener(this.activity);
                if (handler != null) {
                    handler.onTouchUp(offset);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                TouchHandler handler = MainActivity.getListener(this.activity);
                if (handler != null) {
                    handler.onTouchMove(offset);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                TouchHandler handler = MainActivity.getListener(this.activity);
                if (handler != null) {
                    handler.onPointerDown(offset);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                TouchHandler handler = MainActivity.getListener(this.activity);
                if (handler != null) {
                    handler.onPointerUp(offset);
                }
                break;
            }
        }
        return true;
    }
}
