package app.shortcuts

/** The apps' custom icons, kept in their App rows (the icon and the CUSTOM_ICON flag). */
class CustomIconStore(private val store: ItemDatabase) {
    /** Sets [item]'s custom icon, or with null drops it; the item loads its icon again. */
    fun setCustomIcon(item: LauncherItem, icon: CustomIcon?) {
        val app = item as? AppLauncherItem ?: return
        app.flags = if (icon == null) app.flags and AppLauncherItem.CUSTOM_ICON.inv() else app.flags or AppLauncherItem.CUSTOM_ICON
        item.icon = null
        store.setAppIcon(app.key, app.flags, icon?.spec?.toByteArray() ?: ByteArray(0))
    }

    fun getCustomIcon(item: LauncherItem): CustomIcon? = (item as? AppLauncherItem)?.let { store.appIcon(it.key) }?.let { CustomIcon.of(String(it)) }

    companion object
}
