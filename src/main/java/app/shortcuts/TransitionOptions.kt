package app.shortcuts

import android.os.Bundle
import android.view.View

/** The options of an activity that opens from a view: it grows out of [view]. */
object TransitionOptions {
    fun makeOptions(view: View): Bundle = ActivityOptionsFactory.getBundle(view)!!
}
