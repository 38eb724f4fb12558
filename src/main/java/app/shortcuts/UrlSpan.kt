package app.shortcuts

import android.content.Context

/** [LinkSpan] under the name the Sesame sheet uses. */
class UrlSpan(context: Context, url: String) : LinkSpan(context, url)
