/*
 * Room database holding the consent and consentViews tables, handed out as one lazily created
 * shared instance. Building is delegated to BaseDatabase with 2000000 as the initial version and a
 * single migration from 1000000 to 2000000 that adds the views table. Any other version path is
 * handled by destructive fallback.
 */
package cz.obrirel.cmp.db

import android.content.Context
import androidx.room.Database
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = [
    ConsentEntity::class,
    ConsentDlgViewsEntity::class],
        exportSchema = false,
        version = ConsentDatabase.ADD_VIEWS_TABLE_DB_VERSION

)
internal abstract class ConsentDatabase : BaseDatabase() {

    companion object {

        /**
         * Holds the database after the first getInstance call.
         */
        var INSTANCE: ConsentDatabase? = null

        /**
         * The first call builds and stores the instance, and later calls return that same object
         * whatever ctx they pass.
         */
        fun getInstance(ctx: Context) : ConsentDatabase {
            if (INSTANCE == null) {
                INSTANCE = BaseDatabase.getInstance<ConsentDatabase>(ctx, ADD_VIEWS_TABLE_DB_VERSION,
                        getMigrationTo2000000())
            }
            return INSTANCE!!
        }

        // Adds the consentViews table
        private fun getMigrationTo2000000(): Migration = object : Migration(INIT_DB_VERSION, ADD_VIEWS_TABLE_DB_VERSION) {
            // This runs only when an existing database at version 1000000 is opened, and the
            // consent table is left untouched.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(create2000000())
            }

            private fun create2000000() : String {
                // The column types must match what Room derives from ConsentDlgViewsEntity: TEXT
                // NOT NULL for the id, INTEGER NOT NULL for the Long and Int fields, nullable TEXT
                // for tcString, and _HASH as the primary key. A mismatch fails Room's schema check
                // after migrating.
                return "CREATE TABLE IF NOT EXISTS " + ConsentDlgViewsEntity.TABLE_NAME + " (" +
                        ConsentDlgViewsEntity.COLUMN_ID + " TEXT NOT NULL," +
                        ConsentDlgViewsEntity.COLUMN_OPEN_TIMESTAMP + " INTEGER NOT NULL," +
                        ConsentDlgViewsEntity.COLUMN_HASH + " INTEGER NOT NULL," +
                        ConsentDlgViewsEntity.COLUMN_CLOSE_TIMESTAMP + " INTEGER NOT NULL," +
                        ConsentDlgViewsEntity.COLUMN_MANUAL_OPEN + " INTEGER NOT NULL," +
                        ConsentDlgViewsEntity.COLUMN_TCSTRING + " TEXT," +
                        " PRIMARY KEY(_HASH))"
            }
        }

        /**
         * Room schema versions; the annotation's version is ADD_VIEWS_TABLE_DB_VERSION.
         */
        const val INIT_DB_VERSION = 1000000
        const val ADD_VIEWS_TABLE_DB_VERSION = 2000000
    }

    abstract fun consentDao() :ConsentDao
    abstract fun consentDlgViewsDao() :ContentDlgViewsDao
}
