/*
 * Binds the sort toggle row of a series list. Its selected state reflects whether the series
 * ordering is "asc". A click sends a stat hit, flips the state and reports the new ordering string
 * to the listener. It also spins the arrow icon.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

class PodcastSeriesDetailHeaderDividerViewHolder(
    itemView: View,
) : BaseViewHolder<PodcastChannelModel>(itemView) {
    private val series_order_group: ViewGroup = itemView.findViewById(R.id.series_order_group)
    private val series_order_image: ImageView = itemView.findViewById(R.id.series_order_image)
    private var orderingListener: IOrderingListener? = null

    fun bind(
        item: PodcastChannelModel,
        orderingListener: IOrderingListener,
    ) {
        // The click handler reads the listener field at click time, so storing it after the base
        // bind still takes effect.
        bind(item)

        this.orderingListener = orderingListener
    }

    override fun bind(item: PodcastChannelModel) {
        // Any value other than "asc", including null, shows the unselected (descending) state.
        series_order_group.isSelected = item.ordering == "asc"
        series_order_group.setOnClickListener { view ->
            ZpravyStatUtil.hitPodcastSerieOrdering(item.id, item.title)

            // For example, a selected (asc) row becomes unselected on click and the listener
            // receives "desc".
            view.isSelected = !view.isSelected
            orderingListener?.onOrderChanged(
                if (view.isSelected) {
                    "asc"
                } else {
                    "desc"
                },
            )

            // Always animates from 0 to 180 degrees, so each click restarts the spin from the same
            // position.
            val anim = ObjectAnimator.ofFloat(series_order_image, "rotation", 0f, 180f)
            anim.setDuration(700)
            anim.start()
        }
    }

    fun interface IOrderingListener {
        fun onOrderChanged(ordering: String)
    }

    override fun getLayout(): Int = R.layout.item_podcast_series_detail_header_divider
}
