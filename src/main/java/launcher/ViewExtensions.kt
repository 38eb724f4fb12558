package launcher

import android.content.Context
import android.util.TypedValue
import android.widget.TextView

/** The colour the theme gives the attribute [attr]. */
fun Context.getThemeColor(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

fun TextView.textAsString(): String? = text?.toString()
