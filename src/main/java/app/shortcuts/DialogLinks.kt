package app.shortcuts

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Appends the text [text] as a link of a dialog message: [onClick] is the span that opens it,
 * [color] an optional colour. The message is set with applyLinkStyle so the link can be clicked.
 */
fun SpannableStringBuilder.appendLink(context: Context, text: Int, color: Int? = null, onClick: Any): SpannableStringBuilder {
    val start = length
    append(context.getText(text))
    setSpan(onClick, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (color != null) setSpan(ForegroundColorSpan(color), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
