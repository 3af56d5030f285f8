/*
 * Builds Room databases whose file name and companion shared-preferences name come from the
 * concrete subclass's simple name. getInstance first records an initial schema version under
 * "roomVersion" in those preferences. It then builds the database with the caller's migrations,
 * and any version jump they do not cover rebuilds the database from scratch, losing its data.
 */
package cz.obrirel.cmp.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

internal abstract class BaseDatabase : RoomDatabase() {

    companion object {
        const val ROOM_VERSION_KEY = "roomVersion"

        /**
         * Because T is reified, ConsentDatabase yields "ConsentDatabase_SHARED_PREF".
         */
        public inline fun <reified T : BaseDatabase> getSpName(): String {
            return T::class.java.simpleName + "_SHARED_PREF"
        }

        public inline fun <reified T : BaseDatabase> getDbName(): String {
            return T::class.java.simpleName
        }

        @JvmStatic
        public inline fun <reified T : BaseDatabase> getInstance(
            ctx: Context,
            initDbVersion: Int,
            vararg migrations: Migration
        ): T {
            //init shared preferences
            val pref = ctx.applicationContext.getSharedPreferences(getSpName<T>(), Context.MODE_PRIVATE)
            // The default of 1 means both a missing key and a stored 1 trigger the write, so the
            // initial version is seeded once and left alone afterwards.
            if (pref.getInt(ROOM_VERSION_KEY, 1) == 1) {
                val edit = pref.edit()
                edit.putInt(ROOM_VERSION_KEY, initDbVersion)
                edit.apply()
            }
            // Each call builds a new database object, so callers must cache the result themselves.
            return Room.databaseBuilder(
                ctx.applicationContext,
                T::class.java,
                getDbName<T>()
            )
                .addMigrations(*migrations)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
