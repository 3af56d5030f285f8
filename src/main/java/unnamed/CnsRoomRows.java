/*
 * Each Row reader builds one entity from the cursor's current row, finding every column by name.
 * list and first run a Room query, apply a reader to each row and always close the cursor and
 * release the query. execute binds its arguments to a freshly compiled statement and runs it in a
 * transaction, while write wraps any callable in a transaction, committing only when it returns
 * normally.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.PollEntity;
import cz.obrirel.cns.offline.db.SectionEntity;
import cz.obrirel.cns.offline.db.TimelineEntity;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;
import cz.obrirel.cns.offline.db.UserEntity;
import cz.obrirel.cns.offline.db.UserOpenedJoin;
import cz.obrirel.cns.offline.db.VisitedEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Row readers and statement runners shared by the cns DAO callables (the offline article, section,
 * poll and visited databases). Columns are found by name, as the tables' create statements give them.
 */
final class CnsRoomRows {
    /**
     * Holds only static members and is never instantiated.
     */
    private CnsRoomRows() {
    }

    /** A row reader. */
    interface Row<T> {
        T read(Cursor c);
    }

    /**
     * A missing column throws IllegalArgumentException from getColumnIndexOrThrow; a SQL NULL
     * gives null.
     */
    static String str(Cursor c, String column) {
        int i = CursorUtil.getColumnIndexOrThrow(c, column);
        return c.isNull(i) ? null : c.getString(i);
    }

    static long lng(Cursor c, String column) {
        return c.getLong(CursorUtil.getColumnIndexOrThrow(c, column));
    }

    static final Row<DocumentEntity> DOCUMENT = c -> new DocumentEntity(str(c, "uid"), str(c, "document_json"), lng(c, "updateTime"), lng(c, "saveTime"));
    static final Row<MediaEntity> MEDIA = c -> new MediaEntity(str(c, "uid"), str(c, "path"), str(c, "media_type"), str(c, "trim"));
    static final Row<DocumentMediaJoin> DOCUMENT_MEDIA = c -> new DocumentMediaJoin(str(c, "docUid"), str(c, "mediaUid"));
    static final Row<PollEntity> POLL = c -> {
        // The userId and id columns are read as long and narrowed to int, so values outside the
        // int range wrap; id is set after construction because the constructor takes no id.
        PollEntity poll = new PollEntity(str(c, "uid"), (int) lng(c, "userId"), str(c, "answerId"));
        poll.setId((int) lng(c, "id"));
        return poll;
    };
    static final Row<SectionEntity> SECTION = c -> new SectionEntity(str(c, "uid"), str(c, "name"), str(c, "section_json"), lng(c, "saveTime"));
    static final Row<TimelineEntity> TIMELINE = c -> new TimelineEntity(str(c, "id"), str(c, "title"), str(c, "timeline_json"), lng(c, "saveTime"));
    static final Row<UserEntity> USER = c -> new UserEntity(str(c, "userId"));
    static final Row<UserBookmarkJoin> BOOKMARK = c -> new UserBookmarkJoin(str(c, "docUid"), str(c, "uId"), lng(c, "bookmarkTime"));
    static final Row<UserOpenedJoin> OPENED = c -> new UserOpenedJoin(str(c, "docUid"), str(c, "uId"), lng(c, "openedTime"));
    static final Row<VisitedEntity> VISITED = c -> new VisitedEntity((int) lng(c, "uid"), str(c, "userId"), str(c, "sectionName"), lng(c, "saveTime"));
    /**
     * Reads column 0 whatever its name, for single-column queries.
     */
    static final Row<String> FIRST_STRING = c -> c.isNull(0) ? null : c.getString(0);

    /** The rows of the query; the statement is released. */
    static <T> List<T> list(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row) {
        // False: the cursor is not copied into memory, and no cancellation signal is passed.
        Cursor c = DBUtil.query(db, statement, false, null);
        try {
            // getCount sizes the list up front, so it grows no further while the rows are read.
            List<T> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) result.add(row.read(c));
            return result;
        } finally {
            // Both happen in finally, so a reader that throws, for example on a missing column,
            // still leaves the cursor closed and the query released.
            c.close();
            statement.release();
        }
    }

    /** The first row of the query, or null. */
    static <T> T first(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row) {
        // Reads every row and keeps the first, so it suits queries that return at most a few rows.
        List<T> rows = list(db, statement, row);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs an update or delete with the given arguments (strings or longs) in a transaction. */
    static Unit execute(RoomDatabase db, String sql, Object... args) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = db.compileStatement(sql);
        // SQLite parameters are 1-based; for the arguments ("a", 5L, null), index 1 gets the
        // string, 2 the long 5 and 3 NULL. Any Number goes through longValue, so a Double 2.9
        // binds as 2.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) stmt.bindNull(i + 1);
            else if (arg instanceof Number) stmt.bindLong(i + 1, ((Number) arg).longValue());
            else stmt.bindString(i + 1, arg.toString());
        }
        // The transaction starts only after compiling and binding, so a failure there opens no
        // transaction.
        db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Marked successful only after the update returns; if it throws, endTransaction rolls
            // back.
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }

    /** Runs a write in a transaction. */
    static <T> T write(RoomDatabase db, java.util.concurrent.Callable<T> work) {
        db.beginTransaction();
        try {
            // Runtime exceptions pass through unchanged and checked ones are wrapped; either way
            // the transaction is not marked successful and endTransaction rolls it back.
            T result = work.call();
            db.setTransactionSuccessful();
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }
}
