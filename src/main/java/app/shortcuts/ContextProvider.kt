package app.shortcuts

import android.content.Context

/** Hands the app context to the parts that Koin makes. */
class ContextProvider(@JvmField val context: Context) {
    companion object
}
