/*
 * Checks ControlInput, which turns key codes, touches and the tilt sensor into handler calls and a
 * steering value from readSteering. A fake InputService records what ControlInput registers and
 * starts. wait advances the Robolectric clock that ControlInput reads, so hold times and the
 * two-finger window can be stepped exactly. Buttons mode logs each handler's name in calls, and
 * the spaceOrTouch handler returns consume, which decides whether a touch is taken over.
 */
package com.calnezo.kgl.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.task.Task;
import app.core.game.services.TouchHandler;
import app.game.services.InputService;
import app.game.services.KeyChecker;
import app.game.services.Offset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Keys, edge touches, the two-finger jump and tilt, on ControlInput's own clock (Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.assets.Stopwatch")
public class ControlInputTest {
    /** The device's input side: records what ControlInput attaches and starts. */
    static final class Input implements InputService {
        /**
         * Returned as is on every sensor read, so a test can swap it between readSteering calls.
         */
        float[] axis = {0, 0, 0};
        KeyChecker keys;
        TouchHandler touch;
        boolean sensorOn;

        public Task<Boolean> getEnabledState() { return null; }
        public boolean isActive() { return true; }
        public void setKeyChecker(KeyChecker k) { keys = k; }
        public void setTouchHandler(TouchHandler t) { touch = t; }
        public float[] getAxisValues() { return axis; }
        public void startSensor() { sensorOn = true; }
        public void stopSensor() { sensorOn = false; }
    }

    private final Input input = new Input();
    private final ControlInput controls = new ControlInput(input);
    private final List<String> calls = new ArrayList<>();
    private boolean consume;

    private ControlInput buttons() {
        controls.setControlType(ControlType.BUTTONS);
        controls.setOnSpace(() -> { calls.add("space"); return Unit.INSTANCE; });
        controls.setOnCenterTap(() -> { calls.add("centre"); return Unit.INSTANCE; });
        controls.setOnBack(() -> { calls.add("back"); return Unit.INSTANCE; });
        // Returning true marks the touch as consumed, which keeps it from steering.
        controls.setOnSpaceOrTouch(() -> { calls.add("spaceOrTouch"); return consume; });
        return controls;
    }

    static void wait(int ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    private static Offset at(float x, float y) {
        return new Offset(x, y, 0);
    }

    @Test
    public void keyCodesAndTheNewerArrowWins() {
        ControlInput c = buttons();
        assertSame(c, input.keys);
        assertSame(c, input.touch);
        assertFalse("the sensor runs only in tilt mode", input.sensorOn);
        // 4 back, 27 Esc, 32 space (which also asks spaceOrTouch); Android's own codes are not read.
        for (int code : new int[] {4, 27, 32}) assertTrue(c.onKeyDown((short) code));
        for (int code : new int[] {62, 111, 19, 21, 22}) assertFalse(c.onKeyDown((short) code));
        // Esc calls the centre-tap handler, so the log reads back, centre, space, spaceOrTouch in
        // key order.
        assertEquals(List.of("back", "centre", "space", "spaceOrTouch"), calls);
        for (int code : new int[] {32, 38, 40}) assertTrue(c.onKeyUp((short) code));
        assertFalse(c.onKeyUp((short) 27));
        assertEquals(0f, c.readSteering(), 0f);

        // 37 steers left and 39 steers right, at 0.75 either way. The newest held arrow wins, and
        // releasing it returns control to the one still held.
        c.onKeyDown((short) 37);
        assertEquals(-0.75f, c.readSteering(), 0f);
        // Each press comes after a wait, so it has a later clock time than the press before it.
        wait(20);
        c.onKeyDown((short) 39);
        assertEquals(0.75f, c.readSteering(), 0f);
        c.onKeyUp((short) 39);
        assertEquals("left still held", -0.75f, c.readSteering(), 0f);
        wait(20);
        c.onKeyDown((short) 39);
        wait(20);
        c.onKeyDown((short) 37);
        assertEquals("left pressed last", -0.75f, c.readSteering(), 0f);
        c.onKeyUp((short) 37);
        assertEquals(0.75f, c.readSteering(), 0f);
        // A held key overrides an edge touch on the other side.
        c.onTouchDown(at(0.1f, 0.5f));
        wait(100);
        assertEquals(0.75f, c.readSteering(), 0f);
        c.onKeyUp((short) 39);
        assertEquals(-0.75f, c.readSteering(), 0f);
    }

    @Test
    public void edgeQuartersSteerAfterBeingHeldAndTheTopCentrePauses() {
        ControlInput c = buttons();
        // x 0.25 is still in the left quarter, but a touch steers only once it has been held for a
        // while: 0 at first, -0.75 after 40 ms.
        c.onTouchDown(at(0.25f, 0.5f));
        assertEquals("not held long enough", 0f, c.readSteering(), 0f);
        wait(40);
        assertEquals(-0.75f, c.readSteering(), 0f);
        c.onTouchUp(at(0.25f, 0.5f));
        assertEquals(0f, c.readSteering(), 0f);
        c.onTouchDown(at(0.75f, 0.9f));
        assertEquals(0f, c.readSteering(), 0f);
        wait(40);
        assertEquals(0.75f, c.readSteering(), 0f);
        c.onTouchUp(at(0.75f, 0.9f));
        // Between the quarters nothing steers; only the band x 0.45..0.55, y <= 0.1 taps the centre.
        for (float[] p : new float[][] {{0.26f, 0.5f}, {0.74f, 0.05f}, {0.44f, 0.05f}, {0.5f, 0.11f}}) {
            c.onTouchDown(at(p[0], p[1]));
            wait(40);
            assertEquals(0f, c.readSteering(), 0f);
            c.onTouchUp(at(p[0], p[1]));
        }
        assertFalse(calls.contains("centre"));
        // The band's bounds are inclusive, and the centre tap fires on touch-down without any
        // hold.
        c.onTouchDown(at(0.55f, 0.1f));
        assertEquals("centre", calls.get(calls.size() - 1));
        // A touch that spaceOrTouch consumes (resume, leave) does not steer.
        consume = true;
        c.onTouchDown(at(0.1f, 0.5f));
        wait(40);
        assertEquals(0f, c.readSteering(), 0f);
    }

    @Test
    public void bothEdgesWithinHalfASecondJumpAndStopTouchSteering() {
        ControlInput c = buttons();
        c.onTouchDown(at(0.1f, 0.5f));
        c.onPointerDown(at(0.2f, 0.5f));
        assertFalse("same side is no jump", calls.contains("space"));
        wait(450);
        // 450 ms after the first touch, a finger on the opposite edge lands within the 500 ms
        // window, so space fires. spaceOrTouch came from the first touch-down, not from the
        // pointer.
        c.onPointerDown(at(0.9f, 0.5f));
        assertEquals(List.of("spaceOrTouch", "space"), calls);
        assertEquals("no steering until all fingers are up", 0f, c.readSteering(), 0f);
        c.onTouchUp(at(0.9f, 0.5f));

        calls.clear();
        c.onTouchDown(at(0.9f, 0.5f));
        wait(550);
        // After 550 ms the second finger is too late, so the right finger keeps steering.
        // onPointerDown adds no call of its own.
        c.onPointerDown(at(0.1f, 0.5f));
        assertEquals("second finger too late", List.of("spaceOrTouch"), calls);
        assertEquals(0.75f, c.readSteering(), 0f);
        c.onTouchUp(at(0.9f, 0.5f));
        // With the first finger up, a lone pointer-down on the other edge starts no jump.
        c.onPointerDown(at(0.9f, 0.5f));
        assertEquals("no first finger held", List.of("spaceOrTouch"), calls);
    }

    @Test
    public void tiltCurveClampsAndMapsNaNToNoSteering() {
        controls.setControlType(ControlType.TILT);
        assertTrue(input.sensorOn);
        // Worked examples: 0.1 -> 0.44, 0.2 -> 0.96; the y of the normalized reading is the tilt.
        float[][] cases = {{0.1f, 0.44f}, {0.2f, 0.96f}, {-0.1f, -0.44f}, {-0.2f, -0.96f}, {0.3f, 1f}, {-0.9f, -1f}, {0, 0}};
        for (float[] k : cases) {
            float y = k[0];
            // The x and y parts give a vector of length 2, so normalising it leaves y as the tilt.
            input.axis = new float[] {2 * (float) Math.sqrt(1 - y * y), 2 * y, 0};
            assertEquals("tilt " + y, k[1], controls.readSteering(), 1e-5f);
        }
        // A zero vector cannot be normalised, and the NaN it gives is read as no steering.
        input.axis = new float[] {0, 0, 0};
        assertEquals(0f, controls.readSteering(), 0f);
        controls.onKeyDown((short) 37);
        assertEquals("keys do not steer in tilt mode", 0f, controls.readSteering(), 0f);
        // stopControls switches the sensor off and detaches the key checker.
        controls.stopControls();
        assertFalse(input.sensorOn);
        assertEquals(null, input.keys);
    }
}
