package app.shortcuts

import android.content.Context
import android.util.TypedValue
import dralalio.launcher.R

/** The colours of the app's theme that rows tint their art with. */
class ThemeColors(@JvmField val primaryColor: Int, @JvmField val secondaryColor: Int) {
    companion object {
        /** The primary and secondary colours of [context]'s theme. */
        fun of(context: Context): ThemeColors {
            fun color(attr: Int) = TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.data
            return ThemeColors(color(R.attr.colorPrimary), color(R.attr.colorSecondary))
        }
    }
}
