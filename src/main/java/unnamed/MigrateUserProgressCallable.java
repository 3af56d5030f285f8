package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Transactions of two strings around a kind: UserBookmarkDao.insert(docUid, userId) (kind 2).
 */
public final class MigrateUserProgressCallable implements Function1 {
    private final Object dao;
    private final String first;
    private final int kind;
    private final String second;

    public MigrateUserProgressCallable(Object dao, String first, int kind, String second) {
        this.dao = dao;
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public Object invoke(Object continuation) {
        switch (kind) {
            case 2:
                return UserBookmarkDao.DefaultImpls.insert((UserBookmarkDao) dao, first, second, (Continuation) continuation);
            default:
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
