/*
 * Supplies Room's open helper with the schema work for the visited-pages database. Room calls
 * createAllTables on a fresh file and dropAllTables on a destructive reset. It calls onPreMigrate
 * and onPostMigrate around migrations and onValidateSchema to check the result. onOpen then starts
 * the database's invalidation tracker. The one table holds a save time and optional section name
 * per uid and user, with a master-table row Room uses to check schema identity.
 */
package unnamed;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.VisitedDatabase_Impl;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Room open-helper delegate of VisitedDatabase_Impl: creates, drops and validates its tables (visited)
 * (the database registers no callbacks).
 */
public final class VisitedDatabaseOpenCallback extends RoomOpenHelper.Delegate {

    public final VisitedDatabase_Impl database;

    public VisitedDatabaseOpenCallback(VisitedDatabase_Impl impl) {
        // Room compares this schema version with the one stored in the file to decide between
        // creating and migrating.
        super(3000000);
        this.database = impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The composite key lets the same uid appear once per userId; only sectionName may be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `visited` (`uid` INTEGER NOT NULL, `userId` TEXT NOT NULL, `sectionName` TEXT, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`, `userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room reads this row back on later opens to check that the stored schema matches the one
        // this code expects.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b121546983bc965d8d6d441b6c8ceaa')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `visited`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Without this, observers of the visited table would not be told about writes made through
        // the database.
        database.internalInitInvalidationTracker(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's sync triggers for FTS tables are dropped before migrating so the migration can
        // change tables freely.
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
        RoomOpenHelper.ValidationResult visitedResult = check(db, "visited", "uid", "userId", "sectionName", "saveTime");
        if (visitedResult != null) return visitedResult;
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Returns null when the table matches, otherwise a failed result describing it.
     */
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table, String... columns) {
        TableInfo found = TableInfo.read(db, table);
        // Only column names are compared, as a set: type, nullability, order and keys are not
        // checked. A missing table reads as no columns and so fails, as would a table with one
        // extra column.
        if (!found.columns.keySet().equals(new HashSet<>(Arrays.asList(columns)))) {
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected columns: " + Arrays.toString(columns) + "\n Found:\n" + found);
        }
        return null;
    }
}
