/*
 * Turns Room cursor rows into media entity objects and runs writes for the media DAO callables.
 * Each Row reader reads its columns with str and lng, so column order in a query does not matter,
 * but every column a reader names must be present. list and first run a RoomSQLiteQuery through
 * DBUtil and apply a reader to each row. execute binds loose arguments to a compiled update or
 * delete.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.common.media.offline.db.DownloadedMediaEntity;
import cz.obrirel.common.media.offline.db.LastPlayedMediaEntity;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaEntity;
import cz.obrirel.common.media.offline.db.QueueMediaEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Row readers of the media database (user_media_progress, user_playlist, queue, last_played, downloads), columns
 * found by name as MediaDatabaseOpenHelperDelegate creates them, and the query runner of the media DAO callables.
 * Reads for LiveData keep their statement (the LiveData runs it again on every change of its table).
 */
final class MediaRoomRows {
    private MediaRoomRows() {
    }

    /**
     * A reader maps the cursor's current row to one value; list moves the cursor, and readers only
     * read from it.
     */
    interface Row<T> {
        T read(Cursor c);
    }

    static String str(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
        // pairing a reader with a query that lacks one of its columns fails rather than reading
        // the wrong data.
        int i = c.getColumnIndexOrThrow(column);
        // SQL NULL becomes Java null; any other value is read as text.
        return c.isNull(i) ? null : c.getString(i);
    }

    /**
     * Callers narrow the result to int or compare it with zero. The int cast keeps only the low 32
     * bits, so a stored 4294967297 becomes 1.
     */
    static long lng(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    static final Row<MediaProgressEntity> PROGRESS = c -> {
        // The arguments follow the entity constructor's parameter order, not the column order.
        // media_finished is true for any nonzero value, for example 1 or 2.
        MediaProgressEntity e = new MediaProgressEntity(str(c, "user_uid"), str(c, "media_uid"), (int) lng(c, "media_type"),
                str(c, "media_title"), str(c, "media_image_url"), str(c, "media_origin_id"), str(c, "media_origin_title"),
                str(c, "media_origin_image_url"), str(c, "media_origin_author_name"), lng(c, "media_duration"),
                lng(c, "media_publication_date"), lng(c, "media_progress"), lng(c, "media_finished") != 0,
                lng(c, "last_update_timestamp"));
        // The row id is not a constructor parameter, so it is set after construction.
        e.setId((int) lng(c, "id"));
        return e;
    };

    static final Row<PlaylistMediaEntity> PLAYLIST = c -> {
        // Playlist rows carry tts_dataset, playlist_order and an available flag (nonzero means
        // true) in place of the progress fields.
        PlaylistMediaEntity e = new PlaylistMediaEntity(str(c, "user_uid"), str(c, "media_uid"), (int) lng(c, "media_type"),
                str(c, "media_title"), str(c, "media_image_url"), str(c, "media_origin_id"), str(c, "media_origin_title"),
                str(c, "media_origin_image_url"), str(c, "media_origin_author_name"), lng(c, "media_duration"),
                lng(c, "media_publication_date"), str(c, "tts_dataset"), (int) lng(c, "playlist_order"),
                lng(c, "available") != 0);
        e.setId((int) lng(c, "id"));
        return e;
    };

    static final Row<QueueMediaEntity> QUEUE = c -> {
        // Queue rows have no user_uid column, and their position comes from queue_order.
        QueueMediaEntity e = new QueueMediaEntity(str(c, "media_uid"), (int) lng(c, "media_type"), str(c, "media_title"),
                str(c, "media_image_url"), str(c, "media_origin_id"), str(c, "media_origin_title"),
                str(c, "media_origin_image_url"), str(c, "media_origin_author_name"), lng(c, "media_duration"),
                lng(c, "media_publication_date"), str(c, "tts_dataset"), (int) lng(c, "queue_order"),
                lng(c, "available") != 0);
        e.setId((int) lng(c, "id"));
        return e;
    };

    static final Row<LastPlayedMediaEntity> LAST_PLAYED = c -> {
        // Last-played rows carry no position column.
        LastPlayedMediaEntity e = new LastPlayedMediaEntity(str(c, "media_uid"), (int) lng(c, "media_type"),
                str(c, "media_title"), str(c, "media_image_url"), str(c, "media_origin_id"), str(c, "media_origin_title"),
                str(c, "media_origin_image_url"), str(c, "media_origin_author_name"), lng(c, "media_duration"),
                lng(c, "media_publication_date"), str(c, "tts_dataset"), lng(c, "available") != 0);
        e.setId((int) lng(c, "id"));
        return e;
    };

    static final Row<DownloadedMediaEntity> DOWNLOAD = c -> {
        // Download rows keep the download id as text and read state and progress as ints cast from
        // the stored longs.
        DownloadedMediaEntity e = new DownloadedMediaEntity(str(c, "media_uid"), (int) lng(c, "media_type"),
                str(c, "media_title"), str(c, "media_image_url"), str(c, "media_origin_id"), str(c, "media_origin_title"),
                str(c, "media_origin_image_url"), str(c, "media_origin_author_name"), lng(c, "media_duration"),
                lng(c, "media_publication_date"), str(c, "media_download_id"), (int) lng(c, "downloads_order"),
                lng(c, "media_save_timestamp"), (int) lng(c, "media_download_state"), (int) lng(c, "media_download_progress"));
        e.setId((int) lng(c, "id"));
        return e;
    };

    /** The first column of the first row as an Integer (MAX(…) queries), or null. */
    static final Row<Integer> FIRST_INT = c -> c.isNull(0) ? null : c.getInt(0);

    /** The rows of the query; a one-off read releases its statement, a LiveData read keeps it. */
    static <T> List<T> list(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row, boolean release) {
        // Passing false for maybeCopy keeps the live cursor, and no cancellation signal is given.
        Cursor c = DBUtil.query(db, statement, false, null);
        try {
            // getCount sizes the list in advance; an empty result gives an empty list, never null.
            List<T> result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) result.add(row.read(c));
            return result;
        } finally {
            // The cursor is closed before the statement is released, and both steps run even when
            // a reader throws.
            c.close();
            // release returns the RoomSQLiteQuery to Room's shared pool of queries, after which
            // this caller must not run it again.
            if (release) statement.release();
        }
    }

    static <T> T first(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row, boolean release) {
        // Every row is read and built before the first is kept, so a query without LIMIT builds
        // all of its rows; no rows gives null.
        List<T> rows = list(db, statement, row, release);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs an update or delete with the given arguments (strings, numbers, booleans as 0/1) in a transaction; it may
     * run inside the suspending transaction of a DAO method that calls it.
     */
    static Unit execute(RoomDatabase db, String sql, Object... args) {
        // Arguments bind by 1-based position, so args[0] fills the first question mark.
        SupportSQLiteStatement stmt = db.compileStatement(sql);
        // For the args ("u1", true, 3.9, null), the bindings are ?1 = 'u1', ?2 = 1, ?3 = 3
        // (longValue truncates) and ?4 = NULL.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) stmt.bindNull(i + 1);
            else if (arg instanceof Boolean) stmt.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
            else if (arg instanceof Number) stmt.bindLong(i + 1, ((Number) arg).longValue());
            else stmt.bindString(i + 1, arg.toString());
        }
        // When an outer transaction is already open, this one nests inside it, and the outer
        // transaction still decides whether the change is committed.
        db.beginTransaction();
        try {
            // The count of affected rows is discarded, so zero matching rows is not an error.
            stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Reached without setTransactionSuccessful only when executeUpdateDelete throws; the
            // change is then rolled back and the exception propagates.
            db.endTransaction();
        }
    }
}
