/*
 * Delegated property that stores a ControlType in settings as an integer under a fixed key. Each
 * read queries settings again, passing the default's integer as the fallback, and maps unknown
 * stored numbers to BUTTONS. Each write stores the integer code at once.
 */
package com.calnezo.kgl.game;

import app.storage.kvs.Settings;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class PreferenceProperty implements ReadWriteProperty {
    final Settings prefs;
    final String key;
    final ControlType defaultValue;

    PreferenceProperty(Settings settings, String key, ControlType defaultValue) {
        this.prefs = settings;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public ControlType getValue(Object thisRef, KProperty property) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        return ControlTypeKt.toControlType(this.prefs.getInt(this.key, ControlTypeKt.toInt(this.defaultValue)));
    }

    public void setValue(Object thisRef, KProperty property, ControlType value) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.prefs.putInt(this.key, ControlTypeKt.toInt(value));
    }

    /**
     * Bridge from the untyped interface method; a value that is not a ControlType fails the cast.
     */
    @Override
    public void setValue(Object thisRef, KProperty property, Object value) {
        setValue(thisRef, property, (ControlType) value);
    }
}
