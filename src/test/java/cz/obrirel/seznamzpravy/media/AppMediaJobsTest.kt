package cz.obrirel.seznamzpravy.media

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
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
import org.robolectric.shadows.ShadowTextToSpeech

/** Jobs 8, 9 and 12: a podcast series lists its episodes; MediaService plays an episode and reads an article aloud. */
@RunWith(RobolectricTestRunner::class)
class AppMediaJobsTest {

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun seriesScreenListsTheChannelsEpisodesNewestFirst() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PodcastSeriesDetailActivity::class.java)
            .putExtra(PodcastSeriesDetailActivity.SERIES_TAG_ID_KEY, "101")
        Robolectric.buildActivity(PodcastSeriesDetailActivity::class.java, intent).setup().use { controller ->
            val recycler = controller.get().findViewById<RecyclerView>(R.id.podcastSeriesDetailRecycler)
            val titles = {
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
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val session = MediaControllerCompat(app, service.sessionToken!!)

        service.mediaManager!!.play(episodes[1], episodes, MediaPlaybackContext.NONE, false)

        assertEquals("Volby a rozpočet", session.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals("Výtah", session.metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        assertEquals(1_500_000L, session.metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, session.playbackState.state)
        assertEquals(listOf("1004", "1002", "1001"), service.mediaManager!!.queue.map { it.mediaId })
        assertEquals("1001", service.mediaManager!!.getNextInQueue(episodes[1])?.mediaId)
        service.mediaManager!!.stop()
        assertEquals(PlaybackStateCompat.STATE_STOPPED, session.playbackState.state)
    }

    @Test
    fun mediaServiceReadsAnArticleAloud() {
        val app = RuntimeEnvironment.getApplication()
        Locale.getAvailableLocales().first { it.language == "cs" }.let { ShadowTextToSpeech.addLanguageAvailability(it) }
        val article = DocumentDetail(JSONObject("""{"_id":"a1","uid":11,"_cls":"ArticlePublished","title":"Zima ve městě","perex":"Napadl sníh.",
            "content":[{"component":"molecule.paragraph.Paragraph","componentId":"p1","properties":{"text":"Silnice jsou bílé.","inlineStyleRanges":[],"entityRanges":[]}}]}"""))
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        val session = MediaControllerCompat(app, service.sessionToken!!)
        val events = mutableListOf<String>()
        service.mediaManager!!.addListener(object : IMediaPlaybackListener {
            override fun onStartPlayback(model: IBaseMediaModel) { events += "start ${model.mediaTitle}" }
            override fun onFinishedPlayback(model: IBaseMediaModel) { events += "finished ${model.mediaTitle}" }
        })

        service.mediaManager!!.play(CnsUtil.toTtsMediaModel(article, null))
        assertEquals("Zima ve městě", session.metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // the device's speech engine has started
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        idleUntil { events.lastOrNull()?.startsWith("finished") == true }

        assertEquals(listOf("start Zima ve městě", "finished Zima ve městě"), events.distinct())
        val spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.joinToString(" ")
        assertTrue(spoken, spoken.contains("Zima ve městě") && spoken.contains("Silnice jsou bílé."))
    }
}
