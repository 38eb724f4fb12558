package app.shortcuts

/** A widget on the home screen (a row of the Widget table): the app widget id it shows, its height and label. */
class WidgetItem(@JvmField val id: Int, @JvmField val appWidgetId: Int, @JvmField val flags: Int, @JvmField val height: Int, @JvmField val label: String) {
    fun toItemInfo() = ItemInfo(id, flags, appWidgetId)
}
