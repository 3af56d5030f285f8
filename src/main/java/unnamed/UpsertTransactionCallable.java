/*
 * Hands a user's progress on one media item, with its finished flag and update time, to a
 * MediaProgressDao default upsert, called on the generated DAO when invoke receives the coroutine
 * Continuation.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * MediaProgressDao.upsert in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class UpsertTransactionCallable implements Function1 {
    private final MediaProgressDao_Impl dao;
    private final String userUid;
    private final IBaseMediaModel media;
    private final long progress;
    private final boolean finished;
    private final long lastUpdateTime;

    public UpsertTransactionCallable(MediaProgressDao_Impl dao, String userUid, IBaseMediaModel media, long progress,
            boolean finished, long lastUpdateTime) {
        this.dao = dao;
        this.userUid = userUid;
        this.media = media;
        this.progress = progress;
        this.finished = finished;
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        // The result of the suspend default method is returned unchanged, so the caller gets its
        // value or the suspension marker.
        return MediaProgressDao.DefaultImpls.upsert(dao, userUid, media, progress, finished, lastUpdateTime, continuation);
    }
}
