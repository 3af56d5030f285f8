/*
 * Room-backed access to the polls table, where a row is found by the pair of poll uid and userId.
 * Reads bind both keys and run as cancellable queries. Single writes run in a write transaction,
 * and the three-field insert goes through withTransaction.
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

import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.PollDeleteCallable;
import unnamed.PollInsertTransaction;
import unnamed.PollQueryCallable;

public final class PollDao_Impl implements PollDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfPollEntity;

  public final EntityDeleteAdapter __deleteAdapterOfPollEntity;

  public PollDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPollEntity = new MultiEntityInsertionAdapter(__db, 6);
    this.__deleteAdapterOfPollEntity = new EntityDeleteAdapter(__db, 11);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertInternal(final PollEntity value, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.EntityInsertCallable(this, value, 8), $completion);
  }

  @Override
  public Object getPoll(final String uid, final int userId,
      final Continuation<? super PollEntity> $completion) {
    // Both conditions must hold, so a poll stored for user 5 is not returned for user 6 even with
    // the same uid. A null uid binds NULL and matches nothing.
    final String _sql = "SELECT * FROM polls WHERE uid = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // The int userId is bound with bindLong because SQLite binds integers as 64-bit values; the
    // widening never changes the value.
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PollQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllUserPolls(final int userId,
      final Continuation<? super PollEntity[]> $completion) {
    // Selects every poll row for one user; an unknown userId simply matches no rows.
    final String _sql = "SELECT * FROM polls WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new PollQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object insert(final String uid, final int userId, final String answerId,
      final Continuation<? super Unit> $completion) {
    // uid, userId and answerId go into one transaction block, so the helper's steps commit
    // together or not at all.
    return RoomDatabaseKt.withTransaction(__db, new PollInsertTransaction(this, uid, userId, answerId), $completion);
  }

  @Override
  public Object delete(final String uid, final int userId,
      final Continuation<? super Unit> $completion) {
    // Both keys go to the delete callable, which runs in a write transaction.
    return CoroutinesRoom.execute(__db, true, new PollDeleteCallable(this, uid, userId), $completion);
  }
}
