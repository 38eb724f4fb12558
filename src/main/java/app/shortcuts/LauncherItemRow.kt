package app.shortcuts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import dralalio.launcher.R
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/** The home list's row of a launcher item: its icon and label; a click launches it and counts the use. */
class LauncherItemRow(host: FlagStore, @JvmField val item: LauncherItem, private val store: LauncherStore) :
    ListItem(host, VIEW_TYPE, R.layout.home_app_row) {
    override fun bind(holder: ListHolder) {
        holder.itemView.findViewById<TextView>(R.id.label)!!.text = item.label
        val icon = holder.itemView.findViewById<ImageView>(R.id.icon)!!
        icon.tag = item
        parent.launch {
            val drawable = item.loadIcon(context)
            if (icon.tag === item) icon.setImageDrawable(drawable)
        }
    }

    override fun onClick(holder: ListHolder, view: View) {
        item.launch(parent, view)
        parent.launch { store.observe { it.onSelect(item.key) } }
    }

    /** A long press opens the item's menu, with an app's kept shortcuts as its children. */
    override fun onLongClick(holder: ListHolder, view: View): Boolean {
        val children = (item as? AppLauncherItem)?.let { ItemRepository.loadShortcuts(parent.repository, it, false, true, 0) }.orEmpty()
        ShortcutMenuItem(parent, item, SelectionScope(parent), GlobalContext.get().get(), children).show()
        return true
    }

    override fun isSameItem(item: ListItem) = item is LauncherItemRow && item.item == this.item

    companion object {
        const val VIEW_TYPE = 1
    }
}
