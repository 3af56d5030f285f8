/*
 * Room data access for a per-user playlist table, user_playlist, whose rows are keyed by user_uid
 * and media_uid and ordered by playlist_order. Every method works through the database held in
 * __db. Single reads bind their arguments into a pooled RoomSQLiteQuery and run through
 * CoroutinesRoom with a cancellation signal. Writes run through CoroutinesRoom inside a
 * transaction, and multi-step operations wrap a block in withTransaction so its reads and writes
 * commit or roll back together. Observable reads return LiveData from the invalidation tracker,
 * which re-runs the query after user_playlist changes. The DAO instance itself is handed to each
 * callable and transaction block.
 */
package cz.obrirel.common.media.offline.db;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.model.MediaOfflineWrap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.DeletePlaylistMediaCallable;
import unnamed.EntityDeletionOrUpdateAdapter2;
import unnamed.EntityInsertCallable;
import unnamed.InsertPlaylistMediaTransaction;
import unnamed.MigrateUserProgressCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.PlaylistQueryCallable;
import unnamed.SelectMediaTransaction;
import unnamed.UpdatePlaylistAvailabilityCallable;
import unnamed.UpdatePlaylistPositionCallable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistMediaDao_Impl implements PlaylistMediaDao {
    // Database every query, write and LiveData here runs against; the adapters below are built
    // from this same instance.
    public final RoomDatabase __db;

    public final MultiEntityInsertionAdapter __insertionAdapterOfPlaylistMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __deletionAdapterOfPlaylistMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfPlaylistMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfPlaylistMediaEntityState;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfPlaylistMediaEntityPosition;

    public PlaylistMediaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // All five adapters are built once per DAO from the same database and kept in public
        // fields, so any object holding this instance can reach them.
        this.__insertionAdapterOfPlaylistMediaEntity = new MultiEntityInsertionAdapter(__db, 19);
        this.__deletionAdapterOfPlaylistMediaEntity = new EntityDeletionOrUpdateAdapter2(__db, 7);
        this.__updateAdapterOfPlaylistMediaEntity = new EntityDeletionOrUpdateAdapter2(__db, 8);
        this.__updateAdapterOfPlaylistMediaEntityState = new EntityDeletionOrUpdateAdapter2(__db, 9);
        this.__updateAdapterOfPlaylistMediaEntityPosition = new EntityDeletionOrUpdateAdapter2(__db, 10);
    }

    @Override
    public Object insertInternal(final PlaylistMediaEntity media,
            Continuation<? super Long> continuation) {
        // Passing true runs the callable inside a database transaction, and the suspended caller
        // resumes with the Long the callable returns.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, media, 21), continuation);
    }

    @Override
    public Object deleteAll(final String userId, Continuation<? super Unit> continuation) {
        // Runs as a write transaction like insertInternal, but the callable gets the user id
        // instead of an entity.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, userId, 20), continuation);
    }

    @Override
    public Object updateAvailabilityState(final String userUid, final boolean available,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new UpdatePlaylistAvailabilityCallable(this, available, userUid), continuation);
    }

    @Override
    public Object updateMediaForPosition(final String userUid, final int order,
            final String mediaId, Continuation<? super Unit> continuation) {
        // Both the user and the media id go to the callable along with the new order, so a
        // position is set for one media of one user.
        return CoroutinesRoom.execute(__db, true, new UpdatePlaylistPositionCallable(this, order, userUid, mediaId), continuation);
    }

    @Override
    public Object getAllInternal(final String userId,
            Continuation<? super PlaylistMediaEntity[]> continuation) {
        final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? ORDER BY playlist_order ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userId binds SQL NULL, and user_uid = NULL is never true in SQL, so a null user
        // gets no rows rather than an error.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // The signal lets a cancelled coroutine abort the running query; false means this single
        // read opens no transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistQueryCallable(this, _statement, 0), continuation);
    }

    @Override
    public Object insert(final String userId, final IBaseMediaModel media, final int order,
            Continuation<? super Unit> continuation) {
        // Wrapped in withTransaction, so every step of this insert commits together, or none does
        // if one throws.
        return RoomDatabaseKt.withTransaction(__db, new InsertPlaylistMediaTransaction(this, userId, media, order), continuation);
    }

    @Override
    public Object delete(final String userId, final String mediaId,
            Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new DeletePlaylistMediaCallable(userId, mediaId, 4, this), continuation);
    }

    @Override
    public Object getNewPositionInternal(final String userId,
            Continuation<? super Integer> continuation) {
        // Delegates to the interface's default body, passing this DAO as the receiver.
        return PlaylistMediaDao.DefaultImpls.getNewPositionInternal(PlaylistMediaDao_Impl.this, userId, continuation);
    }

    @Override
    public LiveData<List<MediaOfflineWrap>> getUserPlaylistObservable(final String userId) {
        return PlaylistMediaDao.DefaultImpls.getUserPlaylistObservable(PlaylistMediaDao_Impl.this, userId);
    }

    @Override
    public Object getAll(final String userId,
            Continuation<? super List<MediaOfflineWrap>> continuation) {
        // Runs inside a transaction, so every row it reads comes from one consistent state of the
        // database.
        return RoomDatabaseKt.withTransaction(__db, new SelectMediaTransaction(this, userId, 7), continuation);
    }

    @Override
    public LiveData<List<PlaylistMediaEntity>> getAllUserPlaylistObservableInternal(
            final String userId) {
        final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? ORDER BY playlist_order ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // The LiveData re-runs the query whenever user_playlist is invalidated while it has active
        // observers; false means a run does not open a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_playlist"}, false, new PlaylistQueryCallable(this, _statement, 4));
    }

    @Override
    public Object getMaxOrderInternal(final String userId,
            Continuation<? super Integer> continuation) {
        // Over no matching rows MAX still returns one row holding NULL, so a user with an empty
        // playlist has no numeric maximum.
        final String _sql = "SELECT MAX(playlist_order) FROM user_playlist WHERE user_uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistQueryCallable(this, _statement, 2), continuation);
    }

    @Override
    public Object getMedia(final String userId, final String mediaId,
            Continuation<? super MediaOfflineWrap> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new MigrateUserProgressCallable(this, userId, 5, mediaId), continuation);
    }

    @Override
    public Object getMediaInternal(final String userId, final String mediaId,
            Continuation<? super PlaylistMediaEntity> continuation) {
        final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? AND media_uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // Arguments bind left to right: user at index 1, media at index 2, matching the order of
        // the placeholders.
        _argIndex = 2;
        if (mediaId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PlaylistQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public LiveData<MediaOfflineWrap> getUserPlaylistObservableByMediaId(final String userId,
            final String mediaId) {
        return PlaylistMediaDao.DefaultImpls.getUserPlaylistObservableByMediaId(PlaylistMediaDao_Impl.this, userId, mediaId);
    }

    @Override
    public LiveData<PlaylistMediaEntity> getUserPlaylistObservableByMediaIdInternal(
            final String userId, final String mediaId) {
        // LIMIT 1 caps the result at one row even if the same user and media pair appears more
        // than once.
        final String _sql = "SELECT * FROM user_playlist WHERE user_uid = ? AND media_uid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (mediaId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaId);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_playlist"}, false, new PlaylistQueryCallable(this, _statement, 3));
    }

    @Override
    public Object insert(final String userId, final IBaseMediaModel media,
            Continuation<? super Unit> continuation) {
        // Same name as the four-argument insert but takes no order; its steps still commit as one
        // transaction.
        return RoomDatabaseKt.withTransaction(__db, new MigrateUserProgressCallable(this, userId, 6, media), continuation);
    }

    @Override
    public Object updatePlaylistPositions(final String userId,
            final List<? extends IBaseMediaModel> playlist, Continuation<? super Unit> continuation) {
        // The whole list is written in one transaction, so a failure partway rolls back every
        // position change made by this call.
        return RoomDatabaseKt.withTransaction(__db, new MigrateUserProgressCallable(this, userId, 7, playlist), continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Room asks each DAO which type converters it needs; this one needs none.
        return Collections.emptyList();
    }
}
