package app.shortcuts

import android.app.Activity
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.ViewGroup
import launcher.WidgetResizer

/**
 * The home feed's widgets, hosted with Android's [AppWidgetHost]: the user adds one through the
 * system's widget pick (and, when the pick leaves it unbound, bind) intent; it is stored as a
 * Widget row and a feed entry, and its hosted view takes the height kept in its row.
 */
class HomeWidgets(private val store: ItemDatabase, private val component: FlagStore) : SettingsState.ActivityResultListener {
    @JvmField
    val host = AppWidgetHost(component.context, HOST_ID)
    private val manager get() = component.appWidgetManager
    private val views = HashMap<Int, AppWidgetHostView>()
    private val listeners get() = component.settingsState.activityResultListeners
    private var pending = 0

    /** Asks the system to pick a widget for a new app widget id; its result comes here. */
    fun pick(activity: Activity) {
        pending = host.allocateAppWidgetId()
        if (this !in listeners) listeners += this
        activity.startActivityForResult(Intent(AppWidgetManager.ACTION_APPWIDGET_PICK).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pending), PICK)
    }

    /** A bound widget goes into the store; a picked but unbound one is bound through the system; else its id is freed. */
    override fun onActivityResult(source: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != PICK && requestCode != BIND) return false
        listeners -= this
        val info = manager.getAppWidgetInfo(pending)
        val ok = resultCode == Activity.RESULT_OK
        when {
            ok && info != null -> store.addWidget(info, pending)
            ok && requestCode == PICK && data?.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER) == true -> {
                listeners += this
                source.startActivityForResult(Intent(AppWidgetManager.ACTION_APPWIDGET_BIND).putExtras(data).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pending), BIND)
            }
            else -> host.deleteAppWidgetId(pending)
        }
        return true
    }

    /** The hosted view of [widget], out of any earlier parent, at its stored height. */
    fun view(widget: WidgetItem): AppWidgetHostView = views.getOrPut(widget.appWidgetId) {
        host.createView(component.context, widget.appWidgetId, manager.getAppWidgetInfo(widget.appWidgetId))
    }.apply {
        (parent as? ViewGroup)?.removeView(this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widget.height)
    }

    /** The panel's slider over [widget]'s height: the provider's resize range, the stored height; a move stores the new one. */
    fun resizer(widget: WidgetItem) = object : WidgetResizer {
        override fun sizeSpec(): WidgetResizer.SizeSpec {
            val info = manager.getAppWidgetInfo(widget.appWidgetId)
            val from = (info.minResizeHeight.takeIf { it > 0 } ?: info.minHeight).toFloat()
            val to = info.maxResizeHeight.toFloat().takeIf { it > from } ?: component.context.resources.displayMetrics.heightPixels.toFloat()
            return WidgetResizer.SizeSpec(WidgetResizer.Range(from, to), widget.height.toFloat().coerceIn(from, to))
        }

        override fun resize(size: Float) = store.setWidgetHeight(widget.id, size.toInt())
    }

    private companion object {
        const val HOST_ID = 1024
        const val PICK = 5404
        const val BIND = 5405
    }
}
