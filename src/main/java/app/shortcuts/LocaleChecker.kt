package app.shortcuts

import java.util.Locale

/** Tells whether the default locale differs from the one seen last. */
class LocaleChecker {
    fun hasChanged(): Boolean {
        val now = Locale.getDefault()
        val changed = now != seen
        seen = now
        return changed
    }

    companion object {
        private var seen: Locale = Locale.getDefault()

        /** Takes the locale at start as the one seen last. */
        fun remember() {
            seen = Locale.getDefault()
        }
    }
}
