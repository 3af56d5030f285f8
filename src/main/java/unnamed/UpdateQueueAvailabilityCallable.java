/*
 * Sets the available flag for one media uid in either the queue or the last_played table, chosen
 * by kind, with a single UPDATE when called.
 */
package unnamed;

import cz.obrirel.common.media.offline.db.*;

import java.util.concurrent.Callable;

/**
 * QueueMediaDao updateQueueAvailabilityState (kind 0) and updateLastPlayedAvailabilityState (1).
 */
public final class UpdateQueueAvailabilityCallable implements Callable {
    private final QueueMediaDao_Impl dao;
    private final boolean available;
    private final String mediaUid;
    private final int kind;

    public UpdateQueueAvailabilityCallable(QueueMediaDao_Impl dao, boolean available, String mediaUid, int kind) {
        this.dao = dao;
        this.available = available;
        this.mediaUid = mediaUid;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Neither statement filters by user, so every row of the chosen table with that media uid
        // changes; kinds other than 0 and 1 throw.
        switch (kind) {
            case 0:
                return MediaRoomRows.execute(dao.__db, "UPDATE queue SET available = ? WHERE media_uid = ?", available, mediaUid);
            case 1:
                return MediaRoomRows.execute(dao.__db, "UPDATE last_played SET available = ? WHERE media_uid = ?", available, mediaUid);
            default:
                throw new IllegalArgumentException("Unknown update kind " + kind);
        }
    }
}
