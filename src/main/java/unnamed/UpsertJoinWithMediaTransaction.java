/*
 * Links a document to a media item, with the media's path, type and trim, through a
 * DocumentMediaDao default method that runs when invoke receives the coroutine Continuation.
 */
package unnamed;

import cz.obrirel.cns.offline.db.DocumentMediaDao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DocumentMediaDao.upsertJoinWithMedia in a transaction.
 */
public final class UpsertJoinWithMediaTransaction implements Function1 {
    private final DocumentMediaDao dao;
    private final String docUid;
    private final String mediaUid;
    private final String path;
    private final String type;
    private final String trim;

    public UpsertJoinWithMediaTransaction(DocumentMediaDao dao, String docUid, String mediaUid, String path, String type, String trim) {
        this.dao = dao;
        this.docUid = docUid;
        this.mediaUid = mediaUid;
        this.path = path;
        this.type = type;
        this.trim = trim;
    }

    @Override
    public Object invoke(Object continuation) {
        // The five stored Strings go to the DAO in the constructor's order, so swapping two of
        // them at the call site would not be caught by the compiler.
        return DocumentMediaDao.DefaultImpls.upsertJoinWithMedia(dao, docUid, mediaUid, path, type, trim, (Continuation) continuation);
    }
}
