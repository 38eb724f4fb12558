package app.shortcuts

import android.widget.TextView

/** Runs an editor action of a text field. */
fun interface ActionCallback {
    fun onAction(view: TextView, actionId: Int)
}
