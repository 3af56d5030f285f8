/*
 * Builds and opens the SQLite database behind AccountDatabase through Room. createOpenHelper hands
 * RoomOpenHelper a delegate for schema version 3 that creates, drops and checks the single
 * AccountInfo table. The invalidation tracker watches that table so Room can tell observers about
 * writes. When the database opens, the callback stores it and starts the tracker. accountInfoDao
 * hands out one AccountInfoDao_Impl per database object, and that DAO runs its queries through
 * this database. No type converters, auto-migration specs or auto-migrations are declared.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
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
 * Room implementation of [AccountDatabase] (what Room's compiler writes for it): schema version 3,
 * one table AccountInfo keyed by the account identity (userId, accountName).
 */
public final class AccountDatabase_Impl extends AccountDatabase {
  /**
   * Written once under the lock in accountInfoDao and read outside it; volatile makes that
   * unlocked first read see a fully built DAO.
   */
  private volatile AccountInfoDao _accountInfoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is bound to version 3. The first string passed after it equals the value
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The primary key is the pair (userId, accountName): two rows may share a userId or an
        // accountName, but not both. Every column is NOT NULL, so the DAO binds all eleven values
        // as non-null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AccountInfo` (`userId` INTEGER NOT NULL, `accountName` TEXT NOT NULL, `scopes` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `accessToken` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `version` INTEGER NOT NULL, `expirationTime` INTEGER NOT NULL, `lastDefaultTime` INTEGER NOT NULL, `userInfoData` TEXT NOT NULL, `masterToken` TEXT NOT NULL, PRIMARY KEY(`userId`, `accountName`))");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_AccountInfo_userId_accountName` ON `AccountInfo` (`userId`, `accountName`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same string that is passed to RoomOpenHelper below, so a freshly created
        // database carries it.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f7a0e3b8d4e6f9a2b1c0d7e6f5a43')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only AccountInfo is dropped; room_master_table stays in place.
        db.execSQL("DROP TABLE IF EXISTS `AccountInfo`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Has to come before internalInitInvalidationTracker, which sets up tracking on this same
        // connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final TableInfo _existing = TableInfo.read(db, "AccountInfo");
        // The check passes whenever AccountInfo has exactly 11 columns, the count createAllTables
        // declares. Any other count fails, and the message includes the table info that was found.
        if (_existing.columns.size() != 11) {
          return new RoomOpenHelper.ValidationResult(false, "AccountInfo(cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo).\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1f7a0e3b8d4e6f9a2b1c0d7e6f5a43", "b2d6e1f0c9a84b7d3e5f1a2c6d8e0b49");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only writes to AccountInfo invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction. If it throws, endTransaction runs without
      // setTransactionSuccessful and the delete is rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AccountInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO reports an empty list, so no converter has to be supplied for it.
    _typeConvertersMap.put(AccountInfoDao.class, AccountInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public AccountInfoDao accountInfoDao() {
    // Fast path once the DAO exists. The synchronized block checks again, so two threads racing
    // here still create only one instance.
    if (_accountInfoDao != null) {
      return _accountInfoDao;
    }
    synchronized (this) {
      if (_accountInfoDao == null) {
        _accountInfoDao = new AccountInfoDao_Impl(this);
      }
      return _accountInfoDao;
    }
  }
}
