/*
 * Implements VisitedDao over Room for the visited table, whose rows are filtered here by uid,
 * userId, sectionName and saveTime. The compound operations wasVisited, insert, getVisited,
 * updateDefaultsToCurrentUser and the two relative-time methods each hand a callable from the
 * unnamed package to withTransaction, so each commits or fails as a whole. Single writes run
 * through CoroutinesRoom.execute with the transaction flag set. Queries bind into a
 * RoomSQLiteQuery and run without a transaction but with a cancellation signal. insertAllInternal
 * is a blocking batch insert inside its own transaction.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.DefaultsUserCallable;
import unnamed.DeleteAllOlderThanCallable;
import unnamed.DeleteVisitedCallable;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.InsertPlaylistMediaTransaction;
import unnamed.InsertQueueTransaction;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.OlderThanTransaction;
import unnamed.SelectMediaTransaction;
import unnamed.VisitedQueryCallable;

public final class VisitedDao_Impl implements VisitedDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfVisitedEntity;

  public final EntityDeleteAdapter __preparedStmtOfDelete;

  public final EntityDeleteAdapter __preparedStmtOfDeleteOlderThanAbsolute;

  public final EntityDeleteAdapter __preparedStmtOfDeleteDefaultsToCurrentUserInternal;

  public final EntityDeleteAdapter __preparedStmtOfUpdateDefaultsToCurrentUserInternal;

  @SuppressWarnings("this-escape")
  public VisitedDao_Impl(RoomDatabase __db) {
    // The adapters are built once here. visitedDao in VisitedDatabase_Impl caches this DAO per
    // database object, so each database builds its adapters once.
    this.__db = __db;
    this.__insertionAdapterOfVisitedEntity = new MultiEntityInsertionAdapter(__db, 16);
    this.__preparedStmtOfDelete = new EntityDeleteAdapter(__db, 18);
    this.__preparedStmtOfDeleteOlderThanAbsolute = new EntityDeleteAdapter(__db, 19);
    this.__preparedStmtOfDeleteDefaultsToCurrentUserInternal = new EntityDeleteAdapter(__db, 20);
    this.__preparedStmtOfUpdateDefaultsToCurrentUserInternal = new EntityDeleteAdapter(__db, 21);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object wasVisited(final int uid, final String userId,
      Continuation<? super Boolean> $completion) {
    // wasVisited and getVisited run the same transaction class and differ only in the mode
    // integer. Their internal counterparts below run identical SQL; the difference is whether the
    // caller gets a Boolean or the entity.
    return RoomDatabaseKt.withTransaction(this.__db, new InsertQueueTransaction(this,uid,userId,0),$completion);
  }

  @Override
  public Object insert(final int uid, final String userId, final String sectionName,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(this.__db, new InsertPlaylistMediaTransaction(this,uid,userId,sectionName),$completion);
  }

  @Override
  public Object getVisited(final int uid, final String userId,
      Continuation<? super VisitedEntity> $completion) {
    return RoomDatabaseKt.withTransaction(this.__db, new InsertQueueTransaction(this,uid,userId,1),$completion);
  }

  @Override
  public Object updateDefaultsToCurrentUser(final String currentUserId,
      Continuation<? super Unit> $completion) {
    // Running through withTransaction means a failure partway through leaves the table as it was
    // before the call.
    return RoomDatabaseKt.withTransaction(this.__db, new SelectMediaTransaction(this,currentUserId,4),$completion);
  }

  @Override
  public Object getOlderThanRelative(final long duration,
      Continuation<? super VisitedEntity[]> $completion) {
    // The relative get and delete share OlderThanTransaction and are split by the mode integer.
    // The absolute-time methods below take a timestamp rather than a duration.
    return RoomDatabaseKt.withTransaction(this.__db, new OlderThanTransaction(this,duration,0),$completion);
  }

  @Override
  public Object deleteOlderThanRelative(final long duration,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(this.__db, new OlderThanTransaction(this,duration,1),$completion);
  }

  @Override
  public Object insertInternal(final VisitedEntity visited,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new EntityInsertCallable(this,visited,15), $completion);
  }

  @Override
  public Object delete(final int uid, Continuation<? super Unit> $completion) {
    // uid is a primitive int, so there is no null case. The write runs with the transaction flag
    // set and without a cancellation signal.
    return CoroutinesRoom.execute(this.__db, true, new DeleteVisitedCallable(this,uid,0), $completion);
  }

  @Override
  public Object deleteDefaultsToCurrentUserInternal(final String currentUserId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new DefaultsUserCallable(this,currentUserId,0), $completion);
  }

  @Override
  public Object deleteOlderThanAbsolute(final long timeNow,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new DeleteAllOlderThanCallable(this,timeNow,3), $completion);
  }

  @Override
  public Object updateDefaultsToCurrentUserInternal(final String currentUserId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new DefaultsUserCallable(this,currentUserId,1), $completion);
  }

  @Override
  public void insertAllInternal(final VisitedEntity... visited) {
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction but on a thread outside it.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole varargs array is written as one batch in one transaction. If the adapter throws
      // for any entity, the transaction is never marked successful and nothing from the call is
      // kept.
      this.__insertionAdapterOfVisitedEntity.insert(visited);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public Object wasVisitedInternal(final int uid, final String userId,
      Continuation<? super VisitedEntity[]> $completion) {
    final String sql = "SELECT * FROM visited WHERE uid = ? AND userId = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    // The int uid is widened to long. A null userId binds SQL NULL, and userId = NULL never
    // matches, so a null user finds nothing, not even rows whose userId is null.
    statement.bindLong(1, uid);
    if (userId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new VisitedQueryCallable(this,statement,4), $completion);
  }

  @Override
  public Object getVisitedInternal(final int uid, final String userId,
      Continuation<? super VisitedEntity> $completion) {
    // This is the same SQL and binding as wasVisitedInternal. Only the callable's mode and the
    // single-entity return type differ.
    final String sql = "SELECT * FROM visited WHERE uid = ? AND userId = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    statement.bindLong(1, uid);
    if (userId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new VisitedQueryCallable(this,statement,1), $completion);
  }

  @Override
  public Object getAllVisitedInternal(
      Continuation<? super VisitedEntity[]> $completion) {
    final String sql = "SELECT * FROM visited";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new VisitedQueryCallable(this,statement,2), $completion);
  }

  @Override
  public Object getOlderThanAbsolute(final long timeCutOff,
      Continuation<? super VisitedEntity[]> $completion) {
    // The comparison is strict. With a cutoff of 1000, a row saved at 999 is returned and one
    // saved at 1000 is not. Rows with a NULL saveTime never match.
    final String sql = "SELECT * FROM visited WHERE saveTime < ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    statement.bindLong(1, timeCutOff);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new VisitedQueryCallable(this,statement,0), $completion);
  }

  @Override
  public Object getVisitedFromSection(final String playlistName,
      Continuation<? super VisitedEntity[]> $completion) {
    // playlistName is matched against the sectionName column, and a null name matches no rows.
    final String sql = "SELECT * FROM visited WHERE sectionName = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    if (playlistName == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, playlistName);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new VisitedQueryCallable(this,statement,3), $completion);
  }
}
