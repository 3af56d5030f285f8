/*
 * Shows one podcast series as a flat list for a RecyclerView: a header divider row followed by
 * numbered episode rows held in the `items` LiveData that `podcastDetailAdapter` renders. Each
 * fetch goes through `createRequest`, which hands the paging base class the current
 * `podcastShowRequest`; `fetch` shows shimmer placeholders, and `onResult` removes them and adds
 * the first result's episodes. Both the `ordering` setter and `refresh` rebuild the request and
 * clear `show` and `items`. The setter also re-adds the divider and fetches again, while `refresh`
 * leaves fetching to the caller.
 */
package cz.obrirel.seznamzpravy.media.podcast.seriesDetail

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.request.ZpravyPodcastChannelDetailRequest
import java.lang.ref.WeakReference

class PodcastSeriesDetailViewmodel(app: Application, own: LifecycleOwner?, val seriesId: String):
	PagingViewModel<PodcastChannelModel>(app, 0) {

	var show: PodcastChannelModel? = null
	var items: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(ArrayList())

	/**
	 * Changing the order resets all state and refetches, leaving only the header divider, after
	 * which onResult appends the next result's episodes.
	 */
	var ordering: String = "desc"
		set(value) {
			field = value
			// The setter resets the same fields as `refresh`, then re-adds the divider so that
			// `onResult` takes its append branch.
			show = null
			request = null
			items.value?.clear()
			podcastShowRequest = ZpravyPodcastChannelDetailRequest(getApplication(), seriesId, value)
			items.value?.add(
				WrapContent(
				null,
				R.layout.item_podcast_series_detail_header_divider,
				0
			)
			)
			podcastDetailAdapter.notifyDataSetChanged()
			fetch(listener?.get(), false)
		}

	/**
	 * Lazy, so the adapter is built on first use after the view model exists and can be passed
	 * `this`.
	 */
	val podcastDetailAdapter by lazy { PodcastSeriesDetailAdapter(this) }

	/**
	 * Declared after `ordering`, so the initializer reads "desc"; a property initializer sets the
	 * backing field without running the setter.
	 */
	private var podcastShowRequest = ZpravyPodcastChannelDetailRequest(getApplication(), seriesId, ordering)

	init {
		// Held weakly, so the view model does not keep the owner reachable.
		lifecycleOwner = WeakReference(own)
	}

	/**
	 * Returns whichever request the setter or `refresh` last stored, so the next fetch uses the
	 * current ordering.
	 */
	override fun createRequest(): BaseRequest<PodcastChannelModel>? {
		return podcastShowRequest
	}

	override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
		super.fetch(listener, tabPosition, forceOffline)
		// A null list counts as empty.
		val size = items.value?.size ?: 0
		// An empty list gets the adapter's default shimmer. Otherwise four episode shimmers are
		// appended, unless the last row is already the shimmer container. For example, after an
		// ordering change the list holds only the divider, so four shimmer rows follow it.
		if(size == 0) {
			podcastDetailAdapter.showShimmer()
		} else if(size > 0) {
			val lastShown = items.value?.let { it.last().layout == podcastDetailAdapter.shimmerContainer() } ?: false
			if(!lastShown) {
				podcastDetailAdapter.showShimmer(R.layout.shimmer_podcast_item, 4)
			}
		}
	}

	override fun onResult(value: List<PodcastChannelModel>) {
		podcastDetailAdapter.hideShimmer()
		// Cleared before the early return, so an empty result still leaves `lock` false.
		lock = false

		// Only the first channel in the result is used; an empty result leaves `items` unchanged.
		val show = value.firstOrNull() ?: return
		this.show = show

		// An empty list means a first load, which adds the divider at index 0 and so puts episode
		// 1 at index 1. For example, ten episodes give eleven items.
		if(items.value?.isEmpty() == true) {
			items.value?.add(WrapContent(
					null,
					R.layout.item_podcast_series_detail_header_divider,
					0
			))

			// Episode positions are numbered from 1
			var counter = 0
			show.episodes.forEach {
				items.value?.add(WrapContent(
						it,
						R.layout.item_podcast_episode,
						++counter
				))
			}
			// Assigning the same list back makes LiveData notify its observers of the in-place
			// change.
			items.value = items.value
			podcastDetailAdapter.notifyDataSetChanged()

		} else {
			// Start of the appended range, the old size; for example 11 items give a
			// start of 11.
			val itemsCount = items.value?.size ?: 0
			// The counter restarts here, so numbering starts at 1 for each appended result.
			var counter = 0
			show.episodes.forEach {
				items.value?.add(WrapContent(
						it,
						R.layout.item_podcast_episode,
						++counter
				))
			}

			items.value = items.value
			// Continuing the example, ten new episodes are announced as inserted at positions 11
			// to 20.
			podcastDetailAdapter.notifyItemRangeInserted(itemsCount, show.episodes.size)
		}
	}

	/**
	 * Leaves the list empty and does not fetch, so the next `fetch` shows the full shimmer and
	 * `onResult` takes its first-load branch.
	 */
	fun refresh() {
		show = null
		request = null
		items.value?.clear()
		podcastShowRequest = ZpravyPodcastChannelDetailRequest(getApplication(), seriesId, ordering)
		podcastDetailAdapter.notifyDataSetChanged()
	}
}
