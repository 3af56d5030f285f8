/*
 * Room-backed access to the many-to-many link between documents and media in document_media_join,
 * and to the media rows it points at. Each suspending method hands its work to a helper object
 * from the unnamed package. Single writes run through CoroutinesRoom.execute inside a write
 * transaction. Multi-step writes go through withTransaction, so they commit or roll back as one.
 * Reads run as cancellable queries outside a transaction. All methods share the one RoomDatabase
 * given to the constructor and the six adapters built from it.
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

import unnamed.DeleteAllCallable;
import unnamed.DocumentMediaJoinCallable;
import unnamed.DocumentMediaQueryCallable;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.EntityUpdateAdapter;
import unnamed.InsertPairTransaction;
import unnamed.MediaEntityWriteCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.UpsertJoinWithMediaTransaction;
import unnamed.UpsertTransaction;

public final class DocumentMediaDao_Impl implements DocumentMediaDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfDocumentMediaJoin;

  public final MultiEntityInsertionAdapter __insertionAdapterOfMediaEntity;

  public final EntityUpdateAdapter __updateAdapterOfDocumentMediaJoin;

  public final EntityUpdateAdapter __updateAdapterOfMediaEntity;

  public final EntityDeleteAdapter __deleteAdapterOfDocumentMediaJoin;

  public final EntityDeleteAdapter __deleteAdapterOfMediaEntity;

  /**
   * Builds all six adapters on the same database the DAO uses; the shared adapter classes each
   * receive their own integer argument here.
   */
  public DocumentMediaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentMediaJoin = new MultiEntityInsertionAdapter(__db, 3);
    this.__insertionAdapterOfMediaEntity = new MultiEntityInsertionAdapter(__db, 4);
    this.__updateAdapterOfDocumentMediaJoin = new EntityUpdateAdapter(__db, 3);
    this.__updateAdapterOfMediaEntity = new EntityUpdateAdapter(__db, 4);
    this.__deleteAdapterOfDocumentMediaJoin = new EntityDeleteAdapter(__db, 8);
    this.__deleteAdapterOfMediaEntity = new EntityDeleteAdapter(__db, 9);
  }

  /**
   * Returns an empty list because nothing in this DAO needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertJoinInternal(final DocumentMediaJoin value,
      final Continuation<? super Long> $completion) {
    // The true flag makes Room run the callable inside a write transaction and resume the
    // coroutine with the Long the callable produces.
    return CoroutinesRoom.execute(__db, true, new DocumentMediaJoinCallable(this, value, 0), $completion);
  }

  @Override
  public Object updateJoinInternal(final DocumentMediaJoin join,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new DocumentMediaJoinCallable(this, join, 1), $completion);
  }

  @Override
  public Object insertMediaInternal(final MediaEntity value,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new MediaEntityWriteCallable(this, value, 1), $completion);
  }

  @Override
  public Object updateMediaInternal(final MediaEntity medium,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new MediaEntityWriteCallable(this, medium, 0), $completion);
  }

  @Override
  public Object all(final Continuation<? super DocumentMediaJoin[]> $completion) {
    // Reads every join row with no filter. The false flag skips the transaction, and the
    // cancellation signal lets Room abort the query if the calling coroutine is cancelled.
    final String _sql = "SELECT * FROM document_media_join";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object insert(final String docUid, final String mediaUid,
      final Continuation<? super Unit> $completion) {
    // withTransaction suspends until the helper's whole block has run, so both uids are written in
    // one transaction and a failure partway rolls back everything. upsert below uses the same
    // helper class with a different integer and is atomic in the same way.
    return RoomDatabaseKt.withTransaction(__db, new InsertPairTransaction(this, docUid, mediaUid, 0), $completion);
  }

  @Override
  public Object upsert(final String docUid, final String mediaUid,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new InsertPairTransaction(this, docUid, mediaUid, 1), $completion);
  }

  @Override
  public Object delete(final String uid, final Continuation<? super Unit> $completion) {
    // Runs the uid-based callable in a write transaction; the coroutine resumes with Unit, so
    // callers learn nothing about how many rows changed.
    return CoroutinesRoom.execute(__db, true, new unnamed.EntityInsertCallable(this, uid, 6), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.DeleteAllCallable(this, 4), $completion);
  }

  @Override
  public Object upsertMediaInternal(final MediaEntity media,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new UpsertTransaction(this, media, 1), $completion);
  }

  @Override
  public Object getDocumentsForMedia(final String uid,
      final Continuation<? super DocumentEntity[]> $completion) {
    // The inner query pairs each document with its join rows and keeps those whose mediaUid
    // matches; the outer select keeps only the four document columns. Example: join rows (d1,m1),
    // (d2,m1) and (d3,m1), with no documents row for d3, give d1 and d2 for m1, since INNER JOIN
    // drops d3.
    final String _sql = "SELECT `uid`, `document_json`, `updateTime`, `saveTime` FROM (\n           SELECT * FROM documents\n           INNER JOIN document_media_join\n           ON documents.uid=document_media_join.docUid\n           WHERE document_media_join.mediaUid=?\n           )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds SQL NULL, and mediaUid=NULL is never true, so the query matches no rows
    // rather than failing.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object getMediaForDocument(final String uid,
      final Continuation<? super MediaEntity[]> $completion) {
    final String _sql = "SELECT `uid`, `path`, `media_type`, `trim` FROM (\n           SELECT * FROM media\n           INNER JOIN document_media_join\n           ON media.uid=document_media_join.mediaUid\n           WHERE document_media_join.docUid=?\n           )";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQueryCallable(this, _statement, 2), $completion);
  }

  @Override
  public Object getMediaWithoutDocument(final Continuation<? super MediaEntity[]> $completion) {
    // A medium is returned when no join row links it to a document that still exists. Example: m1
    // joined only to d9, with d9 missing from documents, has no matching inner row, so NOT EXISTS
    // holds and m1 is returned. A medium with no join rows at all is returned as well.
    final String _sql = "\n            SELECT * FROM media m1\n            WHERE NOT EXISTS (\n                SELECT * FROM document_media_join j2\n                JOIN documents d2 on d2.uid = j2.docUid\n                WHERE j2.mediaUid = m1.uid\n            )\n            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new DocumentMediaQueryCallable(this, _statement, 3), $completion);
  }

  @Override
  public Object upsertJoinWithMedia(final String docUid, final String mediaUid,
      final String mediaPath, final String mediaType, final String mediaTrim,
      final Continuation<? super Unit> $completion) {
    // All five values go to one transaction block, so whatever the helper writes from them commits
    // or rolls back as one.
    return RoomDatabaseKt.withTransaction(__db, new UpsertJoinWithMediaTransaction(this, docUid, mediaUid, mediaPath, mediaType, mediaTrim), $completion);
  }
}
