package app.shortcuts

import android.os.Handler
import android.os.Looper

/** Puts rows into a list: now, or after a delay through a DelayedDispatch. */
interface ItemController {
    /** Makes [item] ready to show, before it goes into the list. */
    fun prepare(item: ListItem)

    /** Puts [item] at [position], in place of a row showing the same thing when [replaceExisting]. */
    fun insert(item: ListItem, position: Int, replaceExisting: Boolean)

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        /** Puts [item] at [position]: [delayMillis] later when [deferred], else at once. */
        @JvmStatic
        fun dispatch(controller: ItemController, item: ListItem, position: Int, delayMillis: Long, deferred: Boolean, replaceExisting: Boolean) {
            if (deferred) {
                handler.postDelayed(DelayedDispatch(controller, item, position, delayMillis, replaceExisting), delayMillis)
            } else {
                controller.insert(item, position, replaceExisting)
            }
        }
    }
}
