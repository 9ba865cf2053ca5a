/*
 * Builds Kotlin property delegates over a Settings store: each preference overload checks its
 * arguments and returns a private delegate holding the store, key and default. getValue reads
 * through the store on every access and gives the default while the key is missing. setValue
 * writes straight through, so no value is cached and two delegates on one key see each other's
 * writes. thisRef and property are ignored, so one delegate can back any property.
 */
package app.storage.kvs;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * Property delegates that read and write one key of the store on every access.
 */
public final class PreferenceDelegates {
    public static final ReadWriteProperty<Object, Boolean> preference(Settings settings, String key, boolean defaultValue) {
        // A null store or key fails here, at creation, instead of on the first property access.
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(key, "key");
        return new BooleanPreference(settings, key, defaultValue);
    }

    public static final ReadWriteProperty<Object, Integer> preference(Settings settings, String key, int defaultValue) {
        Intrinsics.checkParameterIsNotNull(settings, "settings");
        Intrinsics.checkParameterIsNotNull(key, "key");
        return new IntPreference(settings, key, defaultValue);
    }

    private static final class BooleanPreference implements ReadWriteProperty<Object, Boolean> {
        private final Settings settings;
        private final String key;
        private final boolean defaultValue;

        BooleanPreference(Settings settings, String key, boolean defaultValue) {
            this.settings = settings;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Boolean getValue(Object thisRef, KProperty<?> property) {
            return this.settings.getBoolean(this.key, this.defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
            // A null Boolean passed from Java throws at booleanValue before anything is written.
            this.settings.putBoolean(this.key, value.booleanValue());
        }
    }

    private static final class IntPreference implements ReadWriteProperty<Object, Integer> {
        private final Settings settings;
        private final String key;
        private final int defaultValue;

        IntPreference(Settings settings, String key, int defaultValue) {
            this.settings = settings;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @Override
        public Integer getValue(Object thisRef, KProperty<?> property) {
            // getInt returns a primitive that is boxed on return, so getValue never yields null.
            return this.settings.getInt(this.key, this.defaultValue);
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Integer value) {
            this.settings.putInt(this.key, value.intValue());
        }
    }
}
