package app.shortcuts

import android.content.Context

/** The screen state of picking [target]'s icon from the icon pack [resources]. */
class IconPickerState(@JvmField val context: Context, @JvmField val resources: IconPackResources, @JvmField val target: LauncherItem)
