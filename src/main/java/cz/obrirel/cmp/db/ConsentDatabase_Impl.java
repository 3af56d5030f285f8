/*
 * Implements the Room database for two tables: consent, keyed by _ID, and consentViews, keyed by
 * _HASH. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and
 * opens the schema at version 2000000, and passes it to the configured SQLite open helper factory.
 * onOpen records the opened database and starts invalidation tracking over the two tables that
 * createInvalidationTracker names. The two DAO getters each build their implementation on first
 * use and reuse it afterwards, and getRequiredTypeConverters reports the converters each DAO
 * implementation declares.
 */
package cz.obrirel.cmp.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of ConsentDatabase (schema version 2000000): the consent and consentViews tables, in the
 * form Room generates.
 */
public final class ConsentDatabase_Impl extends ConsentDatabase {
  /**
   * Filled on the first consentDao() call; volatile so that the unlocked read in the getter sees
   * an instance another thread published inside the synchronized block.
   */
  public volatile ConsentDao _consentDao;

  /**
   * Filled on the first consentDlgViewsDao() call, under the same volatile publication rule as
   * _consentDao.
   */
  public volatile ContentDlgViewsDao _contentDlgViewsDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Besides schema version 2000000, the delegate is given an identity hash and a legacy hash;
    // RoomOpenHelper compares them with the row kept in room_master_table, so a file written for
    // another schema is caught when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2000000) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Every column of consent is NOT NULL except _RAW_ITEMS, and the TEXT _ID is the only key
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consent` (`_ID` TEXT NOT NULL, `_TYPE` TEXT NOT NULL, `_LOCK` INTEGER NOT NULL, `_RAW` TEXT NOT NULL, `_RAW_ITEMS` TEXT, PRIMARY KEY(`_ID`))");
        // The key is the INTEGER _HASH and _ID has no unique index, so several view rows may share
        // one _ID; only _TCSTRING may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consentViews` (`_ID` TEXT NOT NULL, `_OPEN_TIMESTAMP` INTEGER NOT NULL, `_CLOSE_TIMESTAMP` INTEGER NOT NULL, `_HASH` INTEGER NOT NULL, `_MANUAL_OPEN` INTEGER NOT NULL, `_TCSTRING` TEXT, PRIMARY KEY(`_HASH`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores in row 42 the same identity hash that is passed to RoomOpenHelper, so the next
        // open's identity check matches.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f1d2b7e0c4a9e8d3b6a1f0e2d4c7b9a')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs during a destructive migration; callbacks are told through onDestructiveMigration
        // only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `consent`");
        _db.execSQL("DROP TABLE IF EXISTS `consentViews`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // Recorded before the callbacks run, so the database counts as open when they are called.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Clears FTS sync triggers before any migration touches the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // Expected layout of consent: key position 1 makes _ID the sole primary key column, and
        // the notNull flags repeat the CREATE statement. TableInfo.read takes the real layout from
        // the file; any difference, such as a nullable _RAW, returns a failed result that prints
        // both layouts.
        final HashMap<String, TableInfo.Column> _columnsConsent = new HashMap<String, TableInfo.Column>(5);
        _columnsConsent.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_TYPE", new TableInfo.Column("_TYPE", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_LOCK", new TableInfo.Column("_LOCK", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_RAW", new TableInfo.Column("_RAW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsent.put("_RAW_ITEMS", new TableInfo.Column("_RAW_ITEMS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoConsent = new TableInfo("consent", _columnsConsent, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingConsent = TableInfo.read(_db, "consent");
        if (!_infoConsent.equals(_existingConsent)) {
          return new RoomOpenHelper.ValidationResult(false, "consent(cz.obrirel.cmp.db.ConsentEntity).\n"
                  + " Expected:\n" + _infoConsent + "\n"
                  + " Found:\n" + _existingConsent);
        }
        // The same check for consentViews, where _HASH holds key position 1 and _ID holds 0.
        final HashMap<String, TableInfo.Column> _columnsViews = new HashMap<String, TableInfo.Column>(6);
        _columnsViews.put("_ID", new TableInfo.Column("_ID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViews.put("_OPEN_TIMESTAMP", new TableInfo.Column("_OPEN_TIMESTAMP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViews.put("_CLOSE_TIMESTAMP", new TableInfo.Column("_CLOSE_TIMESTAMP", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViews.put("_HASH", new TableInfo.Column("_HASH", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViews.put("_MANUAL_OPEN", new TableInfo.Column("_MANUAL_OPEN", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsViews.put("_TCSTRING", new TableInfo.Column("_TCSTRING", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoViews = new TableInfo("consentViews", _columnsViews, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingViews = TableInfo.read(_db, "consentViews");
        if (!_infoViews.equals(_existingViews)) {
          return new RoomOpenHelper.ValidationResult(false, "consentViews(cz.obrirel.cmp.db.ConsentDlgViewsEntity).\n"
                  + " Expected:\n" + _infoViews + "\n"
                  + " Found:\n" + _existingViews);
        }
        // Reached only when both tables match what the entities expect.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f1d2b7e0c4a9e8d3b6a1f0e2d4c7b9a", "a3c5e7f9b1d3f5a7c9e1b3d5f7a9c1e3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps are empty and only the two real tables are
    // watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "consent", "consentViews");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `consent`");
      _db.execSQL("DELETE FROM `consentViews`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file.
      // VACUUM runs only when no transaction is still open, because SQLite rejects it inside one;
      // a call made within an outer transaction therefore skips it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys each DAO interface to the converter classes that its implementation lists, so Room can
    // match them against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConsentDao.class, ConsentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentDlgViewsDao.class, ContentDlgViewsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto migrations are declared, so no specs are required and getAutoMigrations returns an
    // empty list.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public ConsentDao consentDao() {
    // Double-checked locking: once the field is set it is returned without taking a lock, and the
    // second null check inside the lock stops two threads from each building a DAO.
    if (_consentDao != null) {
      return _consentDao;
    } else {
      synchronized(this) {
        if(_consentDao == null) {
          _consentDao = new ConsentDao_Impl(this);
        }
        return _consentDao;
      }
    }
  }

  @Override
  public ContentDlgViewsDao consentDlgViewsDao() {
    // Same lazy creation for the views DAO, locked on the same database object as consentDao().
    if (_contentDlgViewsDao != null) {
      return _contentDlgViewsDao;
    } else {
      synchronized(this) {
        if(_contentDlgViewsDao == null) {
          _contentDlgViewsDao = new ContentDlgViewsDao_Impl(this);
        }
        return _contentDlgViewsDao;
      }
    }
  }
}
