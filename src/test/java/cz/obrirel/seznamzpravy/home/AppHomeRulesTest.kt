/*
 * Robolectric tests that build timelines from ZpravyTimelineRequest results and drive
 * MainActivity's homepage and search tab, the bookmark view model, the messaging service and
 * TimelineAdapter. The `rows` helper turns each wrapped row into a short string, so whole row
 * lists can be compared in order. Tests that wait on asynchronous fetches either pass a condition
 * to `until` or poll the main looper against a 20-second wall-clock deadline. They then assert row
 * order, adapter notification bounds, view visibility, lock state, posted notifications and the
 * advert and visited callbacks.
 */
package cz.obrirel.seznamzpravy.home

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import cz.obrirel.ads.ui.recycler.IAdvertAttachableListener
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.model.AdModel
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.Title
import cz.obrirel.cns.offline.db.VisitedDatabase
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.bookmark.BookmarkTimelineViewmodel
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.fcm.ZpravyMessagingService
import cz.obrirel.seznamzpravy.home.model.ShowNextDocumentModel
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel
import cz.obrirel.seznamzpravy.request.ZpravyTimelineRequest
import cz.obrirel.seznamzpravy.start.AppStart.Companion.until
import cz.obrirel.seznamzpravy.timeline.ZpravyTimelineViewModel
import java.time.Duration
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the homepage, section timelines, search and push rest on. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // MainActivity draws its rows (legacy graphics gives TextPaint no typeface)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppHomeRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every item must be a WrapContent, or the cast throws. A Document becomes its uid, a Title
     * becomes "title " plus its text and an AdModel becomes "ad". A ShowNextDocumentModel holding
     * 4002 and 4003 becomes "next [4002, 4003]", and any other content falls back to toString.
     */
    private fun rows(data: List<*>) = data.map {
        when (val c = (it as cz.obrirel.common.viewmodel.WrapContent<*>).content) {
            is Document -> c.uid.toString(); is Title -> "title " + c.title; is AdModel -> "ad"
            is ShowNextDocumentModel -> "next " + c.list.map { (it.content as Document).uid }; else -> c.toString()
        }
    }

    /** Homepage timeline: an article of the agency alone is left out, the ad takes the third place (its article follows), the rest can hide behind "show next". */
    @Test
    fun homepageTimelineRows() {
        // `single()` demands exactly one emission from the request's flow and throws on none or
        // several.
        val domestic = runBlocking { ZpravyTimelineRequest(app, "section_domaci", 4).call().single() }   // 4001, 4005, 4002 (ČTK), 4003
        // The `!!` fails the test at once if the factory returns no organism for this JSON.
        val organism = OrganismFactory.getInstance().build(JSONObject("""{"component": "organism.timeline.Timeline",
            "settings": {"title": "Domácí"}, "properties": {"timelineType": "section", "section": "domaci"}}"""))!!
        // A new HomepageViewModel is built for each case, so rows from one assertion never carry
        // into the next.
        fun rowsOf(ads: List<AdModel>?, collapsedCount: Int = 3, showNext: Boolean = false) =
            rows(HomepageViewModel(app, null, null).apply { setTimeline(domestic, organism, ads, collapsedCount, showNext) }.data)
        // With no ads, 4002 is absent and the other three keep their order under the title.
        assertEquals(listOf("title Domácí", "4001", "4005", "4003"), rowsOf(null))
        // With one ad, the ad takes the third article place and 4002 reappears right after it.
        assertEquals(listOf("title Domácí", "4001", "4005", "ad", "4002", "4003"), rowsOf(listOf(AdModel(360))))
        // With collapsedCount 1 and showNext on, 4002 and 4003 are folded into one "next" row
        // instead of being listed.
        assertEquals(listOf("title Domácí", "4001", "4005", "next [4002, 4003]"), rowsOf(null, 1, true))
    }

    /** Homepage: its list's adapter is told of each row the layout's organisms add, at the row's index. */
    @Test
    fun homepageAdapterIsToldOfEachRow() {
        // `setup()` takes the activity through create, start and resume, so its fragments exist
        // before the lookup.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val vm = main.supportFragmentManager.fragments.filterIsInstance<HomepageFragment>().single().homeVM
        // The count starts at the current size because rows may already be in place before the
        // observer is registered.
        var told = vm.data.size   // the rows the adapter's notifications account for
        val wrong = mutableListOf<String>()
        // Each notification is checked against the count of rows told so far. With told 5, an
        // insert at 5 is a valid append and makes told 7, while an insert at 6 is recorded as
        // "insert at 6 of 5". A remove or change range must end within told, and onChanged
        // resynchronises the count.
        vm.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told = vm.data.size }
            override fun onItemRangeInserted(start: Int, count: Int) { if (start > told) wrong.add("insert at $start of $told"); told += count }
            override fun onItemRangeRemoved(start: Int, count: Int) { if (start + count > told) wrong.add("remove at $start of $told"); told -= count }
            override fun onItemRangeChanged(start: Int, count: Int) { if (start + count > told) wrong.add("change at $start of $told") }
        })
        // The condition passed to until needs the fetch flag cleared, no shimmer placeholder left
        // and article 4006 present.
        until { !vm.fetching.get() && vm.data.none { it.content is ShimmerLayoutModel } && vm.data.any { (it.content as? Document)?.uid == 4006 } }
        assertEquals(listOf<String>(), wrong)
        // After all notifications, the tracked count must match the real list, so no inserted or
        // removed row went unreported.
        assertEquals(vm.data.size, told)
    }

    /** Section timeline: an ad from the queue before the third article and then every sixth row; none when the queue is empty. */
    @Test
    fun sectionTimelineAdSlots() {
        val docs = runBlocking { ZpravyTimelineRequest(app, "section_domaci", 8).call().single() }.documents
        // A fresh view model starts with an empty ad queue.
        val vm = ZpravyTimelineViewModel(app, "section_domaci", 0)
        assertTrue(rows(vm.onDocument(docs)).none { it == "ad" })
        vm.queue.addAll(listOf(AdModel(360), AdModel(360)))
        val uids = docs.map { it.uid.toString() }
        // The expected list holds exactly one ad, at index 2, so these eight articles never reach
        // a second slot and the second queued ad is left unused.
        assertEquals(uids.take(2) + "ad" + uids.drop(2), rows(vm.onDocument(docs)))
    }

    /** Search: a query that finds nothing shows the empty-result text. */
    @Test
    fun searchWithoutResultsSaysSo() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 2 must lead to the DiscoveryFragment looked up below.
        main.binding.tabLayout.getTabAt(2)!!.select()
        // Running the pending main-looper tasks lets the fragment transaction finish before the
        // fragment is searched for.
        shadowOf(Looper.getMainLooper()).idle()
        val search = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single().searchManager!!
        // Passing true submits the query as well as setting its text.
        search.searchView.setQuery("xyzzy", true)
        val end = System.currentTimeMillis() + 20_000
        // Each pass advances the main looper's clock by 100 ms and sleeps 50 ms of real time, so
        // background work can post its result. The loop stops once the text shows or 20 seconds
        // have passed.
        while (search.searchLayout.emptySearch.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, search.searchLayout.emptySearch.visibility)
    }

    /** Bookmarks: the list reaches its observers with the fetch lock released (BookmarkFragment's empty state waits while it is held). */
    @Test
    fun bookmarkListIsHandedOnUnlocked() {
        val vm = BookmarkTimelineViewmodel(app, "bookmarks", 0)
        val locks = mutableListOf<Boolean>()
        // `observeForever` needs no lifecycle owner, and each delivery records the lock as it
        // stands at that moment.
        vm.dataLiveData.observeForever { locks.add(vm.lock) }
        vm.fetch(null, 0)
        val end = System.currentTimeMillis() + 20_000
        // The loop runs until the timeline value is set or the deadline passes.
        while (vm.timeline.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // Only the last delivery counts. If nothing was delivered, `last()` throws and the test
        // fails.
        assertEquals(false, locks.last())
    }

    /** Push: a message without a text shows no notification. */
    @Test
    fun pushWithoutTextShowsNothing() {
        // The message carries a title and doc_uid but no text entry.
        Robolectric.setupService(ZpravyMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("zpravy@fcm").addData("title", "Zprávy").addData("doc_uid", "4003").build())
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    /** A timeline row that leaves the window tells its advert it was detached. */
    @Test
    fun timelineRowLeavingTheWindowTellsItsAdvert() {
        val events = mutableListOf<String>()
        // The holder also implements IAdvertAttachableListener, so the adapter's attach and detach
        // callbacks reach the recorded events.
        val row = object : BaseViewHolder<Any>(View(app)), IAdvertAttachableListener {
            override fun bind(item: Any) {}
            override fun getLayout() = 0
            override fun onAdvertViewAttachedToWindow() { events += "attached" }
            override fun onAdvertViewDetachedFromWindow() { events += "detached" }
        }
        val vm = ZpravyTimelineViewModel(app, "section_domaci", 0)
        // Attach runs before detach, and the events must come back in that same order.
        TimelineAdapter(vm, vm.getVHFactoryForAdapter(), null).run { onViewAttachedToWindow(row); onViewDetachedFromWindow(row) }
        assertEquals(listOf("attached", "detached"), events)
    }

    /** A timeline that marks visited articles dims a row on the main thread, by the article bound last. */
    @Test
    fun visitedMarkIsSetOnTheMainThreadByTheLastBind() {
        // Two minimal documents are destructured into seen (9101) and unseen (9102).
        val (seen, unseen) = listOf(9101, 9102).map { Document(JSONObject("""{"_id":"d$it","uid":$it}""")) }
        // Only 9101 is recorded as visited, and only for the current user id.
        runBlocking { VisitedDatabase.getInstance(app).visitedDao().insert(seen.uid, SznUserProvider.getInstance(app).userId) }
        val onMain = mutableListOf<Boolean>()
        val vm = ZpravyTimelineViewModel(app, "section_domaci", 0)
        // With markVisitedPos set, each mark call records whether it ran on the main looper before
        // doing its normal work.
        val adapter = object : TimelineAdapter(vm, vm.getVHFactoryForAdapter(), null, markVisitedPos = true) {
            override fun markHolderVisited(holder: BaseViewHolder<Any>) { onMain += Looper.myLooper() == Looper.getMainLooper(); super.markHolderVisited(holder) }
            override fun markHolderUnvisited(holder: BaseViewHolder<Any>) { onMain += Looper.myLooper() == Looper.getMainLooper(); super.markHolderUnvisited(holder) }
        }
        val row = object : BaseViewHolder<Any>(View(app)) { override fun bind(item: Any) {}; override fun getLayout() = 0 }
        // The same holder is bound twice, first to the visited article and then to the unvisited
        // one.
        adapter.selectPosition(row, seen)
        adapter.selectPosition(row, unseen)
        until { onMain.size == 2 }
        assertEquals(listOf(true, true), onMain)
        // An alpha of 1f shows that the unvisited mark from the later bind is the one left on the
        // row.
        assertEquals(1f, row.itemView.alpha)
    }
}
