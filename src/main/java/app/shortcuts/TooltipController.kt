package app.shortcuts

import android.content.Context
import android.view.View

/**
 * Binds tooltips to views: a long press on a bound view shows its tooltip by it, in the one
 * [TooltipState] of the controller, for [TIMEOUT_MS] or until another one shows.
 */
class TooltipController(context: Context) {
    /** A view that its tooltip explains. */
    class AnchorEntry(@JvmField val text: Int)

    /** An action's view: a click runs [action], its tooltip names it. */
    class ActionEntry(@JvmField val text: Int, @JvmField val action: (View) -> Unit)

    /** The tooltip shown now, in its popup. */
    class TooltipState(@JvmField val popup: TooltipPopup)

    @JvmField
    val state = TooltipState(TooltipPopup(context))

    private val hide = Runnable { state.popup.dismiss() }

    fun bind(view: View, entry: AnchorEntry) = TooltipLambdaA(this, entry).invoke(view, state)

    fun bind(view: View, entry: ActionEntry) = TooltipLambdaB(this, entry).invoke(view, state)

    private fun show(tooltip: TooltipState, anchor: View, text: Int): Boolean {
        val popup = tooltip.popup
        popup.dismiss()
        popup.show(anchor, anchor.context.getText(text))
        anchor.removeCallbacks(hide)
        anchor.postDelayed(hide, TIMEOUT_MS)
        return true
    }

    companion object {
        const val TIMEOUT_MS = 2500L

        @JvmStatic
        fun bindTooltip(controller: TooltipController, tooltip: TooltipState, entry: AnchorEntry, view: View) =
            view.setOnLongClickListener { controller.show(tooltip, it, entry.text) }

        @JvmStatic
        fun bindTooltip(controller: TooltipController, tooltip: TooltipState, entry: ActionEntry, view: View) {
            view.contentDescription = view.context.getText(entry.text)
            view.setOnClickListener(entry.action)
            view.setOnLongClickListener { controller.show(tooltip, it, entry.text) }
        }
    }
}
