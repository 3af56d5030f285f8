/*
 * Implements the DocumentDao suspend methods for the documents table by passing work to Room's
 * coroutine helpers. Single writes go through CoroutinesRoom.execute with the transaction flag
 * set, using shared callables that receive this DAO and an integer selector. Reads bind their
 * arguments into a pooled RoomSQLiteQuery and run without a transaction but with a cancellation
 * signal. The older-than lookup and both upserts run inside RoomDatabaseKt.withTransaction, so
 * their steps commit or fail together. The adapters and shared statements built in the constructor
 * stay on this instance, where those callables can reach them.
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

import org.json.JSONObject;

import unnamed.DeleteAllCallable;
import unnamed.DeleteCallable;
import unnamed.DocumentQueryCallable;
import unnamed.DocumentWriteCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.MultiEntityUpdateAdapter;
import unnamed.MultiSharedStatement;
import unnamed.OlderThanTransaction;
import unnamed.UpsertEntityTransaction;
import unnamed.UpsertJsonTransaction;

public final class DocumentDao_Impl implements DocumentDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity;

  public final MultiEntityUpdateAdapter __updateAdapterOfDocumentEntity;

  public final MultiSharedStatement __preparedStmtOfDelete;

  public final MultiSharedStatement __preparedStmtOfDeleteAll;

  public DocumentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The shared helpers pick their statement by the second argument.
    this.__insertionAdapterOfDocumentEntity = new MultiEntityInsertionAdapter(__db, 2);
    this.__updateAdapterOfDocumentEntity = new MultiEntityUpdateAdapter(__db, 2);
    // The two delete statements use separate selectors, 6 and 7, so each holds its own SQL.
    this.__preparedStmtOfDelete = new MultiSharedStatement(__db, 6);
    this.__preparedStmtOfDeleteAll = new MultiSharedStatement(__db, 7);
  }

  @Override
  public Object insertInternal(final DocumentEntity document,
      final Continuation<? super Long> $completion) {
    // insertInternal and updateInternal share one callable class, told apart by selector 0 and 1;
    // true runs the write in a transaction.
    return CoroutinesRoom.execute(__db, true, new DocumentWriteCallable(this, document, 0), $completion);
  }

  @Override
  public Object updateInternal(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new DocumentWriteCallable(this, document, 1), $completion);
  }

  @Override
  public Object delete(final String uids, final Continuation<? super Unit> $completion) {
    // The uids string goes to the callable unchanged, with selector 5.
    return CoroutinesRoom.execute(__db, true, new DeleteCallable(this, uids, 5), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Runs in a transaction with selector 3 and no arguments.
    return CoroutinesRoom.execute(__db, true, new DeleteAllCallable(this, 3), $completion);
  }

  @Override
  public Object getDocument(final String uid, final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE uid = ?";
    // acquire takes a query from Room's pool sized for one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds SQL NULL, and uid = NULL is never true, so the query then matches no row.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The signal lets Room abort the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without a transaction; selector 0 tells the shared query callable
    // to read one document.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllDocuments(
      final Continuation<? super DocumentEntity[]> $completion) {
    final String _sql = "SELECT * FROM documents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Selector 1 marks the read of every row in the table.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object getOldAbsoluteWith(final long lastAccess,
      final Continuation<? super String[]> $completion) {
    // The comparison is strict: with lastAccess 1000, a row saved at 999 is returned and one saved
    // at 1000 is not.
    final String _sql = "SELECT uid FROM documents WHERE saveTime < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lastAccess);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentQueryCallable(this, _statement, 2), $completion);
  }

  @Override
  public Object getOlderThanRelativeWith(final long saveTime,
      final Continuation<? super String[]> $completion) {
    // The whole lookup runs inside one transaction, and the call suspends until that transaction
    // ends.
    return RoomDatabaseKt.withTransaction(__db, new OlderThanTransaction(this, saveTime, 0), $completion);
  }

  @Override
  public Object upsert(final String uid, final JSONObject json,
      final Continuation<? super Unit> $completion) {
    // uid and json are handled in a single transaction, so a failure partway leaves the table
    // unchanged.
    return RoomDatabaseKt.withTransaction(__db, new UpsertJsonTransaction(this, uid, 0, json), $completion);
  }

  @Override
  public Object upsertInternal(final DocumentEntity document,
      final Continuation<? super Unit> $completion) {
    // Same transactional path as upsert, but takes a ready DocumentEntity instead of a uid and
    // JSON.
    return RoomDatabaseKt.withTransaction(__db, new UpsertEntityTransaction(this, document, 0), $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // ArticlesDatabase_Impl.getRequiredTypeConverters records this list for DocumentDao; it is
    // empty because no type converter is needed.
    return Collections.emptyList();
  }
}
