/*
 * Keeps the posts of a live article in step with a DetailAdapter. init stores the detail, marks it
 * live unless it has ended, and starts the first fetch. fetch takes directionLock, has the
 * subclass build the request via updateRequest and createRequest, and runs TimelineFetchCoroutine
 * on the IO dispatcher. onResult merges the page into posts, parts and the adapter rows through
 * showPosts. A timer started by startTimelineUpdate sets periodicRequest before each UP fetch, so
 * onResult only records the newer posts as pending. The owner and the adapter are held weakly, and
 * all coroutines belong to one SupervisorJob that onCleared cancels.
 */
package cz.obrirel.cns.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.model.OnlineFooter
import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlinePostContainer
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.model.Post
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ErrorResetter
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * The posts of a live (online) article, listed in the detail between its OnlineHeader and the
 * OnlineFooter, newest first. Newer posts are fetched upwards (UP), older ones downwards (DOWN).
 * While the story runs, new posts are checked periodically; they wait as the pending timeline
 * (with their count shown) until the reader reloads.
 */
abstract class OnlineContentViewModel(
        app: Application,
        owner: LifecycleOwner,
        val errorHandler: IErrorHandler?,
        adapter: DetailAdapter,
        val bindPostsAsNested: Boolean
) : AndroidViewModel(app), CoroutineScope, DefaultLifecycleObserver {

    enum class OnlinePagingDirection { UP, DOWN, NONE }

    /**
     * With a SupervisorJob, a failing fetch does not cancel the timer or other children; cancel()
     * in onCleared stops them all.
     */
    private val job = SupervisorJob()

    /**
     * Main is the default, so launches without their own dispatcher (the timer, the error reset,
     * the initial fetch) run on the main thread and may touch LiveData values and the adapter.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Held weakly, so the view model never keeps the screen alive; once the owner is gone, the
     * observe methods do nothing.
     */
    val lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(owner)

    /**
     * Once the adapter is collected, showPosts still updates posts and parts but adds no rows.
     */
    private val adapterRef = WeakReference(adapter)

    val detailAdapter: DetailAdapter?
        get() = adapterRef.get()

    /** The article whose posts are shown. */
    lateinit var detail: DocumentDetail

    /** The article of the posts as the app shows it: its id, title, caption, web address and reader. */
    val zpravyDoc = OnlineDocument()

    class OnlineDocument {
        var uid: String = ""
        var title: String? = null
        var caption: Media? = null
        var address: String? = null
        var reader: String? = null
    }

    /**
     * Replaced by updateRequest on every accepted fetch.
     */
    var request: BaseRequest<out OnlineTimeline?>? = null

    /** Posts asked for per page. */
    var pagingLimit: Int = DEFAULT_PAGING_LIMIT

    var initialized: Boolean = false

    /** The posts shown, newest first. */
    val posts: MutableList<Post> = mutableListOf()

    /** The rows of the shown posts, in the order of posts. */
    val parts: MutableList<OnlinePostContainer> = mutableListOf()

    /** Newer posts found by the periodic check, shown on reload. */
    var pendingTimeline: OnlineTimeline? = null

    val error = MutableLiveData<ErrorModel?>()
    /**
     * The number of new posts found by the last periodic check. It is reset to 0 by any UP result
     * that is shown and by resetState.
     */
    val pendingCount = MutableLiveData(0)

    /** The direction being fetched; a fetch while it is set is dropped. */
    val directionLock = MutableLiveData<OnlinePagingDirection?>()

    /**
     * True from init when the detail has not ended. startTimelineUpdate runs only while it is
     * true.
     */
    private val live = MutableLiveData(false)
    /**
     * The last page shown by onResult. Periodic checks do not set it.
     */
    private val timelineLoaded = MutableLiveData<OnlineTimeline?>()
    /**
     * Set by the timer just before its fetch and cleared by getAndSet in onResult.
     */
    private val periodicRequest = AtomicBoolean(false)

    /**
     * Non-null while the timer runs, which keeps startTimelineUpdate from launching a second one.
     */
    var timerJob: Job? = null

    fun isLive(): LiveData<Boolean> = live

    /** Set while the running fetch is a periodic check. */
    fun isPeriodicRequest(): AtomicBoolean = periodicRequest

    /**
     * May return null.
     */
    abstract fun createRequest(direction: OnlinePagingDirection): BaseRequest<out OnlineTimeline?>?

    /** Points the request at the next page in the direction. */
    open fun updateRequest(direction: OnlinePagingDirection) {
        request = createRequest(direction)
    }

    /** Starts showing the posts of the article. */
    fun init(detail: DocumentDetail) {
        this.detail = detail
        live.value = !detail.ended
        // The first fetch runs as a coroutine of this scope, on Main.
        launch(block = InitialFetchCoroutine(this))
    }

    fun fetch(direction: OnlinePagingDirection, forceRefresh: Boolean) {
        // While any direction is being fetched, further calls are dropped, periodic ones included.
        // The lock is set before the request is rebuilt, so two calls in a row on the main thread
        // cannot both start.
        if (directionLock.value != null) return
        directionLock.value = direction
        updateRequest(direction)
        // An IOException maps to ErrorModel.NETWORK and anything else to GENERAL. homeTab falls
        // back to 0 without a handler. The model is passed to ErrorResetter in a new coroutine on
        // Main.
        val onError = CoroutineExceptionHandler { _, e ->
            val model = ErrorModel(errorHandler?.homeTab ?: 0, type = if (e is java.io.IOException) ErrorModel.NETWORK else ErrorModel.GENERAL)
            launch { ErrorResetter(this@OnlineContentViewModel, model)() }
        }
        // The fetch body runs on IO, and onError only catches exceptions this coroutine does not
        // handle itself.
        launch(Dispatchers.IO + onError, block = TimelineFetchCoroutine(this, direction, forceRefresh))
    }

    /** Newer posts. */
    fun loadFresh() = fetch(OnlinePagingDirection.UP, true)

    /** The next page of older posts. */
    fun loadMore() = fetch(OnlinePagingDirection.DOWN, false)

    /** Older posts, up to the paging limit. */
    fun loadBackward() = fetch(OnlinePagingDirection.DOWN, true)

    /**
     * Shows a fetched page. A periodic check only records the newer posts as pending; anything else
     * adds the page's new posts above (UP) or below (DOWN) the shown ones.
     */
    fun onResult(timeline: OnlineTimeline, direction: OnlinePagingDirection, forceRefresh: Boolean) {
        // Pages are deduplicated by uid against the shown posts. Example: shown {a, b} and a page
        // [c, b] give fresh [c].
        val known = posts.map { it.uid }.toSet()
        val fresh = timeline.documents.filter { it.uid !in known }
        // getAndSet clears the flag whether or not this branch is taken, so the next result is
        // handled normally. A periodic result keeps the whole timeline only when it brings new
        // posts; otherwise it sets null, dropping an earlier pending timeline. It shows nothing
        // and leaves timelineLoaded alone. Example: 3 unseen posts give pendingCount 3.
        if (periodicRequest.getAndSet(false) && !forceRefresh) {
            pendingTimeline = timeline.takeIf { fresh.isNotEmpty() }
            pendingCount.value = fresh.size
            return
        }
        // A shown UP page covers whatever was pending, so the pending state is cleared.
        if (direction == OnlinePagingDirection.UP) {
            pendingTimeline = null
            pendingCount.value = 0
        }
        showPosts(fresh, direction)
        timelineLoaded.value = timeline
    }

    /** Shows the pending newer posts, or fetches them. */
    fun reloadOnlinePosts(force: Boolean) {
        // A pending timeline is replayed with forceRefresh true, which skips the periodic branch
        // even if the flag is set. Its posts are deduplicated again against what is shown now.
        val pending = pendingTimeline
        if (pending != null) {
            onResult(pending, OnlinePagingDirection.UP, true)
        } else {
            fetch(OnlinePagingDirection.UP, force)
        }
    }

    /** Checks for newer posts periodically while the story runs. */
    fun startTimelineUpdate() {
        // Runs only while live and while no timer exists. The first check comes one UPDATE_PERIOD
        // (30 s) after the start, not at once. A tick is skipped while a fetch holds the lock, and
        // the flag is set only for a fetch that will be accepted.
        if (live.value != true || timerJob != null) return
        timerJob = launch {
            while (isActive) {
                delay(UPDATE_PERIOD)
                if (directionLock.value != null) continue
                periodicRequest.set(true)
                fetch(OnlinePagingDirection.UP, false)
            }
        }
    }

    fun releaseUpdateSub() {
        // The job is set to null so that startTimelineUpdate can start a timer again.
        timerJob?.cancel()
        timerJob = null
    }

    /** Forgets the shown posts (the detail is bound anew). */
    fun resetState() {
        // Adapter rows are not removed here. Clearing directionLock lets fetch accept calls again
        // at once.
        releaseUpdateSub()
        posts.clear()
        parts.clear()
        pendingTimeline = null
        pendingCount.value = 0
        directionLock.value = null
        initialized = false
    }

    fun observeFetchingProgress(observer: (OnlinePagingDirection?) -> Unit) = observe(directionLock, observer)

    fun observeLiveStatus(observer: (Boolean) -> Unit) = observe(live, observer)

    fun observeTimelineLoaded(observer: (OnlineTimeline?) -> Unit) = observe(timelineLoaded, observer)

    fun observePendingCount(observer: (Int) -> Unit) = observe(pendingCount, observer)

    fun observeForError(observer: (ErrorModel?) -> Unit) = observe(error, observer)

    private fun <T> observe(data: LiveData<T>, observer: (T) -> Unit) {
        // Nothing is registered if the owner has already been collected.
        lifecycleOwner.get()?.let { owner -> data.observe(owner) { observer(it) } }
    }

    private fun showPosts(fresh: List<Post>, direction: OnlinePagingDirection) {
        // Containers are built in page order, and fresh keeps the page's order.
        val containers = fresh.map { OnlinePostContainer(it, this) }
        val adapter = detailAdapter
        // For UP, the new posts go to the front of both lists and their rows go right after the
        // OnlineHeader. Without a header row (index -1) or with no new posts, the adapter is left
        // alone while the lists still change.
        if (direction == OnlinePagingDirection.UP) {
            posts.addAll(0, fresh)
            parts.addAll(0, containers)
            val header = adapter?.data?.indexOfFirst { it is OnlineHeader } ?: -1
            if (header >= 0 && containers.isNotEmpty()) adapter?.addData(header + 1, containers)
        } else {
            // The last part is read before addAll, because the new last part has no row yet and
            // indexOf would return -1. Example: parts at adapter rows 3 and 4 give an anchor of 4,
            // so new rows start at 5. With no parts, the header row is the anchor.
            val last = parts.lastOrNull()
            posts.addAll(fresh)
            parts.addAll(containers)
            val anchor = adapter?.data?.let { data -> last?.let { data.indexOf(it) } ?: data.indexOfFirst { it is OnlineHeader } } ?: -1
            if (anchor >= 0 && containers.isNotEmpty()) adapter?.addData(anchor + 1, containers)
        }
        // Recomputed over the whole list because an UP insert changes which part is first: every
        // part except the first shows a divider.
        parts.forEachIndexed { index, part -> part.showDivider.value = index > 0 }
        // The footer is added once, after the last part's row, or after the header when there are
        // no parts. If neither row is found, no footer is added.
        if (adapter != null && adapter.data.none { it is OnlineFooter }) {
            val after = parts.lastOrNull()?.let { adapter.data.indexOf(it) } ?: adapter.data.indexOfFirst { it is OnlineHeader }
            if (after >= 0) adapter.addData(after + 1, listOf(OnlineFooter()))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The timer stops when the observed owner is destroyed, even though the view model may
        // live on.
        releaseUpdateSub()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the scope's job, which ends the timer and any running fetch.
        cancel()
    }

    companion object {
        /**
         * 20 posts per page. Checks run every 30,000 ms, which is 30 s.
         */
        const val DEFAULT_PAGING_LIMIT = 20
        const val UPDATE_PERIOD = 30_000L
    }
}
