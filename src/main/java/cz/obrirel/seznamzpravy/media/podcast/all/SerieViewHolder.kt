/*
 * Binds one podcast series to a list row, filling in the title, the subtitle, a plural-aware
 * episode count and the square cover loaded through Glide. A tap on the cover or on the top part
 * opens that series' detail screen.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity

class SerieViewHolder(itemView: View) : FontScalableViewHolder<PodcastChannelModel>(itemView) {

    private val seriesImage: ImageView = itemView.findViewById(R.id.series_image)
    private val seriesImageWrap: FrameLayout = itemView.findViewById(R.id.series_image_wrap)
    private val seriesMore: ImageView = itemView.findViewById(R.id.series_more)
    private val seriesTitle: TextView = itemView.findViewById(R.id.series_title)
    private val seriesDescription: TextView = itemView.findViewById(R.id.series_description)
    private val seriesCount: TextView = itemView.findViewById(R.id.series_episode_count)
    private val seriesDuration: TextView = itemView.findViewById(R.id.series_duration)
    private val seriesTopPart: View = itemView.findViewById(R.id.series_top_part)

    override fun getLayout(): Int = R.layout.item_podcast_serie


    override fun bind(item: PodcastChannelModel) {
        val context = itemView.context

        seriesTitle.text = item.title
        seriesDescription.text = item.subtitle
        // episodesTotal is both the quantity that picks the plural form and the number formatted
        // into it, so 1 and 5 can read with different words.
        seriesCount.text = context.resources.getQuantityString(R.plurals.episodes_count, item.episodesTotal, item.episodesTotal)

        // One listener serves both views and captures the item of this bind, so a recycled row
        // opens the series it now shows.
        val lh = View.OnClickListener {
            PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(context, item)
        }
        seriesMore.setOnClickListener { }
        seriesImageWrap.setOnClickListener(lh)
        seriesTopPart.setOnClickListener(lh)

        // Glide.with(view) ties the load to that view, and a new load into the same ImageView
        // replaces any pending load from an earlier bind.
        Glide.with(seriesImage).load(item.square400ImageUrl).into(seriesImage)
    }
}
