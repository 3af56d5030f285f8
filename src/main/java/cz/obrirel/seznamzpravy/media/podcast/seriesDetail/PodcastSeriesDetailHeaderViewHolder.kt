/*
 * Fills the series header row with the title, subtitle, a pluralised episode count and the square
 * cover image loaded through Glide.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R

class PodcastSeriesDetailHeaderViewHolder(
    itemView: View,
) : BaseViewHolder<PodcastChannelModel>(itemView) {

    private val show_title: TextView = itemView.findViewById(R.id.show_title)
    private val show_perex: TextView = itemView.findViewById(R.id.show_perex)
    private val show_episode_count: TextView = itemView.findViewById(R.id.show_episode_count)
    private val show_image: ImageView = itemView.findViewById(R.id.show_image)

    override fun bind(item: PodcastChannelModel) {
        val context = itemView.context
        show_title.text = item.title
        show_perex.text = item.subtitle
        // The total is passed twice: once to choose the plural form and once as the format
        // argument, so 1 and 5 pick different strings.
        show_episode_count.text = context.resources.getQuantityString(
                R.plurals.episodes_count,
                item.episodesTotal,
                item.episodesTotal,
            )

        // Glide ties the load to the view's context and replaces whatever image the recycled view
        // showed before.
        Glide.with(context)
            .load(item.square800ImageUrl)
            .into(show_image)
    }

    override fun getLayout(): Int = R.layout.item_podcast_series_detail_header
}
