package app.shortcuts

/** What runs on one answer to a permission request; [dispatch] and [trigger] both run it. */
class PermissionHandler(private val block: () -> Unit) {
    fun dispatch() = block()

    fun trigger() = block()
}
