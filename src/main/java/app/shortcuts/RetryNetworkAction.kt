package app.shortcuts

import android.view.View
import org.koin.core.context.GlobalContext

/** A dialog button's action: asks [api] for the data takeout again, its answer shown on the app's dialog host. */
class RetryNetworkAction(private val api: TakeoutApi) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) = takeoutRequest(api, GlobalContext.get().get<AppDialogHost>(), view)
}
