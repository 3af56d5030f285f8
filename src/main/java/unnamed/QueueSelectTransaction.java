/*
 * Wraps one of two QueueMediaDao default methods, picked by kind, as a one-argument function that
 * takes the continuation, so the read can run as the body of a database transaction.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * QueueMediaDao getAll (kind 0) and getLastPlayedMedia (1) in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class QueueSelectTransaction implements Function1 {
    private final QueueMediaDao_Impl dao;
    private final int kind;

    public QueueSelectTransaction(QueueMediaDao_Impl dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object completion) {
        // The argument must be a Continuation, or the cast throws ClassCastException.
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                return QueueMediaDao.DefaultImpls.getAll(dao, continuation);
            case 1:
                return QueueMediaDao.DefaultImpls.getLastPlayedMedia(dao, continuation);
            default:
                // Any kind but 0 or 1 throws before a DAO method is called.
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
