/*
 * Holds its own list of NotificationItems and binds each to the platform two-line row. submitItems
 * replaces the whole list with a full refresh, while removeAt drops one item and reports only that
 * row; an observer registered on the adapter sees either change.
 */
package launcher

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shortcuts.ListHolder

/** The panel's list: a row per notification, its title over its text. */
class NotificationAdapter : RecyclerView.Adapter<ListHolder>() {
    @JvmField val items = ArrayList<NotificationItem>()

    fun submitItems(list: List<NotificationItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position throws from removeAt before any notification is sent.
     */
    fun removeAt(position: Int): NotificationItem = items.removeAt(position).also { notifyItemRemoved(position) }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ListHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = items[position].title
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = items[position].text
    }
}
