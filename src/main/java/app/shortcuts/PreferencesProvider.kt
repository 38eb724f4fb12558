package app.shortcuts

import android.content.SharedPreferences

/** Hands out the launcher's preferences. */
class PreferencesProvider(val prefs: SharedPreferences)
