/*
 * Robolectric tests that create MediaService and call its browser callbacks directly, as a
 * connecting media browser would. They check which caller gets a root, load children by media id
 * and run searches. Each call collects its answer through an AppMediaBrowseResult that is awaited,
 * and the media ids returned by one call are passed as parent ids to the next.
 */
package cz.obrirel.seznamzpravy.media

import android.os.Process
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.media.AppMediaBrowseResult
import cz.obrirel.common.media.service.MediaService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A media browser (Android Auto) browses MediaService: root menu, home podcast channels, a channel's episodes; search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class AppMediaBrowseJobTest {

    /**
     * The result object is handed to onLoadChildren and then awaited. The `!!` fails the test if
     * the service delivers null.
     */
    private fun MediaService.children(parentId: String): List<MediaItem> =
        AppMediaBrowseResult<List<MediaItem>>().also { onLoadChildren(parentId, it) }.await()!!

    @Test
    fun browserWalksFromTheRootToAChannelsEpisodes() {
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        // An unknown package with uid 99999 gets no root, so it is refused.
        assertNull(service.onGetRoot("com.example.unknown", 99999, null))
        // The app's own package name with this process's uid is given a root.
        val root = service.onGetRoot(RuntimeEnvironment.getApplication().packageName, Process.myUid(), null)!!

        // Child ids are the root id with a suffix, so a root "R" yields "R.HOME", "R.RECENT" and
        // "R.LIBRARY" in that order.
        assertEquals(listOf("HOME", "RECENT", "LIBRARY").map { "${root.rootId}.$it" }, service.children(root.rootId).map { it.mediaId })
        // AppMediaBrowsingDataProvider: podcast channels, the one with most episodes first
        val channels = service.children("${root.rootId}.HOME")
            .filter { it.mediaId!!.startsWith("cz.obrirel.common.media.MediaBrowsingStructure.MEDIA_ROOT_ITEM_PODCAST_CHANNELS_") }
        assertEquals(listOf("Výtah", "Ekonomika týdne"), channels.map { it.description.title.toString() })
        // The first channel's media id serves as the parent id for loading its episodes.
        val episodes = service.children(channels[0].mediaId!!)
        assertEquals(listOf("Zima ve městě", "Volby a rozpočet", "Ranní přehled"), episodes.map { it.description.title.toString() })
        // All episodes must be playable.
        assertTrue(episodes.all { it.isPlayable })
        // a search finds the podcast episode before the articles
        val found = AppMediaBrowseResult<List<MediaItem>>().also { service.onSearch("volby", null, it) }.await()!!
        assertEquals("Volby a rozpočet", found.first().description.title.toString())
        assertTrue(found.first().isPlayable)
    }

    @Test
    fun channelFoundBySearchOpensItsEpisodes() {
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        // The lowercase query still finds the channel titled "Výtah".
        val found = AppMediaBrowseResult<List<MediaItem>>().also { service.onSearch("výtah", null, it) }.await()!!
        // `single` requires exactly one browsable result and throws on none or several.
        val channel = found.single { it.isBrowsable }
        assertEquals("Výtah", channel.description.title.toString())
        // Browsing the channel's id from the search result yields the same three episodes as
        // browsing from the root.
        assertEquals(listOf("Zima ve městě", "Volby a rozpočet", "Ranní přehled"), service.children(channel.mediaId!!).map { it.description.title.toString() })
    }
}
