package app.shortcuts

import timber.log.Timber

/** The launcher's debug log. */
object AppLog {
    fun d(message: String) = Timber.d(message)
}
