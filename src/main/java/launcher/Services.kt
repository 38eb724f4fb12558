package launcher

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.shortcuts.Analytics
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.context.GlobalContext

/** The app's services as the launcher's dialogs use them; Koin makes one. */
class Services(
    @JvmField val context: Context,
    @JvmField val analytics: Analytics,
    @JvmField val notifications: Notifications,
    @JvmField val appChangeMonitor: AppChangeMonitor,
) {
    @JvmField val replyDrafts = ReplyDraftStore()

    /** The drag events over the notification panel, as DragEvent actions. */
    @JvmField val dragEvents = DragEvents()

    class DragEvents {
        @JvmField val flow = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    }

    companion object {
        @JvmStatic
        fun inputMethodManager(): InputMethodManager =
            GlobalContext.get().get<Context>().getSystemService(InputMethodManager::class.java)
    }
}
