package app.shortcuts

import android.app.ActivityOptions
import android.os.Bundle
import android.view.View

/** The launch options of a view: the new activity grows out of it. */
object BundleDefaults {
    @JvmStatic
    fun of(view: View?): Bundle? = view?.let { ActivityOptions.makeScaleUpAnimation(it, 0, 0, it.width, it.height).toBundle() }
}
