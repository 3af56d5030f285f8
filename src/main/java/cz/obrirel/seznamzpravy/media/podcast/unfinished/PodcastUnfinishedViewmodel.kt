/*
 * Pages unfinished episodes through ZpravyPodcastUnfinishedRequest and owns the adapter that
 * displays them. fetch shows shimmer rows while a page loads, and onResult hides them, puts a
 * select-all row at position 0 and appends episodes behind it. After the first non-empty page,
 * initObservers subscribes to stored playback progress, and each emission replaces the whole list.
 * reset clears the list and swaps in a new request so paging starts over.
 */
package cz.obrirel.seznamzpravy.media.podcast.unfinished

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.model.ItemSelectAll
import cz.obrirel.seznamzpravy.media.recycler.IPodcastSelectionPagingViewModel
import cz.obrirel.seznamzpravy.media.recycler.PodcastSelectionAdapter
import cz.obrirel.seznamzpravy.request.ZpravyPodcastUnfinishedRequest
import java.lang.ref.WeakReference
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastUnfinishedViewmodel(app: Application, own: LifecycleOwner?) : PagingViewModel<PodcastEpisodeModel>(app, 2),
    IPodcastSelectionPagingViewModel {
    companion object {
        const val SHIMMER_DEFAULT = 4
        const val SHIMMER_INIT = 10
        /**
         * Position of the first episode row, because position 0 holds the select-all row.
         */
        private const val FIRST_ITEM_POS = 1
    }

    override var selectionMode: Boolean = false
        set(value) {
            // Only a real change redraws, from the first episode row onward, so each holder
            // re-reads the mode in onBindViewHolder.
            if (field != value) {
                field = value
                podcastUnfinishedAdapter.notifyItemRangeChanged(FIRST_ITEM_POS, podcastUnfinishedAdapter.itemCount)
            }
        }
    /**
     * Starts as an empty placeholder, and the field is kept so initObservers can detach the owner
     * from it before switching sources.
     */
    private var progressLD: LiveData<List<MediaProgressEntity>> = MutableLiveData()
    override var data: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(mutableListOf())
    override var selection: MutableLiveData<MutableList<PodcastEpisodeModel>?> = MutableLiveData(mutableListOf())
    /**
     * Created on first use; the adapter holds this viewmodel only weakly.
     */
    val podcastUnfinishedAdapter: PodcastUnfinishedAdapter by lazy { PodcastUnfinishedAdapter(this) }
    /**
     * A var because reset replaces it, and fetch reads its unfinishedTotal to size the
     * placeholders.
     */
    private var requestUnfinished = ZpravyPodcastUnfinishedRequest(getApplication<Application>())

    init {
        lifecycleOwner = WeakReference(own)
    }

    override fun createRequest(): BaseRequest<PodcastEpisodeModel> {
        return requestUnfinished
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)
        val size = data.value?.size ?: 0
        // An empty list gets the larger initial batch of placeholders.
        if (size == 0) {
            podcastUnfinishedAdapter.showShimmer(SHIMMER_INIT)
        } else if (size > 0 && data.value?.last()?.layout != podcastUnfinishedAdapter.shimmerContainer()) {
            // show no more shimmer items than episodes left to load
            var itemCount = SHIMMER_DEFAULT
            // For example, with unfinishedTotal 7 and 5 entries (select-all plus 4 episodes),
            // min(4, 7 - 5 + 1) gives 3 placeholders.
            requestUnfinished.unfinishedTotal?.let {
                data.value?.let { dataSet ->
                    itemCount = min(SHIMMER_DEFAULT, it.toInt() - dataSet.size + 1)
                }
            }
            podcastUnfinishedAdapter.showShimmer(itemCount)
        }
    }

    // the base hands onResult only a non-empty page: an empty one ends here (placeholders, lock, empty screen)
    override suspend fun additionalDataWork(value: List<PodcastEpisodeModel>) {
        if (value.isEmpty()) withContext(Dispatchers.Main) { onResult(value) }
    }

    /**
     * Selection actions work on the same adapter that shows the list.
     */
    override val selectionAdapter: PodcastSelectionAdapter<*> get() {
        return podcastUnfinishedAdapter
    }

    /**
     * Does nothing without a live lifecycle owner, and it removes that owner's observers from the
     * previous LiveData so two sources never both write data.
     */
    fun initObservers() {
        lifecycleOwner.get()?.let { owner ->
            progressLD.removeObservers(owner)
            progressLD = MediaProgressManager.getInstance(getApplication<Application>()).getUnfinishedAllLD()
            // Each emission replaces the paged items with the stored ones, numbered from 1 behind
            // the select-all row, which stays first while any episode is listed.
            progressLD.observe(owner, {
                data.value =
                    it.mapIndexed { index, mediaProgressEntity ->
                        WrapContent(
                            PodcastEpisodeModel(mediaProgressEntity),
                            R.layout.item_podcast_unfinished,
                            index + FIRST_ITEM_POS
                        )
                    }.toMutableList<WrapContent<*>>().apply {
                        if (isNotEmpty()) add(0, WrapContent(ItemSelectAll(this@PodcastUnfinishedViewmodel), R.layout.item_select_all_button, 0))
                    }
                // The list object was replaced, so only a full refresh matches it.
                podcastUnfinishedAdapter.notifyDataSetChanged()
            })
        }
    }

    override fun onResult(value: List<PodcastEpisodeModel>) {
        podcastUnfinishedAdapter.hideShimmer()
        // Clears the paging lock once a result has arrived, whether or not it is empty.
        lock = false
        // The select-all row is added only to an empty list and only for a non-empty page, so an
        // empty first result leaves the list empty.
        if (data.value.isNullOrEmpty() && value.isNotEmpty()) {
            data.value?.add(
                0,
                WrapContent(ItemSelectAll(this), R.layout.item_select_all_button, 0)
            )
            podcastUnfinishedAdapter.notifyItemInserted(0)
        }
        // Measured after the select-all insert; for a first page of 3, oldSize is 1 and the
        // episodes get indices 1 to 3.
        val oldSize = data.value?.size ?: 0
        data.value?.addAll(value.mapIndexed { index, any -> WrapContent(any as PodcastEpisodeModel, R.layout.item_podcast_unfinished, index + oldSize) })
        // Reassigns the same list so observers of data are notified of the in-place change.
        data.value = data.value
        podcastUnfinishedAdapter.notifyItemRangeInserted(oldSize, value.size)
        // The size is 1 only right after a first page added select-all, so the progress observer
        // is set up once per fresh list.
        if (oldSize == 1) initObservers()
    }

    /**
     * Clears the list in place and sets a new request with no total, so the next fetch starts from
     * an empty list with the initial placeholders.
     */
    fun reset() {
        request = null
        data.value?.clear()
        podcastUnfinishedAdapter.notifyDataSetChanged()
        requestUnfinished = ZpravyPodcastUnfinishedRequest(getApplication<Application>())
        didLoadNext = false
    }
}
