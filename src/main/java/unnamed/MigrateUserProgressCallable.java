/*
 * Wraps one of several two-argument DAO default methods as a function of a continuation for a
 * transaction runner. invoke casts the untyped DAO and the second argument to the types the chosen
 * kind needs, and passes the first string through unchanged.
 */
package unnamed;

import cz.obrirel.cns.offline.db.UserBookmarkDao;
import cz.obrirel.common.media.model.IBaseMediaModel;
import cz.obrirel.common.media.offline.db.MediaProgressDao;
import cz.obrirel.common.media.offline.db.PlaylistMediaDao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Transactions of two strings around a kind: UserBookmarkDao.insert(docUid, userId) (kind 2);
 * MediaProgressDao.migrateUserProgress(old, new) (4); PlaylistMediaDao getMedia(userId, id) (5), insert(userId, media) (6),
 * updatePlaylistPositions(userId, playlist) (7).
 */
public final class MigrateUserProgressCallable implements Function1 {
    /**
     * This field is untyped because it holds a UserBookmarkDao, MediaProgressDao or
     * PlaylistMediaDao. A DAO that does not match kind causes a ClassCastException on invoke.
     */
    private final Object dao;
    private final String first;
    private final int kind;
    /**
     * The second argument is a String for kinds 2, 4 and 5, an IBaseMediaModel for 6 and a List
     * for 7.
     */
    private final Object second;

    public MigrateUserProgressCallable(Object dao, String first, int kind, Object second) {
        this.dao = dao;
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public Object invoke(Object continuation) {
        switch (kind) {
            case 2:
                return UserBookmarkDao.DefaultImpls.insert((UserBookmarkDao) dao, first, (String) second, (Continuation) continuation);
            case 4:
                // For example, kind 4 with first "a" and second "b" calls migrateUserProgress(dao,
                // "a", "b", continuation).
                return MediaProgressDao.DefaultImpls.migrateUserProgress((MediaProgressDao) dao, first, (String) second, (Continuation) continuation);
            case 5:
                return PlaylistMediaDao.DefaultImpls.getMedia((PlaylistMediaDao) dao, first, (String) second, (Continuation) continuation);
            case 6:
                return PlaylistMediaDao.DefaultImpls.insert((PlaylistMediaDao) dao, first, (IBaseMediaModel) second, (Continuation) continuation);
            case 7:
                // The list is passed raw, so its element type is not checked here.
                return PlaylistMediaDao.DefaultImpls.updatePlaylistPositions((PlaylistMediaDao) dao, first, (List) second, (Continuation) continuation);
            default:
                // Kinds 0, 1 and 3 end here, along with every other value outside 2 and 4 to 7.
                throw new IllegalArgumentException("Unknown transaction kind " + kind);
        }
    }
}
