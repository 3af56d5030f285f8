package cz.obrirel.common.database

import android.content.Context

import androidx.core.content.edit
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration

abstract class CnsDatabase : RoomDatabase() {


    companion object {
        const val ROOM_VERSION_KEY = "roomVersion"

        /**
         * The database file name is the simple class name, so renaming the subclass opens a
         * different file.
         */
        inline fun <reified T: CnsDatabase>getDbName(): String {
            return T::class.java.simpleName
        }

        inline fun <reified T: CnsDatabase>getSpName(): String {
            return getDbName<T>() + "_SHARED_PREF"
        }

        /**
         * @param ctx context whose application context is used
         * @param latestDbVersion version stored when no room version has been saved yet
         * @param migrations migrations to add; if none applies the database is recreated
         */
        @JvmStatic
        inline fun <reified T: CnsDatabase>getInstance(
                ctx: Context, latestDbVersion: Int, vararg migrations: Migration
        ): T {
            val context = ctx.applicationContext
            val pref =
                    context.getSharedPreferences(getSpName<T>(), Context.MODE_PRIVATE)
            // A missing key reads as 1, so first use stores latestDbVersion; a stored value of 1
            // is also overwritten.
            val roomVersion = pref.getInt(ROOM_VERSION_KEY, 1)
            if (roomVersion == 1) {
                pref.edit() {
                    putInt(ROOM_VERSION_KEY, latestDbVersion)
                }
            }

            // Migrations passed in are tried first; when no path matches, Room drops and recreates
            // the database, losing its data.
            return Room.databaseBuilder(context, T::class.java, getDbName<T>())
                    .addMigrations(*migrations)
                    .fallbackToDestructiveMigration()
                    .build() as T
        }
    }
}
