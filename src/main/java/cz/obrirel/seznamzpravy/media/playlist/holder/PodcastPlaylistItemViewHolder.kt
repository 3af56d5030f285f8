/*
 * Binds a podcast episode into a playlist row: title, formatted publication date and a square
 * image loaded without disk caching. It then routes clicks, long clicks, drag-handle touches and
 * left swipes to the base holder's weakly held click listener. Progress observation, the playing
 * highlight and the multiselect state all come from the base bind. The play icon is chosen here
 * before the shared progress refresh runs.
 */
package cz.obrirel.seznamzpravy.media.playlist.holder

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.playlist.viewmodel.MediaPlaylistViewmodel
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter

class PodcastPlaylistItemViewHolder(itemView: View) :
        PlaylistItemViewHolder<PodcastEpisodeModel>(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.podcast_image)
    private val title: TextView = itemView.findViewById(R.id.podcast_title)
    private val date: TextView = itemView.findViewById(R.id.podcast_date)
    private val moveButton: View = itemView.findViewById(R.id.move)
    private val foreground: ViewGroup = itemView.findViewById(R.id.foreground_layout)

    override fun getLayout(): Int = R.layout.item_playlist_podcast

    override val selectOverlay: View = itemView.findViewById(R.id.podcast_select_overlay)
    override val playButton: ImageView = itemView.findViewById(R.id.episode_play)
    override val fixedDuration: TextView = itemView.findViewById(R.id.podcast_length)

    override val selectableLayout: View
        get() = foreground

    /**
     * super.bind runs first so progress observation, the playing highlight and the selection state
     * are set before the row content is filled in.
     */
    override fun bind(item: PodcastEpisodeModel, vm: MediaPlaylistViewmodel?) {
        super.bind(item, vm)

        val context = itemView.context

        title.text = item.mediaTitle
        date.text = ZpravyDateFormatter.getFormattedDateTime(itemView.context, item.publicationDate)

        // Falls back to the origin image URL when the sized URL is null.
        Glide.with(context)
                .asBitmap()
                .load(item.square176ImageUrl ?: item.originSquare176ImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(image)

        // Check contextual actions on item click, or request play
        itemView.setOnClickListener {
            clickListener?.onHolderClick(this, item)
        }

        itemView.setOnLongClickListener {
            clickListener?.onHolderLongClick(this, item)
            // Returning true consumes the long click, so the regular click listener does not also
            // fire.
            true
        }

        // Request drag event from item helper
        moveButton.setOnTouchListener { _, event ->
            if (MotionEvent.ACTION_DOWN == event.actionMasked) {
                clickListener?.onStartDrag(this)
                moveButton.performClick()
            }
            // Every touch on the handle is consumed, so it never scrolls or clicks the row; a drag
            // starts only on ACTION_DOWN.
            true
        }
    }

    /**
     * Only left swipes request deletion; right swipes keep the base no-op.
     */
    override fun onSwipedLeft(position: Int) {
        clickListener?.onSwipeDelete(this)
    }

    override fun refreshProgressViews(context: Context) {
        // A position of 0 shows the plain play icon. Any stored position above 0 shows the
        // progress icon, including a finished episode, whose position equals its duration (for
        // example 1800000 > 0).
        playButton.setImageResource(
                if (mediaProgressPosition > 0) {
                    R.drawable.ic_podcast_progress_play
                } else {
                    R.drawable.ic_media_play
                }
        )

        super.refreshProgressViews(context)
    }
}
