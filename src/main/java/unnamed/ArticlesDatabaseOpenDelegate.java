/*
 * Room drives these methods: createAllTables runs on a new database file, followed by onCreate; an
 * older file goes through onPreMigrate, the migrations, onValidateSchema and onPostMigrate, or
 * through dropAllTables when it is rebuilt instead; onOpen runs on every open. The delegate shares
 * the ArticlesDatabase_Impl it was built for, reading its callback list and handing it the opened
 * connection.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cz.obrirel.cns.offline.db.ArticlesDatabase_Impl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Room open-helper delegate of ArticlesDatabase_Impl: creates, drops and validates its tables (documents, media, document_media_join, user_bookmark_join, user_opened_join, users)
 * and passes the lifecycle events on to the registered RoomDatabase callbacks.
 */
public final class ArticlesDatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * The database whose callback list is read by the lifecycle methods and which receives the
     * connection in onOpen.
     */
    public final ArticlesDatabase_Impl database;

    public ArticlesDatabaseOpenDelegate(ArticlesDatabase_Impl impl) {
        // Schema version handed to RoomOpenHelper; a stored file with another version goes through
        // migration before it is opened.
        super(2000001);
        this.database = impl;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`uid` TEXT NOT NULL, `document_json` TEXT, `updateTime` INTEGER NOT NULL, `saveTime` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`uid` TEXT NOT NULL, `path` TEXT, `media_type` TEXT, `trim` TEXT, PRIMARY KEY(`uid`))");
        // The composite key allows each document-media pair only once, and the cascades delete a
        // link when its document or media row goes; the separate mediaUid index serves lookups by
        // media, which the key, led by docUid, cannot.
        db.execSQL("CREATE TABLE IF NOT EXISTS `document_media_join` (`docUid` TEXT NOT NULL, `mediaUid` TEXT NOT NULL, PRIMARY KEY(`docUid`, `mediaUid`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`mediaUid`) REFERENCES `media`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_document_media_join_mediaUid` ON `document_media_join` (`mediaUid`)");
        // References users, which is created further down; SQLite checks foreign keys when rows
        // are written, not when the table is created, so this order works.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_bookmark_join` (`docUid` TEXT NOT NULL, `uId` TEXT NOT NULL, `bookmarkTime` INTEGER NOT NULL, PRIMARY KEY(`docUid`, `uId`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`uId`) REFERENCES `users`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_bookmark_join_uId` ON `user_bookmark_join` (`uId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_opened_join` (`docUid` TEXT NOT NULL, `uId` TEXT NOT NULL, `openedTime` INTEGER NOT NULL, PRIMARY KEY(`docUid`, `uId`), FOREIGN KEY(`docUid`) REFERENCES `documents`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`uId`) REFERENCES `users`(`userId`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_opened_join_uId` ON `user_opened_join` (`uId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Room stores the identity hash of this schema here and compares it on open to find a
        // schema that changed without a version change.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3ecad75c77dc36a03806defefc1a190')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `documents`");
        db.execSQL("DROP TABLE IF EXISTS `media`");
        db.execSQL("DROP TABLE IF EXISTS `document_media_join`");
        db.execSQL("DROP TABLE IF EXISTS `user_bookmark_join`");
        db.execSQL("DROP TABLE IF EXISTS `user_opened_join`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        // Called after the drops; a null list means no callbacks are registered and the loop is
        // skipped.
        List callbacks = ArticlesDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List callbacks = ArticlesDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onCreate(db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection goes to the database first; foreign keys are then switched on, a
        // per-connection SQLite setting without which the ON DELETE CASCADE clauses would not
        // fire, before the invalidation tracker and the callbacks see the connection.
        ArticlesDatabase_Impl.assignDatabase(database, db);
        db.execSQL("PRAGMA foreign_keys = ON");
        database.internalInitInvalidationTracker(db);
        List callbacks = ArticlesDatabase_Impl.callbacksOf(database);
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((RoomDatabase.Callback) callback).onOpen(db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text sync triggers before the migrations run.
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
        // Only column names are compared, not types, nullability, keys or indexes; for example, a
        // media table without trim returns a failure naming "media", and the tables after it are
        // not checked.
        RoomOpenHelper.ValidationResult documentsResult = check(db, "documents", "uid", "document_json", "updateTime", "saveTime");
        if (documentsResult != null) return documentsResult;
        RoomOpenHelper.ValidationResult mediaResult = check(db, "media", "uid", "path", "media_type", "trim");
        if (mediaResult != null) return mediaResult;
        RoomOpenHelper.ValidationResult documentmediajoinResult = check(db, "document_media_join", "docUid", "mediaUid");
        if (documentmediajoinResult != null) return documentmediajoinResult;
        RoomOpenHelper.ValidationResult userbookmarkjoinResult = check(db, "user_bookmark_join", "docUid", "uId", "bookmarkTime");
        if (userbookmarkjoinResult != null) return userbookmarkjoinResult;
        RoomOpenHelper.ValidationResult useropenedjoinResult = check(db, "user_opened_join", "docUid", "uId", "openedTime");
        if (useropenedjoinResult != null) return useropenedjoinResult;
        RoomOpenHelper.ValidationResult usersResult = check(db, "users", "userId");
        if (usersResult != null) return usersResult;
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Set equality ignores column order, so an extra column fails just as a missing one does; a
     * table that is absent reads as having no columns and fails. Returns null on a match.
     */
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, String table, String... columns) {
        TableInfo found = TableInfo.read(db, table);
        if (!found.columns.keySet().equals(new HashSet<>(Arrays.asList(columns)))) {
            return new RoomOpenHelper.ValidationResult(false, table + "\n Expected columns: " + Arrays.toString(columns) + "\n Found:\n" + found);
        }
        return null;
    }
}
