/*
 * Sets the download state and progress of one downloads row in a single UPDATE, so both columns
 * change together.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * DownloadedMediaDao.updateMediaStateProgress(uid, state, progress).
 */
public final class UpdateMediaStateProgressCallable implements Callable {
    private final int state;
    private final int progress;
    private final DownloadedMediaDao_Impl dao;
    private final String mediaId;

    /**
     * The two ints come first and the DAO third, unlike most callables here, which take the DAO
     * first.
     */
    public UpdateMediaStateProgressCallable(int state, int progress, DownloadedMediaDao_Impl dao, String mediaId) {
        this.state = state;
        this.progress = progress;
        this.dao = dao;
        this.mediaId = mediaId;
    }

    @Override
    public Object call() {
        // The row is matched by media_uid alone.
        return MediaRoomRows.execute(dao.database,
                "UPDATE downloads SET media_download_state = ?, media_download_progress = ? WHERE media_uid = ?", state, progress, mediaId);
    }
}
