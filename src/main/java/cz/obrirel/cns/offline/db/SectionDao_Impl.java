/*
 * Room-backed access to the sections table, serving stored SectionEntity rows as well as the
 * model's Section and JSONObject forms. The ...Internal methods work directly on rows. The public
 * reads and writes wrap helper objects from the unnamed package in withTransaction, so each
 * helper's steps run in one transaction. Single writes run in a write transaction, reads run as
 * cancellable queries, and insertAllInternal is the one blocking method.
 */
package cz.obrirel.cns.offline.db;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import cz.obrirel.cns.model.Section;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import unnamed.DeleteAllCallable;
import unnamed.DeleteAllOlderThanCallable;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.SectionDeleteOlderThanTransaction;
import unnamed.SectionInsertAllTransaction;
import unnamed.SectionInsertTransaction;
import unnamed.SectionListTransaction;
import unnamed.SectionLookupTransaction;
import unnamed.SectionQueryCallable;

public final class SectionDao_Impl implements SectionDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfSectionEntity;

  public final EntityDeleteAdapter __deleteAdapterOfSectionEntity;

  public final EntityDeleteAdapter __preparedStmtOfDeleteAll;

  public final EntityDeleteAdapter __preparedStmtOfUpdateSection;

  public SectionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSectionEntity = new MultiEntityInsertionAdapter(__db, 7);
    this.__deleteAdapterOfSectionEntity = new EntityDeleteAdapter(__db, 12);
    this.__preparedStmtOfDeleteAll = new EntityDeleteAdapter(__db, 13);
    this.__preparedStmtOfUpdateSection = new EntityDeleteAdapter(__db, 14);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertInternal(final SectionEntity value, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.EntityInsertCallable(this, value, 9), $completion);
  }

  @Override
  public void insertAllInternal(final SectionEntity... entities) {
    // This blocking method refuses to run on a context inherited from a suspending transaction;
    // Room reports that by throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity fails, the exception skips setTransactionSuccessful and endTransaction rolls
      // back rows already written, so the array goes in whole or not at all. An empty array
      // commits nothing.
      __insertionAdapterOfSectionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object delete(final String uid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.EntityInsertCallable(this, uid, 10), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new unnamed.DeleteAllCallable(this, 5), $completion);
  }

  @Override
  public Object deleteOlderThanAbsolute(final long timestamp,
      final Continuation<? super Unit> $completion) {
    // The absolute timestamp goes to the callable unchanged inside a write transaction, whereas
    // deleteOlderThanRelative passes maxAge to a transaction block.
    return CoroutinesRoom.execute(__db, true, new unnamed.DeleteAllOlderThanCallable(this, timestamp, 1), $completion);
  }

  @Override
  public Object getSectionInternal(final String uid,
      final Continuation<? super SectionEntity> $completion) {
    final String _sql = "SELECT * FROM sections WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uid binds NULL, and uid = NULL is never true, so nothing is found.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SectionQueryCallable(this, _statement, 1), $completion);
  }

  @Override
  public Object getAllSectionsInternal(
      final Continuation<? super SectionEntity[]> $completion) {
    final String _sql = "SELECT * FROM sections";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new SectionQueryCallable(this, _statement, 0), $completion);
  }

  @Override
  public Object getAllSections(
      final Continuation<? super List<? extends cz.obrirel.cns.model.Section>> $completion) {
    // One list helper class serves three reads, each with its own integer. The return types show
    // they yield model sections, raw JSON objects or entities. Inside withTransaction, every row
    // the helper reads comes from one state of the table.
    return RoomDatabaseKt.withTransaction(__db, new SectionListTransaction(this, 0), $completion);
  }

  @Override
  public Object getSection(final String uid,
      final Continuation<? super cz.obrirel.cns.model.Section> $completion) {
    // Lookups by uid also share a helper class: this one returns a model Section, and
    // getSectionEntity returns the stored SectionEntity.
    return RoomDatabaseKt.withTransaction(__db, new SectionLookupTransaction(this, uid, 1), $completion);
  }

  @Override
  public Object getSectionEntity(final String uid,
      final Continuation<? super SectionEntity> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new SectionLookupTransaction(this, uid, 0), $completion);
  }

  @Override
  public Object insert(final String uid, final String name, final JSONObject json,
      final Continuation<? super Unit> $completion) {
    // uid, name and the JSON object go into one transaction block, so whatever the helper writes
    // from them commits together.
    return RoomDatabaseKt.withTransaction(__db, new SectionInsertTransaction(this, uid, name, json, 0), $completion);
  }

  @Override
  public Object deleteOlderThanRelative(final long maxAge,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new SectionDeleteOlderThanTransaction(this, maxAge, 1), $completion);
  }

  @Override
  public Object getAllSectionsEntities(final Continuation<? super List<SectionEntity>> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new SectionListTransaction(this, 2), $completion);
  }

  @Override
  public Object getAllSectionsRaw(
      final Continuation<? super List<? extends JSONObject>> $completion) {
    return RoomDatabaseKt.withTransaction(__db, new SectionListTransaction(this, 1), $completion);
  }

  @Override
  public Object insertAll(final List<? extends cz.obrirel.cns.model.Section> sections,
      final List<? extends JSONObject> rawProgressSections,
      final Continuation<? super Unit> $completion) {
    // Both lists go to a single transaction, so an error while writing either one rolls back
    // everything the helper wrote from both.
    return RoomDatabaseKt.withTransaction(__db, new SectionInsertAllTransaction(this, sections, 1, rawProgressSections), $completion);
  }
}
