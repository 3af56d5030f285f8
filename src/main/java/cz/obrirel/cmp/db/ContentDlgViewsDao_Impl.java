/*
 * Reads and writes rows of the consentViews table through Room's RoomDatabase, mapping each row to
 * a ConsentDlgViewsEntity. The constructor builds one insertion adapter, one update adapter and
 * five numbered statement adapters. Each write method acquires its adapter's prepared statement,
 * binds arguments by 1-based position, runs the statement inside a transaction and releases it in
 * finally so the adapter can reuse it. The two read methods build a pooled RoomSQLiteQuery, walk
 * the cursor row by row and return a new list. upsert hands its work to the interface's default
 * implementation and wraps it in a transaction.
 */
package cz.obrirel.cmp.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.EntityDeleteAdapter;
import unnamed.EntityUpdateAdapter;
import unnamed.MultiEntityInsertionAdapter;

public final class ContentDlgViewsDao_Impl implements ContentDlgViewsDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertAdapterOfConsentDlgViewsEntity;

  public final EntityUpdateAdapter __updateAdapterOfConsentDlgViewsEntity;

  public final EntityDeleteAdapter __deleteAdapterOfConsentDlgViewsEntity;

  public final EntityDeleteAdapter __deleteAdapterOfConsentDlgViewsEntity_1;

  public final EntityDeleteAdapter __deleteAdapterOfConsentDlgViewsEntity_2;

  public final EntityDeleteAdapter __deleteAdapterOfConsentDlgViewsEntity_3;

  public final EntityDeleteAdapter __deleteAdapterOfConsentDlgViewsEntity_4;

  public ContentDlgViewsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The second argument selects which statement the shared adapter class prepares.
    this.__insertAdapterOfConsentDlgViewsEntity = new MultiEntityInsertionAdapter(__db, 1);
    this.__updateAdapterOfConsentDlgViewsEntity = new EntityUpdateAdapter(__db, 1);
    // Each numbered adapter is used by exactly one method below: 1 by setCloseTmp, 2 by
    // setOpenTmp, 3 by delete, 4 by setSuccess and 5 by clearOldView, so changing a number here
    // changes which statement that method runs.
    this.__deleteAdapterOfConsentDlgViewsEntity = new EntityDeleteAdapter(__db, 1);
    this.__deleteAdapterOfConsentDlgViewsEntity_1 = new EntityDeleteAdapter(__db, 2);
    this.__deleteAdapterOfConsentDlgViewsEntity_2 = new EntityDeleteAdapter(__db, 3);
    this.__deleteAdapterOfConsentDlgViewsEntity_3 = new EntityDeleteAdapter(__db, 4);
    this.__deleteAdapterOfConsentDlgViewsEntity_4 = new EntityDeleteAdapter(__db, 5);
  }

  @Override
  public long insert(final ConsentDlgViewsEntity consentViewEntity) {
    // The check runs before the transaction opens, so if it throws, nothing has been written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is returned only after setTransactionSuccessful, so an exception here makes
      // endTransaction in finally roll the insert back.
      final long _result = __insertAdapterOfConsentDlgViewsEntity.insertAndReturnId(consentViewEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentDlgViewsEntity consentViewEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = 0;
      _result += __updateAdapterOfConsentDlgViewsEntity.handle(consentViewEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setCloseTmp(final int hash, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfConsentDlgViewsEntity.acquire();
    // Arguments bind by 1-based position in the adapter's statement: the timestamp fills the first
    // placeholder and the hash the second, so swapping the two binds would put each value in the
    // other's place.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the statement affected, for example 0 when
      // nothing matched, and the caller receives that count unchanged.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, including on failure, so the adapter can hand out the
      // same compiled statement on the next call.
      __deleteAdapterOfConsentDlgViewsEntity.release(_stmt);
    }
  }

  @Override
  public int setOpenTmp(final int hash, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfConsentDlgViewsEntity_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteAdapterOfConsentDlgViewsEntity_1.release(_stmt);
    }
  }

  @Override
  public int delete(final int hash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfConsentDlgViewsEntity_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteAdapterOfConsentDlgViewsEntity_2.release(_stmt);
    }
  }

  @Override
  public int setSuccess(final int hash, final String tcString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfConsentDlgViewsEntity_3.acquire();
    int _argIndex = 1;
    // A null tcString is bound as SQL NULL because bindString does not accept null.
    if (tcString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tcString);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hash);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteAdapterOfConsentDlgViewsEntity_3.release(_stmt);
    }
  }

  @Override
  public int clearOldView(final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfConsentDlgViewsEntity_4.acquire();
    int _argIndex = 1;
    // The single bound value is the cutoff time, and the count returned is 0 when no row was
    // affected.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteAdapterOfConsentDlgViewsEntity_4.release(_stmt);
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> get(final String id, final int manualAction) {
    // Comparing _ID with = never matches SQL NULL, so a null id is bound as NULL and yields an
    // empty list even if rows with a NULL _ID exist.
    final String _sql = "SELECT * FROM consentViews WHERE _ID = ? AND _MANUAL_OPEN = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, manualAction);
    __db.assertNotSuspendingTransaction();
    // Passing false tells DBUtil not to copy the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and the lookup throws if any
      // of the six columns is missing, so a renamed column fails here instead of being read from
      // the wrong position.
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _columnIndexOfOpenTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _columnIndexOfCloseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _columnIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _columnIndexOfIsManualOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _columnIndexOfTcString = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      // The list is sized from the row count, so 12 rows fill it without regrowing; a query that
      // matches nothing returns an empty list, never null.
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpId;
        // Only _ID and _TCSTRING are checked for NULL because they map to String fields; the other
        // four columns go straight into long and int values.
        if (_cursor.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_columnIndexOfId);
        }
        final long _tmpOpenTimestamp;
        _tmpOpenTimestamp = _cursor.getLong(_columnIndexOfOpenTimestamp);
        final long _tmpCloseTimestamp;
        _tmpCloseTimestamp = _cursor.getLong(_columnIndexOfCloseTimestamp);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_columnIndexOfHash);
        final int _tmpIsManualOpen;
        _tmpIsManualOpen = _cursor.getInt(_columnIndexOfIsManualOpen);
        final String _tmpTcString;
        if (_cursor.isNull(_columnIndexOfTcString)) {
          _tmpTcString = null;
        } else {
          _tmpTcString = _cursor.getString(_columnIndexOfTcString);
        }
        _item = new ConsentDlgViewsEntity(_tmpId,_tmpOpenTimestamp,_tmpCloseTimestamp,_tmpHash,_tmpIsManualOpen,_tmpTcString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to RoomSQLiteQuery's pool both happen even when
      // a column lookup or mapping step throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConsentDlgViewsEntity> getAll() {
    final String _sql = "SELECT * FROM consentViews";
    // getAll reuses the row mapping of get but has no filter, and the 0 declares that there are no
    // arguments to bind, so every row of consentViews is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _columnIndexOfOpenTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_OPEN_TIMESTAMP");
      final int _columnIndexOfCloseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_CLOSE_TIMESTAMP");
      final int _columnIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "_HASH");
      final int _columnIndexOfIsManualOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "_MANUAL_OPEN");
      final int _columnIndexOfTcString = CursorUtil.getColumnIndexOrThrow(_cursor, "_TCSTRING");
      final List<ConsentDlgViewsEntity> _result = new ArrayList<ConsentDlgViewsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConsentDlgViewsEntity _item;
        final String _tmpId;
        if (_cursor.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_columnIndexOfId);
        }
        final long _tmpOpenTimestamp;
        _tmpOpenTimestamp = _cursor.getLong(_columnIndexOfOpenTimestamp);
        final long _tmpCloseTimestamp;
        _tmpCloseTimestamp = _cursor.getLong(_columnIndexOfCloseTimestamp);
        final int _tmpHash;
        _tmpHash = _cursor.getInt(_columnIndexOfHash);
        final int _tmpIsManualOpen;
        _tmpIsManualOpen = _cursor.getInt(_columnIndexOfIsManualOpen);
        final String _tmpTcString;
        if (_cursor.isNull(_columnIndexOfTcString)) {
          _tmpTcString = null;
        } else {
          _tmpTcString = _cursor.getString(_columnIndexOfTcString);
        }
        _item = new ConsentDlgViewsEntity(_tmpId,_tmpOpenTimestamp,_tmpCloseTimestamp,_tmpHash,_tmpIsManualOpen,_tmpTcString);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void upsert(final ConsentDlgViewsEntity consentViewEntity) {
    // Running the default upsert logic inside one transaction means any writes it issues through
    // this DAO nest in it and are committed together, or all rolled back if it throws.
    __db.beginTransaction();
    try {
      ContentDlgViewsDao.DefaultImpls.upsert(this, consentViewEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No type converters are needed because every column maps to a String, long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
