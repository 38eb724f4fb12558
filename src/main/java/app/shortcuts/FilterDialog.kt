package app.shortcuts

import androidx.core.content.ContextCompat
import dralalio.launcher.R

/** Tells that the setting [title] (with its [icon], 0 for none) comes with the pro features. */
class FilterDialog(
    private val title: Int,
    private val icon: Int,
    @Suppress("UNUSED_PARAMETER") bundle: SettingsBundle,
) : (DialogBuilder) -> Unit {
    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(title)
        if (icon != 0) builder.icon = ContextCompat.getDrawable(builder.context, icon)
        builder.setMessage(R.string.pro_feature_message)
        builder.addButton(R.string.button_okay)
    }
}
