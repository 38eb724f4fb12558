package app.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.view.View
import org.koin.core.component.get

/**
 * An installed app's launcher activity, kept as a row of the App table with its [flags] and rank.
 * It starts as an activity of this user, or through LauncherApps for another profile.
 */
class AppLauncherItem(
    parent: ParentContainer,
    @JvmField val info: LauncherActivityInfo,
    key: ItemKey,
    rank: Int = 0,
    @JvmField var flags: Long = 0,
) : LauncherItem(
    parent, ComponentKey(info.componentName.packageName, info.componentName.className, info.user), key, "app",
    info.label.toString(), title = Title(info.label.toString()), rank = rank,
), ShortcutItem {
    init {
        userSerial = component.userSerial(get())
    }

    override val isPinned get() = flags and PINNED != 0L

    override fun serial() = userSerial

    override fun isCacheable() = true

    override fun isHidden() = flags and HIDDEN != 0L

    override fun createIcon(context: Context?): Drawable? = get<IconProvider>().icon(this)

    override fun onOpen(host: FlagStore) = launch(host)

    override fun launch(host: FlagStore, view: View?, options: LaunchParams?, bundle: Bundle?) {
        val bounds = options?.sourceBounds ?: view?.let { Rect().apply { it.getGlobalVisibleRect(this) } }
        if (info.user == Process.myUserHandle()) {
            // Started with the view's screen bounds and options; a failure shows its message.
            LaunchActivityLambda(Intent.makeMainActivity(info.componentName), host.context, null).invoke(null, view, null)
        } else {
            host.context.getSystemService(LauncherApps::class.java)!!.startMainActivity(info.componentName, info.user, bounds, bundle)
        }
    }

    companion object {
        const val HIDDEN = 1L
        const val PINNED = 2L
        const val CUSTOM_ICON = 64L
    }
}
