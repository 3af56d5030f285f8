/*
 * Performs a single insert, update or delete of a history join row through the matching
 * UserOpenedDao_Impl adapter inside CnsRoomRows.write, so the caller receives the insert's row id
 * or Unit.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserOpenedDao_Impl;
import cz.obrirel.cns.offline.db.UserOpenedJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of UserOpenedDao_Impl history entries: 1 insert (row id, -1 when it exists), 0 update, 2 delete.
 */
public final class JoinCallable implements Callable {
    private final UserOpenedDao_Impl dao;
    private final UserOpenedJoin join;
    private final int kind;

    public JoinCallable(UserOpenedDao_Impl dao, UserOpenedJoin join, int kind) {
        this.dao = dao;
        this.join = join;
        this.kind = kind;
    }

    @Override
    public Object call() {
        return CnsRoomRows.write(dao.__db, () -> {
            switch (kind) {
                case 1:
                    // Only the insert yields a row id; update and delete return Unit.
                    return dao.__insertionAdapterOfUserOpenedJoin.insertAndReturnId(join);
                case 0:
                    dao.__updateAdapterOfUserOpenedJoin.handle(join);
                    return Unit.INSTANCE;
                // Every kind other than 0 and 1, including negative ones, deletes the row.
                default:
                    dao.__deletionAdapterOfUserOpenedJoin.handle(join);
                    return Unit.INSTANCE;
            }
        });
    }
}
