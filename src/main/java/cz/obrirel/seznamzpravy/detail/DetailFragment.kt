/*
 * Shows one article as a page of a DetailActivity pager, as a RecyclerView list fed by a
 * ZpravyDetailAdapter. A load starts with fetchDetail, and the detail view model publishes the
 * result in detailLD. The observer on detailLD hands each value to the adapter, to the online
 * content view model when the article is live, and to a cache check that may reload it from the
 * server. The activity drives onSelected, onNotSelected, onStart and onStop, which time how long
 * the page is read and send view, scroll-to-bottom and close statistics. A scroll listener swaps
 * the activity's toolbar between a plain and a collapsed look.
 */
package cz.obrirel.seznamzpravy.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetailFooter
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.OnlineWrapContent
import cz.obrirel.cns.molecule.DocumentLinksMolecule
import cz.obrirel.cns.molecule.InfoboxMolecule
import cz.obrirel.cns.video.IVideoHandlingScreen
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.service.IMediaServiceHandlingScreen
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.recycler.PreCachingLayoutManager
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ad.ZpravyAdRecyclerHandler
import cz.obrirel.seznamzpravy.databinding.FragmentDetailBinding
import cz.obrirel.seznamzpravy.detail.adapter.ZpravyDetailAdapter
import cz.obrirel.seznamzpravy.detail.factory.ZpravyOnlineContentViewModelFactory
import cz.obrirel.seznamzpravy.detail.factory.ZpravyViewHolderFactory
import cz.obrirel.seznamzpravy.detail.viewmodel.DetailViewModel
import cz.obrirel.seznamzpravy.model.ZpravyDocumentDetail
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.ZpravyDateFormatter
import cz.obrirel.seznamzpravy.util.ZpravyUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.MultiTargetLambda

/**
 * The page gives the video and TTS code its list, adapter and playback manager, and gets the TTS
 * scroll callbacks from its adapter.
 */
class DetailFragment : Fragment(), IVideoHandlingScreen<ZpravyDetailAdapter>, ITtsEnabledAdapter.ITTSScrollListener {

    /**
     * Created lazily on first access, so any call that touches the detail view model, including
     * setPosition after the fragment is added, creates it.
     */
    val detailVM: DetailViewModel by lazy { MultiTargetLambda(this, 23)() as DetailViewModel }
    /**
     * Set in onCreateView; reading binding before that throws a NullPointerException.
     */
    private var _binding: FragmentDetailBinding? = null
    val binding: FragmentDetailBinding
        get() = _binding!!

    /**
     * Both error containers are handed to the error handler's removeErrorScreen after a successful
     * retry in the pull-to-refresh path.
     */
    var errorScreenContainer: ViewGroup? = null
        private set
    var errorScreenContainerTop: ViewGroup? = null
        private set

    lateinit var recyclerView : RecyclerView
    override lateinit var playerRecycler: RecyclerView

    /**
     * startTime and accumulatedTime are in milliseconds; only onStop and onNotSelected add to
     * accumulatedTime, and onStart and onSelected reset it.
     */
    private var startTime: Long = 0
    private var accumulatedTime: Long = 0
    /**
     * active is set by onActive and cleared by onNotSelected, and it gates the close statistics,
     * the bottom-reached check and the toolbar swap.
     */
    private var active = false
    /**
     * Keeps hitDetailView to one send per fragment, even when the page is selected many times.
     */
    private var detailViewHit = false
    // the end of the article is reported only once per fragment
    private var bottomReached = false

    /**
     * Cleared by the detailLD observer as soon as a live (online) article arrives.
     */
    var documentId : String? = null
    var doc : Document? = null
        private set

    lateinit var onlineVM : OnlineContentViewModel

    /**
     * Starts at the time the fragment object is created, before any touch.
     */
    override var lastRecyclerTouchTime: Long = System.currentTimeMillis()

    override fun getTTSRecycler(): RecyclerView? = recyclerView

    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = (activity as? IMediaServiceHandlingScreen)?.mediaPlaybackManager

    /**
     * Returns null until onCreateView has created the adapter, for callers that may run earlier.
     */
    val adapterSafe: ZpravyDetailAdapter?
        get() = if (::adapter.isInitialized) adapter else null

    fun addDocument(d : Document) {
        this.doc = d
    }

    fun addDocumentId(docId: String?) {
        documentId = docId
    }

    /**
     * Runs on the activity's lifecycleScope, not the fragment's, and does nothing if the fragment
     * isn't attached; the result reaches this page through detailLD.
     */
    fun fetchDetail() {
        activity?.let { act ->
            act.lifecycleScope.launch(Dispatchers.Main + Job()) {
                detailVM.getDetail(act, this@DetailFragment)
            }
        }
    }

    /**
     * Points the error screens at this page's containers and lays them out again, after the
     * players at the bottom of the activity changed their margins.
     */
    fun setUpErrorScreenContainer() {
        // Before onCreateView there is no binding, so the call returns without changing anything.
        val binding = _binding ?: return
        errorScreenContainer = binding.errorScreenContainer
        errorScreenContainerTop = binding.errorDialogContainer
        binding.errorScreenContainer.requestLayout()
    }

    fun showOfflineState(docDetail: ZpravyDocumentDetail, isFromCache: Boolean) {
        val ctx = activity ?: return
        // The offline bar shows only for a cached copy, so calling this with a server copy hides
        // it.
        binding.offlineIndicator.visibility = if (isFromCache) View.VISIBLE else View.GONE
        binding.offlineFrom.text = getString(
            R.string.offline_from,
            ZpravyDateFormatter.getFormattedDateTime(ctx, docDetail.dateOfLastUpdate ?: "")
        )
        binding.offlineReload.setOnClickListener {
            // Re-posting the same detail runs the detailLD observer again, and so
            // maybeCheckDateOfUpdate, which asks the server once the network is back.
            detailVM.detailLD.setValue(docDetail)
        }
    }

    /**
     * Decides whether a cached copy gets refreshed: cached and online means a server request,
     * anything else goes straight to showOfflineState.
     */
    fun maybeCheckDateOfUpdate(docDetail: ZpravyDocumentDetail) {
        val ctx = activity ?: return
        var isFromCache = false
        if (docDetail.fromCache && CommonUtil.isNetworkAvailable(ctx)) {
            lifecycleScope.launch {
                detailVM.getDocDetail(
                    ctx = ctx,
                    docUid = docDetail.uid.toString(),
                    docAddress = docDetail.address,
                    successCallback = {
                        // reloads once from the server: a cached copy shown again would repeat this check
                        detailVM.fetch(docDetail.uid.toString(), activity as? IErrorHandler, forceOnlineIfPossible = true)
                    },
                    errorCallback = { _, _ ->
                        // the server copy is unreachable, keep showing the cached one
                        isFromCache = docDetail.fromCache
                        showOfflineState(docDetail, isFromCache)
                    },
                    sectionName = null
                )
            }
        } else {
            // For a server copy fromCache is false, so this hides the offline bar.
            isFromCache = docDetail.fromCache
            showOfflineState(docDetail, isFromCache)
        }
    }

    /**
     * Runs both when the page is selected and when its detail arrives while selected, so the view
     * statistic is guarded by detailViewHit.
     */
    fun onActive(doc: ZpravyDocumentDetail) {
        active = true
        // Registers this page as the screen the player manager handles, so video playback follows
        // the selected page.
        playerManager?.setVideoHandlingScreen(this)
        if (!detailViewHit) {
            (activity as? DetailActivity)?.let {
                ZpravyStatUtil.hitDetailView(
                    docUid = doc.uid.toString(),
                    sectionUid = it.timelineId ?: "",
                    docName = doc.title ?: "",
                    sectionName = it.sectionTitle ?: ""
                )
                // Set only inside the DetailActivity branch, so under another activity the hit is
                // never marked as sent.
                detailViewHit = true
            }
        }
    }

    /**
     * Needs onCreateView to have run, since onlineVM is lateinit; with no detail loaded yet it
     * does nothing.
     */
    fun onConnectionEstablished() {
        val detailDoc = detailVM.detailLD.value ?: return
        // A live article starts its online content once; the initialized flag stops a second init
        // on each reconnect.
        if (detailDoc.isOnline() && !onlineVM.initialized) {
            onlineVM.init(detailDoc)
        }
        else {
            // fetch detail if the data came from the cache
            if (detailDoc.fromCache && !detailDoc.isOnline()) {
                fetchDetail()
                (activity as? DetailActivity)?.let {
                    ZpravyStatUtil.hitDetailRefresh(
                        docUid = doc?.uid.toString(),
                        sectionUid = it.timelineId ?: "",
                        docName = doc?.title ?: "",
                        sectionName = it.sectionTitle ?: ""
                    )
                }
            }
        }
    }

    /**
     * The order matters: the adapter comes before the view models that take it, and playerRecycler
     * is set before initPlayerHandling.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDetailBinding.inflate(inflater, container, false)

        errorScreenContainer = binding.errorScreenContainer
        errorScreenContainerTop = binding.errorDialogContainer

        recyclerView = binding.recyclerView
        val layoutManager = PreCachingLayoutManager(binding.recyclerView.context, activity)

        val scrollListener = AdvertVisibilityScrollListener()
        val detailViewHolderFactory = ZpravyViewHolderFactory(scrollListener)
        adapter = ZpravyDetailAdapter(this, detailViewHolderFactory, scrollListener)
        adapter.ttsScrollListener = this
        mediaPlaybackManager?.setActiveTtsAdapter(adapter)

        // With an activity article that has no caption, a single no-caption shimmer is shown; if
        // the activity has no article, or its article has a caption, the default shimmer is used.
        if ((activity as? DetailActivity)?.doc?.caption == null && (activity as? DetailActivity)?.doc != null) {
            adapter.showShimmer(R.layout.shimmer_detail_no_caption, 1)
        } else {
            adapter.showShimmer()
        }

        with(IAdvertVideoAdapter) { recyclerView.setUpAdvertVideoAdapter(adapter, lifecycle) }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // initPlayerHandling on the next line relies on playerRecycler, so this assignment has to
        // come first.
        playerRecycler = recyclerView

        initPlayerHandling()

        // Scoped to this fragment, so the factory builds the view model once and later calls get
        // the same instance; the activity must be an AppCompatActivity and an IErrorHandler, or
        // the casts throw.
        onlineVM = ViewModelProvider(this, ZpravyOnlineContentViewModelFactory(
            app = requireActivity().application,
            lifecycleOwner = getActivity() as AppCompatActivity,
            errorHandler = getActivity() as IErrorHandler,
            adapter = adapter,
            layoutManager = layoutManager
        )).get(OnlineContentViewModel::class.java)
        // Registered as a lifecycle observer so the online content view model follows this
        // fragment's lifecycle.
        lifecycle.addObserver(onlineVM)
        adapter.setOnlineVM(onlineVM)

        (activity as? DetailActivity)?.let { detailActivity ->

            val appbar : AppBarLayout = detailActivity.findViewById(R.id.appbar)
            val toolbar : MaterialToolbar = detailActivity.findViewById(R.id.toolbar)
            val docTitle : TextView = detailActivity.findViewById(R.id.doc_title)
            val sectionTitle : TextView = detailActivity.findViewById(R.id.section_title)

            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val itemCount = layoutManager.childCount
                    // Scroll events are ignored while the page isn't selected or before any child
                    // is laid out.
                    if (!active || itemCount == 0) return

                    val adapter = recyclerView.adapter
                    // For example, with 12 items the hit fires once, the first time position 11 is
                    // the last one visible.
                    if (adapter != null && !bottomReached &&
                            layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1) {
                        bottomReached = true
                        ZpravyStatUtil.hitDetailScrolledToBottom(
                            docUid = doc?.uid?.toString() ?: "",
                            docName = doc?.title ?: ""
                        )
                    }

                    // The threshold is a third of the first child's height when that height is
                    // known, for example 300 px for a 900 px header, and the app bar height
                    // otherwise.
                    val limit = layoutManager.getChildHeight(0)?.div(3) ?: appbar.height
                    val scrollOffset = recyclerView.computeVerticalScrollOffset()

                    if (scrollOffset > limit) {
                        // The section title's visibility serves as the current state, so colors
                        // and listeners are set only when the side of the threshold changes, not
                        // on every scroll event.
                        if (!sectionTitle.visible) return
                        sectionTitle.visible = false
                        docTitle.visible = true
                        appbar.elevation = resources.getDimension(R.dimen.toolbar_elevation)
                        toolbar.setBackgroundColor(ContextCompat.getColor(recyclerView.context, R.color.main_tabbar_bg))
                        // In the collapsed look, tapping the article title scrolls back to the
                        // top.
                        docTitle.setOnClickListener { recyclerView.smoothScrollToPosition(0) }
                        detailActivity.window.statusBarColor = ContextCompat.getColor(detailActivity, R.color.main_tabbar_bg)
                    }
                    else {
                        if (sectionTitle.visible) return
                        sectionTitle.visible = true
                        docTitle.visible = false
                        appbar.elevation = 0f
                        toolbar.setBackgroundColor(ContextCompat.getColor(recyclerView.context, R.color.background))
                        docTitle.setOnClickListener(null)
                        detailActivity.window.statusBarColor = ContextCompat.getColor(detailActivity, R.color.background)
                    }
                }
            })
        }

        recyclerView.addOnScrollListener(ZpravyAdRecyclerHandler())

        detailVM.detailLD.observe(viewLifecycleOwner, Observer {
            it?.let {
                // For a live article the document fields are copied into onlineVM.zpravyDoc before
                // init, so the online content starts with the new uid, title, caption, address and
                // reader.
                if (it.isOnline()) {
                    addDocumentId(null)
                    onlineVM.zpravyDoc.uid = it.uid.toString()
                    onlineVM.zpravyDoc.title = it.title
                    onlineVM.zpravyDoc.caption = it.caption
                    onlineVM.zpravyDoc.address = it.address
                    onlineVM.zpravyDoc.reader = it.reader
                    onlineVM.init(it)
                }
                // The loaded detail becomes the content of the list.
                adapter.setData(it)
                // The page shown gets its like count and its view statistics once its document is
                // there (it was selected before it loaded).
                (activity as? DetailActivity)?.takeIf { act -> act.getActiveDetailFragment() == this }?.let { act ->
                    act.checkLike(it)
                    onActive(it)
                }
                // Runs for every value, so a cached copy is checked against the server each time
                // it is posted.
                maybeCheckDateOfUpdate(it)
            }
        })

        // Pull-to-refresh reloads the shown article and does nothing if no detail has loaded yet.
        binding.detailPtr.setOnRefreshListener {
            detailVM.detailLD.value?.let {
                // On success the list is emptied and the new detail is posted, and the observer
                // rebuilds the list from it; on failure the error handler takes the refresh
                // spinner and a retry callback.
                detailVM.getDocDetail(
                    ctx = context!!,
                    docUid = it.uid.toString(),
                    docAddress = it.address,
                    successCallback = {
                        adapter.setData(listOf())
                        detailVM.mDetail = it
                        detailVM.detailLD.setValue(it)
                        binding.detailPtr.isRefreshing = false
                        ZpravyStatUtil.hitDetailRefresh(
                            docUid = doc?.uid.toString(),
                            sectionUid = (activity as? DetailActivity)?.timelineId ?: "",
                            docName = doc?.title ?: "",
                            sectionName = (activity as? DetailActivity)?.sectionTitle ?: ""
                        )
                    },
                    errorCallback = { throwable, sectionName ->
                        (activity as IErrorHandler).handlePtrServerErrors(
                            ctx = context!!,
                            throwable = throwable,
                            ptr = binding.detailPtr,
                            errorStringRes = R.string.error_loading_detail,
                            retryCallback = {
                                detailVM.mNetworkScope.launch {
                                    // The retry runs in the detail view model's network scope and
                                    // removes the error screens once the detail loads.
                                    detailVM.getDocDetail(
                                        ctx = context!!,
                                        docUid = it.uid.toString(),
                                        docAddress = it.address,
                                        successCallback = {
                                            detailVM.mDetail = it
                                            adapter.setData(listOf())
                                            detailVM.detailLD.setValue(it)
                                            (activity as? IErrorHandler)?.removeErrorScreen(errorScreenContainer, errorScreenContainerTop)
                                        },
                                        errorCallback = { _, _ -> binding.detailPtr.isRefreshing = false },
                                        sectionName = null
                                    )
                                }
                            },
                            topError = false
                        )
                    },
                    sectionName = (activity as? DetailActivity)?.sectionTitle ?: ""
                )
            }
        }

        binding.detailPtr.setColorSchemeColors(ContextCompat.getColor(binding.root.context, R.color.accent))
        binding.detailPtr.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(binding.root.context, R.color.main_tabbar_bg))


        SznUserProvider.getInstance(requireContext()).userLD.observe(viewLifecycleOwner, object : Observer<SznUserProfile?> {
            override fun onChanged(value: SznUserProfile?) {} })

        // Only the page the activity shows at creation starts loading here; tabPosition is set by
        // setPosition before the fragment is added.
        if ((activity as? DetailActivity)?.activePage == tabPosition) {
            fetchDetail()
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        // onStop has already added the final visible stretch, so when the fragment is destroyed
        // while still active the close hit carries the reading time up to the stop.
        if (active) {
            detailVM.detailLD.value?.let {
                ZpravyStatUtil.hitDetailClose(
                    docUid = it.uid.toString(),
                    docName = it.title ?: "",
                    selfUrl = ZpravyUtil.getShareUrl(it),
                    spentSeconds = (accumulatedTime / 1000).toInt()
                )
            }
        }
    }

    /**
     * Adds the stretch since startTime and sends the close hit with the running total, for example
     * selected at 10 000 ms and left at 55 750 ms gives 45 s; clearing active stops a second call
     * from reporting again.
     */
    fun onNotSelected() {
        if (active) {
            active = false
            val current = System.currentTimeMillis()
            accumulatedTime += (current - startTime)
            detailVM.detailLD.value?.let {
                ZpravyStatUtil.hitDetailClose(
                    docUid = it.uid.toString(),
                    docName = it.title ?: "",
                    selfUrl = ZpravyUtil.getShareUrl(it),
                    spentSeconds = (accumulatedTime / 1000).toInt()
                )
            }
        }
    }

    /**
     * Restarts timing from zero; onActive runs here only if the detail is already loaded.
     */
    fun onSelected() {
        accumulatedTime = 0
        startTime = System.currentTimeMillis()
        detailVM.detailLD.value?.let {
            onActive(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // Each start begins a new timing stretch from zero, so reading time from before a stop
        // isn't carried forward.
        accumulatedTime = 0
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()

        val current = System.currentTimeMillis()
        // Adds the time visible since the last onStart or onSelected.
        accumulatedTime += (current - startTime)
    }

    /**
     * Created in onCreateView; use adapterSafe where that may not have happened yet.
     */
    override lateinit var adapter : ZpravyDetailAdapter

    var tabPosition = 0

    /**
     * Before the fragment is added the position is kept in tabPosition, which onCreateView
     * compares with the activity's active page; after that it goes to the detail view model.
     */
    fun setPosition(position: Int) {
        if (isAdded) {
            detailVM.tabPosition = position
        } else {
            tabPosition = position
        }
    }

    /**
     * Scrolls the article to the part [hash] names (the discussion at the end of the article);
     * [viewId] is the button that asked for it.
     */
    fun scrollToHeader(hash: DocumentDetailHeader.Hash, viewId: Int) {
        // indexOfFirst gives -1 when the list has no footer, and then no scroll happens.
        val position = when (hash) {
            DocumentDetailHeader.Hash.DISCUSSION_HEADER -> adapter.data.indexOfFirst { it is DocumentDetailFooter }
        }
        if (position >= 0) recyclerView.smoothScrollToPosition(position)
    }

    fun updateLinksBookmarks() {
        // payload type 2 makes the link items refresh their bookmark state
        adapter.data.forEachIndexed { index, item ->
            when(item) {
                is DocumentLinksMolecule -> adapter.notifyItemChanged(index, PayloadModel(2))
                is InfoboxMolecule -> adapter.notifyItemChanged(index, PayloadModel(2))
                is OnlineWrapContent<*> -> {
                    // A wrapped online item is refreshed only when it wraps a links molecule.
                    if(item.content is DocumentLinksMolecule) {
                        adapter.notifyItemChanged(index, PayloadModel(2))
                    }
                }
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
