/*
 * Runs one of two user read queries against the user DAO's database, chosen by a kind number fixed
 * at construction. Kind 0 yields a single mapped user and kind 1 yields every row as a UserEntity
 * array. Both go through CnsRoomRows with the same user row mapper.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;

import cz.obrirel.cns.offline.db.UserDao_Impl;
import cz.obrirel.cns.offline.db.UserEntity;
import java.util.concurrent.Callable;

/**
 * Reads of UserDao_Impl: 0 one user, 1 all users.
 */
public final class UserQueryCallable implements Callable {
    private final UserDao_Impl dao;
    private final RoomSQLiteQuery statement;
    private final int kind;

    public UserQueryCallable(UserDao_Impl dao, RoomSQLiteQuery statement, int kind) {
        this.dao = dao;
        this.statement = statement;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: // getUserEntity
                // Takes only the first mapped row rather than an array, so extra matching rows are
                // not returned.
                return CnsRoomRows.first(dao.__db, statement, CnsRoomRows.USER);
            case 1: // getAllUsers
                return CnsRoomRows.list(dao.__db, statement, CnsRoomRows.USER).toArray(new UserEntity[0]);
            default:
                // Kinds other than 0 and 1 fail only once call() runs.
                throw new IllegalArgumentException("Unknown query kind " + kind);
        }
    }
}
