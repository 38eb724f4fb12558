package launcher

import android.content.Context
import app.shortcuts.showMessage

object Toasts {
    /** Shows the string [text] of [context] as a toast of [host], for [duration]. */
    @JvmStatic
    fun show(context: Context, text: Int, host: Context, duration: Int) = context.showMessage(text, host, duration)
}
