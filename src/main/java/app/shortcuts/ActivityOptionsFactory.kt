package app.shortcuts

import android.app.ActivityOptions
import android.os.Bundle
import android.view.View

/** The options an activity start passes on: the new activity grows out of the pressed view. */
object ActivityOptionsFactory {
    /** The options of a start from [view]; null without a view. */
    fun getBundle(view: View?): Bundle? = view?.let { ActivityOptions.makeScaleUpAnimation(it, 0, 0, it.width, it.height).toBundle() }
}
