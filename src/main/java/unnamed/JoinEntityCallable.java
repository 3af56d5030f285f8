/*
 * A Callable that runs one UserBookmarkDao_Impl write on a join inside CnsRoomRows.write on the
 * dao's database, choosing the adapter by kind.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao_Impl;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Writes of UserBookmarkDao_Impl bookmarks: 1 insert (row id, -1 when it exists), 2 delete, 0 update.
 */
public final class JoinEntityCallable implements Callable {
    private final UserBookmarkDao_Impl dao;
    private final UserBookmarkJoin join;
    private final int kind;

    public JoinEntityCallable(UserBookmarkDao_Impl dao, UserBookmarkJoin join, int kind) {
        this.dao = dao;
        this.join = join;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // The switch runs inside the lambda handed to CnsRoomRows.write, whose result call
        // returns.
        return CnsRoomRows.write(dao.database, () -> {
            switch (kind) {
                // Kind 1 returns the inserted row id while the other kinds return Unit, so callers
                // must cast by the kind they built.
                case 1:
                    return dao.insertionAdapter.insertAndReturnId(join);
                case 2:
                    dao.bookmarkDeletionAdapter.handle(join);
                    return Unit.INSTANCE;
                // Kind 0 and any unlisted kind take this update branch.
                default:
                    dao.joinUpdateAdapter.handle(join);
                    return Unit.INSTANCE;
            }
        });
    }
}
