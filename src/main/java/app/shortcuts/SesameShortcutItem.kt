package app.shortcuts

import ninja.sesame.lib.bridge.v1.SesameShortcut

/** A Sesame shortcut as a launcher item, known by its own [id]. */
class SesameShortcutItem(@JvmField val host: LauncherHost, @JvmField val shortcut: SesameShortcut, @JvmField val id: Int)
