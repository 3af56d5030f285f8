/*
 * Exercises the three Room-backed offline stores under Robolectric: articles with per-user
 * bookmarks and media joins, section timelines, and the visited-article log. Each test takes a
 * database singleton from the application context, writes through one DAO and reads back through
 * another, so the checks follow how the DAOs relate rows across tables. The last test builds a
 * first-version schema by hand, then lets getInstance open it with a user id stored in CnsPrefs.
 * Room runs its migrations on that open, and the test checks that an old bookmark reaches the
 * newest schema.
 */
package cz.obrirel.cns

import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.SectionsDatabase
import cz.obrirel.cns.offline.db.VisitedDatabase
import cz.obrirel.common.util.CnsPrefs
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The offline databases (bookmarks, offline save, history) round trip through their Room
 * DAOs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CnsOfflineDatabaseTest {

    /**
     * Every database singleton is built from this application; the singletons are static, so they
     * can outlive one test.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bookmarkedDocumentIsStoredForItsUserAndRemovedWithTheBookmark() = runBlocking {
        val db = ArticlesDatabase.getInstance(context)
        // The document "11" and the user "u1" are stored first, so the bookmark links two rows
        // that already exist.
        db.documentDao().upsert("11", JSONObject("""{"uid":11,"title":"T","dateOfLastUpdate":"2024-01-02 03:04:05"}"""))
        db.userDao().insert("u1")
        db.userBookmarkDao().updateBookmark("11", "u1", true)
        val bookmarks = db.userBookmarkDao().getBookmarksForUser("u1")
        assertEquals(listOf("11"), bookmarks.map { it.uid })
        assertTrue(db.userBookmarkDao().isBookmarked("11", "u1"))
        // Bookmarks are kept per user, so the same document under another user id reads as not
        // bookmarked.
        assertFalse(db.userBookmarkDao().isBookmarked("11", "u2"))
        // Passing false clears the bookmark, and the user's list then comes back empty rather than
        // holding a row flagged off.
        db.userBookmarkDao().updateBookmark("11", "u1", false)
        assertEquals(0, db.userBookmarkDao().getBookmarksForUser("u1").size)
    }

    @Test
    fun documentMediaLinksFollowTheDocument() = runBlocking {
        val db = ArticlesDatabase.getInstance(context)
        db.documentDao().upsert("12", JSONObject("""{"uid":12}"""))
        db.documentMediaDao().upsertJoinWithMedia("12", "m1", "/files/media/m1_default/image", "image", "default")
        assertEquals(listOf("m1"), db.documentMediaDao().getMediaForDocument("12").map { it.uid })
        // Deleting the document drops its join rows but keeps the media row, which
        // getMediaWithoutDocument then reports as media with no document.
        db.documentDao().delete("12")
        assertEquals(0, db.documentMediaDao().getMediaForDocument("12").size)
        assertEquals(listOf("m1"), db.documentMediaDao().getMediaWithoutDocument().map { it.uid })
    }

    @Test
    fun timelineAndVisitedCachesKeepTheirRows() = runBlocking {
        val timelines = SectionsDatabase.getInstance(context).timelineDao()
        // The timeline JSON carries one entry in documents._items, so getTimeline("t1") reads back
        // exactly one document.
        timelines.insert("t1", "Domov", JSONObject("""{"_id":"t1","_updated":"2024-01-02 03:04:05","documents":{"_items":[{"uid":1}]}}"""))
        assertEquals(1, timelines.getTimeline("t1")?.documents?.size)
        val visited = VisitedDatabase.getInstance(context).visitedDao()
        // A visit stored with a null user is found under null until updateDefaultsToCurrentUser
        // reassigns it to "u1". After that the null lookup fails, so the rows are moved, not
        // copied.
        visited.insert(5, null, "sec")
        assertTrue(visited.wasVisited(5, null))
        visited.updateDefaultsToCurrentUser("u1")
        assertTrue(visited.wasVisited(5, "u1"))
        assertFalse(visited.wasVisited(5, null))
    }

    @Test
    fun bookmarksOfAnInstalledFirstVersionDatabaseReachTheLatestVersion() = runBlocking {
        // The static instance is cleared so that getInstance opens the hand-made file below
        // instead of handing back a database that is already open.
        ArticlesDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) // an earlier test's
        context.openOrCreateDatabase("ArticlesDatabase", 0, null).apply {
            // In this first schema, bookmarked is a plain column on documents, with no user or
            // per-user bookmark table.
            execSQL("CREATE TABLE documents (uid TEXT NOT NULL, document_json TEXT, updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, " +
                "bookmarked INTEGER NOT NULL, opened INTEGER NOT NULL, lastOpenTime INTEGER NOT NULL, PRIMARY KEY(uid))")
            execSQL("CREATE TABLE media (uid TEXT NOT NULL, path TEXT, media_type TEXT, trim TEXT, PRIMARY KEY(uid))")
            execSQL("CREATE TABLE document_media_join (docUid TEXT NOT NULL, mediaUid TEXT NOT NULL, PRIMARY KEY(docUid, mediaUid), " +
                "FOREIGN KEY(docUid) REFERENCES documents(uid) ON UPDATE CASCADE ON DELETE CASCADE, " +
                "FOREIGN KEY(mediaUid) REFERENCES media(uid) ON UPDATE CASCADE ON DELETE CASCADE)")
            // The columns in order are uid, JSON, updateTime 1, saveTime 5, bookmarked 1, opened 0
            // and lastOpenTime 0, so this document starts bookmarked.
            execSQL("INSERT INTO documents VALUES ('13', '{\"uid\":13}', 1, 5, 1, 0, 0)")
            // Stamping the file with INIT_DB_VERSION makes Room treat it as that version and
            // migrate it on the next getInstance.
            version = ArticlesDatabase.INIT_DB_VERSION
            close()
        }
        // The migrated bookmark must land under the user id stored here, which the assertion reads
        // back as "7".
        CnsPrefs.getInstance(context).apply { put(CnsPrefs.USER_ID, 7); put(CnsPrefs.USER_ACCOUNT_NAME, "jana@portal.example") }
        assertEquals(listOf("13"), ArticlesDatabase.getInstance(context).userBookmarkDao().getBookmarksForUser("7").map { it.uid })
    }
}
