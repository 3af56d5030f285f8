/*
 * Creates the series detail list's view holders, using the layout resource id as the view type.
 * Each branch inflates that layout against the parent without attaching it. Every holder that is a
 * MediaControllingViewHolder gets the shared podcast click listener. An unknown type throws
 * IllegalArgumentException.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils

class PodcastSeriesDetailViewHolderFactory : BaseTimelineViewHolderFactory() {
    /**
     * The result is cast to T without a check, so the caller must ask for the holder type that
     * matches viewType.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        return when (viewType) {
            // Episode rows use the same item layout as other podcast lists.
            R.layout.item_podcast_episode -> PodcastEpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false),
                false,
            )
            R.layout.item_podcast_series_detail_header -> PodcastSeriesDetailHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false),
            )
            R.layout.item_podcast_series_detail_header_divider -> PodcastSeriesDetailHeaderDividerViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false),
            )
            // Placeholder rows shown during loading.
            R.layout.shimmer_layout_holder -> ShimmerViewholder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false),
            )
            else -> throw IllegalArgumentException("Invalid view type")
        }.also {
            (it as? MediaControllingViewHolder)?.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
        } as T
    }
}
