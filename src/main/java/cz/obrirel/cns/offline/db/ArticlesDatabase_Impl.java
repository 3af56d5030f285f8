/*
 * Implements the Room database over six tables: documents, media, document_media_join,
 * user_bookmark_join, user_opened_join and users. createOpenHelper builds the SQLite helper from
 * the configuration's factory, with a RoomOpenHelper that hands open events to an
 * ArticlesDatabaseOpenDelegate bound to this instance. createInvalidationTracker watches the same
 * six tables, and clearAllTables empties them in one transaction. Each DAO accessor creates its
 * implementation on first call and then returns that same instance. Static helpers hand out the
 * protected callback list and set the open database handle for code outside this class.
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

import unnamed.ArticlesDatabaseOpenDelegate;

public final class ArticlesDatabase_Impl extends ArticlesDatabase {
  /** Opened to the open-helper delegate in unnamed/, which starts the invalidation tracker. */
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) { super.internalInitInvalidationTracker(db); }

  /**
   * These six fields stay null until their accessor first runs; volatile lets the unlocked
   * fast-path read see a reference another thread assigned inside the lock.
   */
  public volatile DocumentDao_Impl _documentDao;

  public volatile DocumentMediaDao_Impl _documentMediaDao;

  public volatile UserBookmarkDao_Impl _userBookmarkDao;

  public volatile UserOpenedDao_Impl _userOpenedDao;

  public volatile MediaDao_Impl _mediaDao;

  public volatile UserDao_Impl _userDao;

  // Static access to the protected callback list and database for helpers outside this class.
  public static List callbacksOf(ArticlesDatabase_Impl database) {
    // Each of the nine callback accessors returns the same mCallbacks field itself, so changes
    // made through any of them act on the database's own list.
    return database.mCallbacks;
  }

  public static List callbackListOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List registeredCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List databaseCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List roomCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List currentCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List activeCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static void assignDatabase(ArticlesDatabase_Impl database, SupportSQLiteDatabase _db) {
    // Replaces the database's mDatabase reference with the given handle.
    database.mDatabase = _db;
  }

  public static List installedCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  public static List addedCallbacksOf(ArticlesDatabase_Impl database) {
    return database.mCallbacks;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM below would
    // block it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks until commit, so the six tables can be emptied in this order,
      // documents before the join tables that may point at it, without a constraint failing
      // midway.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `documents`");
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `document_media_join`");
      _db.execSQL("DELETE FROM `user_bookmark_join`");
      _db.execSQL("DELETE FROM `user_opened_join`");
      _db.execSQL("DELETE FROM `users`");
      // Only marks the transaction as successful; endTransaction in the finally block then commits
      // it, or rolls it back if a delete threw before this line.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even when the deletes failed; the FULL checkpoint copies the write-ahead log into the
      // main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has a shadow table and no view depends on these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "documents", "media", "document_media_join", "user_bookmark_join", "user_opened_join", "users");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The open callback sends create, upgrade and open events through the delegate, which receives
    // this database; the two strings go to RoomOpenHelper unchanged.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new ArticlesDatabaseOpenDelegate(ArticlesDatabase_Impl.this), "d3ecad75c77dc36a03806defefc1a190", "e6590ae3d533efda51ef4af4fb5350ab");
    // The helper takes the context and database name from the Room configuration, and the factory
    // there decides which SQLite implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is empty.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converter classes its implementation declares;
    // DocumentDao_Impl returns an empty list.
    _typeConvertersMap.put(DocumentDao.class, DocumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DocumentMediaDao.class, DocumentMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserBookmarkDao.class, UserBookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserOpenedDao.class, UserOpenedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaDao.class, MediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DocumentDao documentDao() {
    // Double-checked locking: the unlocked read serves the common case, and the check repeated
    // under the lock ensures two racing threads still create only one DocumentDao_Impl.
    if (_documentDao != null) {
      return _documentDao;
    } else {
      synchronized(this) {
        if(_documentDao == null) {
          _documentDao = new DocumentDao_Impl(this);
        }
        return _documentDao;
      }
    }
  }

  @Override
  public DocumentMediaDao documentMediaDao() {
    // Same double-checked pattern as documentDao, for the document-media DAO.
    if (_documentMediaDao != null) {
      return _documentMediaDao;
    } else {
      synchronized(this) {
        if(_documentMediaDao == null) {
          _documentMediaDao = new DocumentMediaDao_Impl(this);
        }
        return _documentMediaDao;
      }
    }
  }

  @Override
  public MediaDao mediaDao() {
    // Same double-checked pattern as documentDao, for the media DAO.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public UserBookmarkDao userBookmarkDao() {
    // Same double-checked pattern as documentDao, for the user bookmark DAO.
    if (_userBookmarkDao != null) {
      return _userBookmarkDao;
    } else {
      synchronized(this) {
        if(_userBookmarkDao == null) {
          _userBookmarkDao = new UserBookmarkDao_Impl(this);
        }
        return _userBookmarkDao;
      }
    }
  }

  @Override
  public UserOpenedDao userOpenedDao() {
    // Same double-checked pattern as documentDao, for the user opened DAO.
    if (_userOpenedDao != null) {
      return _userOpenedDao;
    } else {
      synchronized(this) {
        if(_userOpenedDao == null) {
          _userOpenedDao = new UserOpenedDao_Impl(this);
        }
        return _userOpenedDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Same double-checked pattern as documentDao, for the user DAO.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
