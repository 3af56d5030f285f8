/*
 * Room data access for two tables: queue, ordered by queue_order, and last_played, which is read
 * at most one row at a time. No query or write here takes a user id; media_uid is the only key
 * ever bound. Writes go through CoroutinesRoom inside a transaction, single reads use a pooled
 * RoomSQLiteQuery with a cancellation signal, and multi-step operations such as setQueue,
 * setLastPlayed and insertQueue run as withTransaction blocks that commit or roll back together.
 * Each LiveData read is tied by the invalidation tracker to just the table it queries, so queue
 * observers refresh only on queue changes and last-played observers only on last_played changes.
 * The DAO instance is handed to every callable and block.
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

import unnamed.EntityDeletionOrUpdateAdapter2;
import unnamed.EntityInsertCallable;
import unnamed.InsertQueueTransaction;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.PollDeleteCallable;
import unnamed.QueueDeleteCallable;
import unnamed.QueueQueryCallable;
import unnamed.QueueSelectTransaction;
import unnamed.SelectMediaTransaction;
import unnamed.SetQueueItemTransaction;
import unnamed.SetQueueListTransaction;
import unnamed.UpdateQueueAvailabilityCallable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QueueMediaDao_Impl implements QueueMediaDao {
    // Database shared by every adapter, query and LiveData built here.
    public final RoomDatabase __db;

    public final MultiEntityInsertionAdapter __insertionAdapterOfQueueMediaEntity;

    public final MultiEntityInsertionAdapter __insertionAdapterOfLastPlayedMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __deletionAdapterOfQueueMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfQueueMediaEntity;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfQueueMediaEntityState;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfLastPlayedMediaEntityState;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfQueueMediaEntityPosition;

    public final EntityDeletionOrUpdateAdapter2 __updateAdapterOfLastMedia;

    public QueueMediaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Two insertion adapters, one per entity type, and six update or delete adapters are built
        // once here from the same database and kept in public fields.
        this.__insertionAdapterOfQueueMediaEntity = new MultiEntityInsertionAdapter(__db, 20);
        this.__insertionAdapterOfLastPlayedMediaEntity = new MultiEntityInsertionAdapter(__db, 21);
        this.__deletionAdapterOfQueueMediaEntity = new EntityDeletionOrUpdateAdapter2(__db, 11);
        this.__updateAdapterOfQueueMediaEntity = new EntityDeletionOrUpdateAdapter2(__db, 12);
        this.__updateAdapterOfQueueMediaEntityState = new EntityDeletionOrUpdateAdapter2(__db, 13);
        this.__updateAdapterOfLastPlayedMediaEntityState = new EntityDeletionOrUpdateAdapter2(__db, 14);
        this.__updateAdapterOfQueueMediaEntityPosition = new EntityDeletionOrUpdateAdapter2(__db, 15);
        this.__updateAdapterOfLastMedia = new EntityDeletionOrUpdateAdapter2(__db, 16);
    }

    @Override
    public Object insertInternal(final QueueMediaEntity media,
            Continuation<? super Long> continuation) {
        // Overload picked at compile time by the entity's static type; either one runs the insert
        // in a write transaction and resumes with the Long the callable returns.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, media, 24), continuation);
    }

    @Override
    public Object insertInternal(final LastPlayedMediaEntity media,
            Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, media, 22), continuation);
    }

    @Override
    public Object delete(final String mediaUid, Continuation<? super Unit> continuation) {
        // Write transaction keyed only by mediaUid; no user scope is passed.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, mediaUid, 23), continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Takes no key, so the callable receives only this DAO; deleteLastPlayedMedia uses the
        // same class.
        return CoroutinesRoom.execute(__db, true, new QueueDeleteCallable(this, 0), continuation);
    }

    @Override
    public Object updateQueueAvailabilityState(final String mediaUid, final boolean available,
            Continuation<? super Unit> continuation) {
        // Queue and last-played availability share one callable class; only its final argument
        // differs between the two methods.
        return CoroutinesRoom.execute(__db, true, new UpdateQueueAvailabilityCallable(this, available, mediaUid, 0), continuation);
    }

    @Override
    public Object updateLastPlayedAvailabilityState(final String mediaUid,
            final boolean available, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new UpdateQueueAvailabilityCallable(this, available, mediaUid, 1), continuation);
    }

    @Override
    public Object updateMediaForPosition(final int order, final String mediaId,
            Continuation<? super Unit> continuation) {
        // Order and media id both go to the callable, which runs in a write transaction.
        return CoroutinesRoom.execute(__db, true, new PollDeleteCallable(this, order, mediaId), continuation);
    }

    @Override
    public Object getAllInternal(Continuation<? super QueueMediaEntity[]> continuation) {
        final String _sql = "SELECT * FROM queue ORDER BY queue_order ASC";
        // The query has no placeholders, so the statement is acquired with zero arguments and
        // nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueQueryCallable(this, _statement, 0), continuation);
    }

    @Override
    public LiveData<LastPlayedMediaEntity> getLastMediaObservableInternal() {
        // LIMIT 1 reads at most one row, and an empty table yields no row at all.
        final String _sql = "SELECT * FROM last_played LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches last_played only, so queue changes never re-run this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"last_played"}, false, new QueueQueryCallable(this, _statement, 6));
    }

    @Override
    public LiveData<List<QueueMediaEntity>> getAllQueueObservableInternal() {
        final String _sql = "SELECT * FROM queue ORDER BY queue_order ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-runs on every queue invalidation while observed and returns rows in ascending
        // queue_order.
        return __db.getInvalidationTracker().createLiveData(new String[]{"queue"}, false, new QueueQueryCallable(this, _statement, 5));
    }

    @Override
    public LiveData<MediaOfflineWrap> getLastMediaObservable() {
        // Delegates to the interface's default body, passing this DAO as the receiver.
        return QueueMediaDao.DefaultImpls.getLastMediaObservable(QueueMediaDao_Impl.this);
    }

    @Override
    public Object getLastPlayedMediaInternal(Continuation<? super LastPlayedMediaEntity> continuation) {
        final String _sql = "SELECT * FROM last_played LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueQueryCallable(this, _statement, 2), continuation);
    }

    @Override
    public Object getMaxOrderInternal(Continuation<? super Integer> continuation) {
        // MAX over an empty queue returns one row holding NULL, not zero, so an empty queue has no
        // numeric maximum.
        final String _sql = "SELECT MAX(queue_order) FROM queue";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueQueryCallable(this, _statement, 3), continuation);
    }

    @Override
    public LiveData<List<MediaOfflineWrap>> getQueueObservable() {
        return QueueMediaDao.DefaultImpls.getQueueObservable(QueueMediaDao_Impl.this);
    }

    @Override
    public Object getMedia(final String mediaUid, Continuation<? super MediaOfflineWrap> continuation) {
        // Runs inside a transaction, so all of its reads see one consistent database state.
        return RoomDatabaseKt.withTransaction(__db, new SelectMediaTransaction(this, mediaUid, 8), continuation);
    }

    @Override
    public Object getMediaInternal(final String mediaUid,
            Continuation<? super QueueMediaEntity> continuation) {
        final String _sql = "SELECT * FROM queue WHERE media_uid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null mediaUid binds SQL NULL, and media_uid = NULL is never true, so it matches no
        // row.
        if (mediaUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaUid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new QueueQueryCallable(this, _statement, 1), continuation);
    }

    @Override
    public Object getNewPositionInternal(Continuation<? super Integer> continuation) {
        // Delegates to the interface's default body with this DAO as the receiver; it takes no
        // argument.
        return QueueMediaDao.DefaultImpls.getNewPositionInternal(QueueMediaDao_Impl.this, continuation);
    }

    @Override
    public LiveData<QueueMediaEntity> getQueueObservableByMediaIdInternal(final String mediaUid) {
        final String _sql = "SELECT * FROM queue WHERE media_uid = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mediaUid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mediaUid);
        }
        // LIMIT 1 keeps this to a single row, and only queue invalidations trigger a re-run.
        return __db.getInvalidationTracker().createLiveData(new String[]{"queue"}, false, new QueueQueryCallable(this, _statement, 4));
    }

    @Override
    public Object getAll(Continuation<? super List<MediaOfflineWrap>> continuation) {
        // getAll and getLastPlayedMedia share QueueSelectTransaction; each runs inside
        // withTransaction, so its reads come from one state.
        return RoomDatabaseKt.withTransaction(__db, new QueueSelectTransaction(this, 0), continuation);
    }

    @Override
    public Object deleteLastPlayedMedia(Continuation<? super Unit> continuation) {
        // Shares QueueDeleteCallable with deleteAll and runs as a write transaction.
        return CoroutinesRoom.execute(__db, true, new QueueDeleteCallable(this, 1), continuation);
    }

    @Override
    public Object getLastPlayedMedia(Continuation<? super MediaOfflineWrap> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new QueueSelectTransaction(this, 1), continuation);
    }

    @Override
    public Object setLastPlayed(final IBaseMediaModel media,
            Continuation<? super Unit> continuation) {
        // setLastPlayed and the single-argument insertQueue share SetQueueItemTransaction; each
        // runs as one transaction that rolls back whole if any step throws.
        return RoomDatabaseKt.withTransaction(__db, new SetQueueItemTransaction(this, media, 0), continuation);
    }

    @Override
    public Object setQueue(final List<? extends IBaseMediaModel> media,
            Continuation<? super Unit> continuation) {
        // setQueue and updateQueuePositions share SetQueueListTransaction; the whole list is
        // written in one transaction, so a failure partway rolls back every row changed by this
        // call.
        return RoomDatabaseKt.withTransaction(__db, new SetQueueListTransaction(this, media, 1), continuation);
    }

    @Override
    public LiveData<MediaOfflineWrap> getQueueObservableByMediaId(final String userUid) {
        return QueueMediaDao.DefaultImpls.getQueueObservableByMediaId(QueueMediaDao_Impl.this, userUid);
    }

    @Override
    public Object insertQueue(final IBaseMediaModel media, final int order,
            Continuation<? super Unit> continuation) {
        // Inserts the media at the given order inside one transaction, so the insert and any
        // related writes commit together.
        return RoomDatabaseKt.withTransaction(__db, new InsertQueueTransaction(this, media, order), continuation);
    }

    @Override
    public Object updateQueuePositions(final List<? extends IBaseMediaModel> media,
            Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new SetQueueListTransaction(this, media, 0), continuation);
    }

    @Override
    public Object insertQueue(final IBaseMediaModel media, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(__db, new SetQueueItemTransaction(this, media, 1), continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Room asks each DAO which type converters it needs; this one needs none.
        return Collections.emptyList();
    }
}
