package app.shortcuts

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import dralalio.launcher.R
import kotlinx.coroutines.launch

/** Fills the rows (menu_row views) of item menus. */
object MenuRows {
    /** Shows [text], with [icon] when there is one, in [style]: no summary, no check box. */
    fun bindPlain(row: View, text: CharSequence, icon: Drawable?, style: RowStyle) {
        row.visibility = View.VISIBLE
        row.alpha = style.alpha
        row.findViewById<TextView>(R.id.label).text = text
        row.findViewById<ImageView>(R.id.icon).apply {
            setImageDrawable(icon)
            visibility = if (icon == null) View.GONE else View.VISIBLE
        }
        row.findViewById<View>(R.id.summary).visibility = View.GONE
        row.findViewById<View>(R.id.check).visibility = View.GONE
    }

    /**
     * Shows [item] in the row of [container] (a [CheckableMenuElement] then stands for the item):
     * its icon (the item's own unless [icon] is given), label and [description] on at most
     * [summaryLines] lines, and, unless [hideCheck], its check box, [checked] and enabled when the
     * item can move; all in [style] (mask and marker: the caller's form).
     */
    @JvmStatic
    fun bindRow(
        menu: BaseMenuItem, container: ViewRecycler, item: LauncherItem, description: CharSequence?, summaryLines: Int,
        style: RowStyle, hideCheck: Boolean, icon: Drawable?, checked: Boolean, mask: Int, marker: Any?,
    ) {
        if (container is CheckableMenuElement) {
            container.targetItem = item
            container.checked = checked
        }
        val row = container.get() as View
        bindPlain(row, item.label, icon, style)
        row.findViewById<TextView>(R.id.summary).apply {
            text = description
            maxLines = summaryLines
            visibility = if (description == null) View.GONE else View.VISIBLE
        }
        row.findViewById<CheckBox>(R.id.check).apply {
            visibility = if (hideCheck) View.GONE else View.VISIBLE
            isChecked = checked
            isEnabled = menu.canMove(item)
        }
        if (icon != null) return
        val iconView = row.findViewById<ImageView>(R.id.icon).apply { visibility = View.VISIBLE; tag = item }
        menu.host.launch {
            val drawable = item.loadIcon(menu.getContext())
            if (iconView.tag === item) iconView.setImageDrawable(drawable)
        }
    }
}
