/*
 * Room-backed access to the media table, with lookups by uid, by media_type or of every row, plus
 * writes. Single writes run through CoroutinesRoom.execute inside a write transaction. The
 * four-field insert goes through withTransaction, so its steps commit together. Reads run outside
 * a transaction with a cancellation signal.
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
import unnamed.EntityUpdateAdapter;
import unnamed.InsertMediaTransaction;
import unnamed.MediaEntityCallable;
import unnamed.MediaQueryCallable;
import unnamed.MultiEntityInsertionAdapter;

public final class MediaDao_Impl implements MediaDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfMediaEntity;

  public final EntityUpdateAdapter __updateAdapterOfMediaEntity;

  public final EntityDeleteAdapter __deleteAdapterOfMediaEntity;

  public MediaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new MultiEntityInsertionAdapter(__db, 5);
    this.__updateAdapterOfMediaEntity = new EntityUpdateAdapter(__db, 5);
    this.__deleteAdapterOfMediaEntity = new EntityDeleteAdapter(__db, 10);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertInternal(final MediaEntity value,
      final Continuation<? super Unit> $completion) {
    // Insert and entity delete share one callable class, each given its own integer, and both run
    // in a write transaction.
    return CoroutinesRoom.execute(__db, true, new unnamed.MediaEntityCallable(this, value, 0), $completion);
  }

  @Override
  public Object delete(final MediaEntity med, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.MediaEntityCallable(this, med, 1), $completion);
  }

  @Override
  public Object getMedium(final String uid, final Continuation<? super MediaEntity> $completion) {
    final String _sql = "SELECT * FROM media WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL never holds, so the lookup finds no row.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllMedia(final Continuation<? super MediaEntity[]> $completion) {
    final String _sql = "SELECT * FROM media";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object getMediaByType(final String type,
      final Continuation<? super MediaEntity[]> $completion) {
    final String _sql = "SELECT * FROM media WHERE media_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Rows match only on an exact media_type string. A null type binds NULL and so matches no
    // rows, not rows whose type is null, because SQL needs IS NULL for that.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new MediaQueryCallable(this, _statement, 2), $completion);
  }

  @Override
  public Object insert(final String uid, final String path, final String mediaType,
      final String trim, final Continuation<? super Unit> $completion) {
    // The four column values are handed to one transaction block, so everything it writes from
    // them commits or rolls back as one.
    return RoomDatabaseKt.withTransaction(__db, new InsertMediaTransaction(this, uid, path, mediaType, trim), $completion);
  }

  @Override
  public Object delete(final String uid, final Continuation<? super Unit> $completion) {
    // Deleting by uid runs in a write transaction and resumes with Unit, so no row count reaches
    // the caller.
    return CoroutinesRoom.execute(__db, true, new unnamed.EntityInsertCallable(this, uid, 7), $completion);
  }
}
