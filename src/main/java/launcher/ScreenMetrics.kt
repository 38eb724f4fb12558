package launcher

import android.app.Activity
import android.graphics.Rect

/** The height and density of the window a dialog shows in, its system insets, and the margin kept below the top inset. */
data class ScreenMetrics(
    @JvmField val height: Int,
    @JvmField val density: Float,
    @JvmField val insets: Rect,
    @JvmField val topMargin: Int,
) {
    companion object {
        @JvmStatic
        fun of(activity: Activity): ScreenMetrics {
            val decor = activity.window.decorView
            val display = activity.resources.displayMetrics
            val insets = decor.rootWindowInsets?.run {
                Rect(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, systemWindowInsetBottom)
            } ?: Rect()
            val height = if (decor.height > 0) decor.height else display.heightPixels
            return ScreenMetrics(height, display.density, insets, (16 * display.density).toInt())
        }
    }
}
