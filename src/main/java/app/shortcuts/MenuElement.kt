package app.shortcuts

import android.view.View

/** A row of an item menu ([BaseMenuItem]): it shows itself in a menu_row view and takes the row's clicks. */
interface MenuElement {
    fun bind(menu: BaseMenuItem, row: View)

    fun onClick(menu: BaseMenuItem, row: View) {}
}
