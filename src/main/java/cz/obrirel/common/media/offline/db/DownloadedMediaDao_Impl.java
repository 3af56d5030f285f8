/*
 * Implements the downloaded-media DAO over one RoomDatabase. Single writes run through
 * CoroutinesRoom.execute inside a write transaction. Reads bind their arguments into a
 * RoomSQLiteQuery and run with a cancellation signal outside any transaction. Operations made of
 * several steps are wrapped in RoomDatabaseKt.withTransaction, so if any step throws, the whole
 * block is rolled back. Observable reads are built by the database's InvalidationTracker on the
 * downloads table, so the returned LiveData re-runs its query whenever that table is written.
 */
package cz.obrirel.common.media.offline.db;

import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;
import cz.obrirel.common.media.offline.model.MediaDownloadWrap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.DeleteAllCallable;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.GetAllTransaction;
import unnamed.InsertMediaTransaction;
import unnamed.InsertPlaylistMediaTransaction;
import unnamed.MediaIdTransaction;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.QueryCallable;
import unnamed.UpdateMediaCallable;
import unnamed.UpdateMediaStateProgressCallable;
import unnamed.UpdatePositionsTransaction;

public final class DownloadedMediaDao_Impl implements DownloadedMediaDao {
  /**
   * Every operation below runs against this database, either directly or through a callable or
   * transaction that is handed this DAO.
   */
  public final RoomDatabase database;

  public final MultiEntityInsertionAdapter insertionAdapter;

  public final EntityDeleteAdapter deletionAdapter;

  public final EntityDeleteAdapter updateAdapter;

  public final EntityDeleteAdapter positionUpdateAdapter;

  public final EntityDeleteAdapter progressUpdateAdapter;

  public final EntityDeleteAdapter stateUpdateAdapter;

  public DownloadedMediaDao_Impl(final RoomDatabase database) {
    this.database = database;
    // Each adapter is created once here, bound to the same database, and kept in a final field for
    // the life of this DAO; the integers are passed through as given.
    this.insertionAdapter = new MultiEntityInsertionAdapter(database, 17);
    this.deletionAdapter = new EntityDeleteAdapter(database, 22);
    this.updateAdapter = new EntityDeleteAdapter(database, 23);
    this.positionUpdateAdapter = new EntityDeleteAdapter(database, 24);
    this.progressUpdateAdapter = new EntityDeleteAdapter(database, 25);
    this.stateUpdateAdapter = new EntityDeleteAdapter(database, 26);
  }

  @Override
  public Object insert(final IDownloadableMediaModel model, final String playlistId,
      final int order, final Continuation<? super Unit> $completion) {
    // The whole insert runs inside one withTransaction block, so if any step throws, nothing from
    // it is committed; the suspend result comes back through $completion.
    return RoomDatabaseKt.withTransaction(database, new InsertPlaylistMediaTransaction(DownloadedMediaDao_Impl.this, model, playlistId, order), $completion);
  }

  @Override
  public Object insertInternal(final DownloadedMediaEntity download,
      final Continuation<? super Long> $completion) {
    // The true flag runs the callable inside a write transaction; no cancellation signal is
    // attached, and the new row's Long result is delivered through the continuation.
    return CoroutinesRoom.execute(database, true, new EntityInsertCallable(DownloadedMediaDao_Impl.this, download, 17), $completion);
  }

  @Override
  public Object delete(final String mediaUid, final Continuation<? super Unit> $completion) {
    // Like insertInternal, this runs inside a write transaction and completes with Unit; the uid
    // is handed straight to the callable.
    return CoroutinesRoom.execute(database, true, new EntityInsertCallable(DownloadedMediaDao_Impl.this, mediaUid, 16), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Runs in a write transaction without a cancellation signal, completing with Unit.
    return CoroutinesRoom.execute(database, true, new DeleteAllCallable(DownloadedMediaDao_Impl.this, 6), $completion);
  }

  @Override
  public Object getNewPositionInternal(final Continuation<? super Integer> $completion) {
    // The body lives in the interface's DefaultImpls; this override only forwards, passing this
    // DAO as the receiver.
    return DownloadedMediaDao.DefaultImpls.getNewPositionInternal(DownloadedMediaDao_Impl.this, $completion);
  }

  @Override
  public Object getAllInternal(final Continuation<? super DownloadedMediaEntity[]> $completion) {
    // Rows come back newest order first: sorted by downloads_order descending, so the row with the
    // highest order value is element 0.
    final String _sql = "SELECT * FROM downloads ORDER BY downloads_order DESC";
    // Zero bind arguments, matching a query that has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction; the cancellation signal lets the running query be aborted if the
    // calling coroutine is cancelled.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 0), $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<MediaDownloadWrap>> $completion) {
    // Wrapping the read in a transaction means every row and related lookup comes from one
    // consistent database state.
    return RoomDatabaseKt.withTransaction(database, new GetAllTransaction(DownloadedMediaDao_Impl.this, 2), $completion);
  }

  @Override
  public LiveData<List<DownloadedMediaEntity>> getAllDownloadsObservableInternal() {
    final String _sql = "SELECT * FROM downloads ORDER BY downloads_order DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData observes only the downloads table, so a write to any other table does not
    // re-run this query; the false flag keeps the query out of a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 5));
  }

  @Override
  public LiveData<List<MediaDownloadWrap>> getAllDownloadsObservable() {
    return DownloadedMediaDao.DefaultImpls.getAllDownloadsObservable(DownloadedMediaDao_Impl.this);
  }

  @Override
  public Object getMediaIdInternal(final String downloadIdentifier,
      final Continuation<? super DownloadedMediaEntity> $completion) {
    // A null identifier is bound as SQL NULL, and because `= NULL` is never true in SQL, the query
    // then matches no row.
    final String _sql = "SELECT * FROM downloads WHERE media_download_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite bind indices start at 1, so the single placeholder is index 1.
    int _argIndex = 1;
    if (downloadIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadIdentifier);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 2), $completion);
  }

  @Override
  public Object getMediaIdFromDownloadId(final String downloadIdentifier,
      final Continuation<? super String> $completion) {
    // The lookup and any follow-up steps share one transaction, so they see the same state even if
    // another write lands in between.
    return RoomDatabaseKt.withTransaction(database, new MediaIdTransaction(DownloadedMediaDao_Impl.this, downloadIdentifier, 1), $completion);
  }

  @Override
  public Object getDownloadIdentifierForMedia(final String mediaId,
      final Continuation<? super String> $completion) {
    // Uses the same transaction class as getMediaIdFromDownloadId and getMedia; only the argument
    // and the trailing integer differ (2 here, 1 and 0 there).
    return RoomDatabaseKt.withTransaction(database, new MediaIdTransaction(DownloadedMediaDao_Impl.this, mediaId, 2), $completion);
  }

  @Override
  public Object getMediaInternal(final String mediaUid,
      final Continuation<? super DownloadedMediaEntity> $completion) {
    // Same null rule as getMediaIdInternal: a null uid binds NULL and matches nothing.
    final String _sql = "SELECT * FROM downloads WHERE media_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaUid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 1), $completion);
  }

  @Override
  public Object getMedia(final String mediaUid, final Continuation<? super MediaDownloadWrap> $completion) {
    // Runs in a transaction so the entity read and anything built from it are taken from one
    // consistent state.
    return RoomDatabaseKt.withTransaction(database, new MediaIdTransaction(DownloadedMediaDao_Impl.this, mediaUid, 0), $completion);
  }

  @Override
  public LiveData<DownloadedMediaEntity> getDownloadsObservableByMediaIdInternal(
      final String mediaId) {
    // LIMIT 1 means at most one row feeds the LiveData, even if several rows share the same uid.
    final String _sql = "SELECT * FROM downloads WHERE media_uid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mediaId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaId);
    }
    // Re-runs whenever the downloads table is written, not just when this uid's row changes.
    return database.getInvalidationTracker().createLiveData(new String[]{"downloads"}, false, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 4));
  }

  @Override
  public LiveData<MediaDownloadWrap> getDownloadsObservableByMediaId(final String mediaId) {
    return DownloadedMediaDao.DefaultImpls.getDownloadsObservableByMediaId(DownloadedMediaDao_Impl.this, mediaId);
  }

  @Override
  public Object getMaxOrderInternal(final Continuation<? super Integer> $completion) {
    // MAX over an empty table yields one row holding NULL rather than zero rows, so the callable
    // always gets exactly one row to read.
    final String _sql = "SELECT MAX(downloads_order) FROM downloads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new QueryCallable(DownloadedMediaDao_Impl.this, _statement, 3), $completion);
  }

  @Override
  public Object insert(final IDownloadableMediaModel media, final String identifier,
      final Continuation<? super Unit> $completion) {
    // Overload without a playlist or order; the insert and its preparatory steps still share one
    // transaction.
    return RoomDatabaseKt.withTransaction(database, new InsertMediaTransaction(DownloadedMediaDao_Impl.this, media, identifier), $completion);
  }

  @Override
  public Object updateDownloadsPositions(final List<? extends IDownloadableMediaModel> media,
      final Continuation<? super Unit> $completion) {
    // All positions are rewritten inside one transaction, so a failure on any item rolls back the
    // whole reorder instead of leaving a half-applied order.
    return RoomDatabaseKt.withTransaction(database, new UpdatePositionsTransaction(DownloadedMediaDao_Impl.this, media, 5), $completion);
  }

  @Override
  public Object updateMediaState(final String mediaId, final int state,
      final Continuation<? super Unit> $completion) {
    // Shares UpdateMediaCallable with updateMediaForPosition; the two differ only in the value
    // passed and the integer after it (1 here, 0 there).
    return CoroutinesRoom.execute(database, true, new UpdateMediaCallable(state, 1,
        DownloadedMediaDao_Impl.this, mediaId), $completion);
  }

  @Override
  public Object updateMediaStateProgress(final String mediaId, final int state, final int progress,
      final Continuation<? super Unit> $completion) {
    // State and progress are written by one callable inside a single write transaction, so an
    // observer never sees one changed without the other.
    return CoroutinesRoom.execute(database, true, new UpdateMediaStateProgressCallable(state, progress,
        DownloadedMediaDao_Impl.this, mediaId), $completion);
  }

  @Override
  public Object updateMediaForPosition(final int position, final String mediaId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new UpdateMediaCallable(position, 0,
        DownloadedMediaDao_Impl.this, mediaId), $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters; MediaDatabase_Impl registers this empty list under
    // DownloadedMediaDao.
    return Collections.emptyList();
  }
}
