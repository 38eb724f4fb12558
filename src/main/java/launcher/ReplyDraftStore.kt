package launcher

/**
 * Keeps the replies typed but not sent when the notification panel closed, one for each
 * notification: [draft] is the draft of the notification whose panel is open, [current].
 */
class ReplyDraftStore {
    private val drafts = HashMap<String, Draft>()

    /** The key of the notification whose reply field shows. */
    @JvmField var current: String? = null

    var draft: Draft?
        get() = drafts[current]
        set(value) {
            if (value == null) drafts.remove(current) else current?.let { drafts[it] = value }
        }

    /** The [text] typed for a notification of the app [key], saved at [time]. */
    class Draft(@JvmField val key: AppKey, @JvmField val time: Long, @JvmField val text: String)
}
