package app.shortcuts

import java.util.concurrent.CopyOnWriteArrayList

/** The timed items a gate waits on. */
class ReplyContainer {
    val items: MutableList<TimedItem> = CopyOnWriteArrayList()
}
