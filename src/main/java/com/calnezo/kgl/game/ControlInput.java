/*
 * Turns raw key and touch events into game callbacks and a steering value. The key and touch
 * handlers store press times, read from a running stopwatch, in four fields where -1 means not
 * held. readSteering later compares those times to pick a direction, or in tilt mode derives
 * steering from the sensor axes. The owner sets callbacks for back, space, center tap and a
 * space-or-touch check, and any of them may stay null. setControlType must run before readSteering
 * or stopControls, since both throw while the control type is unset.
 */
package com.calnezo.kgl.game;

import app.assets.Stopwatch;
import app.game.services.InputService;
import app.game.services.KeyChecker;
import app.game.services.Offset;
import app.core.game.services.TouchHandler;
import app.math.vec3.Vec3Kt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ControlInput implements KeyChecker, TouchHandler {
    /**
     * Returns true when the press was consumed elsewhere; onTouchDown then ignores the touch's
     * position entirely.
     */
    private Function0<Boolean> onSpaceOrTouch;
    /**
     * Null until setControlType runs; read by readSteering and stopControls.
     */
    private ControlType controlType;
    /**
     * Set when a two-finger jump fires; keeps touch steering at zero until onTouchUp clears it.
     */
    private boolean gestureDone;

    private final InputService inputSource;

    /**
     * Stopwatch time at which the left arrow went down, or -1 while it is up.
     */
    private float leftKeyTime;

    /**
     * Time of the latest touch in the left quarter of the screen, or -1; only onTouchUp resets it.
     */
    private float leftTouchTime;

    private Function0<Unit> onBack;

    private Function0<Unit> onCenterTap;

    private Function0<Unit> onSpace;
    /**
     * Right-side counterparts of the key and touch times, with the same -1 convention.
     */
    private float rightKeyTime;
    private float rightTouchTime;
    /**
     * Started in the constructor and not stopped anywhere in this class, so every press timestamp
     * shares one steadily rising time base.
     */
    private final Stopwatch clock;

    public ControlInput(InputService inputService) {
        Intrinsics.checkParameterIsNotNull(inputService, "inputService");
        this.inputSource = inputService;
        this.rightKeyTime = -1.0f;
        this.leftKeyTime = -1.0f;
        this.rightTouchTime = -1.0f;
        this.leftTouchTime = -1.0f;
        this.clock = new Stopwatch();
        this.clock.start();
    }

    // key codes: 4 back, 27 escape, 32 space, 37-40 arrow keys
    @Override
    public boolean onKeyUp(short code) {
        // Releasing an arrow clears its time so key steering stops. Space, up and down are
        // consumed with no action, and other codes return false so the caller can handle them.
        boolean handled;
        switch (code) {
            case 32:
            case 38:
            case 40:
                handled = true;
                break;
            case 37:
                this.leftKeyTime = -1.0f;
                handled = true;
                break;
            case 39:
                this.rightKeyTime = -1.0f;
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(short code) {
        boolean handled;
        switch (code) {
            case 4:
                Function0<Unit> back = this.onBack;
                if (back != null) {
                    back.invoke();
                }
                handled = true;
                break;
            // Escape fires the same callback as a tap in the top middle of the screen.
            case 27:
                Function0<Unit> centerTap = this.onCenterTap;
                if (centerTap != null) {
                    centerTap.invoke();
                }
                handled = true;
                break;
            case 32:
                Function0<Unit> space = this.onSpace;
                if (space != null) {
                    space.invoke();
                }
                // The onSpaceOrTouch result is ignored here, so space both jumps and can resume
                // or leave.
                Function0<Boolean> spaceOrTouch = this.onSpaceOrTouch;
                if (spaceOrTouch != null) {
                    spaceOrTouch.invoke();
                }
                handled = true;
                break;
            case 37:
                // Stores the press time. When both arrows are held, readSteering favors the one
                // pressed later.
                this.leftKeyTime = this.clock.elapsed();
                handled = true;
                break;
            case 39:
                this.rightKeyTime = this.clock.elapsed();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onPointerDown(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // a second finger on the opposite side while the first is held triggers a jump
        if ((event.getX() <= 0.25f && this.rightTouchTime > -1) || (event.getX() >= 0.75f && this.leftTouchTime > -1)) {
            // The gesture counts only if the held side touch began within the last 0.5 s. For
            // example, with the right side held since 2.0 s, a second finger at x 0.1 at 2.7 s
            // gives max 2.0 < 2.2, so nothing happens.
            if (Math.max(this.leftTouchTime, this.rightTouchTime) < this.clock.elapsed() - 0.5f) {
                return;
            }
            // Marks the gesture so readSteering returns 0 instead of steering toward the side
            // still held.
            this.gestureDone = true;
            Function0<Unit> space = this.onSpace;
            if (space != null) {
                space.invoke();
            }
        }
    }

    @Override
    public void onTouchMove(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override
    public void onTouchDown(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Function0<Boolean> spaceOrTouch = this.onSpaceOrTouch;
        // A true result consumes the touch, so it neither records a side time nor triggers the
        // center tap.
        if (spaceOrTouch != null && spaceOrTouch.invoke().booleanValue()) {
            return;
        }
        // Zones are chosen by normalized x. The left and right quarters steer, the band from 0.45
        // to 0.55 acts as the center tap only in the top tenth (y <= 0.1), and any other position
        // records nothing.
        if (event.getX() <= 0.25f) {
            this.leftTouchTime = this.clock.elapsed();
        } else if (event.getX() >= 0.75f) {
            this.rightTouchTime = this.clock.elapsed();
        } else if (event.getX() >= 0.45f && event.getX() <= 0.55f) {
            if (event.getY() <= 0.1f) {
                Function0<Unit> centerTap = this.onCenterTap;
                if (centerTap != null) {
                    centerTap.invoke();
                }
            }
        }
    }

    @Override
    public void onPointerUp(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
    }

    @Override
    public void onTouchUp(Offset event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Resets the jump gesture and both side times, so touch steering stops and a new jump
        // needs a fresh first finger.
        this.gestureDone = false;
        this.rightTouchTime = -1.0f;
        this.leftTouchTime = -1.0f;
    }

    public final void setOnSpaceOrTouch(Function0<Boolean> function) {
        this.onSpaceOrTouch = function;
    }

    public final void setControlType(ControlType controlType) {
        Intrinsics.checkParameterIsNotNull(controlType, "controlType");
        // The key checker is always registered, and the touch handler only when the input service
        // reports itself active. Tilt mode also starts the sensor, which stopControls later stops.
        this.inputSource.setKeyChecker(this);
        if (this.inputSource.isActive()) {
            this.inputSource.setTouchHandler(this);
        }
        this.controlType = controlType;
        if (controlType == ControlType.TILT) {
            this.inputSource.startSensor();
        }
    }

    public final void setOnBack(Function0<Unit> function) {
        this.onBack = function;
    }

    public final void setOnCenterTap(Function0<Unit> function) {
        this.onCenterTap = function;
    }

    public final void setOnSpace(Function0<Unit> function) {
        this.onSpace = function;
    }

    /**
     * Returns steering in [-1, 1], negative for left.
     */
    public final float readSteering() {
        float steering;
        ControlType controlType = this.controlType;
        if (controlType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controlType");
            throw null;
        }
        // In buttons mode, held arrow keys take precedence over touches, and each side gives a
        // fixed ±0.75.
        if (controlType == ControlType.BUTTONS) {
            if (this.rightKeyTime > -1.0f || this.leftKeyTime > -1.0f) {
                // With only left held, rightKeyTime is -1, so the comparison fails and the result
                // is -0.75.
                steering = this.rightKeyTime > this.leftKeyTime ? 0.75f : -0.75f;
            } else if (!(this.rightTouchTime > -1.0f) && !(this.leftTouchTime > -1.0f)) {
                steering = 0.0f;
            } else if (this.gestureDone) {
                steering = 0.0f;
            } else {
                float right = this.rightTouchTime;
                float left = this.leftTouchTime;
                // a touch only steers after being held briefly, so a jump gesture can start
                if (right > left) {
                    // With a right touch at 1.00 s, the result stays 0 until elapsed reaches 1.03
                    // s, then becomes 0.75.
                    steering = right <= this.clock.elapsed() - 0.03f ? 0.75f : 0.0f;
                } else {
                    steering = left <= this.clock.elapsed() - 0.03f ? -0.75f : 0.0f;
                }
            }
        } else {
            // Tilt mode uses the second component of the normalized sensor vector.
            float tilt = Vec3Kt.normalize(this.inputSource.getAxisValues())[1];
            // The term signum(t)*t*t + t adds a quadratic boost that keeps the sign. For t = 0.1
            // it gives 0.11, times 4 is 0.44; for t = 0.2 it gives 0.24, times 4 is 0.96; t = 0.25
            // gives 1.25, which clamps to 1.
            float curved = Math.signum(tilt) * tilt * tilt + tilt;
            steering = MathKt.clamp(curved * 4.0f, -1.0f, 1.0f);
            // clamp passes NaN through because both of its comparisons are false, so a NaN is
            // caught here and turned into no steering.
            if (Float.isNaN(steering)) {
                steering = 0.0f;
            }
        }
        return steering;
    }

    /**
     * GameController uses this to decide whether jumping is enabled in a frame.
     */
    public final boolean isTiltAvailable() {
        return this.inputSource.isActive();
    }

    /**
     * Undoes setControlType by clearing the key checker and touch handler and, in tilt mode,
     * stopping the sensor. It throws if setControlType never ran.
     */
    public final void stopControls() {
        this.inputSource.setKeyChecker(null);
        if (this.inputSource.isActive()) {
            this.inputSource.setTouchHandler(null);
        }
        ControlType controlType = this.controlType;
        if (controlType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controlType");
            throw null;
        }
        if (controlType == ControlType.TILT) {
            this.inputSource.stopSensor();
        }
    }
}
