/*
 * Implements ConsentDao over Room for the consent table. It provides insert, update and delete by
 * id, an upsert, and three selects that share one cursor-to-ConsentEntity mapper. The update and
 * delete statements are built once in the constructor and reused. The delete statement is acquired
 * and released around each call. Every select closes its cursor and releases its query.
 */
package cz.obrirel.cmp.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.MultiEntityInsertionAdapter;

/**
 * Room DAO for the consent table, in the form Room generates for ConsentDao: each write runs in
 * its own transaction.
 */
public final class ConsentDao_Impl implements ConsentDao {
  public final RoomDatabase __db;

  public final MultiEntityInsertionAdapter __insertionAdapterOfConsentEntity;

  /**
   * Binds all five columns for SET, then the id again for the WHERE key.
   */
  public final EntityDeletionOrUpdateAdapter<ConsentEntity> __updateAdapterOfConsentEntity;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public ConsentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Variant 0 is the INSERT OR IGNORE into consent.
    this.__insertionAdapterOfConsentEntity = new MultiEntityInsertionAdapter(__db, 0);
    this.__updateAdapterOfConsentEntity = new EntityDeletionOrUpdateAdapter<ConsentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // skipping the row.
        return "UPDATE OR ABORT `consent` SET `_ID` = ?,`_TYPE` = ?,`_LOCK` = ?,`_RAW` = ?,`_RAW_ITEMS` = ? WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConsentEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getType());
        // Lock is stored as 1 or 0; query reads any nonzero value as true.
        stmt.bindLong(3, value.getLock() ? 1 : 0);
        stmt.bindString(4, value.getRaw());
        // Only _RAW_ITEMS may be null; this matches the isNull check in query.
        if (value.getRawItems() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRawItems());
        }
        // This is the same id as the SET value, so an update never moves a row to another key.
        stmt.bindString(6, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM consent WHERE _ID = ?";
      }
    };
  }

  @Override
  public long insert(final ConsentEntity consent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfConsentEntity.insertAndReturnId(consent);
      // An exception skips setTransactionSuccessful, so endTransaction rolls the write back
      // instead of committing it.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConsentEntity consent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The result is the number of rows changed: 0 when no row has this id.
      _total += __updateAdapterOfConsentEntity.handle(consent);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final ConsentEntity consent) {
    __db.beginTransaction();
    try {
      // Runs ConsentDao's default upsert inside one outer transaction, so any writes it makes
      // through this DAO commit or roll back together.
      ConsentDao.DefaultImpls.upsert(this, consent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally, so the shared statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindString(1, id);
    __db.beginTransaction();
    try {
      // The result is the count of deleted rows: 0 for an unknown id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public ConsentEntity getConsent(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM consent WHERE _ID = ?", 1);
    _statement.bindString(1, id);
    final List<ConsentEntity> _list = query(_statement);
    // Returns the first matching row, or null when no row has this id.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<ConsentEntity> getConsentForType(final String type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM consent WHERE _TYPE = ?", 1);
    _statement.bindString(1, type);
    return query(_statement);
  }

  @Override
  public List<ConsentEntity> getAll() {
    return query(RoomSQLiteQuery.acquire("SELECT * FROM consent", 0));
  }

  private List<ConsentEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor without copying it, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the row loop. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_ID");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "_TYPE");
      final int _cursorIndexOfLock = CursorUtil.getColumnIndexOrThrow(_cursor, "_LOCK");
      final int _cursorIndexOfRaw = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW");
      final int _cursorIndexOfRawItems = CursorUtil.getColumnIndexOrThrow(_cursor, "_RAW_ITEMS");
      final List<ConsentEntity> _result = new ArrayList<ConsentEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ConsentEntity(
            _cursor.getString(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfType),
            _cursor.getInt(_cursorIndexOfLock) != 0,
            _cursor.getString(_cursorIndexOfRaw),
            _cursor.isNull(_cursorIndexOfRawItems) ? null : _cursor.getString(_cursorIndexOfRawItems)));
      }
      return _result;
    } finally {
      // Closed and released in finally, so an error while mapping rows does not leak the cursor or
      // the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed: every column maps to a String or, for the lock, an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
