/*
 * Creates one shared Room instance of the visited database, locking only while no instance exists
 * yet. Migration 1→2 adds a user_visited_join table and assigns every existing visit to the
 * current user: the cached preference user, then a blocking lookup, then the logged-out
 * placeholder. Migration 2→3 reads the joined rows into memory, drops the old tables and recreates
 * visited with a composite (uid, userId) key, then writes one row per document–user pair back.
 * Before the build, a preference named roomVersion is set to the latest version if it is absent or
 * 1.
 */
package cz.obrirel.cns.offline.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.core.content.edit
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.common.util.CommonUtil

@Database(entities = arrayOf(VisitedEntity::class), version = VisitedDatabase.LATEST_DB_VERSION, exportSchema = false)
abstract class VisitedDatabase : CnsDatabase() {
    abstract fun visitedDao(): VisitedDao
    companion object {
        /**
         * Makes an instance written inside the lock visible to threads that run the unlocked first
         * check.
         */
        @Volatile
        private var instance: VisitedDatabase? = null
        const val INIT_DB_VERSION = 1000000
        const val MULTI_ACCOUNT_DB_VERSION = 2000000
        const val DEFAULT_USER_DB_VERSION = 3000000
        const val LATEST_DB_VERSION = DEFAULT_USER_DB_VERSION

        fun getInstance(ctx: Context): VisitedDatabase {
            if (instance == null) {
                synchronized(this) {
                    // Checked again inside the lock so two threads that both saw null build only
                    // one instance.
                    if (instance == null) {
                        val migration1_2 = object: Migration(INIT_DB_VERSION, MULTI_ACCOUNT_DB_VERSION) {
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("CREATE TABLE IF NOT EXISTS user_visited_join (docUid INTEGER NOT NULL, uId TEXT NOT NULL, visitedTime INTEGER NOT NULL, PRIMARY KEY(docUid, uId), FOREIGN KEY(docUid) REFERENCES visited(uid) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(uId) REFERENCES users(userId) ON UPDATE CASCADE ON DELETE CASCADE )")
                                database.execSQL("CREATE TABLE IF NOT EXISTS users (userId TEXT NOT NULL, PRIMARY KEY(userId))")
                                val user = CnsPrefs.getInstance(ctx).sznUser?.userId?.toString() ?: CommonUtil.getUserBlocking(ctx)?.userId?.toString() ?: VisitedDao.LOGGED_OUT_USER_ID
                                val itemsToInsert = mutableListOf<Pair<Int, Long>>()
                                // All rows are collected and the cursor is closed before any
                                // insert, so no cursor is open while writing.
                                database.query("SELECT * FROM visited")
                                    .also {
                                        val uIdCol = it.getColumnIndex("uid")
                                        val saveTimeCol = it.getColumnIndex("saveTime")
                                        while (it.moveToNext()) {
                                            itemsToInsert += it.getInt(uIdCol) to it.getLong(saveTimeCol)
                                        }
                                    }
                                    .close()

                                itemsToInsert.forEach {
                                    // CONFLICT_REPLACE overwrites an existing (docUid, uId) pair
                                    // instead of failing the migration.
                                    database.insert("user_visited_join", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                                        put("docUid", it.first)
                                        put("uId", user)
                                        put("visitedTime", it.second)
                                    })
                                }
                            }
                        }

                        val migration2_3 = object: Migration(MULTI_ACCOUNT_DB_VERSION, DEFAULT_USER_DB_VERSION) {
                            override fun migrate(database: SupportSQLiteDatabase) {
                                val toInsert = mutableListOf<VisitedEntityMigrationHolder>()
                                // Because of the inner join, visited rows with no join entry are
                                // not carried over, and a document visited by two users yields two
                                // rows.
                                database.query("SELECT visited.sectionName AS name, visited.saveTime AS originalSaveTime, user_visited_join.uId AS userId, user_visited_join.docUid AS documentUid FROM visited INNER JOIN user_visited_join ON visited.uid = user_visited_join.docUid")
                                    .also {
                                        val uidIdx = it.getColumnIndex("documentUid")
                                        val userIdIdx = it.getColumnIndex("userId")
                                        val sectionIdx = it.getColumnIndex("name")
                                        val saveTimeIdx = it.getColumnIndex("originalSaveTime")
                                        while (it.moveToNext()) {
                                            toInsert.add(VisitedEntityMigrationHolder(it.getInt(uidIdx), it.getString(userIdIdx), it.getString(sectionIdx), it.getLong(saveTimeIdx)))
                                        }
                                    }
                                    .close()

                                // After these drops, toInsert holds the only copy of the data, so
                                // the query above must have read everything first.
                                database.execSQL("BEGIN TRANSACTION;")
                                database.execSQL("DROP TABLE user_visited_join")
                                database.execSQL("DROP TABLE users")
                                database.execSQL("DROP TABLE visited")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `visited` (`uid` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sectionName` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`, `userId`))")
                                database.execSQL("COMMIT;")

                                // Each row keeps its original saveTime, so age-based cleanup still
                                // sees the first visit time.
                                toInsert.forEach {
                                    database.insert("visited", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                                        put("uid", it.uid)
                                        put("userId", it.userId)
                                        put("sectionName", it.sectionName)
                                        put("saveTime", it.saveTime)
                                    })
                                }
                            }

                            // Holds one joined row between reading the old tables and rewriting
                            // the new visited table.
                            inner class VisitedEntityMigrationHolder(val uid: Int, val userId: String, val sectionName: String?, val saveTime: Long)

                        }
                        val ctxApp = ctx.applicationContext

                        run {
                            val pref = ctx.applicationContext.getSharedPreferences("VisitedDatabase_SHARED_PREF", Context.MODE_PRIVATE)
                            // getInt falls back to 1 when the key is absent; any other stored
                            // value is left unchanged.
                            if(pref.getInt("roomVersion", 1) == 1) {
                                pref.edit {
                                    putInt("roomVersion", DEFAULT_USER_DB_VERSION)
                                }
                            }
                        }

                        instance = Room.databaseBuilder(ctxApp, VisitedDatabase::class.java, "VisitedDatabase")
                            .addMigrations(migration1_2, migration2_3)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            // This cannot be null here, because the block above assigns it whenever it was null.
            return instance!!
        }

    }
}
