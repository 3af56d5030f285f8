/*
 * Room database over the timelines and sections tables, built once per process and shared through
 * getInstance. Building it registers one schema migration and falls back to destructive recreation
 * when no migration path exists.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cz.obrirel.common.database.CnsDatabase

@Database(
	entities = [TimelineEntity::class, SectionEntity::class],
	version = SectionsDatabase.LATEST_DB_VERSION,
	exportSchema = false
)
abstract class SectionsDatabase : CnsDatabase() {

	abstract fun timelineDao(): TimelineDao
	abstract fun sectionDao(): SectionDao

	companion object {
		const val NOVINKY_CNS_CLEANUP_VERSION = 1000001

		const val INIT_DB_VERSION = 1000000
		const val LATEST_DB_VERSION = NOVINKY_CNS_CLEANUP_VERSION
		//only one instance of SectionsDatabase per app instance
		@Volatile
		private var instance: SectionsDatabase? = null

		fun getInstance(ctx: Context): SectionsDatabase {
			// Double-checked locking: the volatile read avoids locking once the database is built,
			// and the re-check inside synchronized stops two racing threads from building two
			// databases.
			return instance ?: synchronized(this) {
				instance ?: run {
					val migrations = arrayOf<Migration>(getMigration1000001(ctx))
					val sharedPreferences = ctx.applicationContext
						.getSharedPreferences("SectionsDatabase_SHARED_PREF", Context.MODE_PRIVATE)
					//no stored version (or the initial one) is recorded as the latest version
					if (sharedPreferences.getInt("roomVersion", 1) == 1) {
						val editor = sharedPreferences.edit()
						editor.putInt("roomVersion", LATEST_DB_VERSION)
						editor.apply()
					}
					Room.databaseBuilder(
						ctx.applicationContext,
						SectionsDatabase::class.java, SectionsDatabase::class.java.simpleName
					).addMigrations(*migrations)
						.fallbackToDestructiveMigration()
						.build()
				}.also { instance = it }
			}
		}

		/**
		 * Migration from INIT_DB_VERSION to the cleanup version. migrateNovinky empties both
		 * cached tables, while migrateDefault leaves the data untouched.
		 */
		private fun getMigration1000001(ctx: Context): Migration {
			return object : CustomAppMigration(
				ctx, INIT_DB_VERSION,
				NOVINKY_CNS_CLEANUP_VERSION
			) {
				override fun migrateNovinky(database: SupportSQLiteDatabase) {
					database.execSQL("DELETE FROM sections")
					database.execSQL("DELETE FROM timelines")
				}

				override fun migrateDefault(database: SupportSQLiteDatabase) {
				}
			}
		}
	}
}
