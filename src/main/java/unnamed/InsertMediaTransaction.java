/*
 * One Function1 of a continuation that runs either MediaDao's default insert with the stored uid,
 * path, type and trim, or, when built from a DownloadedMediaDao, a captured lambda for that DAO's
 * insert. The constructor used fixes which one runs.
 */
package unnamed;

import cz.obrirel.cns.offline.db.MediaDao;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * MediaDao.insert(uid, path, type, trim) in a transaction; also DownloadedMediaDao.insert(media, downloadId).
 */
public final class InsertMediaTransaction implements Function1 {
    /** The media database's form of this transaction (null for the cns one). */
    private final Function1 media;

    private final MediaDao dao;
    private final String uid;
    private final String path;
    private final String type;
    private final String trim;

    /**
     * This form leaves media null, which invoke reads as the MediaDao path.
     */
    public InsertMediaTransaction(MediaDao dao, String uid, String path, String type, String trim) {
        this.dao = dao;
        this.uid = uid;
        this.path = path;
        this.type = type;
        this.trim = trim;
        this.media = null;
    }

    /** DownloadedMediaDao.insert(media, downloadId). */
    public InsertMediaTransaction(DownloadedMediaDao dao, IDownloadableMediaModel model, String identifier) {
        // All MediaDao fields are null here; invoke does not reach them because media is set.
        this.dao = null;
        this.uid = null;
        this.path = null;
        this.type = null;
        this.trim = null;
        // The lambda captures dao, model and identifier, so the downloaded-media insert needs no
        // fields of its own.
        this.media = c -> DownloadedMediaDao.DefaultImpls.insert(dao, model, identifier, (Continuation) c);
    }

    @Override
    public Object invoke(Object continuation) {
        // The media check must come first: in the DownloadedMediaDao form dao is null.
        if (media != null) return media.invoke(continuation);
        return MediaDao.DefaultImpls.insert(dao, uid, path, type, trim, (Continuation) continuation);
    }
}
