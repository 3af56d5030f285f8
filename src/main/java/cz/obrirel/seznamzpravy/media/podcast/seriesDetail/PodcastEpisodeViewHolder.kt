/*
 * Binds a podcast episode row: title, channel, formatted publication date, an optional square
 * image, and a click handler that records a stat before forwarding to the click listener. The
 * play, playlist, duration, progress and download views are exposed as overrides so the
 * offline-media base holder can drive them from `super.bind`.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.offline.ZpravyOfflineMediaControllingViewHolder
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import java.util.Date

/**
 * When `showImage` is false, the image view is hidden and no image load is started.
 */
open class PodcastEpisodeViewHolder(itemView: View,val showImage : Boolean = true) : ZpravyOfflineMediaControllingViewHolder<PodcastEpisodeModel>(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.episode_title)
    private val serieTitle = itemView.findViewById<TextView>(R.id.series_title)
    private val published = itemView.findViewById<TextView>(R.id.episode_published)
    private val fixedImage = itemView.findViewById<ImageView>(R.id.episode_image)

    override val playlistButton: View? = itemView.findViewById(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    override val progressViews: MutableList<IProgressView> = mutableListOf(itemView.findViewById(R.id.episode_play_progress))

    override val downloadButton: MediaDownloadStateButton? = itemView.findViewById(R.id.episode_download)

    override fun getLayout() = R.layout.item_podcast_episode
    /**
     * Unlike the other views, this one is looked up again on every access.
     */
    override val playButton: ImageView? get() = itemView.findViewById(R.id.episode_play)


    override fun bind(item: PodcastEpisodeModel, queueProvider: IMediaContextQueueProvider?) {

        // The base binding for playback and download controls runs before this class fills its own
        // fields.
        super.bind(item,queueProvider)

        val context = itemView.context
        title.text = item.title
        serieTitle.text = item.channelTitle
        // `publicationDate` is treated as milliseconds since the epoch by `Date(Long)`.
        published.text = ZpravyDateFormatter.getFormattedDate(context, Date(item.publicationDate))
        fixedImage.setVisible(showImage)
        if(showImage){
            // Falls back to the origin URL when the 176 square URL is null.
            val image = item.square176ImageUrl ?: item.originSquare176ImageUrl
            Glide.with(context).load(image).into(fixedImage)
        }

        // The listener is replaced on each bind and captures the current item, so a recycled
        // holder reports the episode it now shows.
        itemView.setOnClickListener {
            ZpravyStatUtil.hitPodcastCellClick(item.id,item.title)
            // With no click listener set, only the stat hit is sent.
            clickListener?.onHolderClick(this,item)
        }
    }

}
