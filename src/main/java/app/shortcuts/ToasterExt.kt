package app.shortcuts

import android.content.Context
import android.widget.Toast

/** Shows the text [text] in a toast of [context] for [duration] (Toast.LENGTH_SHORT unless given). */
fun Context.showMessage(text: Int, context: Context = this, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(context, text, duration).show()
}
