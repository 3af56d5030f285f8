/*
 * Rewrites the order of downloaded media from a list through a DownloadedMediaDao default method,
 * run inside a Function1 that is invoked with the coroutine Continuation.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DownloadedMediaDao.updateDownloadsPositions (kind 5) in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class UpdatePositionsTransaction implements Function1 {
    private final DownloadedMediaDao_Impl dao;
    private final List<? extends IDownloadableMediaModel> media;
    private final int kind;

    public UpdatePositionsTransaction(DownloadedMediaDao_Impl dao, List<? extends IDownloadableMediaModel> media, int kind) {
        this.dao = dao;
        this.media = media;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        // Only kind 5 is accepted; the check runs on each invoke, so a wrong kind fails then and
        // not at construction.
        if (kind != 5) throw new IllegalArgumentException("Unknown transaction kind " + kind);
        // The wildcard list is cast unchecked to the element type the DAO method is called with.
        return DownloadedMediaDao.DefaultImpls.updateDownloadsPositions(dao, (List<IDownloadableMediaModel>) media, continuation);
    }
}
