/*
 * Holds the Room database of offline documents, media and per-user bookmark and opened records,
 * and builds one shared instance of it. getInstance sets up the builder with two migrations and
 * passes it to build. build records a version in private preferences, builds the database and
 * caches the result. The first migration moves bookmark and opened state out of flag columns of
 * documents into join tables keyed by document and user. The second migration adds indices on
 * those join tables, and one branch of the first migration sets a preference flag that
 * isDocumentsReloadRequired reads.
 */
package cz.obrirel.cns.offline.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil

@Database(
  entities = [
    DocumentEntity::class,
    MediaEntity::class,
    DocumentMediaJoin::class,
    UserBookmarkJoin::class,
    UserOpenedJoin::class,
    UserEntity::class
  ],
  version = ArticlesDatabase.LATEST_DB_VERSION,
  exportSchema = false
)
abstract class ArticlesDatabase : CnsDatabase() {

  companion object {

    /**
     * Versions start at one million, so the three values are 1_000_000, 2_000_000 and 2_000_001,
     * and the two migrations below cover exactly the steps 1_000_000 to 2_000_000 and 2_000_000 to
     * 2_000_001.
     */
    const val INIT_DB_VERSION = 1_000_000

    // version from which users are needed
    const val MULTI_ACCOUNT_DB_VERSION = INIT_DB_VERSION + 1_000_000
    const val OPTIMIZE_INDICES_VERSION = MULTI_ACCOUNT_DB_VERSION + 1

    /**
     * This is Room's schema version. Raising it needs a new constant and a matching migration, or
     * Room's destructive fallback drops and recreates the tables.
     */
    const val LATEST_DB_VERSION = OPTIMIZE_INDICES_VERSION

    /**
     * Volatile so that a thread reading outside the lock sees an instance fully published by
     * another thread.
     */
    @Volatile
    private var instance: ArticlesDatabase? = null

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second read inside
     * synchronized stops two threads that both saw null from building two databases.
     */
    fun getInstance(ctx: Context): ArticlesDatabase =
      instance ?: synchronized(this) {
        // The database file is named after the class's simple name, and the builder gets the
        // application context rather than the caller's.
        instance ?: build(
          ctx,
          Room.databaseBuilder(
            ctx.applicationContext,
            ArticlesDatabase::class.java,
            ArticlesDatabase::class.java.simpleName
          ).addMigrations(object : CustomAppMigration(ctx, INIT_DB_VERSION, MULTI_ACCOUNT_DB_VERSION) {
            override fun migrateDefault(database: SupportSQLiteDatabase) {
              // The user id comes from preferences first and only otherwise from the blocking user
              // lookup. A null id leaves the join tables empty below.
              val userID = CnsPrefs.getInstance(ctx).sznUser?.userId?.toString()
                ?: CommonUtil.getUserBlocking(ctx)?.userId?.toString()

              // Bookmarks and opened times are read before the rebuild because the rebuilt
              // documents table no longer has the bookmarked, opened and lastOpenTime columns.
              val bookmark = arrayListOf<Pair<String, Long>>()
              val uidColumn: Int
              database.query("SELECT * FROM documents WHERE bookmarked").run {
                uidColumn = getColumnIndex("uid")
                val saveTimeColumn = getColumnIndex("saveTime")
                while (moveToNext()) {
                  // Each pair is (document uid, saveTime), and saveTime becomes the bookmark time.
                  bookmark.add(getString(uidColumn) to getLong(saveTimeColumn))
                }
                close()
              }

              // both queries select all columns of documents, so the uid column index is shared
              val opened = arrayListOf<Pair<String, Long>>()
              database.query("SELECT * FROM documents WHERE opened").run {
                val saveTimeColumn = getColumnIndex("lastOpenTime")
                while (moveToNext()) {
                  // For opened documents the time kept is lastOpenTime, not saveTime.
                  opened.add(getString(uidColumn) to getLong(saveTimeColumn))
                }
                close()
              }

              // Copying into doc_migration_tmp, dropping documents and recreating it keeps every
              // row but only uid, document_json, updateTime and saveTime, which is how the flag
              // columns are removed.
              database.execSQL("BEGIN TRANSACTION;")
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS doc_migration_tmp (uid TEXT NOT NULL, document_json TEXT," +
                    "updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL,PRIMARY KEY(uid))"
              )
              database.execSQL(
                "INSERT INTO doc_migration_tmp SELECT uid,document_json,updateTime,saveTime FROM documents"
              )
              database.execSQL("DROP TABLE documents")
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS documents (uid TEXT NOT NULL, document_json TEXT, " +
                    "updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, PRIMARY KEY(uid))"
              )
              database.execSQL(
                "INSERT INTO documents SELECT uid,document_json,updateTime,saveTime FROM doc_migration_tmp"
              )
              database.execSQL("DROP TABLE doc_migration_tmp")
              database.execSQL("COMMIT;")

              // The join tables reference documents(uid) and users(userId) with cascading updates
              // and deletes, so removing a document or user also removes its join rows.
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS user_bookmark_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, " +
                    "bookmarkTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES " +
                    "documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES " +
                    "users(userId) ON UPDATE CASCADE ON DELETE CASCADE )"
              )

              database.execSQL(
                "CREATE TABLE IF NOT EXISTS user_opened_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, " +
                    "openedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES " +
                    "documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES " +
                    "users(userId) ON UPDATE CASCADE ON DELETE CASCADE )"
              )

              database.execSQL(
                "CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))"
              )

              // Without a user id the tables still exist, but the collected bookmark and opened
              // lists are discarded.
              if (userID == null) {
                return
              }

              // CONFLICT_REPLACE lets a repeated (docUid, uId) pair overwrite the earlier row
              // instead of failing the insert.
              bookmark.forEach {
                database.insert(
                  "user_bookmark_join",
                  SQLiteDatabase.CONFLICT_REPLACE,
                  ContentValues().apply {
                    put("docUid", it.first)
                    put("uId", userID)
                    put("bookmarkTime", it.second)
                  })
              }

              opened.forEach {
                database.insert(
                  "user_opened_join",
                  SQLiteDatabase.CONFLICT_REPLACE,
                  ContentValues().apply {
                    put("docUid", it.first)
                    put("uId", userID)
                    put("openedTime", it.second)
                  })
              }
            }

            // Novinky has no opened articles, but still uses bookmarking
            override fun migrateNovinky(database: SupportSQLiteDatabase) {
              // Only bookmarks are collected on this path, and opened state is not carried over.
              val bookmark = arrayListOf<Pair<String, Long>>()
              database.query("SELECT * FROM documents WHERE bookmarked").run {
                val uidColumn = getColumnIndex("uid")
                val saveTimeColumn = getColumnIndex("saveTime")
                while (moveToNext()) {
                  bookmark.add(getString(uidColumn) to getLong(saveTimeColumn))
                }
                close()
              }

              database.execSQL("BEGIN TRANSACTION;")
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS doc_migration_tmp (uid TEXT NOT NULL, document_json TEXT," +
                    "updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL,PRIMARY KEY(uid))"
              )
              // Unlike migrateDefault, only bookmarked rows are copied back, so every document
              // that was not bookmarked is deleted by this rebuild.
              database.execSQL(
                "INSERT INTO doc_migration_tmp SELECT uid,document_json,updateTime,saveTime " +
                    "FROM documents WHERE bookmarked"
              )
              database.execSQL("DROP TABLE documents")
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS documents (uid TEXT NOT NULL, document_json TEXT, " +
                    "updateTime INTEGER NOT NULL, saveTime INTEGER NOT NULL, PRIMARY KEY(uid))"
              )
              database.execSQL(
                "INSERT INTO documents SELECT uid,document_json,updateTime,saveTime FROM doc_migration_tmp"
              )
              database.execSQL("DROP TABLE doc_migration_tmp")
              database.execSQL("COMMIT;")

              database.execSQL(
                "CREATE TABLE IF NOT EXISTS user_bookmark_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, " +
                    "bookmarkTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES " +
                    "documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES " +
                    "users(userId) ON UPDATE CASCADE ON DELETE CASCADE )"
              )

              database.execSQL(
                "CREATE TABLE IF NOT EXISTS user_opened_join (docUid TEXT NOT NULL, uId TEXT NOT NULL, " +
                    "openedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES " +
                    "documents(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES " +
                    "users(userId) ON UPDATE CASCADE ON DELETE CASCADE )"
              )

              database.execSQL(
                "CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))"
              )

              database.execSQL("BEGIN TRANSACTION;")

              // Recreates document_media_join with cascading foreign keys
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS document_media_join_temp (`docUid` TEXT NOT NULL, " +
                  "`mediaUid` TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) " +
                  "REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , " +
                  "FOREIGN KEY(`mediaUid`) REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )"
              )
              database.execSQL("INSERT INTO document_media_join_temp SELECT docUid, mediaUid FROM document_media_join")
              database.execSQL("DROP TABLE document_media_join")
              database.execSQL(
                "CREATE TABLE IF NOT EXISTS document_media_join (`docUid` TEXT NOT NULL, `mediaUid` " +
                  "TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) REFERENCES " +
                  "`documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaUid`) " +
                  "REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )"
              )
              database.execSQL("INSERT INTO document_media_join SELECT docUid, mediaUid FROM document_media_join_temp")
              database.execSQL("DROP TABLE document_media_join_temp")
              database.execSQL("COMMIT;")

              // Here the user id is looked up only after the rebuilds, using the same
              // preference-then-blocking-lookup order as migrateDefault.
              val userID = CnsPrefs.getInstance(ctx).sznUser?.userId?.toString()
                ?: CommonUtil.getUserBlocking(ctx)?.userId?.toString()

              // With a null id the collected bookmarks are discarded, but the reload flag below is
              // still set.
              userID?.let {
                bookmark.forEach {
                  database.insert(
                    "user_bookmark_join",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    ContentValues().apply {
                      put("docUid", it.first)
                      put("uId", userID)
                      put("bookmarkTime", it.second)
                    })
                }
              }

              // Set because documents that were not bookmarked were deleted above.
              // isDocumentsReloadRequired reads this key with a default of false.
              CnsPrefs.getInstance(ctx).put("articles_database_documents_reload_required", true)
            }
          }, object : CustomAppMigration(ctx, MULTI_ACCOUNT_DB_VERSION, OPTIMIZE_INDICES_VERSION) {
            // adds the join tables' indices that the entities declare
            override fun migrateDefault(database: SupportSQLiteDatabase) {
              // IF NOT EXISTS turns each statement into a no-op when the index already exists.
              database.execSQL("CREATE INDEX IF NOT EXISTS `index_document_media_join_mediaUid` ON `document_media_join` (`mediaUid`)")
              database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_bookmark_join_uId` ON `user_bookmark_join` (`uId`)")
              database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_opened_join_uId` ON `user_opened_join` (`uId`)")
            }
          }).fallbackToDestructiveMigration()
        ).also { instance = it }
      }

    // stores the latest room version in preferences when none was recorded yet
    private fun build(ctx: Context, room: RoomDatabase.Builder<ArticlesDatabase>): ArticlesDatabase {
      // The preferences file name is the class's simple name followed by _SHARED_PREF.
      val sharedPref = ctx.applicationContext.getSharedPreferences(
        "${ArticlesDatabase::class.java.simpleName}_SHARED_PREF",
        Context.MODE_PRIVATE
      )
      // A missing key reads as 1, so on the first build the stored value becomes 2_000_001. Any
      // other stored value is left unchanged, and this method never reads it back.
      if (sharedPref.getInt("roomVersion", 1) == 1) {
        with(sharedPref.edit()) {
          putInt("roomVersion", ArticlesDatabase.LATEST_DB_VERSION)
          apply()
        }
      }
      return room.build()
    }
  }

  abstract fun documentDao(): DocumentDao

  abstract fun mediaDao(): MediaDao

  abstract fun documentMediaDao(): DocumentMediaDao

  abstract fun userBookmarkDao(): UserBookmarkDao

  abstract fun userOpenedDao(): UserOpenedDao

  abstract fun userDao(): UserDao

  /**
   * Returns true only once the migrateNovinky branch has stored the flag. This class does not
   * clear it.
   */
  fun isDocumentsReloadRequired(context: Context): Boolean =
    CnsPrefs.getInstance(context).get("articles_database_documents_reload_required", false)

}
