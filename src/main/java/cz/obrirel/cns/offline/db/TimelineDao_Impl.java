/*
 * Room DAO implementation for the timelines table, bound to the RoomDatabase given to the
 * constructor. Single-step writes go through CoroutinesRoom.execute inside a transaction, and
 * multi-step operations run as RoomDatabaseKt.withTransaction blocks. The two internal reads build
 * bound SQL statements and run them outside a transaction, with a cancellation signal. Helper
 * classes from unnamed are shared between methods, each receives this DAO, and only the integer
 * argument tells their uses apart.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.model.Timeline;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import unnamed.GetAllSectionsTransaction;
import unnamed.SectionDeleteOlderThanTransaction;
import unnamed.SelectTimelineTransaction;
import unnamed.TimelineQueryCallable;
import unnamed.DeleteAllOlderThanCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.EntityDeleteAdapter;
import unnamed.SectionInsertTransaction;
import unnamed.EntityInsertCallable;

/** @noinspection deprecation*/
public final class TimelineDao_Impl implements TimelineDao {
    public final RoomDatabase __db;

    public final MultiEntityInsertionAdapter __insertionAdapterOfTimelineEntity;

    public final EntityDeleteAdapter __deletionAdapterOfTimelineEntity;

    public final EntityDeleteAdapter __updateAdapterOfTimelineEntity;

    public TimelineDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // The three adapters use two classes and differ only in the integer given here; the
        // deletion and update adapters are both EntityDeleteAdapter.
        this.__insertionAdapterOfTimelineEntity = new MultiEntityInsertionAdapter(__db, 8);
        this.__deletionAdapterOfTimelineEntity = new EntityDeleteAdapter(__db, 15);
        this.__updateAdapterOfTimelineEntity = new EntityDeleteAdapter(__db, 16);
    }

    /**
     * Empty, so SectionsDatabase_Impl registers no required type converters for TimelineDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertInternal(final TimelineEntity section,
                                 final Continuation<? super kotlin.Unit> $completion) {
        // The true flag makes Room run the callable inside a transaction and resume $completion
        // with its result; the parameter named section holds a TimelineEntity.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, section, 11), $completion);
    }

    @Override
    public Object delete(final String id, final Continuation<? super kotlin.Unit> $completion) {
        // Reuses EntityInsertCallable with the bare id instead of an entity; tag 12 rather than 11
        // is all that separates this call from insertInternal.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, id, 12), $completion);
    }

    @Override
    public Object getAllSectionsEntities(final Continuation<? super List<TimelineEntity>> $completion) {
        // Same transaction class as getAllSections, with tag 1 instead of 0; the continuation type
        // shows this one yields the stored TimelineEntity list rather than Timeline models.
        return RoomDatabaseKt.withTransaction(__db, new GetAllSectionsTransaction(this, 1),
                $completion);
    }

    @Override
    public Object getAllSections(final Continuation<? super List<? extends Timeline>> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new GetAllSectionsTransaction(this, 0),
                $completion);
    }

    @Override
    public Object deleteOlderThanRelative(final long diff,
                                          final Continuation<? super kotlin.Unit> $completion) {
        // The whole operation runs as one withTransaction block, so everything done inside it
        // commits or rolls back together.
        return RoomDatabaseKt.withTransaction(__db, new SectionDeleteOlderThanTransaction(this, diff,
                        2),
                $completion);
    }

    @Override
    public Object getTimeline(final String uuid,
                              final Continuation<? super Timeline> $completion) {
        // getTimeline, getTimelineEntity and getTimelineRawJson all build
        // SelectTimelineTransaction with the uuid and differ only by tags 1, 0 and 2; their
        // continuations expect a Timeline, a TimelineEntity and a String.
        return RoomDatabaseKt.withTransaction(__db, new SelectTimelineTransaction(this, uuid,
                        1),
                $completion);
    }

    @Override
    public Object getTimelineEntity(final String uuid,
                                    final Continuation<? super TimelineEntity> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new SelectTimelineTransaction(this, uuid,
                        0),
                $completion);
    }

    @Override
    public Object getTimelineRawJson(final String uuid,
                                     final Continuation<? super String> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new SelectTimelineTransaction(this, uuid,
                        2),
                $completion);
    }

    @Override
    public Object deleteOlderThanAbsolute(final long timePoint,
                                          final Continuation<? super kotlin.Unit> $completion) {
        // Unlike deleteOlderThanRelative, this runs one callable through a transactional execute
        // instead of a withTransaction block.
        return CoroutinesRoom.execute(__db, true, new DeleteAllOlderThanCallable(this, timePoint,
                2), $completion);
    }

    @Override
    public Object insert(final String id, final String sectionEntityId,
                         final JSONObject response,
                         final Continuation<? super kotlin.Unit> $completion) {
        // The raw JSONObject response and both ids go into one transaction block, so a failure
        // inside it leaves no partial insert.
        return RoomDatabaseKt.withTransaction(__db, new SectionInsertTransaction(this, id,
                sectionEntityId, response, 1), $completion);
    }

    @Override
    public Object getAllTimelinesInternal(final Continuation<? super TimelineEntity[]> $completion) {
        final String _cmd = "SELECT * FROM timelines";
        // There are no placeholders, so the pooled statement is acquired with zero bind arguments;
        // false runs the read outside a transaction, and the signal lets coroutine cancellation
        // stop the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TimelineQueryCallable(this, _statement,
                1), $completion);
    }

    @Override
    public Object getTimelineInternal(final String uuid,
                                      final Continuation<? super TimelineEntity> $completion) {
        final String _cmd = "SELECT * FROM timelines WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 1);
        int _argIndex = 1;
        // A null uuid is bound as SQL NULL; since id = NULL is never true in SQL, no row can
        // match.
        if (uuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uuid);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new TimelineQueryCallable(this, _statement,
                0), $completion);
    }
}
