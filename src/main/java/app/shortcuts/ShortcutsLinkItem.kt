package app.shortcuts

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Process
import android.view.View

/**
 * The item of a menu's row that links to an app's shortcuts: [label] with the [iconRes] (or
 * [iconDrawable]), for the activity [className] of [component]. Launched, it opens the app's
 * details. Its key has the [type] given (the mask is the caller's form).
 */
class ShortcutsLinkItem(
    host: FlagStore,
    position: Int,
    label: String,
    private val iconRes: Int,
    private val iconDrawable: Drawable?,
    component: ComponentKey,
    @JvmField val className: String,
    title: Title?,
    type: Int,
    private val hidden: Boolean,
    private val locked: Boolean,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) : LauncherItem(host.repository.store, component, ItemKey(0, type), "link", label, position, title ?: Title(label)) {
    override fun createIcon(context: Context?): Drawable? = iconDrawable ?: context?.getDrawable(iconRes)

    override fun isHidden() = hidden

    override fun isLocked() = locked

    override fun launch(host: FlagStore, view: View?, options: LaunchParams?, bundle: Bundle?) =
        host.context.getSystemService(LauncherApps::class.java)!!.startAppDetailsActivity(
            ComponentName(component.packageName, className), component.user ?: Process.myUserHandle(),
            options?.sourceBounds ?: view?.let { ViewUtils.getScreenBounds(it) }, bundle,
        )
}
