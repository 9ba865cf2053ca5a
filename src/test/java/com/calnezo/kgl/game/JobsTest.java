/*
 * Plays MainActivity end to end through host.Player scripts, one test per job, and checks the text
 * each `show` step prints: scene, labels with positions, textures, sounds, settings, car position
 * and sensor state. play() turns a ';'-separated script into lines, runs it and splits the
 * printout into one piece per frame dump, and has() and lacks() look for substrings in a piece.
 * The first menu shows sounds off, buttons and tutorial on, so scripts tap menu items to change
 * these before START.
 */
package com.calnezo.kgl.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import host.GlesStandIn;
import host.Player;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One test per job of shared/JOBS.md (job 12 has its own unit tests): MainActivity played by the
 * script player host.Player with the stand-ins of stubs/, asserting on what each `show` prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = "app.assets.Stopwatch")
public class JobsTest {
    // The menu's items, as taps; the menu is up after 3 frames.
    static final String START = "tap 0.5 0.32", SOUNDS = "tap 0.5 0.44", CONTROL = "tap 0.5 0.56", TUTORIAL = "tap 0.5 0.69";
    /** A tutorial run until its jump hint: steers off the tree at -50 (0.5 across), shows at 225 and 345 frames. */
    static final String TUTORIAL_RUN = "frames 3; " + START + "; frames 2; keydown LEFT; frames 20; keyup LEFT; frames 200; show; frames 120; show";

    /** Plays the script (steps split by ';') and returns what each show printed, in order. */
    static String[] play(String script) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String l : script.split(";")) lines.add(l.trim());
        String out = new Player.Run().play(lines);
        // Fails with the whole printout as the message, so a crash or an unknown step shows its
        // context.
        assertFalse(out, out.contains("app crashed") || out.contains("not a script line"));
        // The lookahead splits just before each "--- frame" marker and keeps it. Java drops the
        // empty first piece of a zero-width match at position 0, so s[i] is the i-th show as long
        // as nothing is printed before the first marker.
        return out.split("(?=--- frame)");
    }

    static void has(String shown, String... parts) {
        for (String p : parts) assertTrue("no [" + p + "] in:\n" + shown, shown.contains(p));
    }

    static void lacks(String shown, String... parts) {
        for (String p : parts) assertFalse("[" + p + "] in:\n" + shown, shown.contains(p));
    }

    @Test // 1: loading.png while everything loads, then the menu's four items
    public void startShowsLoadingThenMenu() throws Exception {
        // Two frames in, loading is still shown; one more and the menu is up.
        String[] s = play("frames 2; show; frames 1; show");
        has(s[0], "scene: SceneRenderer", "textures: loading.png\n");
        has(s[1], "scene: MainMenu", "\"Start game\" at 0.50 0.32", "\"Sounds: Off\" at 0.50 0.44", "\"Control: Buttons\" at 0.50 0.56", "\"Tutorial: On\" at 0.50 0.69", "sky/*");
    }

    @Test // 2 (and 4 without a gravity sensor): each item flips and keeps its setting; back leaves the app
    public void menuItemsKeepSettingsAndBackFinishes() throws Exception {
        // One tap on Sounds, Control and Tutorial flips each. A second tap on Sounds and Tutorial
        // flips them back, and Control stays Buttons with no gravity sensor.
        String[] s = play("frames 3; " + SOUNDS + "; " + CONTROL + "; " + TUTORIAL + "; frames 1; show; "
            + SOUNDS + "; " + TUTORIAL + "; frames 1; show; key BACK; frames 1; show");
        has(s[0], "\"Sounds: On\"", "\"Control: Buttons\"", "\"Tutorial: Off\"", "settings: {sounds=true, tutorial=false}", "finishing: no");
        has(s[1], "\"Sounds: Off\"", "\"Tutorial: On\"", "settings: {sounds=false, tutorial=true}", "finishing: no");
        // BACK on the menu finishes the activity.
        has(s[2], "scene: MainMenu", "finishing: yes");
    }

    @Test // 3: the menu music loops while sounds are on; the run's music plays (the crash sound: crashReturnsToMenu)
    public void soundsPlayMenuMusicThenRunMusic() throws Exception {
        String[] s = play("frames 3; " + SOUNDS + "; frames 1; show; " + SOUNDS + "; frames 1; show; " + SOUNDS + "; " + START + "; frames 30; show");
        has(s[0], "\"Sounds: On\"", "sounds=true", "sound/menu.mp3 playing (looping)");
        has(s[1], "\"Sounds: Off\"", "sounds=false");
        // With sounds off again the menu music stops: nothing reports playing.
        lacks(s[1], "playing");
        has(s[2], "scene: GameScreen", "sound/menu.mp3 paused", "sound/music.mp3 playing (looping)");
    }

    @Test // 4 and 7 (tilt): with a gravity sensor Control flips Buttons/Tilt as control_type; in Tilt mode the sensor steers
    public void controlTiltWithGravitySensorSteers() throws Exception {
        // The first tilt step gives the device a gravity sensor, which lets Control flip to Tilt.
        // The later tilt step tips the device, and 20 frames later the car has moved from 0.50 to
        // 0.16.
        String[] s = play("tilt 0 0 9.8; frames 3; " + CONTROL + "; frames 1; show; " + CONTROL + "; frames 1; show; " + CONTROL + "; " + START
            + "; frames 130; show; tilt 0 -3 9; frames 20; show");
        // On the menu the sensor is not listened to, even with Tilt chosen; only the
        // tilt-controlled run listens.
        has(s[0], "\"Control: Tilt\"", "control_type=1", "gravity sensor: not listened to");
        has(s[1], "\"Control: Buttons\"", "control_type=0");
        has(s[2], "scene: GameScreen", "car: 0.50 across", "tilt.png", "\"Tilt the device to move sideways!\"", "gravity sensor: listened to");
        has(s[3], "car: 0.16 across");
    }

    @Test // 5: a tutorial run shows its hints, arrows and barrier row; a crash before 10 leaves the tutorial on
    public void tutorialRunShowsHintsAndBarrierRow() throws Exception {
        // A further 143 frames bring the tutorial run to the barrier row at -10 with no jump.
        String[] s = play(TUTORIAL_RUN + "; frames 143; show");
        has(s[0], "car: 0.25 across", "sidebuttons.png", "\"Push the edge of the screen / or the arrow keys to move sideways!\"", "arrows.png", "model/barrier.png");
        // " m\" at" is the tail of any distance label, so its absence means no label is drawn
        // while the distance is below 0.
        lacks(s[0], " m\" at"); // no distance label below 0
        has(s[1], "jumpbuttons.png", "\"Push both edges of the screen at the same time, / or the SPACE key to jump!\"");
        has(s[2], "\"Game Over!\"", "settings: {}"); // the barrier row at -10 ends a run without a jump
    }

    @Test // 6: "Start game" runs; the label grows as 12t + 0.05t²; the run's textures are drawn
    public void runDistanceGrows() throws Exception {
        // Tutorial is tapped off so the run starts at 0.
        String[] s = play("frames 3; " + TUTORIAL + "; " + START + "; frames 61; show; frames 154; show");
        has(s[0], "scene: GameScreen", "\"12 m\"", "road.png", "roadback.png", "building.png", "model/oaktree.png", "model/barrier.png",
            "warningsign.png", "model/car.png", "pausebtn.png", "sky/* (6 faces)");
        has(s[1], "\"43 m\""); // at t = 3.57 s; 42 m without the t² term
    }

    @Test // 7 (buttons) and 4 (a kept Tilt turns to Buttons without a gravity sensor): the arrow keys and a held right edge steer
    public void keyAndEdgeTouchSteer() throws Exception {
        // Stores Tilt before the app starts; with no tilt step there is no sensor, so the menu
        // shows Buttons and saves 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE).edit().putInt("control_type", 1).commit();
        String[] s = play("frames 3; show; " + START + "; frames 2; keydown LEFT; frames 20; keyup LEFT; show; keydown RIGHT; frames 20; keyup RIGHT; show; "
            + "down 0.9 0.5; frames 20; up; show");
        has(s[0], "\"Control: Buttons\"", "control_type=0");
        has(s[1], "car: 0.25 across");
        has(s[2], "car: 0.50 across");
        has(s[3], "car: 0.74 across");
    }

    @Test // 8 (and 5's end, 6's quadratic term): both edges or SPACE jump; a jump clears the barrier row at -10; a crash past 10 ends the tutorial
    public void jumpClearsBarrierRow() throws Exception {
        // The car steers off the tree and jumps with two touches near both edges. "second" adds
        // the second pointer. After 435 more frames, SPACE jumps just before the barrier row at
        // -10.
        String[] s = play("frames 3; " + START + "; frames 2; keydown LEFT; frames 20; keyup LEFT; down 0.1 0.5; second 0.9 0.5; frames 10; show; up; "
            + "frames 435; key SPACE; frames 10; show; frames 20; show; frames 100; show; frames 200; show");
        has(s[0], "car: 0.25 across the track, 0.52 high");
        has(s[1], "car: 0.25 across the track, 0.48 high");
        // Twenty frames on, the run is still going, so the row was cleared.
        lacks(s[2], "Game Over!");
        has(s[3], "\"14 m\""); // 12t + 0.05t² - 110 at t = 9.93 s; 9 m without the t² term
        // The crash comes at the normal row beyond 10: it saves 49 and ends the tutorial.
        has(s[4], "\"Game Over!\"", "settings: {record=49, tutorial=false}");
    }

    @Test // 9 (and 3's crash sound): crash ends the run with vibration, sound and record; space, a tap or back return to the menu
    public void crashReturnsToMenu() throws Exception {
        String crash = START + "; frames 280; ";
        // Three crashes: the first returns with SPACE, the second with a tap at the centre, the
        // third with BACK. Each START in between begins a fresh run that shows 5 m after 30
        // frames.
        String[] s = play("frames 3; " + SOUNDS + "; " + TUTORIAL + "; " + crash + "show; key SPACE; frames 2; show; " + START + "; frames 30; show; frames 250; "
            + "tap 0.5 0.5; frames 2; show; " + crash + "key BACK; frames 2; show");
        // The crash vibrates 350 ms, plays its sound, pauses the run music and keeps 49 as the
        // record.
        has(s[0], "\"Game Over!\"", "\"Press space or tap screen to go back\"", "\"49 m\"", "vibration: off (last 350 ms)",
            "sound/crash.mp3 playing", "sound/music.mp3 paused", "record=49");
        for (int i : new int[]{1, 3, 4}) has(s[i], "scene: MainMenu", "finishing: no");
        has(s[2], "scene: GameScreen", "car: 0.50 across", "\"5 m\"");
        lacks(s[2], "Game Over!");
        // Each run's screen is released on the way back, with its frame buffer and blur textures.
        lacks(GlesStandIn.textureSources.toString(), "render target");
    }

    @Test // 10: Esc, the pause button and back pause; Esc, a touch and space resume; back while paused goes to the menu
    public void pauseAndResume() throws Exception {
        // Tapping 0.5 0.05 hits the pause button at the top, and tapping 0.3 0.5 is a plain touch
        // that resumes. In the closing BACK, BACK, the first pauses and the second leaves.
        String[] s = play("frames 3; " + TUTORIAL + "; " + START + "; frames 30; key ESCAPE; frames 30; show; key ESCAPE; frames 30; show; "
            + "tap 0.5 0.05; frames 30; show; tap 0.3 0.5; frames 30; show; key BACK; frames 30; show; key SPACE; frames 30; show; "
            + "key BACK; frames 2; key BACK; frames 2; show");
        // Paused shows (even i) keep the label where the pause began; each 30 running frames add
        // about 6 m.
        String[] labels = {"5 m", "11 m", "11 m", "17 m", "17 m", "24 m"};
        for (int i = 0; i < 6; i++) {
            has(s[i], "\"" + labels[i] + "\"");
            if (i % 2 == 0) has(s[i], "\"Paused\"", "\"Press Esc or touch screen to resume\"");
            else lacks(s[i], "Paused");
        }
        has(s[6], "scene: MainMenu", "finishing: no");
    }

    @Test // 11: leaving pauses the run (its music and tilt controls); coming back shows it paused, Esc resumes it
    public void leaveAndReturnPausesTheRun() throws Exception {
        // Sounds, tutorial off and Tilt are set first so the music and the gravity sensor both
        // have something to pause.
        String[] s = play("tilt 0 0 9.8; frames 3; " + SOUNDS + "; " + TUTORIAL + "; " + CONTROL + "; " + START
            + "; frames 60; leave; frames 30; show; return; frames 30; show; key ESCAPE; frames 30; show");
        // Both read 11 m: no distance passes between leaving and the Esc that resumes.
        for (int i = 0; i < 2; i++) has(s[i], "scene: GameScreen", "\"Paused\"", "\"11 m\"", "sound/music.mp3 paused");
        has(s[0], "gravity sensor: not listened to");
        has(s[1], "gravity sensor: listened to");
        has(s[2], "\"17 m\"", "sound/music.mp3 playing (looping)");
    }
}
