package cz.obrirel.seznamzpravy.media

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.auth.AuthTestSupport
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.IMediaDownloadState
import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.media.widget.MediaDownloadStateButton
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.detail.DetailActivity
import cz.obrirel.seznamzpravy.media.podcast.PodcastFragment
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.seznamzpravy.request.ZpravyPodcastChannelDetailRequest
import cz.obrirel.seznamzpravy.start.AppStart
import cz.obrirel.seznamzpravy.util.Prefs
import java.util.Locale
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/**
 * A podcast series lists its episodes, whose play buttons play and pause them; MediaService plays an
 * episode; the article's read-aloud button reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppMediaJobsTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            // the player's clock (the looper's) moves on
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun seriesScreenListsTheChannelsEpisodesWhosePlayButtonsPlayAndPauseThem() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PodcastSeriesDetailActivity::class.java)
            .putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "101")
        Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().use { controller ->
            val recycler = controller.get().findViewById<RecyclerView>(R.id.podcastSeriesDetailRecycler)
            val titles = { AppStart.rows(recycler).mapNotNull { it.findViewById<TextView>(R.id.episode_title)?.text?.toString() } }
            idleUntil { titles().isNotEmpty() }
            assertEquals(listOf("Zima ve městě", "Volby a rozpočet", "Ranní přehled"), titles())

            // a row's play button plays its episode in the channel's queue, then pauses and resumes it
            val manager = controller.get().mediaPlaybackManager!!
            val play = (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.episode_title)?.text == "Volby a rozpočet" }.findViewById<View>(R.id.episode_play)
            play.performClick()
            assertEquals("1002", manager.activePlayback?.mediaId)
            assertEquals(listOf("1004", "1002", "1001"), manager.queue.map { it.mediaId })
            // the pause comes as the player plays (here it stops whenever it has played what has loaded)
            val pauseWhenPlaying = object : IMediaPlaybackListener {
                override fun onResumePlayback() { manager.removeListener(this); play.performClick() }
            }
            manager.addListener(pauseWhenPlaying)
            idleUntil { manager.isPaused }
            // the paused button resumes: its click reaches the podcast player's play (whether the player then reports
            // playing depends on how much of the stand-in's audio it has played out under Robolectric's clock)
            play.performClick()
            assertTrue(ShadowLog.getLogsForTag("PodcastPlaybackManager").any { it.msg == "resume() called" })
            manager.stop()
        }
    }

    /** The player screen's playlist page, recreated (a rotation) with an episode paused: back turns to the player page. */
    @Test
    fun recreatedPlaylistPageGoesBackToThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        val episode = runBlocking { ZpravyPodcastChannelDetailRequest(app, "101").call().toList() }.single().episodes[1]
        val intent = Intent(app, MediaActivity::class.java).putExtra(MediaActivity.PAGER_POSITION, 1).putExtra(MediaActivity.START_PLAYING_MODEL, episode)
        Robolectric.buildActivity(MediaActivity::class.java, intent).setup().use { controller ->
            idleUntil { controller.get().mediaPlaybackManager?.activePlayback != null }
            val manager = controller.get().mediaPlaybackManager!!
            val pauseWhenPlaying = object : IMediaPlaybackListener {
                override fun onResumePlayback() { manager.removeListener(this); manager.pause() }
            }
            manager.addListener(pauseWhenPlaying)
            idleUntil { manager.isPaused }
            controller.recreate()
            idleUntil { controller.get().mediaPlaybackManager != null }
            controller.get().onBackPressed()
            assertEquals(MediaActivity.MediaPagerAdapter.PLAYER_POSITION, controller.get().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPager).currentItem)
            assertTrue(!controller.get().isFinishing)
            manager.stop()
        }
    }

    @Test
    fun mediaServicePlaysAnEpisodeWithItsChannelQueue() {
        val app = RuntimeEnvironment.getApplication()
        val episodes = runBlocking { ZpravyPodcastChannelDetailRequest(app, "101").call().toList() }.single().episodes
        val manager = Robolectric.buildService(MediaService::class.java).create().get().mediaManager!!
        val events = mutableListOf<String>()
        // the manager holds its listeners weakly: the test keeps this one reachable to the end
        val listener = object : IMediaPlaybackListener {
            override fun onInitPlayback(model: IBaseMediaModel) { events += "init ${model.mediaTitle} ${model.mediaDuration}" }
            override fun onStopPlayback() { events += "stop" }
        }
        manager.addListener(listener)

        manager.play(episodes[1], episodes, MediaPlaybackContext.NONE, false)

        assertEquals(listOf("init Volby a rozpočet 1500000"), events)
        assertTrue(manager.isLoading)
        assertEquals(listOf("1004", "1002", "1001"), manager.queue.map { it.mediaId })
        assertEquals("1001", manager.getNextInQueue(episodes[1])?.mediaId)
        manager.stop()
        assertTrue(manager.isStopped)
        assertEquals("stop", events.last())
        java.lang.ref.Reference.reachabilityFence(listener)
    }

    /** A stop asked before MediaService reached the foreground ends the next playback's foreground once, not every later one. */
    @Test
    fun aPlaybackAfterAnEarlyStopKeepsTheServiceInTheForeground() {
        val app = RuntimeEnvironment.getApplication()
        val episodes = runBlocking { ZpravyPodcastChannelDetailRequest(app, "101").call().toList() }.single().episodes
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val manager = service.mediaManager!!
        manager.stop()   // nothing played yet: the stop waits for the foreground
        manager.play(episodes[1], episodes, MediaPlaybackContext.NONE, false)
        assertTrue(shadowOf(service).isForegroundStopped)   // the waiting stop is honoured
        manager.play(episodes[0], episodes, MediaPlaybackContext.NONE, false)
        assertFalse(shadowOf(service).isForegroundStopped)
        manager.stop()
    }

    @Test
    fun detailsReadAloudButtonReadsTheArticle() {
        Locale.getAvailableLocales().first { it.language == "cs" }.let { ShadowTextToSpeech.addLanguageAvailability(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra(DetailActivity.DOCUMENT_ID, "4001")
        Robolectric.buildActivity(DetailActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            idleUntil { "Volby a rozpočet: co slibují strany" in AppStart.texts(activity.window.decorView) }
            // the button connects a media browser to MediaService, which reads the article's items
            activity.findViewById<View>(R.id.detail_text_to_speech).performClick()
            idleUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
            val spoken = { shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.joinToString(" ") }
            idleUntil { "Strany slibují nižší schodek" in spoken() }
            assertTrue(spoken(), spoken().contains("Volby a rozpočet: co slibují strany"))
            activity.mediaPlaybackManager?.stop()
        }
    }

    @Test
    fun anEpisodeWhoseStreamIsMissingShowsTheMediaErrorMessage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PodcastSeriesDetailActivity::class.java)
            .putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "102")
        Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().use { controller ->
            val recycler = controller.get().findViewById<RecyclerView>(R.id.podcastSeriesDetailRecycler)
            val row = { AppStart.rows(recycler).firstOrNull { it.findViewById<TextView>(R.id.episode_title)?.text == "Daně a odvody" } }
            idleUntil { row() != null }
            // the stand-in answers the episode's SPL link 404: the player stops with an error, and the screen says so
            row()!!.findViewById<View>(R.id.episode_play).performClick()
            val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString() }
            idleUntil { toast() != null }
            assertEquals("Přehrávání se nezdařilo.", toast())
        }
    }

    /** "Rozposlouchané" ends an empty page: signed out the login prompt alone, signed in with nothing begun the empty text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun unfinishedTabEndsAnEmptyPage() {
        val app = RuntimeEnvironment.getApplication()
        AuthTestSupport.reset()
        AuthTestSupport.startUserProvider(app)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            controller.get().binding.tabLayout.getTabAt(1)!!.select()   // Podcasty
            shadowOf(Looper.getMainLooper()).idle()
            val podcasts = controller.get().supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
            podcasts.tabLayout.getTabAt(2)!!.select()
            val page = podcasts.viewPager.getChildAt(2)
            idleUntil { page.findViewById<View>(R.id.login_button).isShown }
            assertEquals(listOf(app.getString(R.string.onboarding_login_button_text)), AppStart.texts(page))
            assertEquals(0, podcasts.podcastUnfinishedVM.podcastUnfinishedAdapter.itemCount)   // no placeholders
            page.findViewById<View>(R.id.login_button).performClick()
            val login = shadowOf(controller.get()).nextStartedActivityForResult.intent
            val done = shadowOf(AuthTestSupport.logIn(login, "petr@portal.example", "heslo-petr"))   // no episode begun
            shadowOf(controller.get()).receiveResult(login, done.resultCode, done.resultIntent)
            idleUntil { AppStart.texts(page) == listOf(app.getString(R.string.empty_podcast_unfinished_p1)) }
        }
    }

    /** Signed in before the start with an episode begun (Jana, 1002), "Rozposlouchané" lays out its row on the page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun unfinishedTabLaysOutTheBegunEpisode() {
        val app = RuntimeEnvironment.getApplication()
        AuthTestSupport.reset()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana", scopes = app.getString(R.string.auth_scope))   // as the app's login asks
        AuthTestSupport.startUserProvider(app)
        Prefs.getInstance(app).put("podcast_scope_added", true)   // she signed in after the app's first start
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            controller.get().binding.tabLayout.getTabAt(1)!!.select()   // Podcasty
            shadowOf(Looper.getMainLooper()).idle()
            val podcasts = controller.get().supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single()
            podcasts.tabLayout.getTabAt(2)!!.select()
            val list = podcasts.viewPager.getChildAt(2).findViewById<RecyclerView>(R.id.podcastUnfinishedRecycler)
            idleUntil { podcasts.podcastUnfinishedVM.data.value.orEmpty().any { it.layout == R.layout.item_podcast_unfinished } }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // the pager's own layout pass sizes the page and its list's rows
            val row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.episode_title)?.text == "Volby a rozpočet" }
            assertTrue("row ${row?.width}x${row?.height}, page ${list.width}x${list.height}", row != null && row.width > 0 && row.height > 0)

            // a refresh, as the pull does: the adapter is told of each row it gets, the select-all row too
            val vm = podcasts.podcastUnfinishedVM
            val adapter = vm.podcastUnfinishedAdapter
            var told = adapter.itemCount
            val wrong = mutableListOf<String>()
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { told = adapter.itemCount }
                override fun onItemRangeInserted(start: Int, count: Int) { told += count; if (told != adapter.itemCount) wrong.add("told $told of ${adapter.itemCount}") }
                override fun onItemRangeRemoved(start: Int, count: Int) { told -= count }
            })
            vm.reset()
            vm.fetch(podcasts, 2, false)
            idleUntil { vm.data.value.orEmpty().any { it.layout == R.layout.item_podcast_unfinished } }
            assertEquals(listOf<String>(), wrong)
        }
    }

    /** An episode's download button in its row draws the download's progress ring. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun downloadButtonDrawsItsProgress() {
        val row = FrameLayout(RuntimeEnvironment.getApplication())
        val button = MediaDownloadStateButton(row.context).also { row.addView(it, 100, 100) }
        button.setState(IMediaDownloadState.STATE_DOWNLOADING)
        button.setProgress(50)
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }
        assertTrue(IntArray(100 * 100).also { bitmap.getPixels(it, 0, 100, 0, 0, 100, 100) }.any { it != 0 })
    }

    /** Download records keep the state written last, also when it follows the record's insert or progress at once. */
    @Test
    fun downloadRecordsKeepTheStateWrittenLast() {
        val downloads = MediaDownloadsManager.getInstance(RuntimeEnvironment.getApplication())
        val episodes = (1..20).map { PodcastEpisodeModel(JSONObject().put("id", "dl$it").put("title", "Díl $it"), null) }
        episodes.forEach {
            downloads.addDownloadedMedia(it)
            downloads.updateDownloadingMediaState(it, IMediaDownloadState.STATE_DOWNLOADING, 50)
            downloads.updateDownloadingMediaState(it, IMediaDownloadState.STATE_OFFLINE, 100)
        }
        val states = { runBlocking { downloads.getDownloaded() }.orEmpty().map { it.downloadState } }
        val offline = List(20) { IMediaDownloadState.STATE_OFFLINE }
        for (i in 0 until 50) { if (states() == offline) break; Thread.sleep(100) }
        assertEquals(offline, states())
    }

    /** Once the progress store knows the signed-in user, the list it gives "Rozposlouchané" keeps the select-all row first. */
    @Test
    fun unfinishedTabKeepsTheSelectAllRowOnTheStoredList() {
        val app = RuntimeEnvironment.getApplication()
        AuthTestSupport.reset()
        AuthTestSupport.logIn(app, "jana@portal.example", "heslo-jana", scopes = app.getString(R.string.auth_scope))
        AuthTestSupport.startUserProvider(app)
        Prefs.getInstance(app).put("podcast_scope_added", true)
        val progress = MediaProgressManager.getInstance(app)
        progress.notifyUserChanged()   // the user the store keeps progress for
        idleUntil { progress.currentUserId.value != null }
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            controller.get().binding.tabLayout.getTabAt(1)!!.select()   // Podcasty
            shadowOf(Looper.getMainLooper()).idle()
            val data = controller.get().supportFragmentManager.fragments.filterIsInstance<PodcastFragment>().single().podcastUnfinishedVM.data
            // the stored list (its rows have no link) replaces the page
            idleUntil { data.value.orEmpty().mapNotNull { it.content as? PodcastEpisodeModel }.any { it.link == null } }
            assertEquals(listOf(R.layout.item_select_all_button, R.layout.item_podcast_unfinished), data.value!!.map { it.layout })
        }
    }
}
