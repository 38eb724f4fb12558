/*
 * Caches one boolean from shared preferences under a fixed key: the first get reads the stored
 * value, or the default when none is stored, and later gets return the cached copy.
 */
package app.shortcuts;

import android.content.SharedPreferences;

public final class BooleanPreference {

    public boolean loaded;
    public boolean storedValue;
    public final PreferencesProvider preferences;
    public final boolean defaultValue;
    public final String key;

    public BooleanPreference(PreferencesProvider preferencesProvider, String key, boolean defaultValue) {
        preferences = preferencesProvider;
        Checks.checkNotNull(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        if (!loaded) {
            loaded = true;
            storedValue = preferences.getPrefs().getBoolean(key, defaultValue);
        }
        return storedValue;
    }

    /**
     * The edit is saved with apply, so the disk write happens in the background. The new value is
     * also cached, so a following get returns it.
     */
    public void set(boolean value) {
        SharedPreferences.Editor editor = preferences.getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
        storedValue = value;
    }

}
