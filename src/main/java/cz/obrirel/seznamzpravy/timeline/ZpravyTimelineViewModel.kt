/*
 * Drives a news timeline list. It turns loaded documents into adapter rows, interleaves native ad
 * rows at fixed intervals, and shows shimmer placeholder rows while a page loads. Among its
 * overridden hooks, insertAds requests as many ads as the first incoming timeline's slots need.
 * notifyAdsInserted then puts those ads into a shared queue and into rows already shown, on the
 * main thread, while onDocument drains the same queue when building rows for new documents. An
 * optional description adds a header row at index 0 and moves every ad slot one row down. Offline
 * data is parsed from raw JSON kept by OfflineManager.
 */
package cz.obrirel.seznamzpravy.timeline

import android.app.Activity
import android.app.Application
import android.util.DisplayMetrics
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.remoteconfig.RemoteConfig
import cz.obrirel.seznamzpravy.request.ZpravyTimelineRequest
import cz.obrirel.seznamzpravy.util.ZpravyTimelineDiffUtilCallback
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

open class ZpravyTimelineViewModel(app: Application, timelineId: String, position: Int,
                              val documentLayout: Int = R.layout.item_document) :
    TimelineViewmodel(app, timelineId, position) {
    companion object {
        /**
         * Without a description the first ad slot is index 2 (AD_FIRST_INDEX minus one); with one
         * it is index 3. Later slots repeat every AD_NEXT_COUNT rows.
         */
        val AD_FIRST_INDEX: Int = 3
        val AD_NEXT_COUNT: Int = 6
    }

    /**
     * When non-empty, becomes a header row at index 0 of an empty list and shifts every ad slot by
     * one.
     */
    var description: String? = null
    /**
     * Ads loaded but not yet placed. notifyAdsInserted fills it and onDocument drains it, oldest
     * first.
     */
    var queue: Queue<AdModel>  = LinkedList()
    /**
     * The same instance is handed to the adapter and to the view holder factory.
     */
    val advertVisibilityScrollListener = AdvertVisibilityScrollListener()

    override fun getDiffUtilCallback(
        oldList: List<WrapContent<*>>?,
        newList: List<WrapContent<*>>?
    ): ZpravyTimelineDiffUtilCallback {
        return ZpravyTimelineDiffUtilCallback(oldList, newList)
    }

    override fun getTimelineAdapter(): ZpravyTimelineAdapter {
        return ZpravyTimelineAdapter(this, getVHFactoryForAdapter(),
            advertVisibilityScrollListener, shimmerLayout = R.layout.shimmer_item_document)
    }
    override val sectionId: String? get() {
        return (timeline.value as ITimeline?)?.sectionId
    }

    override val title: String? get() {
        return (timeline.value as ITimeline?)?.title
    }

    override fun getVHFactoryForAdapter(): IViewHolderFactory {
        return ZpravyTimelineViewHolderFactory(advertVisibilityScrollListener)
    }

    override val id: String? get() = timelineId

    override fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner.get()

    private suspend fun insertAds(list: List<ITimeline>) {
        // Shimmer rows are dropped so that only real rows count toward slot positions.
        val originalContent = (dataLiveData.value)?.toMutableList()?.filter { it.content !is ShimmerLayoutModel}?.toMutableList();
        var originalSize = originalContent?.size ?: 0
        var adsCount = 0
        // An empty list gets one extra ad on top of the computed count.
        if (originalSize == 0) {
            adsCount ++
        }
        // number of ads needed for the ad slots of the first incoming timeline
        for (ti in list) {
            // Only the first timeline is counted because of the break. Example: empty list, no
            // description, 10 documents: (0 - 3) % 6 is -3 in Kotlin, plus 10 gives 7, and 7 / 5
            // gives 1, so with the extra ad for the empty list two ads are requested.
            adsCount += ((originalSize - (AD_FIRST_INDEX + (if (description.isNullOrEmpty()) 0 else 1))) % AD_NEXT_COUNT + ti.documents.size) / (AD_NEXT_COUNT - 1)
            break
        }
        listener?.apply {
            get()?.apply {
                // Ads are requested only when the held activity implements IAdsActivity and native
                // adverts are enabled remotely or forced through dev tools.
                if ((this is IAdsActivity) &&
                    (RemoteConfig.nativeAdvertsEnabled() || ZpravyUtil.getDevTools(this@ZpravyTimelineViewModel).isAllAdvertsForced)) {
                    //get OriginalDisplayMetrics
                    val displayMetrics = DisplayMetrics()
                    (this as Activity).windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                    // Full display width in pixels, used both in the ad request and for each
                    // AdModel.
                    val w = displayMetrics.widthPixels
                    if (adsCount > 0) {
                        val allAds = ArrayList<AdModel>()
                        // toList collects the whole flow, so this suspends until every returned ad
                        // has arrived.
                        val ads = this.getAdsManager().getAd(
                            this.generateAdRequest(
                                ZpravyAdManager.nativeAdZoneId, w,
                                adsCount,
                                "https://www.news-portal.example"
                            )
                        ).toList()
                        allAds.addAll(ads.map { ad -> AdModel(w).apply { this.ad = ad } })
                        // Rows and the adapter are changed there, so it runs on the main
                        // dispatcher.
                        this@ZpravyTimelineViewModel.launch(Dispatchers.Main + Job()) {
                            notifyAdsInserted(allAds)
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the loaded ads and puts them into the ad slots of the rows shown so far that have no
     * ad yet (the slots onDocument uses); ads left over wait in the queue for the next page.
     */
    private fun notifyAdsInserted(ads: List<AdModel>) {
        queue.addAll(ads)
        val rows = dataLiveData.value ?: return
        // Slots are 2, 8, 14 and so on without a description, and 3, 9, 15 and so on with one. A
        // position equal to rows.size appends at the end. Each insert shifts later rows, and the
        // next slot is counted in the shifted list.
        var position = AD_FIRST_INDEX + if (description.isNullOrEmpty()) -1 else 0
        while (position <= rows.size && queue.isNotEmpty()) {
            // A slot that already holds an ad is skipped but still uses up that step, so the
            // queued ad waits for the next slot.
            if (rows.getOrNull(position)?.content !is AdModel) {
                rows.add(position, WrapContent(queue.poll(), R.layout.item_ad_layout, position))
                adapter.notifyItemInserted(position)
            }
            position += AD_NEXT_COUNT
        }
    }

    private suspend fun loadOfflineTimeline(): ITimeline? {
        val rawTimeline = OfflineManager.getInstance(getApplication()).getTimelineRawJson(timelineId)
        if (rawTimeline != null) {
            try {
                val jsonObject = JSONObject(rawTimeline)
                // Only the first entry of _items is parsed. A missing or empty array, or any
                // exception while parsing, yields null.
                val arr = jsonObject.optJSONArray("_items") ?: JSONArray()
                if (arr.length() > 0) {
                    return Timeline(arr.getJSONObject(0))
                }
            } catch (ex: Exception) {
            }
        }
        return null
    }

    /**
     * Reads OfflineManager's raw JSON through loadOfflineTimeline.
     */
    override suspend fun readTimelineFromDatabase(): ITimeline? {
        return loadOfflineTimeline()
    }

    /**
     * Positions continue from the current row count, so slots line up across pages. Example with
     * no description, an empty list and one queued ad: documents go to 0 and 1, the ad to 2, the
     * next document to 3, and the next slot is 8.
     */
    override fun onDocument(docs: List<Document>): List<WrapContent<*>> {
        var originalContent = (dataLiveData.value)?.filter { it.content !is ShimmerLayoutModel }
        var originalSize = originalContent?.size ?: 0
        val list: MutableList<WrapContent<*>> = ArrayList<WrapContent<*>>()
        if (originalSize == 0) {
            if (!description.isNullOrEmpty()) {
                list.add(WrapContent(Title(description!!, R.color.background), R.layout.item_description_layout, 0))
                originalSize++
            }
        }

        val startIndex: Int = AD_FIRST_INDEX + if (description.isNullOrEmpty()) -1 else 0

        for (d in docs) {
            // If the queue is empty the slot goes to the document, and no ad is added for it
            // later.
            if ((originalSize == startIndex) || ((originalSize % AD_NEXT_COUNT) == startIndex)) {
                if ( queue.size > 0) {
                    list.add(WrapContent(queue.poll(), R.layout.item_ad_layout, originalSize))
                    originalSize++
                    list.add(WrapContent(d, getLayout(d), originalSize))
                } else {
                    list.add(WrapContent(d, getLayout(d), originalSize))
                }
            } else {
                list.add(WrapContent(d, getLayout(d), originalSize))
            }
            originalSize++
        }

        // If the page ends just before a slot, a queued ad is appended there, so the next page
        // starts after it.
        if ((originalSize % AD_NEXT_COUNT) == startIndex) {
            if (queue.size > 0) {
                list.add(WrapContent(queue.poll(), R.layout.item_ad_layout, originalSize))
            }
        }
        return list
    }

    fun getLayout(document: Document): Int {
        // Online documents take precedence over topics; everything else uses the layout given to
        // the constructor.
        if (document.isOnline()) {
            return R.layout.item_document_online
        } else if (ZpravyUtil.isTopic(document)) {
            return R.layout.item_document_topic
        }else {
            return documentLayout
        }
    }

    override fun createRequest(): BaseRequest<ITimeline>? {
        // Unchecked cast of the request to the base request type the base class expects.
        return ZpravyTimelineRequest(getApplication(), timelineId) as BaseRequest<ITimeline>
    }

    override fun fetch(listener: IErrorHandler?, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)
        //show shimmer if the list is empty
        if ((dataLiveData.value?.size ?: 0) == 0) {
            adapter.showShimmer(8)
        } else if ((dataLiveData.value?.size ?: 0)  > 0) {
            //check if the last item is already a shimmer
            var isLastItemShimer = false
            dataLiveData.value?.run {
                isLastItemShimer = (last()?.layout == adapter.shimmerContainer())
            }
            //add shimmer only if pull to refresh is not in progress
            if (!isLastItemShimer && !isRefreshing) {
                adapter.showShimmer(4)
            }
        }
    }

    override suspend fun additionalDataWork(value: List<ITimeline>) {
        // Requests ads for the incoming timelines before their rows are built.
        insertAds(value)
    }

    override fun onResult(value: List<ITimeline>) {
        // The shimmer is hidden before the base class publishes the new list, so the placeholders
        // do not count toward the positions used by onDocument. The page is in, so the next one
        // may be fetched.
        adapter.hideShimmer()
        lock = false
        super.onResult(value)
    }
}
