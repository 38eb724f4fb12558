package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable

/** Gives apps their icons: the custom icon first, then the chosen icon pack's, then the app's own. */
class IconProvider(private val context: Context, private val preferences: SharedPreferences, private val customIcons: CustomIconStore) : IconResolver {
    /** The launcher-wide icon pack's package, null for the apps' own icons. */
    val iconPack: String? get() = preferences.getString(KEY_ICON_PACK, null)

    override fun icon(item: AppLauncherItem): Drawable? {
        val custom = customIcons.getCustomIcon(item)
        if (custom === CustomIcon.NONE) return null
        val pack = (custom as? IconPackIcon)?.packageName ?: iconPack
        val component = (custom as? IconPackIcon)?.component ?: item.component
        val packIcon = pack?.let {
            try {
                IconPackResources(context, context.packageManager.getResourcesForApplication(it), it).icon(component)
            } catch (e: Exception) {
                null
            }
        }
        return packIcon ?: item.info.getIcon(0)
    }

    companion object {
        const val KEY_ICON_PACK = "dralalio.launcher.key.ICON_PACK"
    }
}
