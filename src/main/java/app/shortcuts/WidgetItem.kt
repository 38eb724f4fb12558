package app.shortcuts

/** A widget on the home screen (a row of the Widget table) and the app widget id it shows. */
class WidgetItem(@JvmField val id: Int, @JvmField val animateMove: Int, @JvmField val flags: Int) {
    fun toItemInfo() = ItemInfo(id, flags, animateMove)
}
