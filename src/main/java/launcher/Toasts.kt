package launcher

import android.content.Context
import android.widget.Toast

object Toasts {
    /** Shows the string [text] of [context] as a toast of [host], for [duration]. */
    @JvmStatic
    fun show(context: Context, text: Int, host: Context, duration: Int) = Toast.makeText(host, context.getString(text), duration).show()
}
