package launcher

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import dralalio.launcher.R
import dralalio.launcher.ui.ElasticDragDismissFrameLayout
import dralalio.launcher.ui.HomeActivity
import org.koin.core.context.GlobalContext

/** The notification panel's views in the home screen; [replyBinding] makes them once per activity. */
class ReplyBinding(@JvmField val root: View) {
    @JvmField val container: MaxHeightLinearLayout = root.findViewById(R.id.reply_container)
    @JvmField val dragLayout: ElasticDragDismissFrameLayout = root.findViewById(R.id.reply_drag_layout)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.reply_list)
    @JvmField val replyEditText: EditText = root.findViewById(R.id.reply_edit_text)

    /** True while a panel uses these views, from its opening to the end of its closing animation. */
    @JvmField var attached = false
}

/** The panel's views, added to the home screen's root the first time. */
fun HomeActivity.replyBinding(): ReplyBinding {
    val home = findViewById<ViewGroup>(R.id.home_root)
    home.findViewById<View>(R.id.reply_root)?.let { return it.tag as ReplyBinding }
    val root = layoutInflater.inflate(R.layout.notification_dialog, home, false)
    home.addView(root)
    val events = GlobalContext.get().get<Services>().dragEvents.flow
    root.setOnDragListener { _, event -> events.tryEmit(event.action) }
    return ReplyBinding(root).also { root.tag = it }
}
