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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 6: saving an article offline as a bookmark, as ZpravyUtil does: OfflineManager.downloadDocument
 * fetches the detail from the content API stand-in and stores it for the user; deleteDocument removes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsCycleOfflineSaveTest {

    private val context = RuntimeEnvironment.getApplication()

    private class Listener : DocumentDownloader.IDocDownloadListener {
        val done = CountDownLatch(1)
        var saved: IDownloadable? = null
        var failed: IDownloadable? = null
        override fun onNetworkError(doc: IDownloadable) { failed = doc; done.countDown() }
        override fun onImageFinished(doc: IDownloadable, media: Media) {}
        override fun onDocumentJSONFinished(doc: IDownloadable) { saved = doc; done.countDown() }
    }

    private fun download(uid: Int): Listener {
        val listener = Listener()
        OfflineManager.getInstance(context).downloadDocument(
            Document(JSONObject().put("uid", uid)), true, ZpravyDocumentDetailRequest(context, uid.toString()), "u1", listener)
        listener.done.awaitOnMain()
        return listener
    }

    /** Errors and deletions are reported on the main thread, which the test thread runs. */
    private fun CountDownLatch.awaitOnMain() {
        val end = System.currentTimeMillis() + 20_000
        while (count > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            await(20, TimeUnit.MILLISECONDS)
        }
        assertEquals(0L, count)
    }

    @Test
    fun bookmarkedArticleIsSavedWithItsDetail() = runBlocking {
        assertEquals(4001, download(4001).saved?.uid)
        val db = ArticlesDatabase.getInstance(context)
        assertTrue(db.userBookmarkDao().isBookmarked("4001", "u1"))
        assertEquals("Volby a rozpočet: co slibují strany", JSONObject(db.userBookmarkDao().getBookmarksForUser("u1").single().json!!).getString("title"))
        val deleted = CountDownLatch(1)
        OfflineManager.getInstance(context).deleteDocument("4001", object : DocumentDownloader.IDocDeleteListener {
            override fun onDocumentDeleted(docId: String) = deleted.countDown()
        })
        deleted.awaitOnMain()
        assertFalse(db.userBookmarkDao().isBookmarked("4001", "u1"))
    }

    @Test
    fun unknownArticleReportsANetworkErrorAndSavesNothing() = runBlocking {
        assertEquals(999999, download(999999).failed?.uid)
        assertEquals(0, ArticlesDatabase.getInstance(context).userBookmarkDao().getBookmarksForUser("u1").size)
    }
}
