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
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);

    private GameSettings settings() {
        return new GameSettings(new SharedPrefsStore(prefs));
    }

    @Test
    public void defaultsThenValuesKeptUnderTheirKeys() {
        GameSettings fresh = settings();
        assertFalse(fresh.getSounds());
        assertEquals(ControlType.BUTTONS, fresh.getControlType());
        assertEquals(0, fresh.getRecord());
        assertTrue(fresh.getTutorial());

        fresh.setSounds(true);
        fresh.setControlType(ControlType.TILT);
        fresh.setRecord(42);
        fresh.setTutorial(false);
        assertTrue(prefs.getBoolean("sounds", false));
        assertEquals(1, prefs.getInt("control_type", -1));
        assertEquals(42, prefs.getInt("record", -1));
        assertFalse(prefs.getBoolean("tutorial", true));

        GameSettings reread = settings();
        assertTrue(reread.getSounds());
        assertEquals(ControlType.TILT, reread.getControlType());
        assertEquals(42, reread.getRecord());
        assertFalse(reread.getTutorial());
    }

    @Test
    public void storedControlTypeIntsMapBothWays() {
        GameSettings settings = settings();
        settings.setControlType(ControlType.BUTTONS);
        assertEquals(0, prefs.getInt("control_type", -1));
        prefs.edit().putInt("control_type", 1).apply();
        assertEquals(ControlType.TILT, settings.getControlType());
        prefs.edit().putInt("control_type", 7).apply();
        assertEquals(ControlType.BUTTONS, settings.getControlType());
    }
}
