package app.shortcuts

import android.view.View
import kotlin.coroutines.Continuation

/** The Sesame sheet's learn-more button: it opens the help article on the integration. */
class LearnMoreAction(
    private val context: android.content.Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        LinkSpan(context, "https://help.app.example/article/20-sesame-integration").onClick(view)
    }
}
