package app.shortcuts

/** A choice of the icon pack list: an icon pack's package, or "~more~", "~none~", "~reset~". */
class IconPackEntry(@JvmField val packageName: String, @JvmField val label: CharSequence = packageName)
