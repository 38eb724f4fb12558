package app.shortcuts

import android.graphics.drawable.Drawable
import android.view.View

/** A menu's heading row: [textString], else the text [text]; with [iconDrawable], else the [icon] unless 0 (mask: the caller's form). */
class TextHeader(
    private val host: FlagStore,
    private val text: Int,
    private val icon: Int,
    private val textString: CharSequence?,
    private val iconDrawable: Drawable?,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) : MenuElement {
    override fun bind(menu: BaseMenuItem, row: View) = MenuRows.bindPlain(
        row, textString ?: host.context.getText(text),
        iconDrawable ?: icon.takeIf { it != 0 }?.let { host.context.getDrawable(it) }, menu.menuStyle,
    )
}
