package launcher

/** Keeps the reply typed but not sent when the notification panel closed. */
class ReplyDraftStore {
    @JvmField var draft: Draft? = null

    /** The [text] typed for a notification of the app [key], saved at [time]. */
    class Draft(@JvmField val key: AppKey, @JvmField val time: Long, @JvmField val text: String)
}
