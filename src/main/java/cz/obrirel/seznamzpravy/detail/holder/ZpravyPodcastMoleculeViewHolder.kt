/*
 * View holder for a podcast episode item in the detail list. Its views are looked up once at
 * construction and exposed through the overrides that the podcast-molecule and offline-media base
 * types read. bind hands the item to bindPodcastMolecule. bindMedia first runs the base media
 * binding, then bindPodcastMoleculeMedia, and only after those hides the duration divider and the
 * published date. podcastMoleculeViewHolder returns this holder, so shared podcast code acts on
 * this holder.
 */
package cz.obrirel.seznamzpravy.detail.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cz.obrirel.cns.media.controls.IMediaContextQueueProvider
import cz.obrirel.cns.molecule.PodcastMolecule
import cz.obrirel.cns.offline.OfflineMediaControllingViewHolder
import cz.obrirel.cns.recycler.holder.IPodcastMoleculeViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.widget.IProgressView
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.databinding.ItemMoleculePodcastBinding
import cz.obrirel.seznamzpravy.media.offline.ZpravyOfflineMediaControllingViewHolder

class ZpravyPodcastMoleculeViewHolder(private val binding: ItemMoleculePodcastBinding) :
    ZpravyOfflineMediaControllingViewHolder<PodcastMolecule>(binding.root),
    IPodcastMoleculeViewHolder {

    /**
     * Both colors are resource ids, not resolved color ints. idleColor is a var, so it can be
     * reassigned after construction, while playingColor stays fixed.
     */
    override var idleColor: Int = R.color.background_light
    override val playingColor: Int = R.color.accent_light

    override val container: FrameLayout = itemView.findViewById(R.id.container)
    override val loaderProgressBar: ProgressBar = itemView.findViewById(R.id.loadingProgressBar)

    private val episodeTitle: TextView = itemView.findViewById(R.id.episode_title)
    private val seriesTitleView: TextView = itemView.findViewById(R.id.series_title)
    private val episodePublished: TextView = itemView.findViewById(R.id.episode_published)
    private val episodeImage: ImageView = itemView.findViewById(R.id.episode_image)
    override val downloadButton: MediaDownloadStateButton = itemView.findViewById(R.id.episode_download)
    /**
     * findViewById yields null when the layout has no such id, which is why this field and
     * playButton are nullable.
     */
    override val playlistButton: View? = itemView.findViewById(R.id.episode_playlist_add)
    override val fixedDuration: TextView = itemView.findViewById(R.id.episode_duration)
    override val playButton: ImageView? = itemView.findViewById(R.id.episode_play)

    /**
     * The list starts with the single play-progress view. Its mutable type allows more to be
     * added.
     */
    override val progressViews: MutableList<IProgressView> = mutableListOf(itemView.findViewById(R.id.episode_play_progress))

    override fun bind(item: PodcastMolecule) {
        bindPodcastMolecule(item)
    }

    override fun getLayout() = R.layout.item_molecule_podcast

    /**
     * These getters return the views found at construction, so every read gives the same instance.
     */
    override val title: TextView
        get() = episodeTitle

    override val seriesTitle: TextView
        get() = seriesTitleView

    override val published: TextView
        get() = episodePublished

    override val fixedImage: ImageView
        get() = episodeImage

    override val podcastMoleculeViewHolder: OfflineMediaControllingViewHolder<PodcastMolecule>
        get() = this

    override fun bindMedia(item: IBaseMediaModel, queueProvider: IMediaContextQueueProvider?) {
        super.bindMedia(item, queueProvider)
        bindPodcastMoleculeMedia(item, queueProvider)

        // These two lines run after both media bindings above, so the divider and the date end up
        // hidden whatever those calls set.
        binding.episodeDurationDivider.visibility = View.GONE
        published.visibility = View.GONE
    }
}
