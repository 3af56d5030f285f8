/*
 * Routes one suspend DAO call, chosen by kind, through a single Function1 whose invoke receives
 * the coroutine Continuation; the DAO and its one argument are stored as Object and cast only at
 * call time, so a mismatched pair shows up as a ClassCastException when invoked rather than when
 * built.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.cns.offline.db.UserDao;
import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.common.media.offline.db.MediaProgressDao;
import cz.obrirel.common.media.offline.db.MediaProgressEntity;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;
import cz.obrirel.common.media.offline.db.QueueMediaDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Transactions of one argument: UserBookmarkDao.upsertBookmarkInternal(document) (kind 2), UserDao.insert(userId) (3), VisitedDao.updateDefaultsToCurrentUser(userId) (4),
 * MediaProgressDao.upsertInternal(entity) (6), PlaylistMediaDao.getAll(userId) (7), QueueMediaDao.getMedia(uid) (8).
 */
public final class SelectMediaTransaction implements Function1 {
    private final Object dao;
    /**
     * A DocumentEntity for kind 2, a MediaProgressEntity for kind 6, and a String user id or uid
     * for kinds 3, 4, 7 and 8.
     */
    private final Object argument;
    private final int kind;

    public SelectMediaTransaction(Object dao, Object argument, int kind) {
        this.dao = dao;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // The kinds are not contiguous: 0, 1 and 5 have no case and, like any other unlisted
        // value, fall to the default and throw.
        switch (kind) {
            case 2:
                // Each branch returns the default method's result as is, so the caller sees its
                // value or the suspension marker.
                return UserBookmarkDao.DefaultImpls.upsertBookmarkInternal((UserBookmarkDao) dao, (DocumentEntity) argument, (Continuation) continuation);
            case 3:
                return UserDao.DefaultImpls.insert((UserDao) dao, (String) argument, (Continuation) continuation);
            case 4:
                return VisitedDao.DefaultImpls.updateDefaultsToCurrentUser((VisitedDao) dao, (String) argument, (Continuation) continuation);
            case 6:
                return MediaProgressDao.DefaultImpls.upsertInternal((MediaProgressDao) dao, (MediaProgressEntity) argument, (Continuation) continuation);
            case 7:
                return PlaylistMediaDao.DefaultImpls.getAll((PlaylistMediaDao) dao, (String) argument, (Continuation) continuation);
            case 8:
                return QueueMediaDao.DefaultImpls.getMedia((QueueMediaDao) dao, (String) argument, (Continuation) continuation);
            default:
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
