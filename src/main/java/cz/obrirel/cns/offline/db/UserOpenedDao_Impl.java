/*
 * Implements the UserOpenedDao reads and writes over Room for the links between users and the
 * documents they opened, kept in user_opened_join and joined against the documents and users
 * tables. The public operations insert, upsert, upsertJoinWithUser, updateOpened and
 * getOpenedDocumentsForCurrentUserBy each hand a callable from the unnamed package to
 * RoomDatabaseKt.withTransaction, so each one commits or rolls back as a whole. Single-entity
 * writes go through CoroutinesRoom.execute with the transaction flag set. The queries bind their
 * arguments into a RoomSQLiteQuery and run with that flag cleared and with a cancellation signal.
 * The three methods with default bodies are forwarded to UserOpenedDao.DefaultImpls, and
 * insertAllInternal is the one blocking call.
 */
package cz.obrirel.cns.offline.db;

import android.content.Context;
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

import unnamed.DeleteOrUpdateAdapter;
import unnamed.DocumentCallable;
import unnamed.JoinCallable;
import unnamed.JoinQueryCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.OpenedByTransaction;
import unnamed.UpdateOpenedTransaction;
import unnamed.UpsertJoinWithUserTransaction;
import unnamed.UpsertTransaction;

public final class UserOpenedDao_Impl implements UserOpenedDao {
  /**
   * Every method here works through this database. It is public, so classes outside this package,
   * such as the callables given this DAO, can reach it.
   */
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfUserOpenedJoin;

  public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentEntity;

  /**
   * This is the adapter insertAllInternal uses directly to write a batch of join rows.
   */
  public final MultiEntityInsertionAdapter __insertionAdapterOfUserOpenedJoin_1;

  public final DeleteOrUpdateAdapter __updateAdapterOfDocumentEntity;

  public final DeleteOrUpdateAdapter __updateAdapterOfUserOpenedJoin;

  public final DeleteOrUpdateAdapter __deletionAdapterOfUserOpenedJoin;

  /**
   * Each adapter is built once per DAO against the same database. The integer picks which entity
   * or statement the shared adapter class handles, so changing it changes what the adapters write.
   */
  public UserOpenedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserOpenedJoin = new MultiEntityInsertionAdapter(__db, 13);
    this.__insertionAdapterOfDocumentEntity = new MultiEntityInsertionAdapter(__db, 14);
    this.__insertionAdapterOfUserOpenedJoin_1 = new MultiEntityInsertionAdapter(__db, 15);
    this.__updateAdapterOfDocumentEntity = new DeleteOrUpdateAdapter(__db, 9);
    this.__updateAdapterOfUserOpenedJoin = new DeleteOrUpdateAdapter(__db, 10);
    this.__deletionAdapterOfUserOpenedJoin = new DeleteOrUpdateAdapter(__db, 11);
  }

  /**
   * This DAO declares no type converters, so the list Room checks against the supplied converters
   * is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insert(final String user, final String documentUid,
      Continuation<? super Unit> $completion) {
    // insert and upsert build the same transaction class and differ only in the trailing mode
    // integer, so the difference in behaviour between them lives in that class.
    return RoomDatabaseKt.withTransaction(this.__db, new UpsertTransaction(this,user,documentUid,1),$completion);
  }

  @Override
  public Object upsert(final String user, final String documentUid,
      Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(this.__db, new UpsertTransaction(this,user,documentUid,0),$completion);
  }

  @Override
  public Object upsertJoinWithUser(final String user, final JSONObject contentJson,
      final boolean includeInPlaylist, final String currentUserId,
      Continuation<? super Unit> $completion) {
    // The JSON object, flag and both user ids are passed through unchanged. Any exception thrown
    // inside the transaction callable rolls back everything it wrote.
    return RoomDatabaseKt.withTransaction(this.__db, new UpsertJoinWithUserTransaction(this,user,contentJson,includeInPlaylist,currentUserId,1),$completion);
  }

  @Override
  public Object updateOpened(final String user, final String documentUid,
      final boolean includeInPlaylist, Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(this.__db, new UpdateOpenedTransaction(this,user,documentUid,includeInPlaylist),$completion);
  }

  @Override
  public Object getOpenedDocumentsForCurrentUserBy(final Context context, final int limit,
      final long relativeTime, Continuation<? super DocumentEntity[]> $completion) {
    // Even this read runs inside withTransaction, so the statements the callable issues run as one
    // unit. The Context is handed on to the callable.
    return RoomDatabaseKt.withTransaction(this.__db, new OpenedByTransaction(this,context,limit,relativeTime),$completion);
  }

  @Override
  public Object getOpenedForCurrentUser(final Context context,
      Continuation<? super DocumentEntity[]> $completion) {
    // The call forwards to the interface's default body, passing this DAO as the receiver so that
    // body can call the other UserOpenedDao methods on it.
    return UserOpenedDao.DefaultImpls.getOpenedForCurrentUser(this, context, $completion);
  }

  @Override
  public Object getOpenedForUser(final String uid,
      Continuation<? super DocumentEntity[]> $completion) {
    return UserOpenedDao.DefaultImpls.getOpenedForUser(this, uid, $completion);
  }

  @Override
  public Object wasOpened(final String documentUid, final String userId,
      Continuation<? super Boolean> $completion) {
    return UserOpenedDao.DefaultImpls.wasOpened(this, documentUid, userId, $completion);
  }

  @Override
  public Object insertOpenedInternal(final DocumentEntity open,
      Continuation<? super Long> $completion) {
    // With the true flag, CoroutinesRoom runs the callable inside a transaction. Insert and update
    // of a DocumentEntity share DocumentCallable and differ only in the mode integer.
    return CoroutinesRoom.execute(this.__db, true, new DocumentCallable(this,open,1), $completion);
  }

  @Override
  public Object updateOpenedInternal(final DocumentEntity open,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new DocumentCallable(this,open,0), $completion);
  }

  @Override
  public Object insertJoinInternal(final UserOpenedJoin user,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new JoinCallable(this,user,1), $completion);
  }

  @Override
  public Object updateJoinInternal(final UserOpenedJoin user,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(this.__db, true, new JoinCallable(this,user,0), $completion);
  }

  @Override
  public Object deleteOpenedInternal(final UserOpenedJoin entity,
      Continuation<? super Unit> $completion) {
    // Delete reuses JoinCallable with a third mode, so insert, update and delete of a join row all
    // go through one class. Unlike the queries, no cancellation signal is passed.
    return CoroutinesRoom.execute(this.__db, true, new JoinCallable(this,entity,2), $completion);
  }

  @Override
  public void insertAllInternal(final List<UserOpenedJoin> entities) {
    // Room throws here if this blocking call is made from a coroutine context inherited from a
    // suspending transaction but on a thread outside it.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfUserOpenedJoin_1.insert(entities);
      // This line is reached only if insert returns normally. If insert throws, endTransaction in
      // the finally block ends the transaction without marking it successful, so no part of the
      // list is kept.
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public Object all(Continuation<? super UserOpenedJoin[]> $completion) {
    final String sql = "SELECT * FROM user_opened_join";
    // There are zero placeholders, so nothing is bound. The false flag runs the read outside a
    // transaction.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The cancellation signal lets CoroutinesRoom abort the SQLite query when the calling
    // coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,0), $completion);
  }

  @Override
  public Object getJoinEntitiesForUser(final String uid,
      Continuation<? super UserOpenedJoin[]> $completion) {
    final String sql = "\n"
        + "           SELECT * FROM user_opened_join\n"
        + "           WHERE user_opened_join.uId=?\n"
        + "           ";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    // A null uid binds SQL NULL. Because uId=NULL is never true, a null id matches no rows, not
    // even rows whose uId is null.
    if (uid == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,2), $completion);
  }

  @Override
  public Object wasOpenedInternal(final String uid, final String document,
      Continuation<? super DocumentEntity[]> $completion) {
    // The inner join keeps only documents that have a join row for this user and document. The
    // outer select then narrows each combined row back to the four document columns.
    final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n"
        + "           SELECT * FROM documents\n"
        + "           INNER JOIN user_opened_join\n"
        + "           ON documents.uid=user_opened_join.docUid\n"
        + "           WHERE user_opened_join.uId=? AND user_opened_join.docUid=?\n"
        + "           )";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    // the second argument is the user id, the first the document uid
    if (document == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, document);
    }
    if (uid == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,4), $completion);
  }

  @Override
  public Object getOpenedForUserInternal(final String uid,
      Continuation<? super DocumentEntity[]> $completion) {
    // A document with no join row for the user is left out. A document with several join rows for
    // the user appears once per row, since nothing here removes duplicates.
    final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n"
        + "           SELECT * FROM documents\n"
        + "           INNER JOIN user_opened_join\n"
        + "           ON documents.uid=user_opened_join.docUid\n"
        + "           WHERE user_opened_join.uId=?\n"
        + "           )";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    if (uid == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,3), $completion);
  }

  /**
   * Placeholders in order: 1 is the user id (userId), 2 is the lower bound on openedTime
   * (absolute, strictly greater), 3 is the LIMIT (limit). For example, ("u", 10, 1000) returns at
   * most 10 of u's documents opened after 1000, newest first.
   */
  @Override
  public Object getOpenedDocumentsByAbsolute(final String userId, final int limit,
      final long absolute, Continuation<? super DocumentEntity[]> $completion) {
    final String sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n"
        + "           SELECT * FROM documents\n"
        + "           INNER JOIN user_opened_join\n"
        + "           ON documents.uid=user_opened_join.docUid\n"
        + "           WHERE user_opened_join.uId=?\n"
        + "           AND user_opened_join.openedTime > ? ORDER BY user_opened_join.openedTime DESC LIMIT ?\n"
        + "           )";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
    if (userId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, userId);
    }
    statement.bindLong(2, absolute);
    // limit is widened to long and bound as the LIMIT value. SQLite treats a negative LIMIT as no
    // bound, and 0 returns no rows.
    statement.bindLong(3, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,5), $completion);
  }

  @Override
  public Object getUsersForOpened(final String uid, Continuation<? super UserEntity[]> $completion) {
    // uid is bound against user_opened_join.docUid, so here it is a document's uid. The result
    // holds the userId of each user joined to that document, one per matching join row. Join rows
    // whose user is absent from users are dropped by the inner join.
    final String sql = "SELECT `userId` FROM (\n"
        + "           SELECT * FROM users\n"
        + "           INNER JOIN user_opened_join\n"
        + "           ON users.userId=user_opened_join.uId\n"
        + "           WHERE user_opened_join.docUid=?\n"
        + "           )";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    if (uid == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new JoinQueryCallable(this,statement,1), $completion);
  }
}
