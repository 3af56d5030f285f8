/*
 * Reads and writes AccountInfo rows for AccountDatabase. The constructor builds three statement
 * adapters that turn an AccountInfo into bound parameters for insert, update and delete. A shared
 * cursor reader turns rows back into AccountInfo objects. Each write runs in its own transaction
 * on the database passed in. Each read goes through queryList, which closes its cursor and
 * releases its query. Rows are identified by the pair (userId, accountName), and the default
 * account is the row with the latest lastDefaultTime, ties broken by the latest createTime.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of [AccountInfoDao] (what Room's compiler writes for it); the queries are
 * the ones of the DAO's annotations, values bound as parameters.
 */
public final class AccountInfoDao_Impl implements AccountInfoDao {
  /**
   * The database whose transactions, query execution and thread checks every method here goes
   * through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AccountInfo> __insertionAdapterOfAccountInfo;

  private final EntityDeletionOrUpdateAdapter<AccountInfo> __deletionAdapterOfAccountInfo;

  private final EntityDeletionOrUpdateAdapter<AccountInfo> __updateAdapterOfAccountInfo;

  public AccountInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means that inserting an AccountInfo whose (userId, accountName) already
    // exists replaces that row instead of failing.
    this.__insertionAdapterOfAccountInfo = new EntityInsertionAdapter<AccountInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `AccountInfo` (`userId`,`accountName`,`scopes`,`refreshToken`,`accessToken`,`createTime`,`version`,`expirationTime`,`lastDefaultTime`,`userInfoData`,`masterToken`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AccountInfo entity) {
        bindAccountInfo(statement, entity);
      }
    };
    // Only the two key columns are bound, so a delete matches on (userId, accountName) whatever
    // the other fields hold.
    this.__deletionAdapterOfAccountInfo = new EntityDeletionOrUpdateAdapter<AccountInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `AccountInfo` WHERE `userId` = ? AND `accountName` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AccountInfo entity) {
        statement.bindLong(1, entity.getUserId());
        statement.bindString(2, entity.getAccountName());
      }
    };
    // OR ABORT makes a constraint conflict fail the statement rather than replace another row.
    this.__updateAdapterOfAccountInfo = new EntityDeletionOrUpdateAdapter<AccountInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `AccountInfo` SET `userId` = ?,`accountName` = ?,`scopes` = ?,`refreshToken` = ?,`accessToken` = ?,`createTime` = ?,`version` = ?,`expirationTime` = ?,`lastDefaultTime` = ?,`userInfoData` = ?,`masterToken` = ? WHERE `userId` = ? AND `accountName` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AccountInfo entity) {
        bindAccountInfo(statement, entity);
        // Positions 12 and 13 fill the WHERE clause with the same key as positions 1 and 2, so an
        // update never moves a row to another key. An entity whose key has no row changes nothing.
        statement.bindLong(12, entity.getUserId());
        statement.bindString(13, entity.getAccountName());
      }
    };
  }

  /**
   * Positions 1 to 11 follow the column list of the insert and the SET list of the update, so
   * reordering a column means changing both queries and this method together. Every value is bound
   * as non-null, matching the NOT NULL columns.
   */
  private static void bindAccountInfo(final SupportSQLiteStatement statement, final AccountInfo entity) {
    statement.bindLong(1, entity.getUserId());
    statement.bindString(2, entity.getAccountName());
    statement.bindString(3, entity.getScopes());
    statement.bindString(4, entity.getRefreshToken());
    statement.bindString(5, entity.getAccessToken());
    statement.bindLong(6, entity.getCreateTime());
    statement.bindLong(7, entity.getVersion());
    statement.bindLong(8, entity.getExpirationTime());
    statement.bindLong(9, entity.getLastDefaultTime());
    statement.bindString(10, entity.getUserInfoData());
    statement.bindString(11, entity.getMasterToken());
  }

  @Override
  public long addAccount(final AccountInfo accountInfo) {
    // Throws if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row, or of the row that replaced an existing one.
      final long _result = __insertionAdapterOfAccountInfo.insertAndReturnId(accountInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // When the insert throws, this runs without setTransactionSuccessful, so the insert is
      // rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public int updateAccount(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows changed: 1 when the entity's key exists, 0 otherwise.
      final int _total = __updateAdapterOfAccountInfo.handle(accountInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAccountInfo(final AccountInfo accountInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows deleted; 0 when no row has that key.
      final int _total = __deletionAdapterOfAccountInfo.handle(accountInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AccountInfo> getAccounts() {
    return queryList(RoomSQLiteQuery.acquire("SELECT * FROM AccountInfo", 0));
  }

  @Override
  public AccountInfo getAccountInfo(final String accountName) {
    // Matches on accountName alone. If several userIds share the name, whichever row the cursor
    // returns first wins; null comes back when none matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountInfo WHERE accountName=?", 1);
    _statement.bindString(1, accountName);
    return queryFirst(_statement);
  }

  @Override
  public AccountInfo getAccountInfo(final int userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccountInfo WHERE userId=?", 1);
    _statement.bindLong(1, userId);
    return queryFirst(_statement);
  }

  @Override
  public AccountInfo getDefaultAccountInfo() {
    // Example: rows A (lastDefaultTime 0, createTime 5) and B (0, 9) give B; once A's
    // lastDefaultTime becomes 7, A is returned. An empty table gives null.
    return queryFirst(RoomSQLiteQuery.acquire("SELECT * FROM AccountInfo ORDER BY lastDefaultTime DESC, createTime DESC LIMIT 1", 0));
  }

  private AccountInfo queryFirst(final RoomSQLiteQuery statement) {
    final List<AccountInfo> _list = queryList(statement);
    // Returns null, not an exception, when the query found no row.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private List<AccountInfo> queryList(final RoomSQLiteQuery statement) {
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and reads the returned cursor directly.
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // Columns are looked up by name, so SELECT * works whatever the column order. A missing
      // column throws IllegalArgumentException.
      final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _accountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _scopes = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes");
      final int _refreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _accessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _createTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _version = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _expirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTime");
      final int _lastDefaultTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDefaultTime");
      final int _userInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "userInfoData");
      final int _masterToken = CursorUtil.getColumnIndexOrThrow(_cursor, "masterToken");
      // Sized by the cursor's row count up front.
      final List<AccountInfo> _result = new ArrayList<AccountInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Argument order follows AccountInfo's constructor: userId, accountName, scopes,
        // refreshToken, accessToken, createTime, version, expirationTime, lastDefaultTime,
        // userInfoData, masterToken.
        _result.add(new AccountInfo(_cursor.getInt(_userId), _cursor.getString(_accountName),
            _cursor.getString(_scopes), _cursor.getString(_refreshToken), _cursor.getString(_accessToken),
            _cursor.getLong(_createTime), _cursor.getInt(_version), _cursor.getLong(_expirationTime),
            _cursor.getLong(_lastDefaultTime), _cursor.getString(_userInfoData), _cursor.getString(_masterToken)));
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the query to RoomSQLiteQuery's shared pool, so a statement passed to
      // queryList must not be used again afterwards.
      statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
