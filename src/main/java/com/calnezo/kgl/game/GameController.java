/*
 * Runs the simulation of one game run. Each update call derives distance from elapsed time, moves
 * the player sideways from the steering input, applies a timed jump arc, tests nearby track
 * objects for collisions and returns a FrameState. Input reaches the controller through four
 * function objects given to ControlInput in the constructor, which route back, jump, center-tap
 * and space-or-touch events into the pause, resume, jump and menu logic. The paused and dead flags
 * decide whether the simulation advances, and the stopwatch is stopped while either flag holds.
 */
package com.calnezo.kgl.game;

import app.assets.Stopwatch;
import app.game.scene.SceneData;
import app.game.services.Vibrator;
import app.math.vec3.Vec3FactoryKt;
import com.calnezo.kgl.game.track.FixedObject;
import com.calnezo.kgl.game.track.ObjectType;
import com.calnezo.kgl.game.track.TrackModel;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class GameController {
    private boolean dead;
    /**
     * True until start first runs; guards the one-time settings read.
     */
    private boolean firstFrame;
    private boolean tutorialMode;
    /**
     * Stopwatch time at which the current jump began, or -1 when not jumping.
     */
    private float jumpStartTime;
    /**
     * These hold the angle, velocity and time from the last running update. Frozen frames reuse
     * lastAngle, and the next running update measures dt from lastUpdateTime.
     */
    private float lastAngle;
    private float lastUpdateTime;
    private float lastVelocity;
    private boolean paused;
    /**
     * Starts in the lateral middle of the track, and the same array is handed to every FrameState.
     */
    private float[] state;

    private boolean soundEnabled;

    private final ControlInput inputService;

    private final Vibrator vibrator;

    private final GameLifecycle navigator;

    private final SceneData resources;

    private final SettingsStore settings;
    /**
     * Rises by 0.1 per second from 12, which is the derivative of the distance formula in update.
     */
    private float forwardSpeed;
    private final float gravity;
    private final float jumpDuration;
    private final float jumpImpulse;
    private final float maxLateralAcceleration;
    private final TrackModel track;
    private final Stopwatch timer;

    public GameController(ControlInput inputService, Vibrator vibrator, GameLifecycle navigator, SceneData resources, SettingsStore settings) {
        Intrinsics.checkParameterIsNotNull(inputService, "inputService");
        Intrinsics.checkParameterIsNotNull(vibrator, "vibrator");
        Intrinsics.checkParameterIsNotNull(navigator, "navigator");
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        this.inputService = inputService;
        this.vibrator = vibrator;
        this.navigator = navigator;
        this.resources = resources;
        this.settings = settings;
        this.track = new TrackModel();
        this.inputService.setOnSpace(new JumpActionFunction(this));
        this.inputService.setOnCenterTap(new PauseButtonFunction(this));
        this.inputService.setOnSpaceOrTouch(new SpaceOrTouchFunction(this));
        this.inputService.setOnBack(new BackPressedFunction(this));
        this.firstFrame = true;
        this.timer = new Stopwatch();
        this.state = Vec3FactoryKt.create(0.0f, 0.5f, 0.0f);
        this.forwardSpeed = 12.0f;
        this.gravity = 10.5f;
        this.jumpImpulse = 4.0f;
        // Time until the jump returns to the ground: the arc v*t - g*t²/2 is zero again at t =
        // 2v/g = 8/10.5, about 0.76 s.
        this.jumpDuration = (this.jumpImpulse / this.gravity) * 2.0f;
        this.jumpStartTime = -1.0f;
        // Upper bound on how fast the lateral velocity may change per second; it smooths the
        // heading angle.
        this.maxLateralAcceleration = 15.0f;
    }

    /**
     * Static entry points that the function objects call with their bound receiver.
     */
    public static final void onBackPressed(GameController controller) {
        controller.handleBackPressed();
    }

    public static final void onJumpAction(GameController controller) {
        controller.startJumpTimer();
    }

    public static final void onPauseButton(GameController controller) {
        controller.togglePause();
    }

    public static final boolean spaceOrTouchAction(GameController controller) {
        return controller.handleSpaceOrTouch();
    }

    private final PlayState getPlayState() {
        // PAUSED is reported ahead of DEAD when both flags are set.
        return this.paused ? PlayState.PAUSED : this.dead ? PlayState.DEAD : PlayState.NORMAL;
    }

    /**
     * Center tap or escape does nothing after death and otherwise flips between paused and
     * running.
     */
    private final void togglePause() {
        if (this.dead) {
            return;
        }
        if (this.paused) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * Back first pauses a running game; a second back, or a back after death, leaves to the menu.
     */
    private final void handleBackPressed() {
        if (this.dead || this.paused) {
            this.navigator.returnToMenu();
        } else {
            pause();
        }
    }

    /**
     * Returns true when the press was consumed, either by leaving after death or by resuming while
     * paused. A running game returns false, so ControlInput treats the touch as steering.
     */
    private final boolean handleSpaceOrTouch() {
        if (this.dead) {
            this.navigator.returnToMenu();
            return true;
        }
        if (!this.paused) {
            return false;
        }
        resume();
        return true;
    }

    /**
     * Presses during a jump are ignored, so a jump cannot restart in mid-air; update sets the time
     * back to -1 when the jump ends.
     */
    private final void startJumpTimer() {
        if (this.jumpStartTime < 0) {
            this.jumpStartTime = this.timer.elapsed();
        }
    }

    private final void resume() {
        this.paused = false;
        this.timer.start();
        if (this.soundEnabled) {
            this.resources.getMusic().loop();
        }
    }

    private final void pause() {
        this.paused = true;
        this.timer.stop();
        if (this.soundEnabled) {
            this.resources.getMusic().pause();
        }
    }

    /**
     * Stops the clock, which makes later updates return frozen frames, then plays the crash
     * effects and records the score.
     */
    private final void die() {
        this.dead = true;
        this.timer.stop();
        if (this.soundEnabled) {
            this.resources.getMusic().stop();
            this.resources.getCrashSound().play();
        }
        if (this.vibrator.isAvailable()) {
            this.vibrator.vibrate(350);
        }
        // The score is the distance truncated toward zero, and it can be negative in the tutorial:
        // -40.7 becomes -40.
        int score = (int) this.state[0];
        if (this.settings.getRecord() < score) {
            this.settings.setRecord(score);
        }
        // Reaching distance 10 in the tutorial turns the tutorial off for later games.
        if (this.tutorialMode && this.state[0] >= 10) {
            this.settings.setTutorial(false);
        }
    }

    /**
     * Runs once from start, which also starts the stopwatch that update reads.
     */
    private final void readSettings() {
        this.tutorialMode = this.settings.getTutorial();
        this.soundEnabled = this.settings.getSounds();
        this.timer.start();
    }

    public final void start() {
        if (this.firstFrame) {
            readSettings();
            this.firstFrame = false;
        }
        // Music resumes only when the run is live and sound is on.
        if (!this.dead && !this.paused && this.soundEnabled) {
            this.resources.getMusic().loop();
        }
    }

    public final FrameState update() {
        float time = this.timer.elapsed();
        FrameState frame;
        if (!this.dead && !this.paused) {
            float dt = time - this.lastUpdateTime;
            // Distance is 12t + 0.05t², which is speed 12 with acceleration 0.1; at t = 10 s it is
            // 125.
            this.state[0] = (time * 12.0f) + (time * time * 0.1f / 2.0f);
            if (this.tutorialMode) {
                // The tutorial starts 110 units behind, so at t = 10 s the distance is 15.
                this.state[0] = this.state[0] - 110;
            }
            this.forwardSpeed = (time * 0.1f) + 12.0f;
            float steering = this.inputService.readSteering();
            // Steering is scaled with speed, so full steer of 1.0 at speed 12 moves 1.0 lateral
            // unit per second, and more later in the run.
            float moveSpeed = (steering * this.forwardSpeed) / 12.0f;
            this.state[1] = this.state[1] + (moveSpeed * dt);
            float curvature = this.track.getCurvatureAt(this.state[0]);
            float height = 0.0f;
            // On an open track the position is clamped, so 1.03 becomes 1.0. In the tube, 1.03
            // wraps to 0.03.
            if (curvature > 0.999) {
                // closed tube: the lateral position wraps around
                while (this.state[1] < 0.0f) {
                    this.state[1] = this.state[1] + 1;
                }
                while (this.state[1] > 1.0f) {
                    this.state[1] = this.state[1] - 1;
                }
            } else {
                if (this.state[1] < 0.0f) {
                    this.state[1] = 0.0f;
                } else if (this.state[1] > 1.0f) {
                    this.state[1] = 1.0f;
                }
            }
            float jumpStart = this.jumpStartTime;
            // Once jumpDuration has passed, the jump ends and the height stays 0 for this frame.
            if (jumpStart > -1) {
                if (this.jumpDuration + jumpStart < time) {
                    this.jumpStartTime = -1.0f;
                } else {
                    // parabolic jump height
                    float t = time - jumpStart;
                    float totalVel = this.jumpImpulse;
                    float halfAccel = this.gravity / 2.0f;
                    // For example, 0.38 s into the jump: 4*0.38 - 5.25*0.1444 = 1.52 - 0.758 =
                    // 0.762, close to the peak of v²/2g.
                    height = (totalVel * t) - ((halfAccel * t) * t);
                }
            }
            this.state[2] = height;
            // Only objects within half a unit of the current distance are tested, and the first
            // hit ends the run and stops the loop.
            Iterator<FixedObject> it = this.track.getObjectsBetween(this.state[0] - 0.5f, this.state[0] + 0.5f).iterator();
            while (it.hasNext()) {
                FixedObject object = it.next();
                ObjectType type = object.getType();
                boolean hit;
                switch (type) {
                    case OAK_TREE: {
                        float diff = Math.abs(object.getPosition()[1] - this.state[1]);
                        // On a closed tube the lateral gap is measured the short way round, so
                        // 0.98 and 0.02 are 0.04 apart.
                        if (curvature > 0.99f) {
                            diff = Math.min(diff, 1.0f - diff);
                        }
                        // Trees are hit at any height within 0.07 lateral units, so jumping does
                        // not avoid them.
                        hit = diff <= 0.07f;
                        break;
                    }
                    case BARRIER: {
                        float diff = Math.abs(object.getPosition()[1] - this.state[1]);
                        if (curvature > 0.99f) {
                            diff = Math.min(diff, 1.0f - diff);
                        }
                        // Barriers are wider, at 0.1, but are cleared while the height is above
                        // 0.38. The arc stays above that from about 0.11 s to 0.65 s after the
                        // jump starts.
                        hit = diff <= 0.1f && this.state[2] <= 0.38f;
                        break;
                    }
                    default:
                        hit = false;
                        break;
                }
                if (hit) {
                    die();
                    break;
                }
            }
            // Read after the collision loop, so a crash in this frame is already reported as DEAD.
            PlayState playState = getPlayState();
            // limit how fast the lateral velocity may change
            if (Math.abs(moveSpeed - this.lastVelocity) > this.maxLateralAcceleration * dt) {
                // At dt = 0.016 the change is limited to 0.24 per frame, so going from 0 to 0.75
                // takes four frames. The limit affects only the angle and the stored velocity,
                // since the lateral position above already moved by the unlimited speed.
                moveSpeed = this.lastVelocity + (Math.signum(moveSpeed - this.lastVelocity) * dt * this.maxLateralAcceleration);
            }
            float angle = (float) Math.atan2(moveSpeed, this.forwardSpeed);
            // Jumping is enabled only when tilt is available and the run is live.
            frame = new FrameState(time, this.inputService.isTiltAvailable() && playState == PlayState.NORMAL, playState, this.state, angle, this.forwardSpeed, null);
            this.lastAngle = angle;
            this.lastVelocity = moveSpeed;
            this.lastUpdateTime = time;
        } else {
            // When paused or dead, returns the frozen position with the last angle and jumping
            // disabled.
            frame = new FrameState(time, false, getPlayState(), this.state, this.lastAngle, this.forwardSpeed, null);
        }
        return frame;
    }

    public final TrackModel getTrack() {
        return this.track;
    }

    /**
     * Has no effect when already paused or dead, so the music is not touched twice.
     */
    public final void pauseIfRunning() {
        if (this.dead || this.paused) {
            return;
        }
        pause();
    }
}
