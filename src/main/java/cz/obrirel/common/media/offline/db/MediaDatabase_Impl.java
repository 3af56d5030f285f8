/*
 * Builds the media database's open helper and invalidation tracker and hands out its four DAOs.
 * createOpenHelper wraps MediaDatabaseOpenHelperDelegate in a RoomOpenHelper.
 * createInvalidationTracker and clearAllTables both use the same five tables. Each DAO is created
 * lazily on first request and then cached in a volatile field, so every caller shares one instance
 * per database.
 */
package cz.obrirel.common.media.offline.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

import unnamed.MediaDatabaseOpenHelperDelegate;

public final class MediaDatabase_Impl extends MediaDatabase {
  // The open helper delegate (unnamed.MediaDatabaseOpenHelperDelegate) reaches the database's callbacks, its opened
  // connection and the invalidation tracker through these.
  public static List getCallbacksForPlaylist(MediaDatabase_Impl db) { return db.mCallbacks; }
  /**
   * Each of these accessors returns the same mCallbacks list; only the method name differs.
   */
  public static List getCallbacksForDownloads(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForLastPlayed(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForProgress(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForMigration(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForSchema(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForOpen(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForCreate(MediaDatabase_Impl db) { return db.mCallbacks; }
  public static List getCallbacksForQueue(MediaDatabase_Impl db) { return db.mCallbacks; }

  /**
   * Replaces whatever connection mDatabase held with the one given.
   */
  public static void setDatabase(MediaDatabase_Impl db, SupportSQLiteDatabase connection) { db.mDatabase = connection; }

  @Override
  public void internalInitInvalidationTracker(@NonNull SupportSQLiteDatabase db) { super.internalInitInvalidationTracker(db); }

  /**
   * volatile so that the unlocked first check in the getters below sees a fully constructed DAO
   * written by another thread.
   */
  public volatile QueueMediaDao_Impl _queueMediaDao;

  public volatile PlaylistMediaDao_Impl _playlistMediaDao;

  public volatile DownloadedMediaDao_Impl _downloadedMediaDao;

  public volatile MediaProgressDao_Impl _mediaProgressDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The open callback is a RoomOpenHelper around the delegate; the configuration's factory then
    // builds the real helper, which does not open the file until a database is first requested
    // from it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new MediaDatabaseOpenHelperDelegate(this), "26973c93e2fbd4ed97d839a77c9e05e7", "dee8e1fc6eca73c9efad7e74838a7b97");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views, so only the five named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // downloads here is the table named by DownloadedMediaDao_Impl's LiveData queries, so writes
    // to it notify those observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_playlist","downloads","queue","last_played","user_media_progress");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: either every table is emptied or, if a statement
      // throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_playlist`");
      _db.execSQL("DELETE FROM `downloads`");
      _db.execSQL("DELETE FROM `queue`");
      _db.execSQL("DELETE FROM `last_played`");
      _db.execSQL("DELETE FROM `user_media_progress`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws: the transaction ends, rolling back unless marked
      // successful, and a full WAL checkpoint is then taken; the cursor is closed at once since
      // only the side effect is needed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while the connection is still in
      // one, as when this was called from within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO's converter list is keyed by its interface class and comes from that
    // implementation's static getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(QueueMediaDao.class, QueueMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlaylistMediaDao.class, PlaylistMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadedMediaDao.class, DownloadedMediaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MediaProgressDao.class, MediaProgressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Returned empty: no auto-migration specs are declared.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations; the returned list is empty.
    return Arrays.asList();
  }

  @Override
  public QueueMediaDao queueMediaDao$seznamzpravy() {
    // Double-checked lazy init: once the DAO exists the fast path skips locking, and the second
    // null check under the lock keeps two racing threads from each creating one.
    if (_queueMediaDao != null) {
      return _queueMediaDao;
    } else {
      synchronized(this) {
        if(_queueMediaDao == null) {
          _queueMediaDao = new QueueMediaDao_Impl(this);
        }
        return _queueMediaDao;
      }
    }
  }

  @Override
  public PlaylistMediaDao playlistMediaDao$seznamzpravy() {
    // Same double-checked lazy creation as the queue DAO.
    if (_playlistMediaDao != null) {
      return _playlistMediaDao;
    } else {
      synchronized(this) {
        if(_playlistMediaDao == null) {
          _playlistMediaDao = new PlaylistMediaDao_Impl(this);
        }
        return _playlistMediaDao;
      }
    }
  }

  @Override
  public DownloadedMediaDao downloadedMediaDao$seznamzpravy() {
    // Same pattern; the DownloadedMediaDao_Impl built here creates its adapters once, in its
    // constructor.
    if (_downloadedMediaDao != null) {
      return _downloadedMediaDao;
    } else {
      synchronized(this) {
        if(_downloadedMediaDao == null) {
          _downloadedMediaDao = new DownloadedMediaDao_Impl(this);
        }
        return _downloadedMediaDao;
      }
    }
  }

  @Override
  public MediaProgressDao mediaProgressDao$seznamzpravy() {
    // Same double-checked lazy creation, guarded by the same lock on this database.
    if (_mediaProgressDao != null) {
      return _mediaProgressDao;
    } else {
      synchronized(this) {
        if(_mediaProgressDao == null) {
          _mediaProgressDao = new MediaProgressDao_Impl(this);
        }
        return _mediaProgressDao;
      }
    }
  }
}
