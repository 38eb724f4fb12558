package app.shortcuts

/** The title of a search row, shown [bold] or not, with an optional [subtitle]. */
class TitleInfo(@JvmField val text: String, @JvmField val bold: Boolean = false, @JvmField val subtitle: String? = null) {
    /** The form Java callers use for the default arguments (bit 4 of [mask] leaves the subtitle out). */
    constructor(text: String, bold: Boolean, subtitle: String?, mask: Int) : this(text, bold, subtitle.takeIf { mask and 4 == 0 })
}
