package app.shortcuts

import android.content.pm.LauncherActivityInfo

/** An icon a search found: an app's launcher activity and its label. */
class IconItem(@JvmField val info: LauncherActivityInfo, @JvmField val label: String) {
    /** The activity's component. */
    val component get() = info.componentName.let { ComponentKey(it.packageName, it.className, info.user) }
}
