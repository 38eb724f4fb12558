package app.shortcuts

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import org.koin.core.component.get

/**
 * A shortcut record of the Shortcut table: an app's deep shortcut (kind code 0, pinned through
 * LauncherApps, [flags] holding ShortcutQuery's match bits) or an intent shortcut that an app asked
 * the launcher to add (any other code, always on the home screen).
 */
class ShortcutRecord(
    parent: ParentContainer,
    component: ComponentKey,
    key: ItemKey,
    label: String,
    /** A deep shortcut's id, or an intent shortcut's intent URI. */
    @JvmField val id: String,
    @JvmField val kindCode: Int,
    @JvmField val intent: Intent?,
    @JvmField val flags: Int = 0,
) : LauncherItem(parent, component, key, "shortcut", label, title = Title(label)), ShortcutItem, ResolveRequest {
    /** The activity the shortcut belongs to, null when the app gave none. */
    @JvmField
    val targetClassName: String? = component.className.ifEmpty { null }

    /**
     * Whether this is an intent shortcut (one an app asked to add): it stays in place, and its item
     * menu lets any number of items be selected.
     */
    fun isIntentShortcut() = kindCode != ActionKind.PINNED.code

    init {
        userSerial = component.userSerial(get())
    }

    override val isPinned get() = kindCode != ActionKind.PINNED.code || flags and LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED != 0

    override fun serial() = userSerial

    override fun createIcon(context: Context?): Drawable? = try {
        context?.packageManager?.getApplicationIcon(component.packageName)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    override fun launch(host: FlagStore, view: View?, options: LaunchParams?, bundle: Bundle?) {
        if (kindCode == ActionKind.PINNED.code) {
            try {
                host.context.getSystemService(LauncherApps::class.java)!!.startShortcut(component.packageName, id, options?.sourceBounds, bundle, component.user!!)
            } catch (e: RuntimeException) {
                if (e is SecurityException || e is IllegalStateException) get<ContextHost>().showRefused() else throw e
            }
        } else {
            host.context.startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), bundle)
        }
    }

    override fun values() = ContentValues().apply {
        put("package_name", component.packageName)
        put("class_name", targetClassName)
        put("user", serial())
        put("shortcut_id", id)
        put("launch_intents", intent?.toUri(0) ?: "")
        put("categories", "")
        put("label", label)
        put("normalized_label", label.lowercase())
        put("flags", flags)
        put("time_stamp", System.currentTimeMillis())
        put("type", kindCode)
        for (column in arrayOf("icon_color", "custom_icon_color", "fallback_app_id", "app_id", "usage", "rank", "disabled_reason")) put(column, 0)
    }
}
