package app.shortcuts

import android.content.SharedPreferences

/** The launcher-wide icon pack: a choice is kept in the preferences and every icon loads again. */
class IconPackHost(private val preferences: SharedPreferences, private val registry: IconRegistry, val iconProvider: IconProvider) {
    /** Uses the icon pack [entry], or with null the apps' own icons. */
    fun selectIconPack(entry: IconPackEntry?) {
        preferences.edit().putString(IconProvider.KEY_ICON_PACK, entry?.packageName).apply()
        registry.clear()
    }
}
