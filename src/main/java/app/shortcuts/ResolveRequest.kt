package app.shortcuts

import android.content.ContentValues

/** A shortcut to keep in the store: the columns of its Shortcut row. */
interface ResolveRequest {
    fun values(): ContentValues
}
