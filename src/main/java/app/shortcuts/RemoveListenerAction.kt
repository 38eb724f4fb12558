/*
 * A completion handler that removes the listener from the host's launcher store for any cause,
 * null included.
 */
package app.shortcuts

internal class RemoveListenerAction(val host: ContextHost, val listener: LauncherListener) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        host.launcherStore.removeListener(listener)
    }

}
