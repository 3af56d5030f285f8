/*
 * Room database that holds only the polls table and is handed out as one shared instance per
 * process. getInstance returns the stored instance without locking when it is set. Otherwise it
 * builds the instance inside a synchronized block and checks again there, so two threads cannot
 * build two instances. The build registers a migration from CNS_DB_VERSION to CNSX_DB_VERSION that
 * recreates polls, and any other version gap falls back to dropping the tables.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase

@Database(entities = [PollEntity::class], version = PollDatabase.LATEST_DB_VERSION, exportSchema = false)
abstract class PollDatabase : CnsDatabase() {

    companion object {
        const val CNS_DB_VERSION = 1_000_000
        const val CNSX_DB_VERSION = 1_000_001
        const val LATEST_DB_VERSION = CNSX_DB_VERSION

        /**
         * Volatile makes an instance written under the lock visible to the unlocked read at the
         * start of getInstance.
         */
        @Volatile
        private var INSTANCE: PollDatabase? = null

        fun getInstance(ctx: Context): PollDatabase {
            INSTANCE?.let { return it }
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {

                    // odstraneni tabulky polls, bude se vytvaret nova
                    val MIGRATION_xxx_1000001 = object : Migration(CNS_DB_VERSION, CNSX_DB_VERSION) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            database.execSQL("DROP TABLE polls")
                            // Room checks the table against PollEntity after migrating, so this
                            // SQL must match that schema exactly or opening the database fails.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`uid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `answerId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_polls_uid_userId` ON `polls` (`uid`, `userId`)")
                        }
                    }

                    val sharedPref = ctx.applicationContext.getSharedPreferences("PollDatabase_SHARED_PREF", Context.MODE_PRIVATE)
                    // When the key is absent the default 1 is returned, so the first call writes
                    // CNSX_DB_VERSION and later calls leave the entry alone.
                    val roomVersion = sharedPref.getInt("roomVersion", 1)

                    if (roomVersion == 1) {
                        with (sharedPref.edit()) {
                            putInt("roomVersion", CNSX_DB_VERSION)
                            apply()
                        }
                    }

                    instance = Room.databaseBuilder(
                            ctx.applicationContext,
                            PollDatabase::class.java, "PollDatabase"
                    )
                            .addMigrations(MIGRATION_xxx_1000001)
                            .fallbackToDestructiveMigration()
                            .build()

                    INSTANCE = instance
                }
                return instance
            }
        }
    }

    abstract fun pollDao(): PollDao

}
