package app.shortcuts

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import dralalio.launcher.R

/** The view of a now playing row: artwork, title, subtitle, and the skip previous, play and skip next buttons. */
class NowPlayingHolder(parent: ViewGroup) : ListHolder(parent.inflate2(R.layout.home_now_playing)) {
    @JvmField
    val title: TextView = itemView.findViewById(R.id.title)

    @JvmField
    val subtitle: TextView = itemView.findViewById(R.id.subtitle)

    @JvmField
    val playButton: ImageView = itemView.findViewById(R.id.action_play)

    private val artworkView: ImageView = itemView.findViewById(R.id.artwork)

    @JvmField
    val playIcon = IconDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_play_24dp))

    @JvmField
    val pauseIcon = IconDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_pause_24dp))

    /** The artwork load running for this holder. */
    @JvmField
    var artJob: Job? = null

    /** The buttons whose clicks go to the row. */
    @JvmField
    val buttons: List<View> = listOf(R.id.action_skip_previous, R.id.action_play, R.id.action_skip_next).map { itemView.findViewById(it) }

    /** Shows [artwork]; with [animate] it fades in. */
    fun setArtwork(artwork: Drawable, animate: Boolean) {
        artworkView.setImageDrawable(artwork)
        if (animate) {
            artworkView.alpha = 0f
            artworkView.animate().alpha(1f)
        }
    }

    companion object {
        const val VIEW_TYPE = 6
    }
}
