/*
 * Defines the Room database that stores playlist, download, queue, last-played and progress rows,
 * and hands out a single shared instance of it. getInstance builds the database once under a lock,
 * registers an upgrade chain that carries older files forward to LATEST_DB_VERSION, and records a
 * version marker in shared preferences before the build. Each Migration object moves the schema by
 * one or more versions, and Room joins them into a path from the stored version to the target. The
 * abstract DAO accessors are implemented by Room's generated subclass and are reached through the
 * instance that getInstance returns.
 */
package cz.obrirel.common.media.offline.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import cz.obrirel.common.database.CnsDatabase
import cz.obrirel.common.util.CommonUtil

/**
 * The five entity classes listed here set the tables Room checks on open, so each must match what
 * the migrations below leave behind. With exportSchema false, no schema file is written at build
 * time.
 */
@Database(
        entities = [PlaylistMediaEntity::class, DownloadedMediaEntity::class, QueueMediaEntity::class, LastPlayedMediaEntity::class, MediaProgressEntity::class],
        version = MediaDatabase.LATEST_DB_VERSION,
        exportSchema = false
)
abstract class MediaDatabase : CnsDatabase() {

    companion object {
        /**
         * Versions count up by one from 1000000, and every Migration below is keyed by two of
         * these constants.
         */
        const val CNS_OLD_DB_VERSION = 1000000
        const val INIT_DB_VERSION = 1000001
        const val MIGRATION_1_DB_VERSION = 1000002
        const val MIGRATION_2_DB_VERSION = 1000003
        const val MIGRATION_3_DB_VERSION = 1000004
        const val MIGRATION_4_DB_VERSION = 1000005
        const val MIGRATION_5_DB_VERSION = 1000006
        const val LATEST_DB_VERSION = MIGRATION_5_DB_VERSION

        /**
         * Uses double-checked locking: the first read outside the lock returns an existing
         * instance cheaply, and the second read inside synchronized stops two threads that both
         * saw null from building two databases.
         */
        fun getInstance(ctx: Context): MediaDatabase {
            return instance ?: synchronized(this) {
                // The application context is passed so the long-lived singleton does not keep a
                // shorter-lived context such as an Activity. The class's simple name,
                // "MediaDatabase", becomes the database file name.
                instance ?: Room.databaseBuilder(ctx.applicationContext, MediaDatabase::class.java, MediaDatabase::class.java.simpleName).addMigrations(
                        object : Migration(CNS_OLD_DB_VERSION, MIGRATION_3_DB_VERSION) {
                            // Jumps straight from 1000000 to 1000004 by creating every table in
                            // its 1000004 shape, so Room can reach 1000004 in one step and then
                            // apply the 1000004→1000005 and 1000005→1000006 steps. The old
                            // playlist table is dropped at the end without its rows being copied.
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("CREATE TABLE IF NOT EXISTS `user_playlist` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `playlist_order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_media_uid_playlist_order` ON `user_playlist` (`user_uid`, `media_uid`, `playlist_order`)")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_download_id` TEXT, `downloads_order` INTEGER NOT NULL, `media_save_timestamp` INTEGER NOT NULL, `media_download_state` INTEGER NOT NULL, `media_download_progress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid` ON `downloads` (`media_uid`)")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `queue_order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`, `queue_order`)")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `user_media_progress` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_progress` INTEGER NOT NULL, `media_finished` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`, `media_uid`)")
                                database.execSQL("DROP TABLE IF EXISTS playlist")
                            }
                        },
                        object : Migration(INIT_DB_VERSION, MIGRATION_1_DB_VERSION) {
                            // Moves from 1000001 to 1000002. It adds the queue and last_played
                            // tables, scopes playlist rows to a user and gives downloads an
                            // explicit order column.
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("CREATE TABLE IF NOT EXISTS `queue` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `queue_order` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_queue_media_uid_queue_order` ON `queue` (`media_uid`,`queue_order`)")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `last_played` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT, `id` INTEGER PRIMARY KEY NOT NULL)")
                                // The default of the new user_uid column is the current user's id,
                                // read once at migration time. If no user is returned, the default
                                // is -1, so every existing playlist row gets the same owner value.
                                val sznUser = CommonUtil.getUserBlocking(ctx)
                                database.execSQL("ALTER TABLE `playlist` ADD COLUMN `user_uid` INTEGER NOT NULL DEFAULT ${sznUser?.userId ?: -1}")
                                database.execSQL("ALTER TABLE `playlist` ADD COLUMN `tts_dataset` TEXT")
                                // The old playlist index is dropped so the replacement can add
                                // user_uid to the unique key. Rows belonging to different users
                                // can then hold the same media_uid and playlist_order.
                                database.execSQL("DROP INDEX IF EXISTS `index_playlist_media_uid_playlist_order`")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_user_uid_playlist_media_uid_playlist_order` ON `playlist` (`user_uid`,`media_uid`,`playlist_order`)")
                                database.execSQL("ALTER TABLE `downloads` ADD COLUMN `downloads_order` INTEGER NOT NULL DEFAULT 0")
                                // Copies each row's id into downloads_order so existing downloads
                                // keep their insertion order. For example, rows with ids 3 and 7
                                // get orders 3 and 7 instead of both keeping the column default of
                                // 0.
                                database.execSQL("UPDATE `downloads` SET `downloads_order` = `id`")
                                database.execSQL("DROP INDEX IF EXISTS `index_downloads_media_uid`")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_media_uid_downloads_order` ON `downloads` (`media_uid`,`downloads_order`)")
                            }
                        },
                        object : Migration(MIGRATION_1_DB_VERSION, MIGRATION_2_DB_VERSION) {
                            // Moves from 1000002 to 1000003 by rebuilding downloads with a unique
                            // index on media_uid alone. The steps are: create a copy table, copy
                            // the rows across, drop the original, then rename the copy into its
                            // place.
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("DROP INDEX IF EXISTS `index_downloads_media_uid_downloads_order`")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `downloads_new` (`media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_download_id` TEXT,`downloads_order` INTEGER NOT NULL, `media_save_timestamp` INTEGER NOT NULL, `media_download_state` INTEGER NOT NULL, `media_download_progress` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_downloads_new_media_uid` ON `downloads_new` (`media_uid`)")
                                // INSERT OR IGNORE lets the copy go on past rows that break the
                                // new media_uid-only unique index. If two rows share a media_uid
                                // with different downloads_order values, only one of them reaches
                                // downloads_new.
                                database.execSQL(
                                    "INSERT OR IGNORE INTO `downloads_new` (`media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration`, `media_publication_date`, `media_download_id`,`downloads_order`, `media_save_timestamp`, `media_download_state`, `media_download_progress`, `id`)" +
                                    " SELECT  `media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration`, `media_publication_date`, `media_download_id`,`downloads_order`, `media_save_timestamp`, `media_download_state`, `media_download_progress`, `id` FROM downloads"
                                )
                                database.execSQL("DROP TABLE `downloads`")
                                database.execSQL("ALTER TABLE `downloads_new` RENAME TO `downloads`")
                            }
                        },
                        object : Migration(MIGRATION_2_DB_VERSION, MIGRATION_3_DB_VERSION) {
                            override fun migrate(database: SupportSQLiteDatabase) {
                                // Moves from 1000003 to 1000004. It creates the progress table,
                                // scales stored durations by 1000 and moves playlist rows into
                                // user_playlist.
                                database.execSQL("CREATE TABLE IF NOT EXISTS `user_media_progress` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `media_progress` INTEGER NOT NULL, `media_finished` INTEGER NOT NULL, `last_update_timestamp` INTEGER NOT NULL,`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_media_progress_user_uid_media_uid` ON `user_media_progress` (`user_uid`,`media_uid`)")

                                // Looks up each table in sqlite_master first, because running
                                // UPDATE on a table that is absent would make execSQL throw and
                                // abort the migration. A count above zero means the table is
                                // present.
                                val doesQueueTableExists: Boolean = database.query("SELECT * FROM sqlite_master WHERE name ='queue' and type='table'").count > 0
                                val doesDownloadsTableExists: Boolean = database.query("SELECT * FROM sqlite_master WHERE name ='downloads' and type='table'").count > 0
                                val doesLastPlayedTableExists: Boolean = database.query("SELECT * FROM sqlite_master WHERE name ='last_played' and type='table'").count > 0

                                // Multiplies every duration by 1000, so a stored 90 becomes 90000.
                                // This step is not idempotent: running it twice on the same rows
                                // would scale them twice.
                                if (doesQueueTableExists) database.execSQL("UPDATE OR IGNORE queue SET media_duration = (media_duration * 1000)")
                                if (doesDownloadsTableExists) database.execSQL("UPDATE OR IGNORE downloads SET media_duration = (media_duration * 1000)")
                                if (doesLastPlayedTableExists) database.execSQL("UPDATE OR IGNORE last_played SET media_duration = (media_duration * 1000)")

                                database.execSQL("DROP INDEX IF EXISTS `index_playlist_user_uid_playlist_media_uid_playlist_order`")
                                database.execSQL("CREATE TABLE IF NOT EXISTS `user_playlist` (`user_uid` TEXT NOT NULL, `media_uid` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `media_title` TEXT NOT NULL, `media_image_url` TEXT, `media_origin_id` TEXT, `media_origin_title` TEXT, `media_origin_image_url` TEXT, `media_duration` INTEGER NOT NULL, `media_publication_date` INTEGER NOT NULL, `tts_dataset` TEXT,`playlist_order` INTEGER NOT NULL,`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_playlist_user_uid_playlist_media_uid_playlist_order` ON `user_playlist` (`user_uid`,`media_uid`,`playlist_order`)")
                                // Copies playlist rows into user_playlist and scales
                                // media_duration by 1000 during the same SELECT. The integer
                                // user_uid lands in a TEXT column, and SQLite's text affinity
                                // stores it as text, so -1 becomes '-1'.
                                database.execSQL("INSERT OR IGNORE INTO `user_playlist` (`user_uid`, `media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration`,`media_publication_date`, `tts_dataset`, `playlist_order`, `id`)" +
                                           " SELECT `user_uid`, `media_uid`, `media_type`, `media_title`, `media_image_url`, `media_origin_id`, `media_origin_title`, `media_origin_image_url`, `media_duration` * 1000,`media_publication_date`, `tts_dataset`, `playlist_order`, `id` FROM playlist")
                                database.execSQL("DROP TABLE `playlist`")
                            }
                        },
                        object : Migration(MIGRATION_3_DB_VERSION, MIGRATION_4_DB_VERSION) {
                            // Moves from 1000004 to 1000005. The new available column defaults to
                            // 1, so every existing playlist, queue and last-played row starts out
                            // marked available. Downloads and progress rows are not touched.
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("ALTER TABLE `user_playlist` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                                database.execSQL("ALTER TABLE `queue` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                                database.execSQL("ALTER TABLE `last_played` ADD COLUMN `available` INTEGER NOT NULL DEFAULT 1")
                            }
                        },
                    object : Migration(MIGRATION_4_DB_VERSION, MIGRATION_5_DB_VERSION) {
                        // Moves from 1000005 to 1000006 by adding a nullable author-name column to
                        // all five tables. Existing rows read null for it until they are
                        // rewritten.
                        override fun migrate(database: SupportSQLiteDatabase) {
                            database.execSQL("ALTER TABLE `downloads` ADD COLUMN `media_origin_author_name` TEXT")
                            database.execSQL("ALTER TABLE `last_played` ADD COLUMN `media_origin_author_name` TEXT")
                            database.execSQL("ALTER TABLE `user_media_progress` ADD COLUMN `media_origin_author_name` TEXT")
                            database.execSQL("ALTER TABLE `user_playlist` ADD COLUMN `media_origin_author_name` TEXT")
                            database.execSQL("ALTER TABLE `queue` ADD COLUMN `media_origin_author_name` TEXT")
                        }
                    }
                ).apply {
                    // Runs while the builder is being set up, once per process, inside the lock on
                    // the first call. A missing "roomVersion" key reads as 1 and is overwritten
                    // with LATEST_DB_VERSION. Any other stored value is left as it is.
                    with(ctx.applicationContext.getSharedPreferences("MediaDatabase_SHARED_PREF", Context.MODE_PRIVATE)) {
                        if (getInt("roomVersion", 1) == 1) with(edit()) {
                            putInt("roomVersion", LATEST_DB_VERSION)
                            apply()
                        }
                    }
                }.fallbackToDestructiveMigration().build().also { instance = it }
            }
        }

        @Volatile
        private var instance: MediaDatabase? = null
    }

    /**
     * Room generates the implementation. Callers reach it through the instance from getInstance,
     * and internal keeps it inside this module.
     */
    internal abstract fun mediaProgressDao(): MediaProgressDao

    internal abstract fun playlistMediaDao(): PlaylistMediaDao

    internal abstract fun downloadedMediaDao(): DownloadedMediaDao

    internal abstract fun queueMediaDao(): QueueMediaDao

}
