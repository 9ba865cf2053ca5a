/*
 * Converts ControlType to and from the integer kept in settings, and builds the delegated property
 * that reads and writes a control type under a key. BUTTONS maps to 0 and TILT to 1. When reading,
 * any other number falls back to BUTTONS rather than failing, so a bad stored value cannot break
 * loading.
 */
package com.calnezo.kgl.game;

import app.storage.kvs.Settings;
import kotlin.NoWhenBranchMatchedException;
import kotlin.properties.ReadWriteProperty;

public final class ControlTypeKt {
    public static final int toInt(ControlType controlType) {
        return controlTypeToInt(controlType);
    }

    public static final ReadWriteProperty controlTypePreference(Settings settings, String key, ControlType defaultValue) {
        return createPreferenceProperty(settings, key, defaultValue);
    }

    public static final ControlType toControlType(int value) {
        return intToControlType(value);
    }

    private static final int controlTypeToInt(ControlType controlType) {
        switch (controlType) {
            case BUTTONS:
                return 0;
            case TILT:
                return 1;
            default:
                // Any constant other than the two handled throws instead of being stored.
                throw new NoWhenBranchMatchedException();
        }
    }

    private static final ControlType intToControlType(int value) {
        switch (value) {
            case 0:
                return ControlType.BUTTONS;
            case 1:
                return ControlType.TILT;
            default:
                return ControlType.BUTTONS;
        }
    }

    private static final <T> ReadWriteProperty<T, ControlType> createPreferenceProperty(Settings settings, String key, ControlType defaultValue) {
        return new PreferenceProperty(settings, key, defaultValue);
    }
}
