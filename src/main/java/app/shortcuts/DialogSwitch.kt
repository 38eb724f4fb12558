package app.shortcuts

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R

/**
 * Adds the dialog's switch: it starts [checked], tells [onCheckedChange] of each change and
 * [onLongClick] of a long press. It can be switched only while [eventHub] is active.
 */
fun DialogBuilder.setupSwitch(
    eventHub: EventHub,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onLongClick: (View) -> Boolean,
) = setLayout(R.layout.dialog_switch) { view ->
    val switch = view as SwitchCompat
    switch.isChecked = checked
    switch.isEnabled = eventHub.currentState().isActive
    switch.setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
    switch.setOnLongClickListener(onLongClick)
}
