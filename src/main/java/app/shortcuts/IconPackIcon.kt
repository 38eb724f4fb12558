package app.shortcuts

/** The icon that the icon pack [packageName] has for an item's app. */
class IconPackIcon(@JvmField val packageName: String) : CustomIcon(packageName)
