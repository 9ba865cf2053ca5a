/*
 * Drives GameController on the Robolectric clock to check jumping, crashes, the tutorial's start
 * and record rules, lateral clamping and wrapping, and pausing. run() builds a fresh controller
 * over a real ControlInput, a vibrator that records each duration and a lifecycle that only counts
 * returns to the menu. Each test then moves time with to(), at() or after() and reads the
 * FrameState that update() returns. The ms field mirrors the run clock, so a test must rewind it
 * by hand for time spent paused, or later timeOf() targets land too late.
 */
package com.calnezo.kgl.game;

import static com.calnezo.kgl.game.PlayState.DEAD;
import static com.calnezo.kgl.game.PlayState.NORMAL;
import static com.calnezo.kgl.game.PlayState.PAUSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.game.scene.SceneData;
import app.game.services.Offset;
import app.game.services.Vibrator;
import app.storage.prefs.SharedPrefsStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs on the real TrackModel (fixed seed): a tutorial run has its barrier row at -10 and an oak
 * at -50, y 0.5; a normal run's first barrier row is at 50 (it covers the whole width).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.assets.Stopwatch")
public class GameControllerTest {
    /**
     * Keys and touches go through controls into the controller, as they would on a device.
     */
    private final ControlInputTest.Input input = new ControlInputTest.Input();
    private final ControlInput controls = new ControlInput(input);
    private final List<Integer> vibrations = new ArrayList<>();
    /**
     * Counts returnToMenu calls; the pause test reads it with no update in between, so leaving
     * happens as the input arrives.
     */
    private int leaves;
    /**
     * Settings live in the Robolectric application's "game" preferences, so the tutorial flag and
     * record the controller writes can be read back here.
     */
    private final GameSettings settings = new GameSettings(new SharedPrefsStore(
        RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE)));
    private GameController game;
    private boolean tutorial;
    /** The run's own clock (ms), which stands still while paused. */
    private long ms;

    /** A fresh run with sounds off (the default), so the scene's players are never asked for. */
    private void run(boolean tutorialOn) {
        // Set before the controller is built, since it decides whether the run starts at -110.
        settings.setTutorial(tutorialOn);
        tutorial = tutorialOn;
        controls.setControlType(ControlType.BUTTONS);
        Vibrator vibrator = new Vibrator() {
            public boolean isAvailable() { return true; }
            public void vibrate(int milliseconds) { vibrations.add(milliseconds); }
        };
        GameLifecycle lifecycle = new GameLifecycle() {
            public void returnToMenu() { leaves++; }
            public void start() { }
        };
        SceneData scene = new SceneData(null, null, null, null, null, null, null, null, 0, 0, 0, 0, 0, 0,
            null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, null, null, null);
        game = new GameController(controls, vibrator, lifecycle, scene, settings);
        game.start();
        // The shadow clock is never reset, only ms; to() moves the clock by differences, so times
        // stay relative to this start().
        ms = 0;
        game.update();
    }

    private void to(long target) {
        // For example, going from ms 1000 to a target of 4097 advances the clock by 3097 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(target - ms));
        ms = target;
    }

    /** Run time (ms) at which 12t + 0.05t² (less 110 in a tutorial) reaches distance d. */
    private long timeOf(double d) {
        // Solves 0.05t² + 12t = d (+110 in a tutorial) for t in seconds, then scales to ms: for d
        // = 50 outside the tutorial, sqrt(154) ≈ 12.4097, giving 0.4097 × 10000 ≈ 4097 ms.
        return Math.round((-12 + Math.sqrt(144 + 0.2 * (d + (tutorial ? 110 : 0)))) * 10000);
    }

    private FrameState at(double d) {
        to(timeOf(d));
        return game.update();
    }

    private FrameState after(long dms) {
        to(ms + dms);
        return game.update();
    }

    private void key(int code) {
        // Down and up come with no update between; the next update still acts on the press.
        controls.onKeyDown((short) code);
        controls.onKeyUp((short) code);
    }

    @Test
    public void jumpHeightClearsBarriersOnlyAbove038AndNeverTrees() {
        // Taken before run(), while tutorial still holds its default false, so this is the normal
        // run's 4097 ms.
        long barrier = timeOf(50);
        // Height 4t - 5.25t²: 0.1 s into the jump it is 0.3475, too low for the barrier row.
        run(false);
        to(barrier - 100);
        // Pressed 100 ms before the update at the barrier; the asserted height shows the jump is
        // timed from the press, not from that update.
        key(32);
        FrameState f = at(50);
        assertEquals(DEAD, f.getPlayState());
        // Index 2 of the state is the height.
        assertEquals(0.3475f, f.getState()[2], 1e-3f);

        // 0.12 s into the jump it is 0.4044: cleared.
        run(false);
        to(barrier - 120);
        key(32);
        f = at(50);
        assertEquals(NORMAL, f.getPlayState());
        assertEquals(0.4044f, f.getState()[2], 1e-3f);
        key(32); // while the jump is in the air it is not restarted
        // The first jump is now 0.5 s old: 2 - 1.3125 = 0.6875. A restart at the second press
        // would have given about 0.762.
        assertEquals(0.6875f, after(380).getState()[2], 1e-3f);
        // Landing comes at 4/5.25 ≈ 0.762 s; at 0.77 s the height is held at exactly 0.
        assertEquals("landed (0.76 s): height 0, not below", 0f, after(270).getState()[2], 0f);
        key(32);
        // 0.2 s into the new jump: 0.8 - 0.21 = 0.59.
        assertEquals("a new jump after landing", 0.59f, after(200).getState()[2], 1e-3f);

        // The tutorial's oak at -50 stops a jump at its peak (0.76).
        run(true);
        long oak = timeOf(-50);
        // Pressed 381 ms early so the update at -50 falls on the peak, t = 4/10.5 ≈ 0.381 s, well
        // above 0.38 yet still a crash.
        to(oak - 381);
        key(32);
        f = at(-50);
        assertEquals(DEAD, f.getPlayState());
        assertEquals(0.7619f, f.getState()[2], 1e-3f);
    }

    @Test
    public void tutorialStartsAt110BehindEndsPast10AndRecordKeptOnlyWhenBeaten() {
        settings.setRecord(5);
        run(true);
        // Index 0 of the state is the distance.
        assertEquals(-110f, game.update().getState()[0], 0f);
        to(10000);
        assertEquals("t = 10 s gives 120 + 5 - 110", 15f, game.update().getState()[0], 1e-3f);
        // timeOf adds the tutorial's 110, so this update lands just past the normal run's first
        // barrier row at 50.
        FrameState f = at(50.3);
        assertEquals(DEAD, f.getPlayState());
        // The crash vibrates once, for 350 ms.
        assertEquals(List.of(350), vibrations);
        assertFalse("a crash past 10 ends the tutorial", settings.getTutorial());
        assertEquals("score 50 beats 5", 50, settings.getRecord());

        run(true);
        assertEquals(DEAD, at(-9.7).getPlayState());
        assertTrue("a crash before 10 keeps the tutorial", settings.getTutorial());
        assertEquals("score -9 is no record", 50, settings.getRecord());
        assertEquals(0, leaves);
    }

    @Test
    public void lateralPositionClampsOnFlatTrackAndWrapsOnTheTube() {
        run(false);
        // Key 39 held drives the position up to 1, where the flat track clamps it.
        controls.onKeyDown((short) 39);
        assertEquals(1f, at(20).getState()[1], 0f);
        // With 37 also held, the car ends at the other clamp, 0.
        controls.onKeyDown((short) 37);
        assertEquals(0f, at(300).getState()[1], 0f);
        controls.onKeyUp((short) 37);
        controls.onKeyUp((short) 39);
        // Oaks at y 0.932 (flat, 661.41) and y 0.960 (tube, 991.09): only on the tube does the gap
        // wrap across the seam (0.068 and 0.040, within the 0.07 reach).
        assertEquals(NORMAL, at(661.41).getPlayState());
        FrameState f = at(991.09);
        assertEquals(DEAD, f.getPlayState());
        assertEquals(0f, f.getState()[1], 0f);

        // Steering left all the way to 840 (tube, nothing within reach): the position wraps into 0..1.
        run(false);
        controls.onKeyDown((short) 37);
        f = at(840);
        double t = ms / 1000.0;
        // Lateral speed 0.75 a second, scaled by current speed over the starting 12: at 840, t ≈
        // 56.64 s gives y ≈ -62.02, which wraps to about 0.98.
        double y = 0.5 - 0.75 * (12 + 0.1 * t) / 12 * t;
        assertEquals(NORMAL, f.getPlayState());
        assertEquals(y - Math.floor(y), f.getState()[1], 1e-3);
    }

    @Test
    public void pauseResumeAndBackFollowTheRulesAndStopAfterACrash() {
        run(false);
        to(1000);
        key(27);
        assertEquals(PAUSED, after(2000).getPlayState());
        // The 2 s paused did not move the run, so ms goes back to 1000 to match the run clock.
        ms -= 2000;
        controls.onTouchDown(new Offset(0.1f, 0.5f, 0));
        FrameState f = after(1000);
        assertEquals("a touch resumes", NORMAL, f.getPlayState());
        assertEquals("the 2 s paused are not run: t = 2 s", 24.2f, f.getState()[0], 1e-3f);
        assertEquals("the resuming touch does not steer", 0.5f, f.getState()[1], 0f);
        controls.onTouchUp(new Offset(0.1f, 0.5f, 0));
        controls.onTouchDown(new Offset(0.1f, 0.5f, 0));
        // A touch at x 0.1 is near the left edge, so the position drops below 0.5.
        assertTrue("a touch while running steers", after(100).getState()[1] < 0.5f);
        controls.onTouchUp(new Offset(0.1f, 0.5f, 0));

        // Code 4 is back: the first press pauses, and only a press while paused leaves.
        key(4);
        assertEquals("back pauses", PAUSED, game.update().getPlayState());
        assertEquals(0, leaves);
        key(4);
        assertEquals("back while paused leaves", 1, leaves);
        // The lifecycle here only counts, so the controller is still paused and space resumes it.
        key(32);
        assertEquals("space resumes", NORMAL, game.update().getPlayState());
        // A second call leaves the run paused rather than toggling it, so a single Esc resumes.
        game.pauseIfRunning();
        game.pauseIfRunning();
        assertEquals(PAUSED, game.update().getPlayState());
        key(27);
        assertEquals(NORMAL, game.update().getPlayState());

        // The clock was kept in step with the run, so 50.3 still lands past the row at 50.
        assertEquals(DEAD, at(50.3).getPlayState());
        // After a crash Esc neither pauses nor leaves: leaves stays 1.
        key(27);
        game.pauseIfRunning();
        assertEquals("no pausing after a crash", DEAD, game.update().getPlayState());
        assertEquals(1, leaves);
        // Space, a touch and back each call returnToMenu, three more returns.
        key(32);
        controls.onTouchDown(new Offset(0.6f, 0.5f, 0));
        key(4);
        assertEquals("space, touch and back each leave", 4, leaves);
    }
}
