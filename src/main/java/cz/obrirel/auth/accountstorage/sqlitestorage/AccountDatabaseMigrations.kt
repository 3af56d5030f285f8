/*
 * Schema steps that bring an existing AccountInfo table from version 1 to 2 and from 2 to 3 by
 * adding the columns newer AccountInfo fields need.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object AccountDatabaseMigrations {
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL with defaults 0 and '' gives old rows values the non-null Kotlin fields can
            // hold; an expirationTime of 0 makes a migrated access token count as expired.
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN expirationTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN lastDefaultTime INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN userInfoData TEXT DEFAULT '' NOT NULL")
        }
    }
    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE AccountInfo ADD COLUMN masterToken TEXT DEFAULT '' NOT NULL")
        }
    }
}
