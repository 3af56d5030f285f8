package cz.obrirel.seznamzpravy.media

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.media.controls.IMediaPlaybackListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.seznamzpravy.request.ZpravyPodcastChannelDetailRequest
import java.util.Locale
import kotlinx.coroutines.flow.toList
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/** Jobs 8, 9 and 12: a podcast series lists its episodes; MediaService plays an episode and reads an article aloud. */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppMediaJobsTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun seriesScreenListsTheChannelsEpisodesNewestFirst() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PodcastSeriesDetailActivity::class.java)
            .putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "101")
        Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().use { controller ->
            val recycler = controller.get().findViewById<RecyclerView>(R.id.podcastSeriesDetailRecycler)
            val titles = {
                // a screen tall enough for the whole list
                recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
                recycler.layout(0, 0, 1080, 8000)
                (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(R.id.episode_title)?.text?.toString() }
            }
            idleUntil { titles().isNotEmpty() }
            assertEquals(listOf("Zima ve městě", "Volby a rozpočet", "Ranní přehled"), titles())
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

    @Test
    fun mediaServiceReadsAnArticleAloud() {
        Locale.getAvailableLocales().first { it.language == "cs" }.let { ShadowTextToSpeech.addLanguageAvailability(it) }
        val article = DocumentDetail(JSONObject("""{"_id":"a1","uid":11,"_cls":"ArticlePublished","title":"Zima ve městě","perex":"Napadl sníh.",
            "content":[{"component":"molecule.paragraph.Paragraph","componentId":"p1","properties":{"text":"Silnice jsou bílé.","inlineStyleRanges":[],"entityRanges":[]}}]}"""))
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val events = mutableListOf<String>()
        val listener = object : IMediaPlaybackListener {
            override fun onStartPlayback(model: IBaseMediaModel) { events += "start ${model.mediaTitle}" }
            override fun onFinishedPlayback(model: IBaseMediaModel) { events += "finished ${model.mediaTitle}" }
        }
        service.mediaManager!!.addListener(listener)

        service.mediaManager!!.play(CnsUtil.toTtsMediaModel(article, null))
        // the device's speech engine has started
        idleUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idleUntil { events.lastOrNull()?.startsWith("finished") == true }

        assertEquals(listOf("start Zima ve městě", "finished Zima ve městě"), events.distinct())
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.joinToString(" ")
        assertTrue(spoken, spoken.contains("Zima ve městě") && spoken.contains("Silnice jsou bílé."))
        java.lang.ref.Reference.reachabilityFence(listener)
    }
}
