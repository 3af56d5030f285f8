/*
 * Routes a Room migration to a per-app variant chosen by the application's package name. migrate
 * matches three package names to migrateNovinky, migrateSport and migrateSZ and sends any other
 * package to migrateDefault. Each of those three hooks calls migrateDefault unless a subclass
 * overrides it, so a subclass only has to implement migrateDefault.
 */
package cz.obrirel.cns.offline.db

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class CustomAppMigration(val context: Context, initVersion: Int, newVersion: Int) :
  Migration(initVersion, newVersion) {

  override fun migrate(database: SupportSQLiteDatabase) {
    when (context.applicationContext.packageName) {
      "cz.obrirel.novinky" -> migrateNovinky(database)
      "cz.obrirel.sport" -> migrateSport(database)
      "cz.obrirel.seznamzpravy" -> migrateSZ(database)
      else -> migrateDefault(database)
    }
  }

  abstract fun migrateDefault(database: SupportSQLiteDatabase)

  open fun migrateNovinky(database: SupportSQLiteDatabase) = migrateDefault(database)

  open fun migrateSZ(database: SupportSQLiteDatabase) = migrateDefault(database)

  open fun migrateSport(database: SupportSQLiteDatabase) = migrateDefault(database)

}
