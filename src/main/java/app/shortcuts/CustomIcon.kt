package app.shortcuts

/** An item's own icon in place of its app's: none at all ([NONE]), or an icon pack's ([IconPackIcon]). */
open class CustomIcon protected constructor(@JvmField val spec: String) {
    companion object {
        @JvmField
        val NONE = CustomIcon("~none~")

        /** The custom icon that [spec] (as the store keeps it) stands for. */
        fun of(spec: String) = if (spec == NONE.spec) NONE else IconPackIcon(spec)
    }
}
