/*
 * Reads and writes booleans and ints by string key; each getter call supplies its own default, so
 * two readers of one unset key may see different values.
 */
package app.storage.kvs;

/**
 * Key-value store of the game's settings. A missing key reads as the given default.
 */
public interface Settings {

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);
}
