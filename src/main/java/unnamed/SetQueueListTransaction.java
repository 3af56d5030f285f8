/*
 * Applies a whole list of media to the queue through a QueueMediaDao default method, either
 * rewriting positions or replacing the queue, inside a Function1 that is invoked with the
 * coroutine Continuation.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * QueueMediaDao updateQueuePositions(list) (kind 0) and setQueue(list) (1) in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class SetQueueListTransaction implements Function1 {
    private final QueueMediaDao_Impl dao;
    // Kept with a wildcard element type so callers may pass lists of any IBaseMediaModel subtype;
    // the unchecked casts below turn it into List<IBaseMediaModel> for the DAO calls.
    private final List<? extends IBaseMediaModel> media;
    private final int kind;

    public SetQueueListTransaction(QueueMediaDao_Impl dao, List<? extends IBaseMediaModel> media, int kind) {
        this.dao = dao;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                return QueueMediaDao.DefaultImpls.updateQueuePositions(dao, (List<IBaseMediaModel>) media, continuation);
            case 1:
                return QueueMediaDao.DefaultImpls.setQueue(dao, (List<IBaseMediaModel>) media, continuation);
            default:
                // Kinds other than 0 and 1 throw when invoked.
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
