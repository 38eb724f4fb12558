package app.shortcuts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R

/**
 * An item menu, shown in a dialog by [show]: the rows of [getMenuItems] and [addMenuItems], a
 * description row that [bindDescription] fills, and a checkable row for each item that
 * [filterItems] keeps of the repository's items. A click on the row of an item that [canMove]
 * selects it or takes it out of the selection ([updateSelection]); the dialog's button runs
 * [onContextAction]; closing the dialog runs [refresh]. The flags after [contextHost] are the menu's
 * form, which this launcher does not vary.
 */
abstract class BaseMenuItem(
    @JvmField val host: FlagStore,
    @JvmField val scope: SelectionScope,
    @JvmField val contextHost: ContextHost,
    @Suppress("UNUSED_PARAMETER") form1: Boolean,
    @Suppress("UNUSED_PARAMETER") form2: Boolean,
    @Suppress("UNUSED_PARAMETER") form3: Int,
    @Suppress("UNUSED_PARAMETER") form4: Boolean,
    @Suppress("UNUSED_PARAMETER") form5: Boolean,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) {
    @JvmField
    val elements = ArrayList<MenuElement>()

    @JvmField
    val menuStyle = RowStyle(1f)

    @JvmField
    val checkedStyle = RowStyle(1f)

    @JvmField
    val uncheckedStyle = RowStyle(0.6f)

    /** The state of an empty selection. */
    @JvmField
    val defaultState = SelectionState.EMPTY

    /** Whether the menu's changes were applied: false from a check on, true after [refresh]. */
    @JvmField
    var refreshed = false

    /** The dialog's content, once shown. */
    @JvmField
    var contentView: View? = null

    private val menuList = MenuList()

    fun getContext(): Context = host.context

    fun getMenuList() = menuList

    /** The components the menu is about. */
    abstract fun getItems(): List<ComponentKey>

    abstract fun getMenuItems(): List<MenuElement>

    open fun filterItems(launcherList: List<LauncherItem>): List<LauncherItem> = launcherList

    open fun addMenuItems(menuElements: MutableList<MenuElement>) {
        menuElements += getMenuItems()
        menuElements += CheckableMenuElement(null, false)
        // The menu of an item that is not an app loads its apps' deep shortcuts itself (ShortcutMenuItem.filterItems).
        filterItems(scope.repository.all(this !is ShortcutMenuItem || item is AppLauncherItem)).mapTo(menuElements) { CheckableMenuElement(it, it in menuList.selection) }
    }

    open fun bindDescription(container: ViewRecycler) {}

    open fun canMove(launcherItem: LauncherItem) = true

    /** Adds [item] to the selection ([isAdd]) or takes it out, and checks its row to match. */
    open fun updateSelection(item: LauncherItem, isAdd: Boolean, selectionState: SelectionState) {
        menuList.selection.remove(item)
        if (isAdd) menuList.selection += item
        elements.forEachIndexed { index, element ->
            if (element is CheckableMenuElement && element.targetItem == item) {
                element.checked = isAdd
                menuList.adapter.notifyItemChanged(index)
            }
        }
        onChecked()
    }

    /** Whether the dialog's button acts: only on a selection. */
    open fun onContextAction() = menuList.selection.isNotEmpty()

    open fun refresh() {
        refreshed = true
    }

    fun onChecked() {
        refreshed = false
    }

    fun show() {
        elements.clear()
        addMenuItems(elements)
        host.dialogScope.showDialog(onDismiss = { refresh() }) {
            cancelable = true
            setLayout(R.layout.menu_list) { view ->
                contentView = view
                view.findViewById<RecyclerView>(R.id.menu_list).apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = menuList.adapter
                }
            }
            addButton(R.string.menu_pin_selected) { if (onContextAction()) dismiss() }
            setNegativeButton(R.string.button_cancel, null)
        }
    }

    /** The menu's rows and the selection made in them. */
    inner class MenuList {
        @JvmField
        val adapter: RecyclerView.Adapter<ListHolder> = Rows()
        internal val selection = ArrayList<LauncherItem>()

        fun getSelection(): List<LauncherItem> = selection

        fun getState() = if (selection.isEmpty()) SelectionState.EMPTY else SelectionState.SELECTED
    }

    private inner class Rows : RecyclerView.Adapter<ListHolder>() {
        override fun getItemCount() = elements.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ListHolder(parent.inflate2(R.layout.menu_row))

        override fun onBindViewHolder(holder: ListHolder, position: Int) {
            val element = elements[position]
            element.bind(this@BaseMenuItem, holder.itemView)
            holder.itemView.setOnClickListener { element.onClick(this@BaseMenuItem, it) }
        }
    }
}
