/*
 * Performs one of three upserts with the coroutine Continuation given to invoke: the DAO's runtime
 * class is checked first, and only for a DAO that is not the generated DocumentMediaDao
 * implementation does kind choose between insert and upsert on UserOpenedDao.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentMediaDao;
import cz.obrirel.cns.offline.db.DocumentMediaDao_Impl;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.UserOpenedDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Upserts in a transaction: DocumentMediaDao.upsertMediaInternal(media) (kind 1); UserOpenedDao with a document and user: 1 insert, 0 upsert.
 */
public final class UpsertTransaction implements Function1 {
    private final Object dao;
    /**
     * The MediaEntity for the media upsert, or the first String of the UserOpenedDao calls; second
     * holds the other String.
     */
    private final Object first;
    private final Object second;
    private final int kind;

    public UpsertTransaction(Object dao, Object first, int kind) {
        // Leaves second null, which suits only the media upsert, since it reads first alone.
        this(dao, first, null, kind);
    }

    public UpsertTransaction(Object dao, Object first, Object second, int kind) {
        this.dao = dao;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object continuation) {
        // This test ignores kind, so a DocumentMediaDao_Impl takes this branch whatever kind it
        // was built with.
        if (dao instanceof DocumentMediaDao_Impl) {
            return DocumentMediaDao.DefaultImpls.upsertMediaInternal((DocumentMediaDao) dao, (MediaEntity) first, (Continuation) continuation);
        }
        if (kind == 1) {
            return UserOpenedDao.DefaultImpls.insert((UserOpenedDao) dao, (String) first, (String) second, (Continuation) continuation);
        }
        return UserOpenedDao.DefaultImpls.upsert((UserOpenedDao) dao, (String) first, (String) second, (Continuation) continuation);
    }
}
