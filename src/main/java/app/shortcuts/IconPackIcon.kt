package app.shortcuts

/**
 * The icon that the icon pack [packageName] has for [component]'s app, or without a component for
 * the item's own app. Its spec is the pack's package, then a space and "package/class" of [component].
 */
class IconPackIcon(spec: String) : CustomIcon(spec) {
    constructor(packageName: String, component: ComponentKey) : this("$packageName ${component.packageName}/${component.className}")

    @JvmField
    val packageName = spec.substringBefore(' ')

    @JvmField
    val component = spec.substringAfter(' ', "").split('/').takeIf { it.size == 2 }?.let { ComponentKey(it[0], it[1], null) }
}
