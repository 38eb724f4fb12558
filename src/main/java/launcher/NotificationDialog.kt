/*
 * Shows a panel anchored to a screen point that lists a primary item's notifications and lets the
 * user swipe rows away, clear all, resize a widget and send an inline reply through a
 * notification's RemoteInput. The constructor binds views from the host's reply binding, registers
 * listeners and forever-observers, and leaves the root invisible. The first updatePosition call,
 * from a container layout change or a metrics change, places the container and starts a circular
 * reveal from the anchor. The model's reply state drives updateReplyState, which shows or hides
 * the reply row and saves or restores the draft, and onClose undoes the registrations before the
 * base close.
 */
package launcher

import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.DragEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import app.shortcuts.BaseLauncherActivity
import app.shortcuts.NotificationReplyAction
import app.shortcuts.showMessage

import dralalio.launcher.R
import dralalio.launcher.dialog.DialogDismissView
import dralalio.launcher.ui.ElasticDragDismissFrameLayout
import dralalio.launcher.ui.HomeActivity

import com.google.android.material.slider.Slider

import kotlinx.coroutines.launch

import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

class NotificationDialog(
    host: BaseLauncherActivity,
    model: NotificationDialogModel
) : BaseDialog<NotificationDialogModel>(host, model), ElasticDragDismissFrameLayout.DragListener,
    View.OnLayoutChangeListener, TextWatcher, AppChangeMonitor.Listener {
    /**
     * Set by the first updatePosition call, so later calls only move the container and never
     * reveal again.
     */
    @JvmField var revealed = false
    /**
     * Chooses, for moves after the reveal, between an animated move and an immediate jump.
     */
    @JvmField var animateMove = false
    /**
     * The host must be a HomeActivity, or this cast throws ClassCastException.
     */
    @JvmField val state: ReplyBinding = (host as HomeActivity).replyBinding()

    @JvmField val rootView = state.root
    @JvmField val replyContainer = state.container
    @JvmField val dragLayout = state.dragLayout

    @JvmField val recyclerView = state.recyclerView
    @JvmField val headerText = rootView.findViewById<TextView>(R.id.header_text_view)
    @JvmField val editView = rootView.findViewById<View>(R.id.edit_view)
    @JvmField val clearAllView = rootView.findViewById<View>(R.id.clear_all_view)
    @JvmField val dismissView: DialogDismissView = rootView.findViewById(R.id.dismiss_view)

    @JvmField val replyGroup = rootView.findViewById<View>(R.id.reply_group)
    @JvmField val sendButton: AppCompatImageView = rootView.findViewById(R.id.reply_button_send)
    @JvmField val replyEditText: EditText = state.replyEditText
    /**
     * Holds a single draft: it is written when the reply row hides with text in it and read back
     * when the row shows again.
     */
    @JvmField val draftStore: ReplyDraftStore = services.replyDrafts

    @JvmField val clearVisibilityObserver: (Boolean) -> Unit = { value ->
        clearAllView.visibility = if (value) View.VISIBLE else View.GONE
    }

    @JvmField val replyStateObserver: (NotificationReplyAction?) -> Unit = { action ->
        updateReplyState(action)
    }

    @JvmField val itemTouchHelper: ItemTouchHelper
    @JvmField var resizeSlider: Slider? = null

    init {
        state.attached = true
        applyScreenMetrics(screenMetrics)

        dragLayout.listeners.add(this)
        replyContainer.addOnLayoutChangeListener(this)
        services.appChangeMonitor.listeners.add(this)

        clearAllView.setOnClickListener(ClickAction(model, 2))
        sendButton.setOnClickListener(DialogClickAction(this, 0))
        dismissView.setOnClickListener(ClickAction(this, 3))
        // observeForever ignores lifecycles, so these observers stay registered until onClose
        // removes them.
        model.replyState.observeForever(ObserverWrapper(replyStateObserver, 1))
        model.canClearAll.observeForever(ObserverWrapper(clearVisibilityObserver, 1))

        if (model.primaryItem.isNew()) {
            model.primaryItem.markSeen()
        }

        // The slider is wired only when the model has a resizer. An inflated layout just has its
        // visibility toggled, and the stub is inflated only when the layout is needed and missing.
        editView.visibility = View.GONE

        //set resize stuff
        run {
            val resizer = model.widgetResizer

            val shouldShow = resizer != null
            val resizableLayout = rootView.findViewById<ViewGroup>(R.id.action_widget_resize_layout)
                ?.also { it.visibility = if (shouldShow) View.VISIBLE else View.GONE }
                ?: if (shouldShow) {
                    rootView.findViewById<ViewStub>(R.id.action_widget_resize_stub).inflate() as ViewGroup
                } else {
                    null
                }

            resizableLayout?.let {
                // A hidden layout means no resizer, so the slider and done button are left
                // unwired.
                if (it.visibility != View.VISIBLE) return@let

                resizeSlider = it.findViewById(R.id.action_widget_resize_slider)
                val done = it.findViewById<View>(R.id.action_widget_resize_done_button)

                // VISIBLE here implies resizer is non-null, because the layout is hidden or never
                // inflated otherwise.
                val value = resizer!!.sizeSpec()
                resizeSlider!!.also { s ->
                    s.valueFrom = value.range.from
                    s.valueTo = value.range.to
                    s.value = value.current
                    s.addOnChangeListener(ResizeChangeListener(this, resizer))
                }


                done.setOnClickListener(DialogClickAction(this, 1))
            }
        }

        // Lay out the list once while visible, then hide the root until the reveal animation
        rootView.visibility = View.VISIBLE
        recyclerView.requestLayout()
        rootView.visibility = View.INVISIBLE

        recyclerView.adapter = model.adapter

        val primaryItem = model.primaryItem

        headerText.text = primaryItem.title
        headerText.setOnLongClickListener(LongClickAction(primaryItem, this, 0))

        // Swipe gestures on list rows go through SwipeCallback, which receives both the adapter
        // and the notifications service.
        itemTouchHelper = ItemTouchHelper(SwipeCallback(model.adapter, services.notifications))
        itemTouchHelper.attachToRecyclerView(recyclerView)

        replyEditText.setOnEditorActionListener(EditorActionHandler(this))
        // View.setOnScrollChangeListener exists only from API 23, hence the version check here and
        // again in onClose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(ScrollChangeHandler(this))
        }
        // While a drag hovers over the panel, the list stops its parents from intercepting
        // touches, and the block is lifted when the drag exits. The collection lives in the
        // dialog's scope.
        scope.launch {
            services.dragEvents.flow.collect {
                when (it) {
                    DragEvent.ACTION_DRAG_ENTERED -> { recyclerView.requestDisallowInterceptTouchEvent(true) }
                    DragEvent.ACTION_DRAG_EXITED -> { recyclerView.requestDisallowInterceptTouchEvent(false)}
                    else -> Unit
                }
            }
        }
    }

    override fun onDragDismissed() = dismiss()

    override fun onDrag(
        elasticOffset: Float,
        elasticOffsetPixels: Float,
        rawOffset: Float,
        rawOffsetPixels: Float
    ) = Unit

    override fun onScreenMetricsChanged(metrics: ScreenMetrics) = updatePosition()
    override fun onRegistryChanged(change: AppRegistry.Change) = Unit

    /**
     * Max height is the screen height minus the top and bottom insets, clamped to 80–500 dp. For
     * example, with height 2000, insets 100 and 50 and density 2.75, the raw value is 1850, which
     * clamps to 1375 px.
     */
    override fun applyScreenMetrics(metrics: ScreenMetrics) {
        replyContainer.setMaxHeight(
            (metrics.height -
                    (metrics.insets.bottom + metrics.insets.top)).coerceIn(
                (80 * metrics.density).toInt(),
                (500 * metrics.density).toInt()
            )
        )
    }

    override fun onClose() {
        // Hiding the reply row first saves any typed draft, hides the keyboard and detaches the
        // text watcher before teardown.
        if (model.replyState.value != null)
            updateReplyState(null)

        // Shrink and fade the panel towards its anchor point
        model.anchor.let {
            // Subtracting the container's on-screen position turns the anchor into the container's
            // local coordinates, which pivotX/pivotY expect.
            val location = IntArray(2)
            replyContainer.getLocationOnScreen(location)
            replyContainer.pivotX = it.x - location[0].toFloat()
            replyContainer.pivotY = it.y - location[1].toFloat()
        }
        replyContainer.animate()
            .scaleX(0.2f)
            .scaleY(0.2f)
            .alpha(0.0f)
            .setDuration(250L)
            .setInterpolator(Interpolators.EXIT)
            .withEndAction(EndAction(this, 4)).start()

        // Clearing every listener and observer keeps the views and the model's LiveData from
        // holding onto this dialog after it closes.
        editView.setOnClickListener(null)
        clearAllView.setOnClickListener(null)
        sendButton.setOnClickListener(null)
        dismissView.setOnClickListener(null)
        headerText.setOnLongClickListener(null)
        replyContainer.removeOnLayoutChangeListener(this)
        dragLayout.listeners.remove(this)
        replyEditText.setOnEditorActionListener(null)

        model.canClearAll.removeObserver(ObserverWrapper(clearVisibilityObserver, 0))
        model.replyState.removeObserver(ObserverWrapper(replyStateObserver, 0))
        services.appChangeMonitor.listeners.remove(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(null)
        }
        resizeSlider?.clearOnChangeListeners()

        // The base close runs last, after all of this dialog's own registrations are gone.
        super.onClose()
    }

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) = updatePosition()

    override fun onAppChanged(app: AppKey, updated: Boolean) {
        // When the primary item's app changes, the dialog deactivates and finishes. The item check
        // below still runs afterwards.
        if (app == model.primaryItem.key) {
            model.setActive(false)
            model.finish()
        }
        // The list is resubmitted only when some listed item belongs to the changed app.
        if (model.items.any { it.key == app }) {
            model.adapter.submitItems(
                model.currentItems()
            )
        }
    }

    fun setSendEnabled(enabled: Boolean) {
        // The button's tint follows its enabled state, using the primary colour when enabled and
        // the secondary colour when disabled.
        ImageViewCompat.setImageTintList(sendButton, ColorStateList.valueOf(
            replyEditText.context.getThemeColor(
                if (enabled) R.attr.onBackgroundColor else R.attr.onBackgroundSecondaryColor)))
        sendButton.isEnabled = enabled
    }

    fun sendReply(text: CharSequence?) {
        // Null or empty text returns early, so the field and the draft are left as they are.
        if (text == null || text.isEmpty()) return
        val action = model.replyState.value
        if (action != null) {
            val intent = Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val bundle = Bundle()
            // The text goes in under the RemoteInput's result key, and addResultsToIntent attaches
            // it for the action's remote inputs so the receiving app can read it.
            bundle.putString(action.remoteInput.resultKey, text.toString())
            RemoteInput.addResultsToIntent(action.action.remoteInputs, intent, bundle)
            try {
                action.pendingIntent.send(services.context, 0, intent)
            } catch (e: PendingIntent.CanceledException) {
                services.context.showMessage(R.string.error_unknown)
            }
            // This event is logged whenever an action exists, even when the send above ended in
            // CanceledException.
            services.analytics.logEvent("quick_reply_sent")
        }
        // The field is cleared and the draft dropped even when there was no reply action to send
        // to.
        replyEditText.setText("")
        draftStore.draft = null
    }

    override fun afterTextChanged(editable: Editable?) = Unit
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
    /**
     * This watcher is attached only while the reply row is visible, so the button tracks the text
     * only then.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        setSendEnabled(!text.isNullOrEmpty())
    }

    /**
     * The top is clamped to the insets. For example, with top inset 60, bottom inset 40, height
     * 2000, topMargin 100, container 800 and anchor y 1500: minY=60, maxY=max(60,1160)=1160,
     * inner=max(60,min(160,1500))=160, actualY=max(1100,160)=1100, so targetY=1100. An anchor at
     * 1900 gives 1500, which clamps to 1160.
     */
    fun updatePosition() {
        val minY: Int = screenMetrics.let { it.insets.top
        }
        // This is the lowest top edge that keeps the container above the bottom inset, but never
        // above the top inset.
        val maxY: Int = screenMetrics.let { max(it.insets.top, it.height - it.insets.bottom - replyContainer.height)
        }
        val actualY = max(
            model.anchor.y - replyContainer.height / 2,
            max(
                minY,
                min(
                    screenMetrics.let { it.insets.top + it.topMargin },
                    model.anchor.y
                )
            )
        )
        val targetY = if (actualY > maxY) { maxY } else { actualY }
        // On the first call the container jumps straight to its spot, and the root, hidden since
        // construction, is revealed circularly from the anchor.
        if (!revealed) {
            revealed = true
            replyContainer.y = targetY.toFloat()
            model.anchor.let {
                val location = IntArray(2)
                // The anchor is made relative to the root's window position, because the reveal
                // centre is in the root's own coordinates.
                rootView.getLocationInWindow(location)
                val x = it.x - location[0]
                val y = it.y - location[1]
                // Reveal radius reaches the farthest corner of the root view
                ViewAnimationUtils.createCircularReveal(
                    rootView, x, y, 0f,
                    arrayOf(
                        hypot(x.toDouble(), y.toDouble()),
                        hypot((x - rootView.width).toDouble(), y.toDouble()),
                        hypot(x.toDouble(), (y - rootView.height).toDouble()),
                        hypot((x - rootView.width).toDouble(), (y - rootView.height).toDouble())
                    ).maxOrNull()?.toFloat() ?: 0f
                ).apply {
                    duration = 300
                    addListener(RevealListener(this@NotificationDialog))
                    rootView.post(PostedAction(this,7))
                }
            }
        } else if (targetY.toFloat() != replyContainer.y) {
            if (!animateMove) {
                replyContainer.y = targetY.toFloat()
            } else {
                replyContainer.animate()
                    .setInterpolator(Interpolators.MOVE)
                    .y(targetY.toFloat())
                    .withEndAction(PostedAction(this, 6))
            }
        }
    }

    fun updateReplyState(
        replyAction: NotificationReplyAction?
    ) {
        // When the reply row's visibility already matches whether an action exists, nothing
        // changes, so repeated emissions are ignored.
        if ( (replyGroup.visibility == View.VISIBLE) == (replyAction != null)) {
            return // unchanged
        }

        replyGroup.visibility = if (replyAction != null) View.VISIBLE else View.GONE

        if (replyAction == null) {
            Services.inputMethodManager()
                .hideSoftInputFromWindow(replyEditText.windowToken, 0)
            // A non-empty text is saved as a draft tagged with the primary item's key and the
            // current time before the field is cleared.
            val currentText = replyEditText.textAsString()
            if (!currentText.isNullOrEmpty()) {
                draftStore.draft = ReplyDraftStore.Draft(
                    model.primaryItem.key,
                    System.currentTimeMillis(),
                    currentText
                )
            }
            replyEditText.setText("")
            // Detaching the watcher stops onTextChanged from toggling the send button while the
            // row is hidden.
            replyEditText.removeTextChangedListener(this)
        } else {
            val action = replyAction.action
            // The stored draft text is restored whatever key it was saved under.
            replyEditText.setText(draftStore.draft?.text ?: "")
            replyEditText.hint = action.title
            // The button state is set directly here because the watcher is attached only at the
            // end of this branch, after the restore.
            setSendEnabled(replyEditText.text.length > 0)

            if (model.autoFocusReply()) {
                replyEditText.onFocusChangeListener = ReplyFocusListener.INSTANCE
                replyEditText.visibility = View.VISIBLE
                replyEditText.requestFocus()
                Services.inputMethodManager()
                    .showSoftInput(
                        replyEditText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                // The cursor goes to the end of the restored draft.
                replyEditText.setSelection(replyEditText.text.length)
            }
            replyEditText.addTextChangedListener(this)
        }
    }
}
