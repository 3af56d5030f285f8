/*
 * Builds the bound values once at construction and, when called, rewrites every stored field of
 * one user's media progress row in one UPDATE.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * MediaProgressDao.updateInternal: the stored progress of a user's media, only if the stored row is not newer.
 */
public final class UpdateInternalCallable implements Callable {
    private final MediaProgressDao_Impl dao;
    private final Object[] args;

    public UpdateInternalCallable(MediaProgressDao_Impl dao, String title, String imageUrl, String originTitle,
            String originImageUrl, long duration, long publicationDate, long progress, boolean finished,
            long lastUpdateTime, String userUid, String mediaUid) {
        this.dao = dao;
        // The values follow the placeholders in order; lastUpdateTime appears twice, first as the
        // new last_update_timestamp and last for the guard, so a row stamped 100 is updated by a
        // call carrying 100 or 150 but left alone by one carrying 90.
        this.args = new Object[] {title, imageUrl, originTitle, originImageUrl, duration, publicationDate, progress,
                finished, lastUpdateTime, userUid, mediaUid, lastUpdateTime};
    }

    @Override
    public Object call() {
        return MediaRoomRows.execute(dao.__db, "UPDATE user_media_progress SET media_title = ?, media_image_url = ?, "
                + "media_origin_title = ?, media_origin_image_url = ?, media_duration = ?, media_publication_date = ?, "
                + "media_progress = ?, media_finished = ?, last_update_timestamp = ? WHERE user_uid = ? AND media_uid = ? "
                + "AND last_update_timestamp <= (?)", args);
    }
}
