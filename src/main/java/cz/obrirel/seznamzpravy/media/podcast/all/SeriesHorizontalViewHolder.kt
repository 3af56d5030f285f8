/*
 * Shows all series as a horizontal strip inside one row of the overview list. Each bind sorts the
 * given series by episode total, highest first, and gives the nested RecyclerView a new layout
 * manager and a new adapter over that sorted list. The nested adapter creates cells that show a
 * square cover. Tapping a cover opens the series detail and records a statistics hit.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil

class SeriesHorizontalViewHolder(itemView: View) : BaseViewHolder<List<PodcastChannelModel>>(itemView) {

    override fun getLayout(): Int = R.layout.item_podcast_series_all

    /**
     * One decoration per holder. bind removes it before adding it back, so repeated binds of a
     * recycled row keep a single copy instead of stacking padding.
     */
    val paddingDecoration: SeriesHorizontalPaddingDecoration = SeriesHorizontalPaddingDecoration(itemView.context)

    val recycler: RecyclerView = itemView.findViewById(R.id.podcast_series_all_recycler);

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(item: List<PodcastChannelModel>) {
        recycler.removeItemDecoration(paddingDecoration)
        recycler.addItemDecoration(paddingDecoration)
        recycler.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)

        // Example: totals 3, 10 and 7 come out as 10, 7, 3. The sort is stable, so ties keep their
        // input order.
        val allSeriesAdapter = PodcastAllSerieAdapter(items = item.sortedByDescending { it.episodesTotal })

        recycler.adapter = allSeriesAdapter
    }



    /**
     * Works over a fixed list and posts no change notifications; new data arrives only as a new
     * adapter from bind.
     */
    class PodcastAllSerieAdapter(private val items: List<PodcastChannelModel>)
        : RecyclerView.Adapter<SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder>() {

        override fun onBindViewHolder(holder: SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_single_serie, parent, false)
            return SeriesHorizontalViewHolder.PodcastSingleSerieViewHolder(v)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }



     class PodcastSingleSerieViewHolder(itemView: View) : BaseViewHolder<PodcastChannelModel>(itemView) {

        private val image: ImageView = itemView.findViewById(R.id.series_image)
        private val imageWrap: FrameLayout = itemView.findViewById(R.id.series_image_wrap)

        override fun getLayout(): Int = R.layout.item_podcast_single_serie

        override fun bind(item: PodcastChannelModel) {

            // Copies the layout height into the width to make the cover square, so a height of 120
            // px gives a width of 120 px. A wrap or match height is copied as that mode, not as a
            // size.
            val layoutParams = image.layoutParams
            layoutParams.width = layoutParams.height
            image.layoutParams = layoutParams

            // asBitmap decodes the cover as a still bitmap.
            Glide.with(image)
                .asBitmap()
                .load(item.square400ImageUrl)
                .into(image)

            imageWrap.setOnClickListener {

                val context = itemView.context

                // The detail screen is started first, then the hit is recorded with the series id
                // and title.
                PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(context, item)

                ZpravyStatUtil.hitPodcastSeriesClickHorizontal(item.id, item.title)
            }
        }
    }
}
