package app.shortcuts

/** The kind of a shortcut record, by the code its [ShortcutRecord] carries. */
enum class ActionKind(@JvmField val code: Int) {
    /** An app's deep shortcut, pinned through LauncherApps. */
    PINNED(0),

    /** A shortcut an app asked the launcher to add with an intent. */
    INSTALLED(1);

    companion object {
        @JvmStatic
        fun fromCode(code: Int) = entries.first { it.code == code }
    }
}
