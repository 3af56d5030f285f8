/*
 * Adapts one of three DownloadedMediaDao default methods to a function of a continuation, the form
 * the transaction runner calls. invoke casts its argument to a Continuation, then chooses the
 * method by kind and passes it the stored DAO and string.
 */
package unnamed;

import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.*;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DownloadedMediaDao getMedia(uid) (kind 0), getMediaIdFromDownloadId(downloadId) (1) and
 * getDownloadIdentifierForMedia(mediaId) (2) in a transaction.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MediaIdTransaction implements Function1 {
    private final DownloadedMediaDao_Impl dao;
    // The single string argument is used as a uid, a download id or a media id, depending on kind.
    private final String id;
    private final int kind;

    public MediaIdTransaction(DownloadedMediaDao_Impl dao, String id, int kind) {
        this.dao = dao;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        switch (kind) {
            case 0:
                // Kind 0 with id "u1" becomes getMedia(dao, "u1", continuation); whatever that
                // call returns is returned unchanged.
                return DownloadedMediaDao.DefaultImpls.getMedia(dao, id, continuation);
            case 1:
                return DownloadedMediaDao.DefaultImpls.getMediaIdFromDownloadId(dao, id, continuation);
            case 2:
                return DownloadedMediaDao.DefaultImpls.getDownloadIdentifierForMedia(dao, id, continuation);
            default:
                // Any kind outside 0 to 2 is accepted by the constructor and fails only here, when
                // the function is invoked.
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
