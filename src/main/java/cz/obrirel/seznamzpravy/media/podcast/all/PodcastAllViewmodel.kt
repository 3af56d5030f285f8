/*
 * Pages podcast series from a show request and flattens them into the row list behind its own
 * adapter. fetch starts the base loading and adds shimmer placeholders. onResult then either
 * builds the first page, with a recommended row, a row of all series and a block per series, or
 * appends blocks for later pages. items and recommended are LiveData that are also changed in
 * place, so the adapter is told of each change through explicit notify calls.
 */
package cz.obrirel.seznamzpravy.media.podcast.all

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.request.ZpravyPodcastShowsRequest

import java.lang.ref.WeakReference

class PodcastAllViewmodel constructor(
    app: Application,
    own: LifecycleOwner?
) : PagingViewModel<PodcastChannelModel>(app, 0) {

    /**
     * Holds the first episode of each series on the first page, newest publication first; it is
     * rebuilt only on a first-page result.
     */
    var recommended: MutableLiveData<MutableList<PodcastEpisodeModel>> =
        MutableLiveData(mutableListOf<PodcastEpisodeModel>())

    var items = MutableLiveData<MutableList<WrapContent<*>>>(mutableListOf())

    var podcastAllAdapter = PodcastAllAdapter(this)

    private var podcastShowRequest: ZpravyPodcastShowsRequest =
        ZpravyPodcastShowsRequest(getApplication())

    init {
        // Kept weak so the view model does not keep the owner reachable.
        lifecycleOwner = WeakReference(own)
    }


    override fun createRequest(): BaseRequest<PodcastChannelModel> {
        return podcastShowRequest
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)

        val listSize = items.value?.size ?: 0

        // An empty list gets the default placeholders. A filled list gets one full-series shimmer
        // at its end, unless its last row is already the shimmer container, so repeated fetches do
        // not stack placeholders.
        if (listSize == 0) {
            podcastAllAdapter.showShimmer()
        } else if (listSize > 0) {
            if (items.value?.last()?.layout != podcastAllAdapter.shimmerContainer()) {
                podcastAllAdapter.showShimmer(R.layout.shimmer_podcast_full_series, 1)
            }
        }
    }

    override fun onResult(value: List<PodcastChannelModel>) {

        // Runs before the empty check, so placeholders are hidden even when a page returns no
        // series.
        podcastAllAdapter.hideShimmer()

        if (value.isEmpty()) {
            return
        }

        val newItems = mutableListOf<WrapContent<*>>()

        // A list that is empty or starts with placeholder content counts as a first page and is
        // replaced wholesale; any other list is appended to.
        if (items.value?.isEmpty() == true || items.value?.firstOrNull()?.content is ShimmerLayoutModel) {

            val recommendedEpisodes = mutableListOf<PodcastEpisodeModel>()

            value.forEach { model ->
                model.episodes.firstOrNull()?.let { episode ->

                    recommendedEpisodes.add(episode)
                }
            }


            recommended.value =
                recommendedEpisodes.sortedByDescending { episode -> episode.publicationDate }
                    .toMutableList()


            // Example: two series with five episodes each give a recommended row and an all-series
            // row, then for each series a series row, three episode rows and a next row, twelve
            // rows in all. The first two rows carry no content.
            for (index in 0 until value.size + 2) {

                when (index) {
                    0 -> newItems.add(WrapContent(null, R.layout.item_podcast_recommended, 0))
                    1 -> newItems.add(
                        WrapContent(
                            null,
                            R.layout.item_podcast_series_all,
                            1
                        )
                    )

                    else -> {
                        // Even indexes get the lighter idle color and odd ones the darker, so
                        // neighbouring series blocks alternate.
                        val cellColor =
                            if (index % 2 == 0) R.color.media_idle_vh else R.color.media_idle_darker_vh

                        newItems.add(
                            WrapContentWithColor(
                                value[index - 2],
                                R.layout.item_podcast_serie,
                                index,
                                cellColor
                            )
                        )
                        // At most three episodes are shown per series; a series with none still
                        // gets its series row and next row.
                        val topEpisodesList = value[index - 2].episodes.take(3)

                        topEpisodesList.forEachIndexed { subIndex, episodeModel ->
                            newItems.add(
                                WrapContentWithColor(
                                    episodeModel,
                                    R.layout.item_podcast_episode,
                                    index + subIndex + 1,
                                    cellColor
                                )
                            )
                        }

                        newItems.add(
                            WrapContentWithColor(
                                value[index - 2],
                                R.layout.item_podcast_serie_next,
                                index + topEpisodesList.size + 1,
                                cellColor
                            )
                        )
                    }
                }
            }

            items.value = newItems

            podcastAllAdapter.notifyDataSetChanged()
        } else {

            // Appended blocks number from one below the current row count, and that number drives
            // both the color parity and the values passed in. Example: 12 existing rows and one
            // new series give index 11, so that block gets the darker color.
            var startRange = items.value?.let { it.size - 1 } ?: 0
            // number of appended series
            val rangeChange = value.size

            for (index in startRange until rangeChange + startRange) {

                val cellColor =
                    if (index % 2 == 0) R.color.media_idle_vh else R.color.media_idle_darker_vh

                newItems.add(
                    WrapContentWithColor(
                        value[index - startRange],
                        R.layout.item_podcast_serie,
                        index,
                        cellColor
                    )
                )

                val topEpisodesList = value[index - startRange].episodes.take(3)

                topEpisodesList.forEachIndexed { subIndex, episodeModel ->
                    newItems.add(
                        WrapContentWithColor(
                            episodeModel,
                            R.layout.item_podcast_episode,
                            index + subIndex + 1,
                            cellColor
                        )
                    )
                }

                newItems.add(
                    WrapContentWithColor(
                        value[index - startRange],
                        R.layout.item_podcast_serie_next,
                        index + topEpisodesList.size + 1,
                        cellColor
                    )
                )
            }

            // Read before addAll so the notified range starts at the first appended row.
            val insertStart = items.value?.size ?: 0
            (items.value as? MutableList)?.addAll(newItems)

            // Reassigning the same list makes LiveData dispatch to observers, which the in-place
            // addAll alone does not do.
            items.value = items.value

            // Reported as an insertion of all appended rows after the previous end of the list.
            podcastAllAdapter.notifyItemRangeInserted(insertStart, newItems.size)

        }
    }

    /**
     * Lists are cleared in place, so only the adapter is told here. The base request is dropped
     * and a fresh show request is made for the next paging run.
     */
    fun reset() {
        request = null
        recommended.value?.clear()
        items.value?.clear()
        podcastAllAdapter.notifyDataSetChanged()

        podcastShowRequest = ZpravyPodcastShowsRequest(getApplication())

    }
}
