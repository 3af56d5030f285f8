/*
 * Sets up the Room database that holds the single visited table. It builds the SQLite open helper
 * around a callback from the unnamed package, creates an invalidation tracker for that table, and
 * empties the table on request. No migrations or auto-migration specs are declared, and the one
 * DAO needs no converters. The DAO is created on first use and cached for the life of this
 * database object.
 */
package cz.obrirel.cns.offline.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.VisitedDatabaseOpenCallback;

public final class VisitedDatabase_Impl extends VisitedDatabase {
  /** Opened to the open-helper delegate in unnamed/, which starts the invalidation tracker. */
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) { super.internalInitInvalidationTracker(db); }

  /**
   * volatile is needed for the double-checked locking in visitedDao. Without it, another thread
   * could see the reference before the DAO's fields are set.
   */
  public volatile VisitedDao_Impl cachedVisitedDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper wraps the callback built on this database and becomes the SQLite callback
    // below, so creating and opening the file run through it.
    RoomOpenHelper _openHelper = new RoomOpenHelper(config, new VisitedDatabaseOpenCallback(this), "8b121546983bc965d8d6d441b6c8ceaa", "596cf7652852db1d7cbd31070e8c4d10");
    SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration decides which SQLite implementation backs the helper.
    // Only the name and the callback are set here.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    // No shadow tables or views are declared, and only visited is tracked, so observers hear only
    // about changes to that table.
    return new InvalidationTracker(this, shadowTablesMap, new HashMap<String, Set<String>>(0), "visited");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when this is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `visited`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // database file. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. When this call was nested in an outer
      // transaction that is still open, the vacuum is skipped and the freed space is not
      // reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  @SuppressWarnings("removal")
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // VisitedDao maps to its empty converter list, so Room expects no converters to be supplied
    // for it.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VisitedDao.class, VisitedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public VisitedDao visitedDao() {
    // The fast path returns without taking the lock. The second null check inside synchronized
    // stops two racing threads from each creating a DAO.
    if (cachedVisitedDao != null) {
      return cachedVisitedDao;
    } else {
      synchronized(this) {
        if(cachedVisitedDao == null) {
          cachedVisitedDao = new VisitedDao_Impl(this);
        }
        return cachedVisitedDao;
      }
    }
  }
}
