/*
 * Reads go straight to one SharedPreferences. Each put opens its own editor, writes one key and
 * calls apply, which updates memory at once and saves to disk in the background. Several keys
 * changed in a row therefore mean several separate applies.
 */
package app.storage.prefs;

import android.content.SharedPreferences;
import app.storage.kvs.Settings;
import kotlin.jvm.internal.Intrinsics;

/**
 * Settings kept in SharedPreferences. Each put is applied at once, so later reads see it.
 */
public final class SharedPrefsStore implements Settings {
    private final SharedPreferences prefs;

    public SharedPrefsStore(SharedPreferences prefs) {
        Intrinsics.checkParameterIsNotNull(prefs, "prefs");
        this.prefs = prefs;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }
}
