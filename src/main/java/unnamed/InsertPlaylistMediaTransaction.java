/*
 * Wraps three DAO writes behind one Function1 of a continuation: VisitedDao's insert of a visited
 * document, DownloadedMediaDao's insert with a position and PlaylistMediaDao's insert for a user.
 * The visited form keeps its arguments in fields; the two media forms capture theirs in a lambda
 * stored in media, which invoke runs in preference.
 */
package unnamed;

import cz.obrirel.cns.offline.db.VisitedDao;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.DownloadedMediaDao;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * VisitedDao.insert(uid, userId, sectionName) in a transaction; also DownloadedMediaDao.insert(media, downloadId,
 * position) and PlaylistMediaDao.insert(userId, media, position).
 */
public final class InsertPlaylistMediaTransaction implements Function1 {
    /** The media database's form of this transaction (null for the cns one). */
    private final Function1 media;

    /**
     * Fields read only by the visited form; the media forms set them to null or 0.
     */
    private final VisitedDao dao;
    private final int uid;
    private final String userId;
    private final String sectionName;

    public InsertPlaylistMediaTransaction(VisitedDao dao, int uid, String userId, String sectionName) {
        this.dao = dao;
        this.uid = uid;
        this.userId = userId;
        this.sectionName = sectionName;
        this.media = null;
    }

    /** DownloadedMediaDao.insert(media, downloadId, position). */
    public InsertPlaylistMediaTransaction(DownloadedMediaDao dao, IDownloadableMediaModel model, String downloadId, int order) {
        this.dao = null;
        this.uid = 0;
        this.userId = null;
        this.sectionName = null;
        // downloadId and order are captured by the lambda, not stored in fields.
        this.media = c -> DownloadedMediaDao.DefaultImpls.insert(dao, model, downloadId, order, (Continuation) c);
    }

    /** PlaylistMediaDao.insert(userId, media, position). */
    public InsertPlaylistMediaTransaction(PlaylistMediaDao dao, String user, IBaseMediaModel model, int order) {
        this.dao = null;
        this.uid = 0;
        this.userId = null;
        this.sectionName = null;
        // Here user is captured; the userId field stays null, so the playlist insert does not read
        // the field.
        this.media = c -> PlaylistMediaDao.DefaultImpls.insert(dao, user, model, order, (Continuation) c);
    }

    @Override
    public Object invoke(Object continuation) {
        // Branching on media before touching dao keeps the media forms, whose dao is null, off the
        // VisitedDao call.
        if (media != null) return media.invoke(continuation);
        // uid is an int here, so a visited document is keyed by number; the media forms' uid of 0
        // is not passed.
        return VisitedDao.DefaultImpls.insert(dao, uid, userId, sectionName, (Continuation) continuation);
    }
}
