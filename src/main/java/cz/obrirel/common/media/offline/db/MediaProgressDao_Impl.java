/*
 * Stores and reads per-user playback progress rows in the user_media_progress table through Room
 * on Android. Every write builds a small callable from this DAO and its arguments and runs it on
 * Room's coroutine executor. Most writes each run in their own transaction; upsertInternal, upsert
 * and migrateUserProgress instead run inside one suspending transaction via withTransaction. Reads
 * bind their arguments into a pooled RoomSQLiteQuery and then either run it once as a suspend
 * call, wrap it in LiveData that re-runs whenever the table changes, or, for the two blocking list
 * queries, map the cursor to MediaProgressEntity objects inline. The Distinct variants pass
 * through to the interface's default bodies, and everything shares one RoomDatabase plus a set of
 * statement adapters made once in the constructor.
 */
package cz.obrirel.common.media.offline.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.model.IBaseMediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.DeleteAllCallable;
import unnamed.DeleteAllOlderThanCallable;
import unnamed.DeleteObsoleteCallable;
import unnamed.DeletePlaylistMediaCallable;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityDeletionOrUpdateAdapter2;
import unnamed.EntityInsertCallable;
import unnamed.MediaProgressQueryCallable;
import unnamed.MigrateUserProgressCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.SelectMediaTransaction;
import unnamed.UpdateFinishedStateCallable;
import unnamed.UpdateInternalCallable;
import unnamed.UpsertTransactionCallable;

/**
 * Implements MediaProgressDao over a single RoomDatabase; the instance holds no mutable state, so
 * its methods can be called from any thread that Room itself permits.
 */
public final class MediaProgressDao_Impl implements MediaProgressDao {
    /**
     * The database every method runs against; transactions, invalidation tracking for LiveData and
     * query execution all go through it.
     */
    public final RoomDatabase __db;

    /**
     * Statement adapters are public and final so the callables, which receive this DAO, can reach
     * them; each is built once and reused for every call.
     */
    public final MultiEntityInsertionAdapter __insertAdapterOfMediaProgressEntity;

    public final EntityDeleteAdapter __updateAdapterOfMediaProgressEntity;

    public final EntityDeletionOrUpdateAdapter2 __deleteAdapterOfMediaProgressEntity;

    public final EntityDeletionOrUpdateAdapter2 __deleteAdapterOfMediaProgressEntity_1;

    public final EntityDeletionOrUpdateAdapter2 __deleteAdapterOfMediaProgressEntity_2;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfMediaProgressEntity_1;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfMediaProgressEntity_2;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfMediaProgressEntity_3;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfMediaProgressEntity_4;

    /**
     * The integer passed with each adapter selects which statement it prepares; keep these tags in
     * step with the adapter classes when adding or reordering statements.
     */
    public final EntityDeleteAdapter __statementAdapterOfMediaProgressEntity;

    public final EntityDeleteAdapter __upsertAdapterOfMediaProgressEntity;

    /**
     * Creates every adapter eagerly with the same database, so a DAO is ready for any call as soon
     * as it exists.
     */
    public MediaProgressDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfMediaProgressEntity = new MultiEntityInsertionAdapter(__db, 18);
        this.__updateAdapterOfMediaProgressEntity = new EntityDeleteAdapter(__db, 29);
        this.__deleteAdapterOfMediaProgressEntity = new EntityDeletionOrUpdateAdapter2(__db, 0);
        this.__deleteAdapterOfMediaProgressEntity_1 = new EntityDeletionOrUpdateAdapter2(__db, 1);
        this.__deleteAdapterOfMediaProgressEntity_2 = new EntityDeletionOrUpdateAdapter2(__db, 2);
        this.__updateAdapterOfMediaProgressEntity_1 = new EntityDeletionOrUpdateAdapter2(__db, 3);
        this.__updateAdapterOfMediaProgressEntity_2 = new EntityDeletionOrUpdateAdapter2(__db, 4);
        this.__updateAdapterOfMediaProgressEntity_3 = new EntityDeletionOrUpdateAdapter2(__db, 5);
        this.__updateAdapterOfMediaProgressEntity_4 = new EntityDeletionOrUpdateAdapter2(__db, 6);
        this.__statementAdapterOfMediaProgressEntity = new EntityDeleteAdapter(__db, 27);
        this.__upsertAdapterOfMediaProgressEntity = new EntityDeleteAdapter(__db, 28);
    }

    /**
     * Suspends until the insert finishes and resumes with the Long the callable produces; true
     * asks Room to run the callable in a transaction.
     */
    @Override
    public Object insertInternal(final MediaProgressEntity entity,
            final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, entity, 18), $completion);
    }

    /**
     * withTransaction runs the whole callable as one suspending transaction, so any reads and
     * writes it makes commit together or roll back together on failure.
     */
    @Override
    public Object upsertInternal(final MediaProgressEntity entity,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new SelectMediaTransaction(this, entity, 6), $completion);
    }

    /**
     * Writes the given field values to the row keyed by userUid and mediaUid.
     */
    @Override
    public Object updateInternal(final String userUid, final String mediaUid,
            final String mediaTitle, final String mediaImageUrl, final String mediaOriginId,
            final String mediaOriginTitle,
            final long mediaDuration, final long mediaPublicationDate, final long mediaProgress,
            final boolean mediaFinished, final long lastUpdateTimestamp,
            final Continuation<? super Unit> $completion) {
        // The callable takes the two keys last, after the field values, which is a different order
        // from this method's parameters; keep both orders matched when editing either signature.
        return CoroutinesRoom.execute(__db, true, new UpdateInternalCallable(this, mediaTitle, mediaImageUrl, mediaOriginId, mediaOriginTitle, mediaDuration, mediaPublicationDate, mediaProgress, mediaFinished, lastUpdateTimestamp, userUid, mediaUid), $completion);
    }

    /**
     * Runs inside a single suspending transaction, so the row it writes for the user and media
     * reflects one consistent state even if other writers are active.
     */
    @Override
    public Object upsert(final String userUid, final IBaseMediaModel media, final long progress,
            final boolean finished, final long lastUpdateTimestamp,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new UpsertTransactionCallable(this, userUid, media, progress, finished, lastUpdateTimestamp), $completion);
    }

    /**
     * Changes only the finished flag of one user's row for one media; the other columns are passed
     * nowhere and stay as stored.
     */
    @Override
    public Object updateFinishedState(final String userUid, final String mediaUid,
            final boolean finished, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new UpdateFinishedStateCallable(this, finished, userUid, mediaUid), $completion);
    }

    @Override
    public Object deleteObsolete(final String userUid, final long timestamp,
            final Continuation<? super Unit> $completion) {
        // The callable receives the user, a tag value of 1 and the cutoff timestamp, in that
        // order.
        return CoroutinesRoom.execute(__db, true, new DeleteObsoleteCallable(this, userUid, 1, timestamp), $completion);
    }

    /**
     * Shares the EntityInsertCallable class with insertInternal; tag 19 instead of 18 selects the
     * per-user delete path, so the tag must not be changed independently.
     */
    @Override
    public Object deleteAllByUser(final String userUid, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, userUid, 19), $completion);
    }

    @Override
    public Object deleteUserMediaProgress(final String userUid, final String mediaUid,
            final Continuation<? super Unit> $completion) {
        // DeletePlaylistMediaCallable is reused by the migration methods below with other tags and
        // argument orders; here it gets userUid first, mediaUid second and tag 0.
        return CoroutinesRoom.execute(__db, true, new DeletePlaylistMediaCallable(userUid, mediaUid, 0, this), $completion);
    }

    /**
     * Takes a cutoff with no user filter, so it acts on rows of every user.
     */
    @Override
    public Object deleteAllOlderThan(final long timestamp,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new DeleteAllOlderThanCallable(this, timestamp, 4), $completion);
    }

    /**
     * Takes no arguments and therefore applies to the whole table rather than one user.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new DeleteAllCallable(this, 7), $completion);
    }

    /**
     * Suspend read of at most one row for the given user and media pair.
     */
    @Override
    public Object getUserProgressByMediaId(final String userUid, final String mediaUid,
            final Continuation<? super MediaProgressEntity> $completion) {
        final String _sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND media_uid = ? LIMIT 1";
        // acquire takes the placeholder count (2) and hands back a pooled statement; arguments are
        // bound by 1-based index.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null key is bound as SQL NULL, and user_uid = NULL is never true in SQLite, so a null
        // user or media id matches no row instead of failing.
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        _argIndex = 2;
        if (mediaUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaUid);
        }
        // The signal lets cancellation of the calling coroutine abort the running SQLite query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this single read; tag 0 selects how the
        // callable maps the cursor to the result.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaProgressQueryCallable(this, _statement, 0), $completion);
    }

    /**
     * Returns LiveData that re-runs the same one-row query each time Room reports a change to
     * user_media_progress while the LiveData is observed.
     */
    @Override
    public LiveData<MediaProgressEntity> getUserProgressObservableByMediaId(final String userUid,
            final String mediaUid) {
        final String _sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND media_uid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        _argIndex = 2;
        if (mediaUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaUid);
        }
        // The table list drives invalidation, so a query touching other tables would need them
        // listed here too; false runs each refresh outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, false, new MediaProgressQueryCallable(this, _statement, 3));
    }

    /**
     * Delegates to the interface's default body, passing this DAO so that body can call back into
     * the methods of this class.
     */
    @Override
    public LiveData<MediaProgressEntity> getUserProgressObservableByMediaIdDistinct(String userId, String mediaId) {
        return MediaProgressDao.DefaultImpls.getUserProgressObservableByMediaIdDistinct(MediaProgressDao_Impl.this, userId, mediaId);
    }

    /**
     * Suspend read of every row for one user, newest update first; a null or unknown user gives an
     * empty result.
     */
    @Override
    public Object getAllUserProgress(final String userUid,
            final Continuation<? super List<MediaProgressEntity>> $completion) {
        final String _sql = "SELECT * FROM user_media_progress WHERE user_uid = ? ORDER BY last_update_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaProgressQueryCallable(this, _statement, 1), $completion);
    }

    /**
     * Returns the user's rows updated strictly after the row for mediaUid, newest first, by
     * comparing against that row's own timestamp.
     */
    @Override
    public Object getAllUserProgressFrom(final String userUid, final String mediaUid,
            final Continuation<? super List<MediaProgressEntity>> $completion) {
        // If the user has no row for mediaUid the subquery yields NULL, the comparison is never
        // true and the list is empty; the reference row itself is excluded because of the strict
        // greater-than. Example: timestamps 100, 200, 300 with the media at 200 return only the
        // 300 row.
        final String _sql = "SELECT * FROM user_media_progress WHERE user_uid = ? AND last_update_timestamp > (SELECT last_update_timestamp FROM user_media_progress WHERE user_uid = ? AND media_uid = ?) ORDER BY last_update_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // userUid is bound twice, once for the outer filter and once for the subquery, so both
        // placeholders must stay in this order: user, user, media.
        _argIndex = 2;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        _argIndex = 3;
        if (mediaUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaUid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Unlike the single-row reads, true runs this two-level query inside a transaction so the
        // subquery and the outer scan see the same data.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new MediaProgressQueryCallable(this, _statement, 2), $completion);
    }

    /**
     * Suspend read of the user's rows that count as finished, newest update first.
     */
    @Override
    public Object getFinished(final String userUid,
            final Continuation<? super List<MediaProgressEntity>> $completion) {
        // A row counts as finished when its flag is set or when the remaining amount, duration
        // minus progress, falls under a threshold that grows with duration: under 60000 for
        // durations of 1500000 and up, under 30000 for 300000 up to 1499999, under 10000 below
        // 300000. Example: duration 2000000 and progress 1950000 leave 50000, which is under
        // 60000, so the row is returned even with the flag unset. A duration of exactly 300000
        // falls in the middle band.
        final String _sql = "\n            SELECT * \n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND (\n                    media_finished OR (\n                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR\n                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                        (media_duration - media_progress < 10000 AND media_duration < 300000)\n                    )\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs in a transaction with a cancellation signal, like getAllUserProgressFrom; tag 6
        // selects the list mapping in the callable.
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new MediaProgressQueryCallable(this, _statement, 6), $completion);
    }

    /**
     * LiveData form of getFinished using the same SQL text; any change to the table re-runs it.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getFinishedLD(final String userUid) {
        final String _sql = "\n            SELECT * \n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND (\n                    media_finished OR (\n                        (media_duration - media_progress < 60000 AND media_duration >= 1500000) OR\n                        (media_duration - media_progress < 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                        (media_duration - media_progress < 10000 AND media_duration < 300000)\n                    )\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // true runs each refresh in a transaction; tag 7 differs from the suspend version's tag 6,
        // so the two must not be swapped.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQueryCallable(this, _statement, 7));
    }

    /**
     * Delegates to the interface's default body with this DAO as the receiver.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getFinishedDistinctLD(String userId) {
        return MediaProgressDao.DefaultImpls.getFinishedDistinctLD(MediaProgressDao_Impl.this, userId);
    }

    /**
     * Blocking read of rows that are not flagged finished and whose progress is still below
     * duration; unlike getUnfinishedActual it keeps rows that are only a few units from the end.
     */
    @Override
    public List<MediaProgressEntity> getUnfinishedAll(final String userUid) {
        // SQLite stores the flag as an integer, so NOT media_finished is true for 0. A row with
        // progress equal to or past duration is left out even when the flag is 0.
        final String _sql = "\n            SELECT *\n            FROM user_media_progress\n            WHERE\n                user_uid = ? AND NOT media_finished AND media_progress < media_duration\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // Throws if the caller is inside a suspending Room transaction such as the withTransaction
        // calls in this class, because a blocking read there could deadlock on the connection that
        // transaction holds.
        __db.assertNotSuspendingTransaction();
        // The read is wrapped in an explicit transaction; endTransaction in the outer finally
        // always runs, and the transaction only commits when setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
            // The query goes through Room's main-thread check, so calling this method on the main
            // thread throws unless the database was built to allow it.
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Each lookup throws IllegalArgumentException if the column is absent, so a
                // renamed column fails here before any row is read.
                final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
                final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
                final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
                final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
                final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
                final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
                final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
                final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
                final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
                final int _cursorIndexOfMediaProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "media_progress");
                final int _cursorIndexOfMediaFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "media_finished");
                final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_timestamp");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                // Sized from the row count so the list does not need to grow while rows are added.
                final List<MediaProgressEntity> _result = new ArrayList<MediaProgressEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MediaProgressEntity _item;
                    final String _tmpUserUid;
                    // Text columns are checked for NULL before reading so that a stored NULL
                    // becomes a Java null rather than a value read from an empty cell.
                    if (_cursor.isNull(_cursorIndexOfUserUid)) {
                        _tmpUserUid = null;
                    } else {
                        _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
                    }
                    final String _tmpMediaUid;
                    if (_cursor.isNull(_cursorIndexOfMediaUid)) {
                        _tmpMediaUid = null;
                    } else {
                        _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
                    }
                    final int _tmpMediaType;
                    // Numeric columns are read without a null check; a NULL in these columns reads
                    // back as 0 on Android cursors.
                    _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpMediaTitle;
                    if (_cursor.isNull(_cursorIndexOfMediaTitle)) {
                        _tmpMediaTitle = null;
                    } else {
                        _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
                    }
                    final String _tmpMediaImageUrl;
                    if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
                        _tmpMediaImageUrl = null;
                    } else {
                        _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
                    }
                    final String _tmpMediaOriginId;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
                        _tmpMediaOriginId = null;
                    } else {
                        _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
                    }
                    final String _tmpMediaOriginTitle;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
                        _tmpMediaOriginTitle = null;
                    } else {
                        _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
                    }
                    final String _tmpMediaOriginImageUrl;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
                        _tmpMediaOriginImageUrl = null;
                    } else {
                        _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
                    }
                    final String _tmpMediaOriginAuthorName;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
                        _tmpMediaOriginAuthorName = null;
                    } else {
                        _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
                    }
                    final long _tmpMediaDuration;
                    _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
                    final long _tmpMediaPublicationDate;
                    _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
                    final long _tmpMediaProgress;
                    _tmpMediaProgress = _cursor.getLong(_cursorIndexOfMediaProgress);
                    final boolean _tmpMediaFinished;
                    final int _tmp;
                    // The flag comes back as an integer and any non-zero value means finished.
                    _tmp = _cursor.getInt(_cursorIndexOfMediaFinished);
                    _tmpMediaFinished = _tmp != 0;
                    final long _tmpLastUpdateTimestamp;
                    _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                    // Constructor arguments follow the entity's parameter order, not the column
                    // order of the query; the id is absent here and is applied afterwards.
                    _item = new MediaProgressEntity(_tmpUserUid,_tmpMediaUid,_tmpMediaType,_tmpMediaTitle,_tmpMediaImageUrl,_tmpMediaOriginId,_tmpMediaOriginTitle,_tmpMediaOriginImageUrl,_tmpMediaOriginAuthorName,_tmpMediaDuration,_tmpMediaPublicationDate,_tmpMediaProgress,_tmpMediaFinished,_tmpLastUpdateTimestamp);
                    // The id is set after construction because the constructor takes no id;
                    // without this line every returned entity would keep the entity's default id.
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                    _result.add(_item);
                }
                // Marked successful only after every row has been mapped, so an exception during
                // mapping ends the transaction without committing.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // Cursor and statement are released in the inner finally, before endTransaction,
                // so a thrown exception still returns the pooled statement.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * LiveData form of getUnfinishedAll with the same SQL, refreshed whenever user_media_progress
     * changes.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getUnfinishedAllLD(final String userUid) {
        final String _sql = "\n            SELECT *\n            FROM user_media_progress\n            WHERE\n                user_uid = ? AND NOT media_finished AND media_progress < media_duration\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // Tag 4 tells the callable to map the cursor as a list; each refresh runs in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQueryCallable(this, _statement, 4));
    }

    /**
     * Delegates to the interface's default body with this DAO as the receiver.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getUnfinishedAllDistinctLD(String userId) {
        return MediaProgressDao.DefaultImpls.getUnfinishedAllDistinctLD(MediaProgressDao_Impl.this, userId);
    }

    /**
     * Blocking read of unfinished rows with enough left to play, newest first; it is the mirror of
     * getFinished for rows whose flag is 0.
     */
    @Override
    public List<MediaProgressEntity> getUnfinishedActual(final String userUid) {
        // Keeps a row only when the flag is 0 and remaining is at least the threshold for its
        // duration band: 60000, 30000 or 10000 for the same bands as getFinished. Example:
        // duration 200000 and progress 195000 leave 5000, under 10000, so the row is dropped here
        // and returned by getFinished instead.
        final String _sql = "\n            SELECT *\n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND\n                NOT media_finished AND (\n                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR\n                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                    (media_duration - media_progress >= 10000 AND media_duration < 300000)\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // Same blocking, transaction-wrapped cursor mapping as getUnfinishedAll; the rules about
        // suspending transactions and the main thread apply here too.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
                final int _cursorIndexOfMediaUid = CursorUtil.getColumnIndexOrThrow(_cursor, "media_uid");
                final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                final int _cursorIndexOfMediaTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_title");
                final int _cursorIndexOfMediaImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_image_url");
                final int _cursorIndexOfMediaOriginId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_id");
                final int _cursorIndexOfMediaOriginTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_title");
                final int _cursorIndexOfMediaOriginImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_image_url");
                final int _cursorIndexOfMediaOriginAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "media_origin_author_name");
                final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "media_duration");
                final int _cursorIndexOfMediaPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "media_publication_date");
                final int _cursorIndexOfMediaProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "media_progress");
                final int _cursorIndexOfMediaFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "media_finished");
                final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update_timestamp");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final List<MediaProgressEntity> _result = new ArrayList<MediaProgressEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final MediaProgressEntity _item;
                    final String _tmpUserUid;
                    if (_cursor.isNull(_cursorIndexOfUserUid)) {
                        _tmpUserUid = null;
                    } else {
                        _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
                    }
                    final String _tmpMediaUid;
                    if (_cursor.isNull(_cursorIndexOfMediaUid)) {
                        _tmpMediaUid = null;
                    } else {
                        _tmpMediaUid = _cursor.getString(_cursorIndexOfMediaUid);
                    }
                    final int _tmpMediaType;
                    _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                    final String _tmpMediaTitle;
                    if (_cursor.isNull(_cursorIndexOfMediaTitle)) {
                        _tmpMediaTitle = null;
                    } else {
                        _tmpMediaTitle = _cursor.getString(_cursorIndexOfMediaTitle);
                    }
                    final String _tmpMediaImageUrl;
                    if (_cursor.isNull(_cursorIndexOfMediaImageUrl)) {
                        _tmpMediaImageUrl = null;
                    } else {
                        _tmpMediaImageUrl = _cursor.getString(_cursorIndexOfMediaImageUrl);
                    }
                    final String _tmpMediaOriginId;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginId)) {
                        _tmpMediaOriginId = null;
                    } else {
                        _tmpMediaOriginId = _cursor.getString(_cursorIndexOfMediaOriginId);
                    }
                    final String _tmpMediaOriginTitle;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginTitle)) {
                        _tmpMediaOriginTitle = null;
                    } else {
                        _tmpMediaOriginTitle = _cursor.getString(_cursorIndexOfMediaOriginTitle);
                    }
                    final String _tmpMediaOriginImageUrl;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginImageUrl)) {
                        _tmpMediaOriginImageUrl = null;
                    } else {
                        _tmpMediaOriginImageUrl = _cursor.getString(_cursorIndexOfMediaOriginImageUrl);
                    }
                    final String _tmpMediaOriginAuthorName;
                    if (_cursor.isNull(_cursorIndexOfMediaOriginAuthorName)) {
                        _tmpMediaOriginAuthorName = null;
                    } else {
                        _tmpMediaOriginAuthorName = _cursor.getString(_cursorIndexOfMediaOriginAuthorName);
                    }
                    final long _tmpMediaDuration;
                    _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
                    final long _tmpMediaPublicationDate;
                    _tmpMediaPublicationDate = _cursor.getLong(_cursorIndexOfMediaPublicationDate);
                    final long _tmpMediaProgress;
                    _tmpMediaProgress = _cursor.getLong(_cursorIndexOfMediaProgress);
                    final boolean _tmpMediaFinished;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfMediaFinished);
                    _tmpMediaFinished = _tmp != 0;
                    final long _tmpLastUpdateTimestamp;
                    _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
                    _item = new MediaProgressEntity(_tmpUserUid,_tmpMediaUid,_tmpMediaType,_tmpMediaTitle,_tmpMediaImageUrl,_tmpMediaOriginId,_tmpMediaOriginTitle,_tmpMediaOriginImageUrl,_tmpMediaOriginAuthorName,_tmpMediaDuration,_tmpMediaPublicationDate,_tmpMediaProgress,_tmpMediaFinished,_tmpLastUpdateTimestamp);
                    _item.setId(_cursor.getInt(_cursorIndexOfId));
                    _result.add(_item);
                }
                // Commits the read only after the full list has been built.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * LiveData form of getUnfinishedActual; each change to the table re-runs the query inside a
     * transaction.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getUnfinishedActualLD(final String userUid) {
        final String _sql = "\n            SELECT *\n            FROM user_media_progress \n            WHERE \n                user_uid = ? AND\n                NOT media_finished AND (\n                    (media_duration - media_progress >= 60000 AND media_duration >= 1500000) OR\n                    (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR\n                    (media_duration - media_progress >= 10000 AND media_duration < 300000)\n                )\n            ORDER BY last_update_timestamp DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userUid);
        }
        // Tag 5 selects the list mapping in the callable for this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_media_progress"}, true, new MediaProgressQueryCallable(this, _statement, 5));
    }

    /**
     * Delegates to the interface's default body with this DAO as the receiver.
     */
    @Override
    public LiveData<List<MediaProgressEntity>> getUnfinishedActualDistinctLD(String userId) {
        return MediaProgressDao.DefaultImpls.getUnfinishedActualDistinctLD(MediaProgressDao_Impl.this, userId);
    }

    /**
     * Runs the whole user migration as one suspending transaction, so a failure part way rolls
     * back every step made inside it.
     */
    @Override
    public Object migrateUserProgress(final String oldUserId, final String newUserId,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new MigrateUserProgressCallable(this, oldUserId, 4, newUserId), $completion);
    }

    @Override
    public Object migrateUpdateToNewUser(final String oldUserId, final String newUserId,
            final Continuation<? super Unit> $completion) {
        // The same callable class as deleteUserMediaProgress with tag 1; here newUserId is passed
        // first and oldUserId second, matching what that tag expects.
        return CoroutinesRoom.execute(__db, true, new DeletePlaylistMediaCallable(newUserId, oldUserId, 1, this), $completion);
    }

    @Override
    public Object migrateRemoveConstrainedUniqueFromOldUser(final String oldUserId,
            final String newUserId, final Continuation<? super Unit> $completion) {
        // Tag 2 takes the old user first and the new user second, the reverse of tags 1 and 3.
        return CoroutinesRoom.execute(__db, true, new DeletePlaylistMediaCallable(oldUserId, newUserId, 2, this), $completion);
    }

    @Override
    public Object migrateRemoveNotActualProgressFromNewUser(final String oldUserId,
            final String newUserId, final Continuation<? super Unit> $completion) {
        // Tag 3 takes the new user first and the old user second; keep each tag paired with its
        // argument order.
        return CoroutinesRoom.execute(__db, true, new DeletePlaylistMediaCallable(newUserId, oldUserId, 3, this), $completion);
    }

    /**
     * Reports that this DAO depends on no type converters; Room reads this list when it sets up
     * the DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
