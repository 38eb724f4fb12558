package app.shortcuts

import android.os.Handler
import android.os.Looper

/**
 * Asks the launcher's screens to rebuild their labels: it becomes the [StateSource]'s state, which
 * the resumed screens hear; with [asyncRebuild] after the main thread's current work.
 */
class ResetLabels(val mode: Mode, asyncRebuild: Boolean = false) : KoinComponent {
    enum class Mode { ALL_LABELS }

    init {
        val source = getKoin().get<StateSource>()
        if (asyncRebuild) Handler(Looper.getMainLooper()).post { source.state = this } else source.state = this
    }
}
