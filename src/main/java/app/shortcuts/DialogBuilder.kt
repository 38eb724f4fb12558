package app.shortcuts

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dralalio.launcher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** What a dialog button runs when it is pressed. */
typealias DialogAction = suspend ActionScope.(View) -> Unit

/**
 * The app's dialog builder: a dialog's block fills it with a title, texts, rows and buttons, and
 * [create] makes the Android dialog of them. The dialog manager hands its blocks a
 * [LauncherDialog.Builder].
 * A button's action runs in the app's [scope]; [onClose] closes the dialog's state.
 */
open class DialogBuilder(
    @JvmField val context: Context,
    protected val scope: CoroutineScope,
    private val onClose: () -> Unit,
) {
    @JvmField
    var icon: Drawable? = null

    /** Back and a touch outside close the dialog. */
    @JvmField
    var cancelable = false

    /** The key of the checked choice, see [addChoice]. */
    var checked: Any? = null
        private set

    private var title: CharSequence? = null
    protected val content = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (20 * context.resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, 0)
    }
    private val buttons = ArrayList<ButtonSpec>()
    private var negativeButton: ButtonSpec? = null
    private var choices: RadioGroup? = null

    private class ButtonSpec(val text: Int, val icon: Int, val textColor: Int, val dismiss: Boolean, val action: DialogAction?)

    fun setTitle(text: Int) {
        title = context.getText(text)
    }

    fun setTitle(text: CharSequence) {
        title = text
    }

    /** Adds a text; with [applyLinkStyle] its links can be clicked. */
    fun setMessage(text: CharSequence, applyLinkStyle: Boolean = false) {
        content.addView(TextView(context).apply {
            this.text = text
            if (applyLinkStyle) movementMethod = LinkMovementMethod.getInstance()
        })
    }

    fun setMessage(text: Int, applyLinkStyle: Boolean = false) = setMessage(context.getText(text), applyLinkStyle)

    /**
     * Adds a button (the first is the positive one, the second the neutral one). It runs [onClick];
     * it closes the dialog when [dismissOnClick] is set or it has no action.
     */
    fun addButton(text: Int = R.string.button_okay, icon: Int = 0, textColor: Int = 0, dismissOnClick: Boolean = false, onClick: DialogAction? = null) {
        buttons += ButtonSpec(text, icon, textColor, dismissOnClick, onClick)
    }

    fun addButton(text: Int, action: DialogAction) = addButton(text, onClick = action)

    /** The button that closes the dialog, after it started [onClick] if there is one. */
    fun setNegativeButton(text: Int, onClick: DialogAction?) {
        negativeButton = ButtonSpec(text, 0, 0, true, onClick)
    }

    /** A switch for [gate]: switching it sets the gate, then tells [onChange]. */
    fun addToggle(gate: Gate, checked: Boolean, dismissOnChange: Boolean = false, text: CharSequence? = null, onChange: ((Boolean) -> Unit)? = null) =
        addSwitch(text, checked) {
            gate.state = Gate.State(it)
            onChange?.invoke(it)
            if (dismissOnChange) close()
        }

    /** A switch that tells [onChange] when it is switched. */
    fun setOption(checked: Boolean, text: CharSequence?, onChange: (Boolean) -> Unit) = addSwitch(text, checked, onChange)

    private fun addSwitch(text: CharSequence?, checked: Boolean, onChange: (Boolean) -> Unit) {
        content.addView(SwitchCompat(context).apply {
            this.text = text
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onChange(isChecked) }
        })
    }

    /** Adds a choice known by [key]; the checked one is [checked]. */
    fun addChoice(key: Any, text: Int, summary: Int = 0) {
        val group = choices ?: RadioGroup(context).also { choices = it; content.addView(it) }
        group.addView(RadioButton(context).apply {
            id = View.generateViewId()
            tag = key
            this.text = if (summary == 0) context.getText(text) else TextUtils.concat(context.getText(text), "\n", context.getText(summary))
            setOnCheckedChangeListener { _, isChecked -> if (isChecked) this@DialogBuilder.checked = key }
        })
    }

    fun setChecked(key: Any) {
        checked = key
        choices?.findViewWithTag<RadioButton>(key)?.isChecked = true
    }

    /** Adds the layout [layout], which [binder] fills. */
    fun setLayout(layout: Int, binder: (View) -> Unit) {
        val view = LayoutInflater.from(context).inflate(layout, content, false)
        content.addView(view)
        binder(view)
    }

    /** The id of the button pressed last (android.R.id.button1 is the positive one), 0 before any. */
    var pressed = 0
        private set

    /** Closes the dialog. */
    fun close() = onClose()

    /** Makes the dialog, not shown yet. */
    fun create(): AlertDialog {
        val dialog = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setIcon(icon)
            .setView(ScrollView(context).apply { addView(content) })
            .setCancelable(cancelable)
            .setOnCancelListener { close() }
            .apply {
                buttons.getOrNull(0)?.let { setPositiveButton(it.text, null) }
                buttons.getOrNull(1)?.let { setNeutralButton(it.text, null) }
                negativeButton?.let { setNegativeButton(it.text, null) }
            }
            .create()
        dialog.create()
        bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), buttons.getOrNull(0))
        bind(dialog.getButton(AlertDialog.BUTTON_NEUTRAL), buttons.getOrNull(1))
        bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negativeButton)
        return dialog
    }

    private fun bind(button: Button, spec: ButtonSpec?) {
        spec ?: return
        if (spec.icon != 0) button.setCompoundDrawablesRelativeWithIntrinsicBounds(spec.icon, 0, 0, 0)
        if (spec.textColor != 0) button.setTextColor(ContextCompat.getColor(context, spec.textColor))
        button.setOnClickListener { view ->
            pressed = button.id
            val action = spec.action
            if (action != null) scope.launch(start = CoroutineStart.UNDISPATCHED) { action(ActionScope(this@DialogBuilder, this), view) }
            if (spec.dismiss || action == null) close()
        }
    }

    /** The forms Java callers use for the default arguments. */
    companion object {
        @JvmStatic
        @JvmName("addButton\$default")
        fun addButtonDefault(builder: DialogBuilder, text: Int, icon: Int, textColor: Int, dismissOnClick: Boolean, onClick: DialogAction?, mask: Int) =
            builder.addButton(
                if (mask and 1 != 0) R.string.button_okay else text, if (mask and 2 != 0) 0 else icon,
                if (mask and 4 != 0) 0 else textColor, dismissOnClick && mask and 8 == 0, onClick.takeIf { mask and 16 == 0 },
            )

        @JvmStatic
        @JvmName("addToggle\$default")
        fun addToggleDefault(builder: DialogBuilder, gate: Gate, checked: Boolean, dismissOnChange: Boolean, mask: Int) =
            addToggleDefault(builder, gate, checked, dismissOnChange, null, null, mask)

        @JvmStatic
        @JvmName("addToggle\$default")
        fun addToggleDefault(
            builder: DialogBuilder, gate: Gate, checked: Boolean, dismissOnChange: Boolean,
            text: CharSequence?, onChange: ((Boolean) -> Unit)?, mask: Int,
        ) = builder.addToggle(gate, checked, dismissOnChange && mask and 4 == 0, text.takeIf { mask and 8 == 0 }, onChange.takeIf { mask and 16 == 0 })

        @JvmStatic
        @JvmName("setMessage\$default")
        fun setMessageDefault(builder: DialogBuilder, text: Int, applyLinkStyle: Boolean, mask: Int) =
            builder.setMessage(text, applyLinkStyle && mask and 2 == 0)
    }
}
