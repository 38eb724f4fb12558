package app.shortcuts

/** What a home screen module is made for: its name. */
class ModuleConfig(val name: String)
