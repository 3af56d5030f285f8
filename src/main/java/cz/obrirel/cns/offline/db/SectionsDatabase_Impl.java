/*
 * Room database class for the timelines and sections tables. It builds the SQLite open helper
 * around an OpenHelperDelegate that receives this instance, registers both tables with the
 * invalidation tracker, and hands out one lazily created instance of each DAO. Static accessors
 * let that delegate reach the protected callback list and database field. clearAllTables empties
 * both tables in a single transaction, then checkpoints and compacts the file, and must run off
 * the main thread.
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

import unnamed.OpenHelperDelegate;

/** @noinspection deprecation*/
public final class SectionsDatabase_Impl extends SectionsDatabase {
  /** Opened to the open-helper delegate in unnamed/, which starts the invalidation tracker. */
  @Override
  public void internalInitInvalidationTracker(SupportSQLiteDatabase db) { super.internalInitInvalidationTracker(db); }

    /**
     * Set once, under the lock in sectionDao(); volatile lets that method's unlocked null check
     * see a fully built instance published by another thread.
     */
    public volatile SectionDao_Impl sectionDaoImpl;
    /**
     * Filled lazily by timelineDao() with the same double-checked pattern as sectionDaoImpl.
     */
    public volatile TimelineDao_Impl timelineDaoImpl;

    // Static accessors that let the open helper delegate reach protected RoomDatabase state.
    public static List getCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Each of these accessors returns the mCallbacks field itself, not a copy, so changes made
     * through any of them are seen by the database.
     */
    public static List callbacksOf(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List readCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List fetchCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List obtainCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List accessCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List loadCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Lets the delegate put the freshly opened SupportSQLiteDatabase into RoomDatabase's protected
     * mDatabase field.
     */
    public static void setDatabase(SectionsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
    }

    public static List lookupCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List resolveCallbacks(SectionsDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, unless main-thread queries were allowed when the database was
        // built, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure in the second rolls back the first
            // instead of leaving one table empty and the other full.
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `timelines`");
            writableDatabase.execSQL("DELETE FROM `sections`");
            setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise both deletes are
            // rolled back.
            endTransaction();
            // A full WAL checkpoint copies pending write-ahead-log pages into the main file; the
            // cursor is closed at once because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside an open transaction, so the rebuild that reclaims the
            // freed space runs only when no outer transaction is still active.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables or views; only the two table
        // names passed last are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "timelines", "sections");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration _configuration) {
        // RoomOpenHelper checks the two schema hash strings against those stored in the database
        // when it opens, and routes create, open and migrate events to the delegate.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(_configuration, new OpenHelperDelegate(this), "caeb07e2181cbbab52bc6c6ddda124db", "8d1c206bb9a6380e51b9910e4caa307c");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_configuration.context).name(_configuration.name).callback(_openHelper).build();
        // The concrete helper comes from the configuration's factory, so the SQLite implementation
        // is chosen when the database is built.
        final SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No automatic migrations are declared, so the list is empty whatever specs are passed in.
        return Arrays.asList();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @NonNull
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO interface; TimelineDao_Impl reports an empty list, so no converter has to
        // be supplied for TimelineDao.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(SectionDao.class, SectionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TimelineDao.class, TimelineDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public SectionDao sectionDao() {
        // Fast path with no lock once the DAO exists; the second null check inside the lock stops
        // two threads that both saw null from building two instances.
        if (sectionDaoImpl != null) {
            return sectionDaoImpl;
        } else {
            synchronized(this) {
                if(sectionDaoImpl == null) {
                    sectionDaoImpl = new SectionDao_Impl(this);
                }
                return sectionDaoImpl;
            }
        }
    }

    @Override
    public TimelineDao timelineDao() {
        if (timelineDaoImpl != null) {
            return timelineDaoImpl;
        } else {
            synchronized(this) {
                if(timelineDaoImpl == null) {
                    timelineDaoImpl = new TimelineDao_Impl(this);
                }
                return timelineDaoImpl;
            }
        }
    }
}
