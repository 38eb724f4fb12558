/*
 * Writes a preference through its own editor, applied asynchronously without waiting for the disk.
 */
package app.shortcuts;

import android.content.SharedPreferences;

/** Preference writes. */
public class Prefs {
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
