package cz.obrirel.seznamzpravy.home.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.PodcastStaticContent
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.layout.organism.SectionsStaticContent
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.home.holder.HomepageViewHolderFactory
import cz.obrirel.seznamzpravy.home.model.ShowNextDocumentModel
import cz.obrirel.seznamzpravy.request.HPLayoutRequest
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineAdapter
import cz.obrirel.seznamzpravy.util.ZpravyTimelineDiffUtilCallback
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.loadHomepageLayout

/**
 * ViewModel of the homepage. Combines timeline, top story and sections.
 */
class HomepageViewModel(
    app: Application,
    own: LifecycleOwner?,
    mediaPlaybackManager: IMediaPlaybackManager?
) : TimelineViewmodel(app, ID, HOMEPAGE_SECTION_POS), IShowNextViewModel {

    companion object {
        /** Id of operation (to differentiate in TimelineViewModel)  */
        const val ID = "hlavni_strana"

        /** Section position of the main page  */
        const val HOMEPAGE_SECTION_POS = 1

        /** Key of downloaded timeline  */
        const val DOWNLOADED_KEY = "downloaded"

        /** String to differentiate mobile apps timeline  */
        const val MOBILE_APP_TOPSTORY = "mobile-app-topstory"

        /** Id of layout  */
        const val MOB_LAYOUT = "608fe54fc0c11f6348ada1b0"

        /** Slug of agency CTK  */
        const val CTK_SLUG = "ctk"

        /** Index of main news ads  */
        const val MAIN_NEWS_AD_INDEX = 2

        /** Main news collapsed count  */
        const val MAIN_NEWS_COLLAPSED_COUNT = 3
    }

    /** Tracks if fetching already started, do not run more than once  */
    val fetching = AtomicBoolean(false)

    var showError: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Gets media playback manager.
     *
     * @return the media playback manager
     */
    val mediaPlaybackManager: WeakReference<IMediaPlaybackManager?> = WeakReference(mediaPlaybackManager)

    val req: HPLayoutRequest by lazy { HPLayoutRequest(app, ID) }

    private val adScrollListener = AdvertVisibilityScrollListener()

    init {
        // Only a weak reference is kept, so the owner may be gone. getLifecycleOwner then returns
        // null.
        lifecycleOwner = WeakReference(own)
    }

    override fun createRequest(): BaseRequest<ITimeline>? = null

    /**
     * Add document for next document at given position
     *
     * @param position Adapter position
     * @param list     Documents to insert
     */
    override fun addItems(position: Int, list: List<WrapContent<*>>) {
        // Throws if position is outside 0..size of data. Does nothing when data has no value,
        // though the adapter is still notified.
        dataLiveData.value?.addAll(position, list)

        // The row directly above the inserted block gets a payload refresh. Position 0 is left
        // out, so inserting at 1 refreshes nothing.
        val changedItem = position - 1

        // Uses the size after the insert, so changedItem is always below it when position is
        // within range.
        if (changedItem in 1 until (dataLiveData.value?.size ?: 0)) {
            // refresh the item right above the inserted documents
            adapter.notifyItemChanged(changedItem, PayloadModel(3, true))
        }

        adapter.notifyItemRangeInserted(position, list.count())
    }

    override fun getDiffUtilCallback(
        oldList: List<WrapContent<*>>?,
        newList: List<WrapContent<*>>?
    ): ZpravyTimelineDiffUtilCallback = ZpravyTimelineDiffUtilCallback(oldList, newList)

    /**
     * Loads the homepage layout, only one loading runs at a time.
     *
     * @param errorListener Handler showing errors of the layout request
     * @param ad            Activity providing the ads
     * @param forceOffline  Whether only the offline copy is used
     */
    fun fetch(errorListener: IErrorHandler?,
              ad: IAdsActivity,
              forceOffline: Boolean = false) {
        // The flag is cleared in the finally block, so a failed fetch never blocks later fetches.
        // Both retry callbacks re-enter here once the flag is clear.
        if (fetching.get()) return
        fetching.set(true)

        // Clears the raw JSON kept from the previous request, so the new fetch does not reuse it.
        req.rawJson = null

        // reset button value every time fetch is called
        showError.value = false

        // Both callbacks repeat this fetch with the same handler and ads activity. The error
        // callback forces the offline copy, the retry of the error screen repeats this fetch.
        errorListener?.observeForError(
            req,
            2,
            R.string.error_warning_default,
            { _ -> fetch(errorListener, ad, true) },
            { fetch(errorListener, ad, forceOffline) },
            showErrorObservable = showError
        )

        // Empties the list before the shimmer is shown, so organisms from the new layout are
        // appended to an empty page.
        dataLiveData.value?.clear()
        adapter.notifyDataSetChanged()

        adapter.showShimmer(R.layout.shimmer_homepage_full, 1)

        launch {
            try {
                // the layout request returns the organisms of the page in their order
                loadHomepageLayout(forceOffline, this@HomepageViewModel, ad)
            } finally {
                fetching.set(false)
            }
        }
    }

    /**
     * Adds the timeline of an organism on the main thread.
     *
     * @param organism Organism the timeline belongs to
     * @param timeline Timeline data to add
     * @param ads      List of ads for the timeline
     */
    fun launchSetTimeline(organism: IOrganism, timeline: Timeline, ads: List<AdModel>?): Job =
        launch(Dispatchers.Main + Job()) {
            // EBOX and TIMELINE have their own layouts. Every other type is shown as a horizontal
            // row.
            when (organism.type) {
                BaseOrganism.ComponentType.EBOX.type -> setEBoxTimeline(timeline, organism)
                BaseOrganism.ComponentType.TIMELINE.type -> setTimeline(timeline, organism, ads)
                else -> setHorizontalTimeline(timeline, organism)
            }
        }

    /**
     * Sets static content, sections
     *
     * @param organism Organism holding the static content
     */
    fun setStaticContent(organism: IOrganism): Job = launch(Dispatchers.Main + Job()) {
        when (organism) {
            is PromoSingleStaticContent -> setPromoSingle(organism)
            is PromoDoubleStaticContent -> setPromoDouble(organism)
            is PodcastStaticContent -> setPodcasts(organism)
        }
    }

    /**
     * Shows the shimmer fitting the type of the organism.
     */
    fun showShimmer(organism: IOrganism) {
        when (organism.type) {
            BaseOrganism.ComponentType.TIMELINE.type ->
                adapter.showShimmer(R.layout.shimmer_homepage_articletimeline, 1)
            BaseOrganism.ComponentType.EBOX.type -> adapter.showShimmer()
        }
    }

    /**
     * Adds the single promo content.
     */
    private fun setPromoSingle(content: PromoSingleStaticContent) {
        dataLiveData.value?.add(WrapContent(content, R.layout.item_organism_promo_single, dataLiveData.value!!.size))
        adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
    }

    /**
     * Adds the double promo content.
     */
    private fun setPromoDouble(content: PromoDoubleStaticContent) {
        dataLiveData.value?.add(WrapContent(content, R.layout.item_organism_promo_double, dataLiveData.value!!.size))
        adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
    }

    /**
     * Adds podcast episodes followed by the button for more podcasts.
     */
    private fun setPodcasts(content: PodcastStaticContent) {
        //add title
        if (!content.podcasts.isNullOrEmpty() && content.title.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(content.title, R.color.background_alpha),
                    R.layout.title_hp_underline_layout,
                    dataLiveData.value!!.size
                )
            )
            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        // Starting size, taken after the optional title, so each podcast position continues from
        // the last row.
        val size = dataLiveData.value?.size ?: 0
        content.podcasts?.let { podcasts ->
            podcasts.forEachIndexed { index, podcast ->
                dataLiveData.value?.add(WrapContent(podcast, R.layout.item_podcast_hp, index + size))
            }

            // Notified before the button row is added. The button is reported separately with
            // notifyItemInserted.
            adapter.notifyItemRangeInserted(size, content.podcasts?.size ?: 0)

            //add view more podcasts button
            dataLiveData.value?.add(WrapContent(content, R.layout.item_next_podcast_layout, dataLiveData.value!!.size))
            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }
    }

    /**
     * Adds documents as one horizontally scrolled row.
     */
    private fun setHorizontalTimeline(timeline: Timeline, organism: IOrganism) {
        //add title
        if (!timeline.documents.isNullOrEmpty() && organism.title.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(organism.title, R.color.background),
                    R.layout.title_hp_layout,
                    dataLiveData.value!!.size
                )
            )
            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        val size = dataLiveData.value?.size ?: 0
        // The inner documents are numbered from 0 within the row. The trailing more button takes
        // the outer list size instead.
        val row = ArrayList<WrapContent<*>>()
        row.addAll(timeline.documents.mapIndexed { index, item ->
            WrapContent(item, R.layout.item_document_vertical, index)
        })
        // The more button is added even when there are no documents, so an empty timeline still
        // yields a row containing just the button.
        row.add(WrapContent(organism, R.layout.item_next_vertical_document_layout, dataLiveData.value!!.size))

        // The whole row is a single data entry, so a single insert is reported.
        dataLiveData.value?.add(WrapContent(row, R.layout.horizontal_rv_layout, size))
        adapter.notifyItemInserted(size)
    }

    /**
     * Add sections.
     *
     * @param sections Sections to add
     * @param title    Sections title
     */
    fun setSections(sections: List<SectionsStaticContent.SectionDataItem>, title: String?) {
        if (sections.isNotEmpty() && !title.isNullOrEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(title, R.color.background_alpha),
                    R.layout.title_hp_layout,
                    dataLiveData.value!!.size
                )
            )
            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        val size = dataLiveData.value?.size ?: 0
        // Numbers the sections 0, 1, 2… in the order of the list.
        var counter = 0
        dataLiveData.value?.add(
            WrapContent(
                sections.map { WrapContent(it, R.layout.item_section_hp, counter++) },
                R.layout.horizontal_section_rv_layout,
                size
            )
        )

        adapter.notifyItemInserted(size)
    }

    /**
     * Sets the top story content
     *
     * @param tm Timeline containing top story document
     */
    fun setTopStory(tm: Timeline) {
        // The top story is stored with position size + 1, while the adapter is notified at the old
        // size after the decrement.
        var size = dataLiveData.value?.size ?: 0

        // Only the first document is added, so a single insert is reported.
        if (tm.documents.isNotEmpty()) {
            size++
            dataLiveData.value?.add(
                WrapContent(
                    tm.documents[0],
                    R.layout.item_promo_document,
                    size
                )
            )
            // Pre-decrement restores the starting size, so the insert is reported at the old end
            // of the list.
            adapter.notifyItemInserted(--size)
        }
    }

    /**
     * Sets the main news content
     *
     * @param tm             Timeline data to add
     * @param organism       Organism used for publishing form e-box
     * @param ads            List of ads for third position
     * @param collapsedCount Count of documents shown before the rest is hidden
     * @param showNext       Whether documents over the collapsed count are hidden behind a button
     */
    fun setTimeline(
        tm: Timeline,
        organism: IOrganism,
        ads: List<AdModel>? = null,
        collapsedCount: Int = MAIN_NEWS_COLLAPSED_COUNT,
        showNext: Boolean = false
    ) {
        //add title
        if (tm.documents.isNotEmpty() && organism.title.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(organism.title, R.color.background),
                    R.layout.title_hp_underline_layout,
                    dataLiveData.value!!.size
                )
            )

            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        //add documents
        val offset = dataLiveData.value!!.size
        val nextDocuments = ArrayList<WrapContent<*>>()
        val lastDocumentHash = tm.documents.lastOrNull()?.hashCode()
        // Null when the timeline has fewer than collapsedCount documents. With count 3, this is
        // the hash of the third document.
        val lastCollapsedHash = tm.documents.getOrNull(collapsedCount - 1)?.hashCode()

        // the index moves one further after an ad, so later documents keep their positions
        var index = 0
        // Walks every document once; the first matching branch decides whether it goes to the
        // hidden list, follows an ad, is shown directly, or is dropped.
        for (item in tm.documents) {
            when {
                // With showNext, documents whose index is past collapsedCount are held back for
                // the show-next model and not added to data now. The index includes the ad slot
                // when an ad was placed.
                showNext && index > collapsedCount -> nextDocuments.add(
                    WrapContent(
                        item,
                        if (item.isOnline()) {
                            R.layout.item_document_online
                        } else if (ZpravyUtil.isTopic(item)) {
                            R.layout.item_document_topic
                        } else {
                            R.layout.item_document
                        },
                        index + offset
                    )
                )
                // When the index reaches MAIN_NEWS_AD_INDEX (2) and ads exist, the first ad takes
                // that slot and the document follows it. With offset 10, the ad gets position 12
                // and the document 13.
                index == MAIN_NEWS_AD_INDEX && !ads.isNullOrEmpty() -> {
                    dataLiveData.value?.add(WrapContent(ads.getOrNull(0), R.layout.item_ad_layout, index++ + offset))

                    dataLiveData.value?.add(
                        WrapContent(
                            item,
                            if (item.isOnline()) {
                                R.layout.item_document_online
                            } else if (ZpravyUtil.isTopic(item)) {
                                R.layout.item_document_topic
                            } else {
                                R.layout.item_document
                            },
                            index + offset
                        )
                    )
                }
                // A document whose only author has the CTK slug gets no entry in data. It still
                // advances the index, so its position number is skipped.
                item.authors.size != 1 || item.authors[0].slug != CTK_SLUG -> dataLiveData.value?.add(
                    WrapContent(
                        item,
                        if (item.isOnline()) {
                            R.layout.item_document_online
                        } else if (ZpravyUtil.isTopic(item)) {
                            R.layout.item_document_topic
                        } else {
                            R.layout.item_document
                        },
                        index + offset
                    )
                )
            }
            // One increment per document. It runs after the extra increment in the ad branch, so
            // the ad branch advances the index by two in total.
            index++
        }

        // The count is the number of rows added. Ads add a row and held-back or CTK documents add
        // none.
        adapter.notifyItemRangeInserted(offset, dataLiveData.value!!.size - offset)

        // The button is added only when at least one document was held back, so an empty list
        // never produces a button.
        if (nextDocuments.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    ShowNextDocumentModel(
                        WeakReference(this),
                        nextDocuments
                    ),
                    R.layout.item_show_next_document_layout,
                    dataLiveData.value!!.size
                )
            )

            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }
    }

    /**
     * Sets the E-box content
     *
     * @param tm       Timeline data to add
     * @param organism Organism used for publishing form e-box
     */
    fun setEBoxTimeline(tm: Timeline, organism: IOrganism) {
        //add title
        if (tm.documents.isNotEmpty() && organism.title.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(organism.title, R.color.background),
                    R.layout.title_hp_layout,
                    dataLiveData.value!!.size
                )
            )

            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        //add documents
        var size = dataLiveData.value?.size ?: 0
        // The first document uses the promo layout. The others use the online, topic or plain
        // layout chosen in that order.
        tm.documents.forEachIndexed { index, item ->
            if (index == 0) {
                dataLiveData.value?.add(
                    WrapContent(
                        tm.documents[0],
                        R.layout.item_promo_document,
                        index + size
                    )
                )
            } else {
                dataLiveData.value?.add(
                    WrapContent(
                        item,
                        if (item.isOnline()) {
                            R.layout.item_document_online
                        } else if (ZpravyUtil.isTopic(item)) {
                            R.layout.item_document_topic
                        } else {
                            R.layout.item_document
                        },
                        index + size
                    )
                )
            }
        }

        adapter.notifyItemRangeInserted(size, tm.documents.size)

        //add view more documents button
        dataLiveData.value?.add(WrapContent(organism, R.layout.item_next_document_layout, dataLiveData.value!!.size))
        adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
    }

    /**
     * Adds actual box content.
     *
     * @param tm       timeline containing documents to add
     * @param organism organism representing actual box
     */
    fun setActualBox(tm: Timeline, organism: IOrganism) {
        //add title
        if (tm.documents.isNotEmpty() && organism.title.isNotEmpty()) {
            dataLiveData.value?.add(
                WrapContent(
                    Title(organism.title, R.color.background),
                    R.layout.title_hp_underline_layout,
                    dataLiveData.value!!.size
                )
            )

            adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
        }

        //add documents
        var size = dataLiveData.value?.size ?: 0
        // Every document uses the text layout. Positions continue from the size after the title.
        tm.documents.forEachIndexed { index, _ ->
            dataLiveData.value?.add(WrapContent(tm.documents[index], R.layout.item_text_document, index + size))
        }

        adapter.notifyItemRangeInserted(size, tm.documents.size)

        //add view more documents button
        dataLiveData.value?.add(WrapContent(organism, R.layout.item_next_document_layout, dataLiveData.value!!.size))

        adapter.notifyItemInserted(dataLiveData.value!!.size - 1)
    }

    /**
     * Remove document at defined adapter position.
     *
     * @param position Position in adapter
     */
    override fun removeItem(position: Int) {
        // Throws IndexOutOfBoundsException when position is not a valid index.
        dataLiveData.value?.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    override val title: String? get() = getApplication<Application>().getString(R.string.main_section)

    override val id: String? get() = timelineId

    override fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner.get()

    override val sectionId: String? get() {
        // Always throws when called.
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun onDocument(docs: List<Document>): List<WrapContent<*>> {
        // Always throws when called.
        throw NotImplementedError("An operation is not implemented: Not yet implemented")
    }

    override fun getVHFactoryForAdapter(): IViewHolderFactory {
        // The same scroll listener is shared with the adapter, so both track the same ad
        // visibility.
        return HomepageViewHolderFactory(getLifecycleOwner(), adScrollListener)
    }

    /**
     * Tells the adapter which RecyclerView.Adapter to instantiate
     *
     * @return a brand new adapter
     */
    override fun getTimelineAdapter(): TimelineAdapter = ZpravyTimelineAdapter(
        this,
        HomepageViewHolderFactory(getLifecycleOwner(), adScrollListener),
        adScrollListener,
        shimmerLayout = R.layout.shimmer_homepage_ebox
    )
}
