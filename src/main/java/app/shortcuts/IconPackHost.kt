package app.shortcuts

import android.content.SharedPreferences
import android.os.Bundle
import org.koin.core.context.GlobalContext

/** The launcher-wide icon pack: a choice is kept in the preferences and every icon loads again, also on the home list. */
class IconPackHost(private val preferences: SharedPreferences, private val registry: IconRegistry, val iconProvider: IconProvider) {
    /** Uses the icon pack [entry], or with null (or the default, "system") the apps' own icons. */
    fun selectIconPack(entry: IconPackEntry?) {
        val choice = Bundle().apply { putString("iconPackPkg", entry?.packageName) }
        ViewUtils.clearDefaultIconPack(choice)
        preferences.edit().putString(IconProvider.KEY_ICON_PACK, choice.getString("iconPackPkg")).apply()
        registry.clear()
        GlobalContext.get().get<ItemDatabase>().notifyChanged()
    }
}
