/*
 * A Room database holding the polls table and serving a single, lazily created PollDao. It builds
 * the SQLite open helper around a delegate from the unnamed package, which reaches the protected
 * callback list and database field through the static accessors here. It tells the invalidation
 * tracker to watch only polls. Clearing deletes all rows in a transaction, then checkpoints the
 * write-ahead log and compacts the file.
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

import unnamed.PollOpenHelperDelegate;

public final class PollDatabase_Impl extends PollDatabase {
  /** Opened to the open-helper delegate in unnamed/, which starts the invalidation tracker. */
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) { super.internalInitInvalidationTracker(db); }

  /**
   * volatile makes the assignment in pollDao() visible to other threads, which the unlocked first
   * check there depends on.
   */
  public volatile PollDao_Impl pollDaoImpl;

  // Accessors to protected database state for the open helper delegate.
  public static List getCallbacksForDropCheck(PollDatabase_Impl impl) {
    // Every getter below returns this same mCallbacks list itself, so a change made through one is
    // seen through all.
    return impl.mCallbacks;
  }

  public static List getCallbacksForDropCount(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForDropItem(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreateCheck(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreateCount(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForCreateItem(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpenCheck(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static void setDatabase(PollDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
    impl.mDatabase = mDatabase;
  }

  public static List getCallbacksForOpenCount(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List getCallbacksForOpenItem(PollDatabase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate receives this database so it can use the accessors above; the two strings are
    // passed to RoomOpenHelper unchanged.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new PollOpenHelperDelegate(this), "9eb93d7f707132bab37b5c4eedd8c9af", "3b99b9f27a64a05aa399277695ccd354");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With empty shadow-table and view maps, only changes to polls notify observers of this
    // database.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "polls");
  }

  @Override
  public void clearAllTables() {
    // A call on the main thread throws here, before any row is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `polls`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full checkpoint writes the log back to the main file.
      // The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When this runs nested in a caller's
      // transaction, that transaction is still open, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PollDao.class, PollDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public PollDao pollDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside synchronized stops two threads from each building one.
    if (pollDaoImpl != null) {
      return pollDaoImpl;
    } else {
      synchronized(this) {
        if(pollDaoImpl == null) {
          pollDaoImpl = new PollDao_Impl(this);
        }
        return pollDaoImpl;
      }
    }
  }
}
