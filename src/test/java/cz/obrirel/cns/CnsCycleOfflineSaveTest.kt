/*
 * Checks that OfflineManager.downloadDocument, given a document uid the content API cannot serve,
 * calls onNetworkError with that document and leaves no bookmark for the user. The listener counts
 * down a one-shot latch on either the network error or the finished document JSON, so the wait
 * ends on whichever comes first, and failed tells the two apart. Errors are posted to the main
 * looper, so the waiting test thread idles that looper itself between short latch waits.
 */
package cz.obrirel.cns

import android.os.Looper
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.IDownloadable
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.DocumentDownloader
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.seznamzpravy.request.ZpravyDocumentDetailRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The offline save's error path (AppHomeJobTest saves an article): OfflineManager.downloadDocument, as ZpravyUtil
 * calls it, tells the listener of a detail the content API stand-in does not have and stores nothing.
 * The app's own application runs (it sets the sign-in scope the document request needs).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = cz.obrirel.seznamzpravy.start.AppStartHostApplication::class)
class CnsCycleOfflineSaveTest {

    /**
     * The app class set in Config, not a plain Application.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * The latch starts at one, so the first of the two counted callbacks ends the wait; image
     * callbacks are ignored.
     */
    private class Listener : DocumentDownloader.IDocDownloadListener {
        val done = CountDownLatch(1)
        // Set only by onNetworkError; it stays null when the document JSON finished instead.
        var failed: IDownloadable? = null
        override fun onNetworkError(doc: IDownloadable) { failed = doc; done.countDown() }
        override fun onImageFinished(doc: IDownloadable, media: Media) {}
        override fun onDocumentJSONFinished(doc: IDownloadable) { done.countDown() }
    }

    /**
     * The Document carries only its uid; the detail request asks for the same uid as a string, and
     * userId selects whose bookmarks the save would go to.
     */
    private fun download(uid: Int, userId: String): Listener {
        val listener = Listener()
        OfflineManager.getInstance(context).downloadDocument(
            Document(JSONObject().put("uid", uid)), true, ZpravyDocumentDetailRequest(context, uid.toString()), userId, listener)
        listener.done.awaitOnMain()
        return listener
    }

    /** Network errors are reported on the main thread, which the test thread runs. */
    private fun CountDownLatch.awaitOnMain() {
        val end = System.currentTimeMillis() + 20_000
        // Alternates between running main-looper tasks and waiting 20 ms on the latch, for up to
        // 20 seconds.
        while (count > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            await(20, TimeUnit.MILLISECONDS)
        }
        // Fails the test if neither callback arrived in time.
        assertEquals(0L, count)
    }

    @Test
    fun unknownArticleReportsANetworkErrorAndSavesNothing() = runBlocking {
        // The failed document must be the requested one, uid 999999.
        assertEquals(999999, download(999999, "u2").failed?.uid)
        // User u2 has no bookmark, so the failed download stored nothing for them.
        assertEquals(0, ArticlesDatabase.getInstance(context).userBookmarkDao().getBookmarksForUser("u2").size)
    }
}
