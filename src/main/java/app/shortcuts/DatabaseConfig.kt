package app.shortcuts

/** How the launcher's database is opened: its file name. */
class DatabaseConfig(@JvmField val name: String = "launcher.db")
