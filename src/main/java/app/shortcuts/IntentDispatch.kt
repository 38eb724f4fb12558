/*
 * Routes the intent asynchronously through the host router and hands any non-null result to the
 * result sink.
 */
package app.shortcuts

import android.content.Intent

class IntentDispatch(
    val host: ContextHost,
    val intent: Intent,
) {
    suspend fun deliver() {
        val result = host.router.dispatch(IntentRequest(intent, async = true))
        if (result != null) host.resultSink.get().accept(result)
    }
}
