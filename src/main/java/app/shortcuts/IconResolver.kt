package app.shortcuts

import android.graphics.drawable.Drawable

/** Gives an app item its icon. */
interface IconResolver {
    fun icon(item: AppLauncherItem): Drawable?
}
