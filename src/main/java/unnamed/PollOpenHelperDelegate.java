/*
 * Describes the poll database to Room and handles each step of its lifecycle. createAllTables
 * builds the polls table and its unique index. dropAllTables removes the table and reports a
 * destructive migration. onOpen binds the opened database to PollDatabase_Impl before the
 * callbacks run. onValidateSchema compares the columns it finds with the expected ones. Callbacks
 * are fetched from PollDatabase_Impl on each event, and nothing is notified when that list is
 * null.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.PollDatabase_Impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Room open-helper delegate of PollDatabase_Impl: creates, drops and validates its tables (polls)
 * and passes the lifecycle events on to the registered RoomDatabase callbacks.
 */
public final class PollOpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final PollDatabase_Impl database;

    public PollOpenHelperDelegate(PollDatabase_Impl impl) {
        // Given to Room as the schema version, which Room compares with the version stored in the
        // database file.
        super(1000001);
        this.database = impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The unique index below makes uid and userId a pair that can appear only once, so a user
        // has at most one row per poll; answerId may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`uid` TEXT NOT NULL, `userId` INTEGER NOT NULL, `answerId` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_polls_uid_userId` ON `polls` (`uid`, `userId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps the schema's identity hash in row 42 of its master table and checks it when
        // the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9eb93d7f707132bab37b5c4eedd8c9af')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `polls`");
        List callbacks = PollDatabase_Impl.getCallbacksForOpenItem(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List callbacks = PollDatabase_Impl.getCallbacksForOpenItem(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The database must be set on PollDatabase_Impl and its invalidation tracker set up before
        // the callbacks run, so onOpen callbacks can already query through it.
        PollDatabase_Impl.setDatabase(database, db);
        database.internalInitInvalidationTracker(db);
        List callbacks = PollDatabase_Impl.getCallbacksForOpenItem(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops any full-text-search sync triggers before the migration steps run.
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
        // check returns null on a match, so only a mismatch ends validation with a failure result.
        RoomOpenHelper.ValidationResult pollsResult = check(db, "polls", "uid", "userId", "answerId", "id");
        if (pollsResult != null) return pollsResult;
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table, String... columns) {
        TableInfo found = TableInfo.read(db, table);
        // Only column names are compared, as sets, so order, types and nullability are ignored and
        // any extra or missing column fails. For example, finding {uid, userId, id} against the
        // four expected names fails, and the message gives the table, the expected array and the
        // TableInfo found.
        if (!found.columns.keySet().equals(new HashSet<>(Arrays.asList(columns)))) {
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected columns: " + Arrays.toString(columns) + "\n Found:\n" + found);
        }
        return null;
    }
}
