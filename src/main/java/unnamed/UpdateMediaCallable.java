/*
 * Writes one integer column of a downloads row, chosen by kind and matched by media uid, when
 * called.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * DownloadedMediaDao updateMediaForPosition(position, uid) (kind 0) and updateMediaState(uid, state) (1).
 */
public final class UpdateMediaCallable implements Callable {
    /**
     * The one number written: the downloads_order for kind 0, the media_download_state for kind 1.
     */
    private final int value;
    private final int kind;
    private final DownloadedMediaDao_Impl dao;
    private final String mediaId;

    /**
     * The value and kind come before the DAO and the media uid in this parameter list.
     */
    public UpdateMediaCallable(int value, int kind, DownloadedMediaDao_Impl dao, String mediaId) {
        this.value = value;
        this.kind = kind;
        this.dao = dao;
        this.mediaId = mediaId;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return MediaRoomRows.execute(dao.database, "UPDATE downloads SET downloads_order = ? WHERE media_uid = ?", value, mediaId);
            case 1:
                return MediaRoomRows.execute(dao.database, "UPDATE downloads SET media_download_state = ? WHERE media_uid = ?", value, mediaId);
            default:
                // Any other kind throws only when called.
                throw new IllegalArgumentException("Unknown update kind " + kind);
        }
    }
}
