/*
 * Room DAO implementation for the users table. Single-row writes go through EntityInsertCallable
 * in a transactional execute, with tag 13 for insertInternal and 14 for delete by id.
 * insert(userId) runs SelectMediaTransaction with tag 3 as a withTransaction block. The two reads
 * bind their arguments into pooled statements and run UserQueryCallable outside a transaction,
 * with a cancellation signal: tag 0 for one user, tag 1 for all users.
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

import kotlin.coroutines.Continuation;

import unnamed.UserQueryCallable;
import unnamed.MultiEntityInsertionAdapter;
import unnamed.EntityDeleteAdapter;
import unnamed.EntityInsertCallable;
import unnamed.SelectMediaTransaction;

@SuppressWarnings("deprecation")
public final class UserDao_Impl implements UserDao {
    public final RoomDatabase __db;

    /**
     * Built with tags 12 and 17 on the same adapter classes that the other DAOs build with other
     * numbers.
     */
    public final MultiEntityInsertionAdapter __insertionAdapterOfUserEntity;

    public final EntityDeleteAdapter __deletionAdapterOfUserEntity;

    public UserDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new MultiEntityInsertionAdapter(__db, 12);
        this.__deletionAdapterOfUserEntity = new EntityDeleteAdapter(__db, 17);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertInternal(final UserEntity user,
                                 final Continuation<? super kotlin.Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, user, 13),
                $completion);
    }

    @Override
    public Object getUserEntity(final String userId,
                                final Continuation<? super UserEntity> $completion) {
        final String _cmd = "SELECT * FROM users WHERE userId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 1);
        int _argIndex = 1;
        // A null userId is bound as NULL, which never equals any userId in SQL, so no user is
        // found.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new UserQueryCallable(this, _statement,
                0), $completion);
    }

    @Override
    public Object delete(final String userId, final Continuation<? super kotlin.Unit> $completion) {
        // Passes the bare userId to the same callable class as insertInternal; only tag 14
        // separates the two.
        return CoroutinesRoom.execute(__db, true, new EntityInsertCallable(this, userId, 14),
                $completion);
    }

    @Override
    public Object getAllUsers(final Continuation<? super UserEntity[]> $completion) {
        final String _cmd = "SELECT * FROM users";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_cmd, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new UserQueryCallable(this, _statement,
                1), $completion);
    }

    @Override
    public Object insert(final String userId, final Continuation<? super kotlin.Unit> $completion) {
        // Takes only the user id; the SelectMediaTransaction block with tag 3 decides what is
        // written, all within one transaction.
        return RoomDatabaseKt.withTransaction(__db, new SelectMediaTransaction(this, userId,
                3), $completion);
    }
}
