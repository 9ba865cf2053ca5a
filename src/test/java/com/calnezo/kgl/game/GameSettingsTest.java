/*
 * Checks that GameSettings stores the control type as an int under "control_type" and reads the
 * stored value on each call, so direct edits to the preferences show through.
 */
package com.calnezo.kgl.game;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import app.storage.prefs.SharedPrefsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    /**
     * The same "game" file GameSettings is built on; edits here act as earlier saved values.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);

    private GameSettings settings() {
        return new GameSettings(new SharedPrefsStore(prefs));
    }

    @Test
    public void storedControlTypeIntsMapBothWays() {
        GameSettings settings = settings();
        settings.setControlType(ControlType.BUTTONS);
        assertEquals(0, prefs.getInt("control_type", -1));
        prefs.edit().putInt("control_type", 1).apply();
        assertEquals(ControlType.TILT, settings.getControlType());
        // An unknown stored int falls back to BUTTONS.
        prefs.edit().putInt("control_type", 7).apply();
        assertEquals(ControlType.BUTTONS, settings.getControlType());
    }
}
