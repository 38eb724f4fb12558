package app.shortcuts

import timber.log.Timber

/** The Sesame bridge's log. */
class SesameLog {
    companion object {
        fun log(message: String) = Timber.tag("Sesame").d(message)
    }
}
