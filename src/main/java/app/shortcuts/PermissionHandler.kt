package app.shortcuts

/** What runs on one answer to a permission request; [dispatch] runs it. */
class PermissionHandler(private val block: () -> Unit) {
    fun dispatch() = block()
}
