/*
 * Carries a document uid, user id, bookmark flag and time into a UserBookmarkDao default update,
 * run when invoke is given the coroutine Continuation; the return value is the DAO call's own.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * UserBookmarkDao.updateBookmark in a transaction.
 */
public final class UpdateBookmarkTransaction implements Function1 {
    private final UserBookmarkDao dao;
    private final String docUid;
    private final String userId;
    private final boolean bookmark;
    /**
     * Passed through as given; no unit is checked or converted here.
     */
    private final long time;

    public UpdateBookmarkTransaction(UserBookmarkDao dao, String docUid, String userId, boolean bookmark, long time) {
        this.dao = dao;
        this.docUid = docUid;
        this.userId = userId;
        this.bookmark = bookmark;
        this.time = time;
    }

    @Override
    public Object invoke(Object continuation) {
        return UserBookmarkDao.DefaultImpls.updateBookmark(dao, docUid, userId, bookmark, time, (Continuation) continuation);
    }
}
