/*
 * Connects SectionsDatabase_Impl to Room's open helper. Room calls createAllTables on a new file,
 * dropAllTables on a destructive migration, onValidateSchema to compare the stored tables with the
 * expected columns, and onOpen once the file is ready. dropAllTables, onCreate and onOpen each
 * pass the same SupportSQLiteDatabase to the callbacks that SectionsDatabase_Impl.callbacksOf
 * returns.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.SectionsDatabase_Impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Room open-helper delegate of SectionsDatabase_Impl: creates, drops and validates its tables (sections, timelines)
 * and passes the lifecycle events on to the registered RoomDatabase callbacks.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final SectionsDatabase_Impl database;

    public OpenHelperDelegate(SectionsDatabase_Impl impl) {
        // This version goes to RoomOpenHelper, which compares it with the version stored in the
        // file to decide whether to migrate.
        super(1000001);
        this.database = impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Both tables hold their JSON as nullable text next to a non-null key, a non-null name or
        // title, and saveTime. onValidateSchema must list exactly these column names.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `section_json` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `timelines` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `timeline_json` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table holds the schema identity hash, which RoomOpenHelper checks
        // on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'caeb07e2181cbbab52bc6c6ddda124db')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sections`");
        db.execSQL("DROP TABLE IF EXISTS `timelines`");
        // The tables are dropped before the callbacks are told of the destructive migration; a
        // null list skips notification.
        List callbacks = SectionsDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List callbacks = SectionsDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The opened database is stored first and invalidation tracking is started before any
        // callback runs, so a callback's queries run with both in place.
        SectionsDatabase_Impl.setDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        List callbacks = SectionsDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's FTS sync triggers are removed before a migration runs; neither table created here
        // is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    /**
     * Each table must have exactly the expected columns; the first table that differs is named.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        RoomOpenHelper.ValidationResult sectionsResult = check(db, "sections", "uid", "name", "section_json", "saveTime");
        if (sectionsResult != null) return sectionsResult;
        RoomOpenHelper.ValidationResult timelinesResult = check(db, "timelines", "id", "title", "timeline_json", "saveTime");
        if (timelinesResult != null) return timelinesResult;
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table, String... columns) {
        // TableInfo.read asks SQLite for the table's current columns, keyed by name.
        TableInfo found = TableInfo.read(db, table);
        // Only the sets of column names are compared, so order, type, nullability and primary key
        // go unchecked. For example, a sections table with an extra flag column yields {uid, name,
        // section_json, saveTime, flag}, which differs from the expected set, so validation fails.
        if (!found.columns.keySet().equals(new HashSet<>(Arrays.asList(columns)))) {
            // The message names the table and the expected columns, then prints the full TableInfo
            // that was found.
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected columns: " + Arrays.toString(columns) + "\n Found:\n" + found);
        }
        // A null result means this table passed, and onValidateSchema moves on to the next table.
        return null;
    }
}
