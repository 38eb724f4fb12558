package launcher

import android.view.View
import app.shortcuts.BaseLauncherActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.koin.core.context.GlobalContext

/**
 * A dialog drawn in its host activity's own views. It gets the app's [services], a [scope] that
 * ends with it, and the host's [screenMetrics], renewed when the host's window changes. [dismiss]
 * closes it once, through [onClose].
 */
abstract class BaseDialog<M>(@JvmField val host: BaseLauncherActivity, @JvmField val model: M) {
    @JvmField val services: Services = GlobalContext.get().get()
    @JvmField val scope = MainScope()
    @JvmField var screenMetrics = ScreenMetrics.of(host)
    private var closed = false

    private val metricsListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        val metrics = ScreenMetrics.of(host)
        if (!closed && metrics != screenMetrics) {
            screenMetrics = metrics
            applyScreenMetrics(metrics)
            onScreenMetricsChanged(metrics)
        }
    }

    init {
        host.window.decorView.addOnLayoutChangeListener(metricsListener)
    }

    /** Fits the dialog's views to [metrics]; also called once when the dialog opens. */
    abstract fun applyScreenMetrics(metrics: ScreenMetrics)

    abstract fun onScreenMetricsChanged(metrics: ScreenMetrics)

    fun dismiss() {
        if (closed) return
        closed = true
        onClose()
    }

    open fun onClose() {
        host.window.decorView.removeOnLayoutChangeListener(metricsListener)
        scope.cancel()
    }
}
