/*
 * Binds a podcast episode row. Playback and offline-download handling come from
 * OfflineMediaControllingViewHolder, and episode binding comes from IPodcastMoleculeViewHolder.
 * The holder itself only supplies the row's views, colors and icons as interface properties. bind
 * and bindMedia hand the work to the interface's bindPodcastMolecule and bindPodcastMoleculeMedia,
 * and bindMedia runs the superclass's media binding before the podcast-specific part.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import cz.obrirel.cns.R
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton

open class PodcastMoleculeViewHolder(itemView: View) :
    OfflineMediaControllingViewHolder<PodcastMolecule>(itemView),
    IPodcastMoleculeViewHolder {

    @ColorRes
    override val playingColor = R.color.color_white

    /**
     * Idle and playing use the same white, so the row's color does not change with playback state.
     */
    @ColorRes
    override val idleColor = playingColor

    @DrawableRes
    override val playIconRes: Int = R.drawable.ic_media_notification_play

    @DrawableRes
    override val pauseIconRes: Int = R.drawable.ic_media_notification_pause

    override val container: FrameLayout = itemView.findViewById(R.id.container)
    override val loaderProgressBar: ProgressBar = itemView.findViewById(R.id.loadingProgressBar)

    override val title: TextView = itemView.findViewById(R.id.episode_title)
    override val seriesTitle: TextView = itemView.findViewById(R.id.series_title)
    override val published: TextView = itemView.findViewById(R.id.episode_published)
    override val fixedImage: ImageView = itemView.findViewById(R.id.episode_image)

    override val downloadButton: MediaDownloadStateButton = itemView.findViewById(R.id.episode_state)
    /**
     * These are nullable because findViewById returns null when the layout has no view with that
     * id, so these buttons may be absent.
     */
    override val playlistButton: View? = itemView.findViewById(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    override val playButton: ImageView? = itemView.findViewById(R.id.episode_play)
    /**
     * A mutable list that starts with the single progress view found in this layout.
     */
    override val progressViews: MutableList<IProgressView> = mutableListOf(itemView.findViewById(R.id.episode_play_progress))

    /**
     * Returns the holder itself, so the interface's code can reach this holder as a concrete
     * PodcastMoleculeViewHolder.
     */
    override val podcastMoleculeViewHolder: PodcastMoleculeViewHolder
        get() = this

    override fun getLayout(): Int = R.layout.item_molecule_podcast

    override fun bind(item: PodcastMolecule) = bindPodcastMolecule(item)

    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)
        bindPodcastMoleculeMedia(item, queueProvider)
    }

    /**
     * The returned listener does nothing, so tapping the playlist button has no effect here
     * whatever the login state.
     */
    override fun getPlaylistButtonClickListener(
        view: View,
        item: IBaseMediaModel,
        isLogin: Boolean
    ): View.OnClickListener = View.OnClickListener { }

    companion object {
        private const val TAG = "PodcastMoleculeViewHolder"
    }
}
