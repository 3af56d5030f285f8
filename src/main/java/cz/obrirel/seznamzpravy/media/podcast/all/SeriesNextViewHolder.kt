/*
 * Binds a podcast channel to a text link that, when tapped, opens the series detail screen for
 * that channel using the holder's own context.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity

class SeriesNextViewHolder(itemView: View) : BaseViewHolder<PodcastChannelModel>(itemView) {
    private val seriesNextEpisodes = itemView.findViewById<TextView>(R.id.series_next_episodes)

    override fun bind(item: PodcastChannelModel) {
        seriesNextEpisodes.setOnClickListener { openSeriesDetail(it, item) }
        // OR-ing the flag keeps the text's other paint flags, and repeating it on each rebind
        // changes nothing.
        seriesNextEpisodes.paintFlags = seriesNextEpisodes.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun getLayout() = R.layout.item_podcast_serie_next

    private fun openSeriesDetail(view: View, model: PodcastChannelModel) {
        PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(itemView.context, model)
    }
}
