package app.shortcuts

import android.content.Context
import dralalio.launcher.R
import launcher.getThemeColor

/** The colours of the app's theme that rows tint their art with. */
class ThemeColors(@JvmField val primaryColor: Int, @JvmField val secondaryColor: Int) {
    companion object {
        /** The primary and secondary colours of [context]'s theme. */
        fun of(context: Context) = ThemeColors(context.getThemeColor(R.attr.colorPrimary), context.getThemeColor(R.attr.colorSecondary))
    }
}
