/*
 * Supplies SQL for Room shared statements on the user_media_progress, user_playlist, queue and
 * last_played tables, picked by a kind fixed at construction. Room calls createQuery when it
 * prepares the statement and then reuses it. The DAO acquires the statement, binds each
 * placeholder in order, executes it and releases it.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statements of the media DAOs, picked by kind: 0-6 MediaProgressDao_Impl (delete one, the two migrate
 * deletes, finished state, progress update, migrate update, obsolete delete), 7-10 PlaylistMediaDao_Impl (delete a
 * user's playlist, delete one, availability, position), 11-16 QueueMediaDao_Impl (delete one, delete all,
 * availability, last played availability, position, delete last played). The DAOs bind the arguments.
 */
public final class EntityDeletionOrUpdateAdapter2 extends SharedSQLiteStatement {
    /**
     * Set once in the constructor, so one instance always prepares the same SQL.
     */
    private final int kind;

    public EntityDeletionOrUpdateAdapter2(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid = ?";
            case 1:
                // Two placeholders: first the user whose rows are deleted, then the user whose
                // media list decides which of those rows go.
                return "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid IN (SELECT media_uid FROM user_media_progress WHERE user_uid = ?)";
            case 2:
                // Three placeholders, with the first and third taking the same user. Bound as A,
                // B, A, A's row for a media is deleted when B's row for that media is newer.
                return "DELETE FROM user_media_progress WHERE user_uid = ? AND media_uid IN (SELECT p1.media_uid FROM user_media_progress p1 "
                        + "JOIN user_media_progress p2 ON p1.media_uid = p2.media_uid AND p2.user_uid = ? WHERE p1.user_uid = ? "
                        + "AND p2.last_update_timestamp > p1.last_update_timestamp)";
            case 3:
                return "UPDATE user_media_progress SET media_finished = ? WHERE user_uid = ? AND media_uid = ?";
            case 4:
                // Twelve placeholders: nine column values, then user, media and a timestamp. With
                // a stored last_update_timestamp of 200 and 150 bound, no row changes, so an older
                // write never replaces a newer one.
                return "UPDATE user_media_progress SET media_title = ?, media_image_url = ?, media_origin_title = ?, "
                        + "media_origin_image_url = ?, media_duration = ?, media_publication_date = ?, media_progress = ?, "
                        + "media_finished = ?, last_update_timestamp = ? WHERE user_uid = ? AND media_uid = ? AND last_update_timestamp <= (?)";
            case 5:
                return "UPDATE user_media_progress SET user_uid = ? WHERE user_uid = ?";
            case 6:
                // Binds the cutoff, then the same user twice. The delete is not limited to that
                // user: any row older than the cutoff goes unless its media is among the user's
                // ten latest nearly finished or ten latest unfinished. Duration sets the
                // threshold: duration 600000 with progress 575000 leaves 25000, which is under
                // 30000, so that media counts as nearly finished.
                return "DELETE FROM user_media_progress WHERE last_update_timestamp < ? AND media_uid NOT IN (SELECT media_uid "
                        + "FROM user_media_progress WHERE user_uid = ? AND (media_finished OR ((media_duration - media_progress < 60000 "
                        + "AND media_duration >= 1500000) OR (media_duration - media_progress < 30000 AND media_duration >= 300000 AND "
                        + "media_duration < 1500000) OR (media_duration - media_progress < 10000 AND media_duration < 300000))) ORDER BY "
                        + "last_update_timestamp DESC LIMIT 10) AND media_uid NOT IN (SELECT media_uid FROM user_media_progress WHERE "
                        + "user_uid = ? AND NOT media_finished AND ((media_duration - media_progress >= 60000 AND media_duration >= 1500000) "
                        + "OR (media_duration - media_progress >= 30000 AND media_duration >= 300000 AND media_duration < 1500000) OR "
                        + "(media_duration - media_progress >= 10000 AND media_duration < 300000)) ORDER BY last_update_timestamp DESC LIMIT 10)";
            case 7:
                return "DELETE FROM user_playlist WHERE user_uid = ?";
            case 8:
                return "DELETE FROM user_playlist WHERE user_uid = ? AND media_uid = ?";
            case 9:
                return "UPDATE user_playlist SET available = ? WHERE media_uid = ?";
            case 10:
                return "UPDATE user_playlist SET playlist_order = ? WHERE user_uid = ? AND media_uid = ?";
            case 11:
                return "DELETE FROM queue WHERE media_uid = ?";
            case 12:
                return "DELETE FROM queue";
            case 13:
                return "UPDATE queue SET available = ? WHERE media_uid = ?";
            case 14:
                return "UPDATE last_played SET available = ? WHERE media_uid = ?";
            case 15:
                return "UPDATE queue SET queue_order = ? WHERE media_uid = ?";
            case 16:
                return "DELETE FROM last_played";
            default:
                throw new IllegalArgumentException("Unknown statement kind " + kind);
        }
    }
}
