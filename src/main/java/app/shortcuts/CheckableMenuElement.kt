package app.shortcuts

import android.view.View

/**
 * A checkable row of an item menu for [targetItem], checked while the item is selected. Made
 * without an item, it is the menu's description row: [BaseMenuItem.bindDescription] fills it (it
 * hides when nothing is drawn), and it then stands for the item shown in it.
 */
class CheckableMenuElement(@JvmField var targetItem: LauncherItem?, @JvmField var checked: Boolean) : MenuElement, ViewRecycler {
    private val description = targetItem == null
    private var row: View? = null

    /** The row this element was bound to last. */
    override fun get(): Any? = row

    override fun bind(menu: BaseMenuItem, row: View) {
        this.row = row
        val item = targetItem
        if (description) {
            row.visibility = View.GONE
            menu.bindDescription(this)
        } else if (item != null) {
            MenuRows.bindRow(menu, this, item, null, 1, if (checked) menu.checkedStyle else menu.uncheckedStyle, false, null, checked, 0, null)
        }
    }

    override fun onClick(menu: BaseMenuItem, row: View) {
        val item = targetItem ?: return
        if (menu.canMove(item)) menu.updateSelection(item, !checked, menu.getMenuList().getState())
    }
}
