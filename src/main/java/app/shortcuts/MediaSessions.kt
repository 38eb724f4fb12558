package app.shortcuts

import android.app.Notification
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.os.Process

/**
 * The media sessions that are active: while the home list is attached, each shows as a
 * [NowPlayingItem] at the list's top, and the rows follow the sessions and their updates.
 */
class MediaSessions(private val host: FlagStore) : MediaSessionManager.OnActiveSessionsChangedListener, NowPlayingItem.UpdateListener {
    /** What a now playing row shows: the session's controller, its app's uid, and its notification. */
    class Args(@JvmField val mediaController: MediaController, @JvmField val uid: Int, @JvmField val settings: ReplyHost)

    private val manager = host.context.getSystemService(MediaSessionManager::class.java)!!
    private var list: HomeList? = null

    fun attach(list: HomeList) {
        this.list = list
        try {
            manager.addOnActiveSessionsChangedListener(this, null)
            onActiveSessionsChanged(manager.getActiveSessions(null))
        } catch (e: SecurityException) {
            // Without the notification access that Android asks for, no session shows.
        }
    }

    /** Stops showing the sessions in [list], unless another list took them over since. */
    fun detach(list: HomeList) {
        if (this.list !== list) return
        manager.removeOnActiveSessionsChangedListener(this)
        onActiveSessionsChanged(emptyList())
        this.list = null
    }

    override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
        val list = list ?: return
        list.visit { rows ->
            for (item in rows) if (item is NowPlayingItem) {
                release(item)
                rows.remove()
            }
        }
        controllers.orEmpty().forEachIndexed { index, controller ->
            // The launcher reads no other app's notifications: the row's notification is a blank one.
            val uid = runCatching { host.context.packageManager.getPackageUid(controller.packageName, 0) }.getOrDefault(Process.INVALID_UID)
            DelayedDispatch(list, NowPlayingItem(host, Args(controller, uid, ReplyHost(Notification(), 0, 1, false)), this), index, 0, false).run()
        }
    }

    /** Lets go of the session and the theme that [item]'s row followed, once the row is gone. */
    fun release(item: NowPlayingItem) {
        item.mediaController.unregisterCallback(item.mediaCallback)
        host.themeManager.liveData.removeObserver(item)
    }

    override fun onUpdate(item: NowPlayingItem, updateAdapter: Boolean) {
        val index = list?.rows?.indexOf(item) ?: -1
        if (index >= 0) list!!.notifyItemChanged(index)
    }
}
