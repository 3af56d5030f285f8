/*
 * Shows news article detail pages in a swipeable ViewPager2, one DetailFragment per page, with a
 * bottom bar for save, like, share and text-to-speech. onCreate reads a document id or a parcelled
 * document from the intent, seeds DetailFragmentAdapter and observes the user, bookmark and like
 * LiveData that drive the bar icons. Most actions go through getActiveDetailFragment, so they act
 * on whichever page the pager shows at that moment. Saves and likes that need a login leave a
 * pending action, which onLoginSuccess or onResume runs later. Media mini-player changes shift the
 * pager and video margins, and companion helpers build the launching intents.
 */
package cz.obrirel.seznamzpravy.detail

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.ads.AdsManager
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.error.IBasicErrorHandler
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.molecule.PollMolecule
import cz.obrirel.cns.util.ILinkClickHandler
import cz.obrirel.cns.video.IVideoPlayerManagingScreen
import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.IError
import cz.obrirel.common.like.model.CurrentVote
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.recycler.PayloadModel
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setBottomMargin
import cz.obrirel.common.util.kexts.visible
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.ZpravyUserActivity
import cz.obrirel.seznamzpravy.ad.ZpravyAdManager
import cz.obrirel.seznamzpravy.bookmark.holder.IBookmarkable
import cz.obrirel.seznamzpravy.databinding.ActivityDetailBinding
import cz.obrirel.seznamzpravy.detail.adapter.DetailFragmentAdapter
import cz.obrirel.seznamzpravy.detail.video.ZpravyPlayerManager
import cz.obrirel.seznamzpravy.error.ZpravyErrorFactory
import cz.obrirel.seznamzpravy.media.widget.ZpravyMediaMiniplayer
import cz.obrirel.seznamzpravy.request.ZpravyLikeMutationRequest
import cz.obrirel.seznamzpravy.stat.ZpravyStatUtil
import cz.obrirel.seznamzpravy.util.AppSelectorReceiver
import cz.obrirel.seznamzpravy.util.Prefs
import cz.obrirel.seznamzpravy.util.ZpravyClickHandler
import cz.obrirel.seznamzpravy.util.ZpravyUtil
import cz.obrirel.seznamzpravy.widget.ZpravyToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.TaskRunnable

/**
 * Acts as its own link handler, ad host, video screen, error handler and bookmark source, so the
 * fragments and shared helpers can reach all of these through the activity.
 */
class DetailActivity : ZpravyUserActivity(), ILinkClickHandler,
    IAdsActivity, IVideoPlayerManagingScreen, IBasicErrorHandler, IBookmarkable {

    private val clickHandler = ZpravyClickHandler
    private val viewModelProvider = cz.obrirel.seznamzpravy.database.SavedDocuments

    /**
     * Set from the intent in onCreate. doc is used only when docId is null.
     */
    var doc: Document? = null
    var docId: String? = null
    var originDateOfLastUpdate: String? = null
    /**
     * Written by pageChangeCallback on each page selection and not read anywhere else in this
     * class.
     */
    var activePage: Int = 0
    var timelineId: String? = null
    override var downloadableDoc: IDownloadable? = null

    /**
     * Both flags come from the RQ_KEY extra. When that extra is missing, getIntExtra returns -1,
     * which matches neither request code. For example, startActivityFromNotification sets no
     * RQ_KEY, so both flags stay false.
     */
    var isFromSearch: Boolean = false
    var isFromBookmark: Boolean = false
    var sectionTitle: String? = null
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so these fields already hold their values
        // while the superclass's creation runs.
        docId = intent?.getStringExtra(DOCUMENT_ID)
        doc = intent?.getParcelableExtra(DOCUMENT_KEY)
        originDateOfLastUpdate = intent?.getStringExtra(ORIGIN_DATE_OF_LAST_UPDATE)
        timelineId = intent?.getStringExtra(TIMELINE_ID)
        sectionTitle = intent?.getStringExtra(SECTION_TITLE_KEY)
        isFromSearch = (intent?.getIntExtra(RQ_KEY, -1) == REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH)
        isFromBookmark = (intent?.getIntExtra(RQ_KEY, -1) == REQUEST_CODE_OPEN_DETAIL_FROM_BOOKMARK)

        super.onCreate(savedInstanceState)
        // binding is lateinit, so no code before this assignment may touch it; doing so would
        // throw UninitializedPropertyAccessException.
        binding = ActivityDetailBinding.inflate(layoutInflater)
        init(lifecycle)
        setContentView(binding.root)
        val titleText = findViewById<TextView>(R.id.section_title)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        titleText.text = sectionTitle
        toolbar.navigationIcon =
            CommonUtil.getTintedDrawable(this, R.drawable.ic_back, R.color.accent)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.viewPager2.apply {
            layoutTransition =
                LayoutTransition().apply { enableTransitionType(LayoutTransition.CHANGING) }
        }

        // Reads the "keep_screen_on" preference, which defaults to false. The window flag is
        // cleared in the other branch, so the screen follows the current preference each time the
        // activity is created.
        if (Prefs.getInstance(this).get("keep_screen_on", false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        val userProvider = userProvider
        // On every user change this records the first login, but only while none has been recorded
        // yet. It then rebuilds the options menu for the new login state.
        userProvider.userLD.observe(this@DetailActivity) {
            if (!prefs.isFirstLoginPerformed()) {
                prefs.setFirstLoginPerformed(it)
            }
            invalidateOptionsMenu()
        }
        // Each observer reads userLD.value at the moment the bookmark or like state changes, so
        // the icon reflects both that state and the current login.
        isBookmarked().observe(this) { bookmarked ->
            ZpravyUtil.setBookmarkIconState(
                userProvider.userLD.value,
                binding.detailDownload,
                bookmarked
            )
        }
        isLiked.observe(this) { liked ->
            ZpravyUtil.setLikeIconState(
                userProvider.userLD.value,
                binding.detailLike,
                liked
            )
        }
        binding.detailShare.setOnClickListener {
            shareCurrentDoc()
        }
        // If media is already playing, the stored TTS_PLAYING flag is cleared first. The TTS
        // adapter's media browser is then disconnected before onTtsPressed, so the press starts
        // from a disconnected browser.
        binding.detailTextToSpeech.setOnClickListener {
            if (mediaPlaybackManager?.isPlaying == true) Prefs.getInstance(this)
                .set(Prefs.TTS_PLAYING, false)
            activeTtsAdapter?.mediaBrowser?.disconnect()
            activeTtsAdapter?.onTtsPressed()
        }

        var position = 0
        // The pager is set up (its adapter, start page, page callback, bottom bar) once the views are laid out.
        binding.viewPager2.post(TaskRunnable(this, kotlin.jvm.internal.Ref.IntRef().also { it.element = position }, 25))
        // Pages are seeded only when the adapter holds none yet. docId wins over doc, and when
        // both are null no page is added.
        if (adapter.fragments.isEmpty()) {
            when {
                docId != null -> adapter.addDocId(docId!!)
                doc != null -> adapter.addDocuments(mutableListOf(doc!!))
            }
            // Posted so the selection and onTabChange run after the pager has been laid out.
            // position is still 0 here, so the first page is chosen.
            binding.viewPager2.post {
                binding.viewPager2.currentItem = position
                onTabChange(position)
            }
        }
    }

    /**
     * Error list and manager required by IBasicErrorHandler. ErrorManager builds its errors
     * through ZpravyErrorFactory.
     */
    override val errors: ArrayList<IError> = arrayListOf()
    override var errorManager = ErrorManager(this, this, ZpravyErrorFactory)
    override var errorLifecycleOwner: LifecycleOwner? = null

    lateinit var binding: ActivityDetailBinding

    /**
     * Hands out the backing LiveData itself, so callers can both observe and set the bookmark
     * state shown by the observer in onCreate.
     */
    override fun isBookmarked(): MutableLiveData<Boolean> = bookmarked
    private val bookmarked: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Created with the activity, before onCreate. onCreate checks its fragments list to decide
     * whether to seed pages.
     */
    val adapter = DetailFragmentAdapter(this)

    /**
     * Uses the given id, or else the uid of the detail loaded in the active fragment. If neither
     * exists, nothing runs.
     */
    fun invalidateOfflineState(docId: String? = null) {
        val dId: String? = docId ?: getActiveDetailFragment()?.detailVM?.detailLD?.value?.uid?.toString()
        if (dId != null) {
            // The saved-state lookup runs on Dispatchers.Default. Because a fresh Job() is in the
            // context, it becomes the coroutine's parent, so the work is not cancelled together
            // with lifecycleScope.
            lifecycleScope.launch(Dispatchers.Default + Job()) {
                downloadableDoc = cz.obrirel.seznamzpravy.database.isDocumentSaved(this@DetailActivity, dId)
            }
        }
    }

    /**
     * Returns null when the fragment at the current pager index is missing or is not a
     * DetailFragment. Every caller therefore handles the case where no page is active.
     */
    fun getActiveDetailFragment(): DetailFragment? =
        binding.viewPager2.currentItem.let { idx ->
            adapter.getFragment(idx) as? DetailFragment
        }


    /**
     * Picks the listener by login state. Any non-null profile gets the real download listener;
     * without one, the login prompt is set up with SAVE_ACTION as the pending action. onUser calls
     * this again on every user change.
     */
    fun createDownloadClickListener(): View.OnClickListener {
        val loggedUser = userProvider.userLD.value
        return if (loggedUser != null) {
            DownloadClickButtonListener()
        } else {
            ZpravyUtil.BookmarkableLoginClickButtonListener(
                this,
                R.string.login_download_text,
                ZpravyUtil.PendingLoginAction.SAVE_ACTION
            )
        }

    }

    /**
     * Unlike the download check, this needs the profile's inner user to be non-null, because
     * LikeClickButtonListener takes that SznUser.
     */
    fun createLikeClickListener(): View.OnClickListener {
        val loggedUser = userProvider.userLD.value?.user
        return when {
            loggedUser != null -> LikeClickButtonListener(loggedUser)
            else -> ZpravyUtil.BookmarkableLoginClickButtonListener(
                this,
                R.string.login_like_text,
                ZpravyUtil.PendingLoginAction.LIKE_ACTION
            )
        }
    }

    fun downloadDocument(detail: DocumentDetail) {
        // Without a network the save is refused with a toast, and nothing is stored.
        if (!CommonUtil.isNetworkAvailable(this)) {
            ZpravyToast.showText(this, getString(R.string.error_no_network_subtitle), 1)
            return
        }
        // Storing the detail runs off the main thread, in a coroutine that is not tied to
        // lifecycleScope's job.
        lifecycleScope.launch(Dispatchers.Default + Job()) {
            viewModelProvider.putDocIntoBookmarked(this@DetailActivity, detail)
        }
    }

    /**
     * Votes UP for the document's address at the votes service, or takes the like back (NONE) when
     * it is liked already; the returned vote is shown through checkLike.
     */
    fun likeDocument(detail: DocumentDetail) {
        // Toggles the vote: when liked, it sends NONE; otherwise it sends UP.
        val vote = if (isLiked.value == true) CurrentVote.NONE else CurrentVote.UP
        lifecycleScope.launch(Dispatchers.Default + Job()) {
            // The whole result flow is collected and only its first item is used. If the flow
            // emits nothing, neither detail.vote nor the like icon changes.
            ZpravyLikeMutationRequest(this@DetailActivity, ZpravyUtil.getShareUrl(detail), vote).call().toList().firstOrNull()?.let {
                detail.vote = it
                // checkLike sets LiveData.value, which must run on the main thread, so it is
                // switched back there.
                withContext(Dispatchers.Main) { checkLike(detail) }
            }
        }
    }

    /**
     * Keeps any existing title, such as one from the SECTION_TITLE_KEY extra, and fills the name
     * in only when the view is empty.
     */
    fun maybeSetSectionTitle(name: String) {
        findViewById<TextView>(R.id.section_title).apply {
            if (text.isNullOrEmpty()) {
                text = name
            }
        }
    }

    override fun getUserActivity(): ZpravyUserActivity {
        return this
    }

    /**
     * The current pager index acts as the "tab". onErrorScreenHide uses it to pick the containers
     * to hide.
     */
    override val homeTab: Int
        get() = binding.viewPager2.currentItem

    /**
     * Set only through checkLike. The observer in onCreate turns it into the like icon state.
     */
    var isLiked: MutableLiveData<Boolean> = MutableLiveData(false)

    override val playerManager: ZpravyPlayerManager by lazy { ZpravyPlayerManager(this) }

    /**
     * Moves the whole pager above the mini player. The posted notifyItemChanged(0) rebinds the
     * first page after the new margin takes effect. Always returns true.
     */
    override fun applyMediaMiniPlayerMargin(bottomMargin: Int): Boolean {
        val viewPager2 = binding.viewPager2
        viewPager2.setBottomMargin(bottomMargin)
        viewPager2.post {
            viewPager2.adapter?.notifyItemChanged(0)
        }
        return true
    }

    /**
     * Runs only while the mini player view is visible. In mini mode the video sits above the
     * player's height minus its top padding; for example, a height of 120 px and padding of 16 px
     * give a 104 px margin. Otherwise the margin is 0.
     */
    fun onMiniPlayerToggle(isMini: Boolean) {
        if (findViewById<ZpravyMediaMiniplayer>(R.id.media_miniplayer).visibility == View.VISIBLE) {
            if (isMini) {
                val miniplayer = mediaPlaybackManager?.getLinkedMini(this)
                val margin = miniplayer?.measuredHeight ?: 0
                val padding = miniplayer?.paddingTop ?: 0
                val actualMargin = margin - padding
                binding.videoMini.setBottomMargin(actualMargin)
            } else binding.videoMini.setBottomMargin(0)
            // Posted so the active fragment rebuilds its error container after the new margin is
            // laid out.
            binding.videoMini.post { getActiveDetailFragment()?.setUpErrorScreenContainer() }
        }
    }

    /**
     * The pager gets the player's full measured height while it is visible and 0 otherwise. The
     * video view, if shown, gets height minus top padding. For example, 120 px and 16 px give 120
     * for the pager and 104 for the video.
     */
    override fun onMediaMiniVisibilityChanged(visibility: Int) {
        val miniplayer = mediaPlaybackManager?.getLinkedMini(this)
        val margin = miniplayer?.measuredHeight ?: 0
        val padding = miniplayer?.paddingTop ?: 0
        val actualMargin = if (visibility == View.VISIBLE) margin else 0
        applyMediaMiniPlayerMargin(actualMargin)
        if (binding.videoMini.visible) {
            if (visibility == View.VISIBLE) {
                binding.videoMini.setBottomMargin(
                        margin - padding
                )
            } else binding.videoMini.setBottomMargin(0) // remove padding if playback stopped
            binding.videoMini.post { getActiveDetailFragment()?.setUpErrorScreenContainer() }
        }
    }

    /**
     * Rebuilds both bar listeners on each user change, so their login or action behavior matches
     * the new state.
     */
    override fun onUser(user: SznUserProfile?) {
        binding.detailDownload.setOnClickListener(createDownloadClickListener())
        binding.detailLikeLayout.setOnClickListener(createLikeClickListener())
    }

    /**
     * A present vote sets the liked state (true only for UP) and shows its upvote count. A missing
     * vote or null document shows a count of 0 and not liked.
     */
    fun checkLike(document: DocumentDetail?) {
        val vote = document?.vote
        if (vote != null) {
            isLiked.value = vote.currentVote == CurrentVote.UP
            // The count text is posted, while isLiked changes at once. The icon can therefore
            // update before the number does.
            binding.detailLikeCount.post {
                binding.detailLikeCount.text = CommonUtil.formatLikeCount(vote.upvoteCount)
                binding.detailLikeCount.visible = true
            }
        } else {
            binding.detailLikeCount.post {
                binding.detailLikeCount.text = CommonUtil.formatLikeCount(0)
                binding.detailLikeCount.visible = true
            }
            isLiked.value = false
        }
        // The bottom bar is revealed only here, so it stays hidden until a page's like state has
        // been applied.
        binding.bottomBar.post {
            binding.bottomBar.visibility = View.VISIBLE
            listOf<View>(
                    binding.detailDownload,
                    binding.detailShare,
                    binding.detailTextToSpeech
            ).forEach {
                it.clipToOutline = false
            }
        }
    }

    override fun onUserProfile(profile: UserInfo?) {}


    /**
     * After the connection returns, every DetailFragment that has a loaded detail checks for a
     * newer update. The current page then fetches its detail if none has loaded yet, or else gets
     * onConnectionEstablished.
     */
    override fun connectionEstablished() {

        // Reads the fragments list directly, so an index past its end gives null rather than
        // failing.
        val fragment = adapter.fragments.getOrNull(binding.viewPager2.currentItem) as? DetailFragment
        adapter.fragments.filterNotNull().filterIsInstance<DetailFragment>()
            .forEach {
                val doc = it.detailVM.detailLD.value
                if (doc != null) it.maybeCheckDateOfUpdate(doc)
            }
        val docDetail = fragment?.detailVM?.detailLD?.value
        if (docDetail == null) fragment?.fetchDetail()
        else fragment?.onConnectionEstablished()
    }

    inner class LikeClickButtonListener(val user: SznUser) : View.OnClickListener {

        /**
         * Starts at the creation time, so clicks in the first 500 ms after the listener is built
         * are dropped as well.
         */
        var lastDwnClick: Long = System.currentTimeMillis()

        override fun onClick(v: View?) {
            // Ignores a click that comes within 500 ms of the last accepted one. For example,
            // after a click at t = 1000 ms, a click at t = 1400 ms returns early.
            if (lastDwnClick > System.currentTimeMillis() - 500) return
            lastDwnClick = System.currentTimeMillis()


            val doc = getActiveDetailFragment()?.detailVM?.detailLD?.value
            // For age-restricted content the action is refused with a toast that carries the
            // restriction value. An empty string is passed when that value is null.
            if (doc?.isAgeRestricted(this@DetailActivity) == true) {
                ZpravyToast.showText(
                    this@DetailActivity,
                    0,
                    R.string.age_restricted_disabled_button_click_toast,
                    doc.ageRestrictedContent?.toString() ?: ""
                )
            } else {
                when {
                    // With full authentication the like button sends the vote (likeDocument);
                    // otherwise a new login is offered after a 300 ms delay, and only when a view
                    // is given.
                    BaseAuthRequest.fullAuth == true -> {
                        getActiveDetailFragment()?.detailVM?.detailLD?.value?.let {
                            likeDocument(it)
                        }
                    }
                    v != null -> v.postDelayed(TaskRunnable(this@DetailActivity, this, 26), 300)
                }
            }
        }
    }

    inner class DownloadClickButtonListener : View.OnClickListener {

        /**
         * Same 500 ms click guard as in LikeClickButtonListener, with the same start at creation
         * time.
         */
        var lastDwnClick: Long = System.currentTimeMillis()

        override fun onClick(v: View?) {
            if (lastDwnClick > System.currentTimeMillis() - 500) return
            lastDwnClick = System.currentTimeMillis()

            val doc = getActiveDetailFragment()?.detailVM?.detailLD?.value
            if (doc?.isAgeRestricted(this@DetailActivity) == true) {
                ZpravyToast.showText(
                    this@DetailActivity,
                    0,
                    R.string.age_restricted_disabled_button_click_toast,
                    doc.ageRestrictedContent?.toString() ?: ""
                )
            } else if (doc != null)
                ZpravyUtil.onBookmarkPressed(this@DetailActivity)
        }

    }


    override fun onResume() {
        super.onResume()
        // Handles a RELOAD left pending, for example after returning from another screen. The
        // active page refetches, and the action is reset so this runs only once.
        if (pendingAction == ZpravyUtil.PendingLoginAction.RELOAD) {
            getActiveDetailFragment()?.fetchDetail()
            pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
        }
    }

    override fun onBackPressed() {
        // The active fragment gets the back press first. Only when it does not return true, or
        // there is no fragment, does the activity finish with RESULT_OK. That result makes a
        // launching activity's onActivityResult refresh its state.
        if (getActiveDetailFragment()?.onBackPressed() != true) {
            setResult(RESULT_OK, Intent())
            finish()
        }
    }


    /**
     * Exposed as a plain field, so it can be registered on the pager from outside this class.
     */
    @JvmField internal val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            activePage = position
            onTabChange(position)
            val activeFragment = getActiveDetailFragment()
            // A page whose doc is not a DocumentDetail passes null here, which shows a like count
            // of 0.
            checkLike(activeFragment?.doc as? DocumentDetail)
            // Tags are compared against the active fragment, so exactly the matching page gets
            // onSelected and every other DetailFragment gets onNotSelected.
            adapter.fragments.forEachIndexed { _, frag ->
                if (getActiveDetailFragment()?.tag == frag?.tag) (frag as? DetailFragment)?.onSelected() else (frag as? DetailFragment)?.onNotSelected()
            }
            // Points the media manager at the newly active page for video handling.
            mediaPlaybackManager?.setVideoHandlingScreen(getActiveDetailFragment())
        }
    }

    /**
     * Recomputed on each read from the current page, so it follows page changes without being
     * stored.
     */
    override val activeTtsAdapter: ITtsEnabledAdapter? get() {
        return (adapter.getFragment(binding.viewPager2.currentItem) as? DetailFragment)?.adapterSafe
    }

    /**
     * Built on first use by getAdsManager.
     */
    private val adsManager: ZpravyAdManager by lazy {
        ZpravyAdManager.build(this)
    }

    override fun getAdsManager(): AdsManager = adsManager

    /**
     * Ad configuration for this screen: a fixed site address and a fixed number.
     */
    override fun getAdConfig(): AdsManager.AdsManagerConfig =
        AdsManager.AdsManagerConfig("https://www.news.example", 1)

    /**
     * The link-handling overrides below all delegate to ZpravyClickHandler.
     */
    override fun onLinkClick(
        act: Activity?,
        origUrl: String,
        recycler: RecyclerView?,
        currentDetail: Document?
    ) {
        clickHandler.onLinkClick(act, origUrl, recycler, currentDetail)
    }

    override fun onOtherDocumentLinkClick(act: Activity, id: String) {
        clickHandler.onOtherDocumentLinkClick(act, id)
    }

    override fun getDocUidFromUri(uri: Uri): String? {
        return clickHandler.getDocUidFromUri(uri)
    }

    override fun getBookmarkButton(): View = binding.detailDownload
    /**
     * The detail loaded in the active page, or null if there is no DetailFragment or no detail
     * yet.
     */
    override fun getDownloadable(): IDownloadable? =
        getActiveDetailFragment()?.detailVM?.detailLD?.value

    /**
     * Intent keys and request codes shared with the launching screens. The request codes are also
     * stored under RQ_KEY, except by startActivityFromNotification and startActivityFromDevTools.
     */
    companion object {
        const val DOCUMENT_ID = "document_Id"
        const val TIMELINE_ID = "timeline_Id"
        const val DOCUMENT_KEY = "document"
        const val ORIGIN_DATE_OF_LAST_UPDATE = "origin_date_of_last_update"
        const val REQUEST_UPDATE_BOOKMARKS = "update_bookmarks"
        const val REQUEST_RESULT_DOCUMENT_UID = "document_uid"
        const val RQ_KEY = "rq_code"
        const val REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE = 10101
        const val REQUEST_CODE_OPEN_DETAIL_FROM_NOTIFICATION = 10102
        const val REQUEST_CODE_OPEN_DETAIL_FROM_SEARCH = 10103
        const val REQUEST_CODE_OPEN_DETAIL_FROM_BOOKMARK = 10104
        const val REQUEST_CODE_OPEN_DETAIL_FROM_DOCLINK = 10105
        const val REQUEST_CODE_OPEN_DETAIL_FROM_DEV_TOOLS = 10106
        const val REQUEST_API = "request_api"
        const val SECTION_TITLE_KEY = "section_title"

        /**
         * Puts only the document id, not RQ_KEY, so onCreate sees neither search nor bookmark
         * origin. The cast throws ClassCastException if the context is not an AppCompatActivity.
         */
        fun startActivityFromNotification(
            context: Context,
            documentId: String,
            requestCode: Int = REQUEST_CODE_OPEN_DETAIL_FROM_NOTIFICATION
        ) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_ID, documentId)
            (context as AppCompatActivity).startActivityForResult(intent, requestCode, null)
        }

        /**
         * When finishCurrent is true, the calling activity is finished right after the detail is
         * started.
         */
        fun startActivityFromDocLink(
            context: Context,
            documentId: String,
            sectionTitle: String?,
            finishCurrent: Boolean,
            documentDateOfLastUpdate: String? = null,
            requestCode: Int = REQUEST_CODE_OPEN_DETAIL_FROM_DOCLINK
        ) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_ID, documentId)
            intent.putExtra(SECTION_TITLE_KEY, sectionTitle)
            intent.putExtra(ORIGIN_DATE_OF_LAST_UPDATE, documentDateOfLastUpdate)
            intent.putExtra(RQ_KEY, requestCode)
            (context as AppCompatActivity).startActivityForResult(intent, requestCode)
            if (finishCurrent) context.finish()
        }

        /**
         * Sends the document itself as a parcelable. onCreate uses it only when no DOCUMENT_ID
         * extra is present.
         */
        fun startActivity(
            context: Context, document: Document?,
            sectionTitle: String? = null,
            timelineId: String? = null,
            requestCode: Int = REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE
        ) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(DOCUMENT_KEY, document)
            intent.putExtra(TIMELINE_ID, timelineId)
            intent.putExtra(SECTION_TITLE_KEY, sectionTitle)
            intent.putExtra(RQ_KEY, requestCode)
            (context as AppCompatActivity).startActivityForResult(intent, requestCode, null)
        }

        /**
         * Sends neither an id nor a document, so onCreate adds no page to an empty adapter.
         */
        fun startActivity(
            context: Activity
        ) {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(RQ_KEY, REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE)
            (context as AppCompatActivity).startActivityForResult(
                intent,
                REQUEST_CODE_OPEN_DETAIL_FROM_TIMELINE,
                null
            )
        }

        /**
         * Unlike the other helpers, this one does nothing when the context is not an
         * AppCompatActivity, instead of throwing. The REQUEST_API extra is not read in this class.
         */
        fun startActivityFromDevTools(
            context: Context,
            documentId: String,
            requestApi: String
        ) {
            if (context is AppCompatActivity) {
                val intent = Intent(context, DetailActivity::class.java)
                intent.putExtra(DOCUMENT_ID, documentId)
                intent.putExtra(REQUEST_API, requestApi)
                context.startActivityForResult(intent, REQUEST_CODE_OPEN_DETAIL_FROM_DEV_TOOLS, null)
            }
        }
    }

    override fun getMiniPlayerControl(): MediaMiniPlayer? = findViewById(R.id.media_miniplayer)

    /**
     * Prefers the page's own container and falls back to the activity-level one when the page has
     * none.
     */
    override fun getErrorScreenContainer(position: Int): ViewGroup? =
        (adapter.getFragment(position) as? DetailFragment)?.errorScreenContainer
            ?: binding.errorScreenContainer

    /**
     * No fallback here: this is null when the page is not a DetailFragment.
     */
    override fun getErrorDialogContainer(position: Int): ViewGroup? =
        (adapter.getFragment(position) as? DetailFragment)?.errorScreenContainerTop

    /**
     * Hides the page's dialog and screen containers for the current tab, and also the
     * activity-level container, since getErrorScreenContainer may have used it.
     */
    override fun onErrorScreenHide() {
        super<IBasicErrorHandler>.onErrorScreenHide()
        val pos = homeTab
        getErrorDialogContainer(pos)?.visibility = View.GONE
        getErrorScreenContainer(pos)?.visibility = View.GONE
        binding.errorScreenContainer.visibility = View.GONE
    }

    override fun onLoginSuccess(user: SznUserProfile?) {
        // This runs whatever action the user started before being sent to log in. LIKE_ACTION runs
        // likeDocument, the same call LikeClickButtonListener uses.
        when (pendingAction) {
            // Only the active page is reloaded.
            ZpravyUtil.PendingLoginAction.RELOAD -> {
                getActiveDetailFragment()?.fetchDetail()
            }
            // Replays the save on the bookmarkable that was pending before the login, if one is
            // set.
            ZpravyUtil.PendingLoginAction.SAVE_ACTION -> {
                pendingBookmarkable?.let { bmkable ->
                    ZpravyUtil.onBookmarkPressed(bmkable)
                }
            }
            ZpravyUtil.PendingLoginAction.LIKE_ACTION -> {
                getActiveDetailFragment()?.detailVM?.detailLD?.value?.let { doc ->
                    likeDocument(doc)
                }
            }
            // Finds each PollMolecule whose uid matches the first item of the pending answer. It
            // notifies that row with a payload that carries the second item, so only that item is
            // rebound.
            ZpravyUtil.PendingLoginAction.POLL_VOTE_ACTION -> {
                getActiveDetailFragment()?.adapterSafe?.let { adapter ->
                    adapter.data.forEachIndexed { index, iBaseContent ->
                        if (iBaseContent is PollMolecule && pendingPollAnswer != null && iBaseContent.uid == pendingPollAnswer!!.first) {
                            adapter.notifyItemChanged(
                                index,
                                PayloadModel(5, pendingPollAnswer?.second)
                            )
                        }
                    }
                }
            }
            else -> {}
        }
        // Cleared after any branch, including the ones that found nothing to do, so the same
        // action does not run again.
        pendingAction = ZpravyUtil.PendingLoginAction.NO_ACTION
        dialog?.dismiss()
    }

    override fun serviceSpecificResolve(act: Activity, uri: Uri): Boolean {
        return clickHandler.serviceSpecificResolve(act, uri)
    }

    override fun getMatchingHosts(): List<String> {
        return clickHandler.getMatchingHosts()
    }

    override fun isDevOrTest(): Boolean {
        return clickHandler.isDevOrTest()
    }

    override fun lastInstanceHandleOverride(act: Activity, uri: Uri): Boolean {
        return clickHandler.lastInstanceHandleOverride(act, uri)
    }

    /**
     * The TTS adapter is handed over only when both the manager and the active page's adapter
     * exist.
     */
    override fun onMediaManagerReady(mediaManager: IMediaPlaybackManager?) {
        super.onMediaManagerReady(mediaManager)
        if (activeTtsAdapter != null && mediaManager != null)
            mediaManager.setActiveTtsAdapter(activeTtsAdapter)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Any child activity returning RESULT_OK makes every page refresh its link bookmarks and the
     * active document's offline state be checked again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            adapter.fragments.filterIsInstance<DetailFragment>().forEach {
                it.updateLinksBookmarks()
            }
            invalidateOfflineState()
        }
    }

    /**
     * Both supertypes define onStateChanged, so each is called explicitly, the error handler
     * first.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IBasicErrorHandler>.onStateChanged(source, event)
        super<ZpravyUserActivity>.onStateChanged(source, event)
    }

    /**
     * Does nothing until the active page has a loaded detail. Omitted arguments default to the
     * document title and its share URL.
     */
    fun shareCurrentDoc(
        shareTitle: String? = null,
        shareText: String? = null,
        shareSubject: String? = null
    ) {
        getActiveDetailFragment()?.detailVM?.detailLD?.value?.let { doc ->
            ShareCompat.IntentBuilder(this)
                .setType("text/plain")
                .setChooserTitle(shareTitle ?: doc.title)
                .setText(shareText ?: ZpravyUtil.getShareUrl(doc))
                .setSubject(shareSubject ?: doc.title)
                .let {
                    // The chooser reports the picked app to AppSelectorReceiver with the document
                    // title and uid. Request code 0 with FLAG_UPDATE_CURRENT means one pending
                    // intent is reused and its extras replaced on each share. FLAG_MUTABLE (a
                    // mutability flag is required on newer Android releases) lets the system add
                    // the chosen component, which an immutable intent would drop.
                    val selectorIntent = Intent(this, AppSelectorReceiver::class.java)
                    selectorIntent.putExtra("title", doc.title)
                    selectorIntent.putExtra("uid", doc.uid.toString())
                    val pendingIntent =
                        PendingIntent.getBroadcast(
                            this,
                            0,
                            selectorIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_MUTABLE)
                        )
                    it.intent.also { share ->
                        startActivity(
                            Intent.createChooser(
                                share,
                                doc.title,
                                pendingIntent.intentSender
                            )
                        )
                    }
                }
            // Recorded right after the chooser is started, whether or not the user then picks an
            // app.
            ZpravyStatUtil.hitShare(doc.uid.toString(), doc.title ?: "")
        }
    }
}
