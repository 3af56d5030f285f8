/*
 * Builds the view holders for the podcast overview list, where each view type is itself a layout
 * resource id, so one value picks both the holder class and the layout to inflate. Each layout is
 * inflated against the parent for its layout params but left unattached, because RecyclerView
 * attaches the view itself. Any holder that is a MediaControllingViewHolder then gets the shared
 * podcast click listener, and the result is cast to the caller's type.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.cns.recycler.holder.BaseTimelineViewHolderFactory
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.all.recommended.RecommendedViewHolder
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastEpisodeViewHolder
import cz.obrirel.seznamzpravy.media.util.ZpravyMediaUtils

@SuppressLint("InflateParams")
class PodcastAllViewHolderFactory : BaseTimelineViewHolderFactory() {

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int,
    ): T {
        // An id with no branch here throws, so a new row type needs both a branch and its layout.
        val vh = when (viewType) {
            // normal viewholders
            R.layout.item_podcast_series_all -> SeriesHorizontalViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
            )
            R.layout.item_podcast_serie -> SerieViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                )
            )
            R.layout.item_podcast_episode -> PodcastEpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    viewType,
                    parent,
                    false
                ), false
            )
            R.layout.item_podcast_recommended -> RecommendedViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.shimmer_layout_holder -> ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_label -> LabelViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_serie_next -> SeriesNextViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

            else -> throw IllegalArgumentException("Invalid view type")
        }

        if (vh is MediaControllingViewHolder) {
            vh.setClickListener(ZpravyMediaUtils.podcastHolderClickListener)
        }

        // The cast is unchecked; if the caller asks for a type the chosen holder lacks, the
        // failure shows up only where the value is used.
        return vh as T
    }

}
