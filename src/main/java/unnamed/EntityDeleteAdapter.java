package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;
import cz.obrirel.cns.offline.db.PollEntity;
import cz.obrirel.cns.offline.db.SectionEntity;
import cz.obrirel.cns.offline.db.TimelineEntity;
import cz.obrirel.cns.offline.db.UserEntity;

/**
 * Room statement group shared by the DAOs: the kind given at construction picks the statement in
 * createQuery and, for kinds deleting or updating an entity, its binding in bind. Kinds 1-5 are the
 * consentViews statements of ContentDlgViewsDao_Impl, kinds 22-29 the downloads and user_media_progress
 * statements of DownloadedMediaDao_Impl and MediaProgressDao_Impl; their DAOs bind the arguments themselves. Kinds 8-21
 * are the cns offline DAOs' deletes; as statements (acquire) their DAOs' callables bind the key
 * themselves, as adapters (handle) bind binds the entity's key.
 */
public final class EntityDeleteAdapter extends EntityDeletionOrUpdateAdapter {
	// Selects the statement this adapter prepares.
	public final int kind;

	public EntityDeleteAdapter(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final void bind(final SupportSQLiteStatement stmt, final Object value) {
		switch (this.kind) {
			// Kind 8 deletes every media link of the join's document, not only the given link.
			case 8:
				stmt.bindString(1, ((DocumentMediaJoin) value).getDocUid());
				return;
			// Kinds 9 and 10 share both the statement and the binding.
			case 9:
			case 10:
				stmt.bindString(1, ((MediaEntity) value).getUid());
				return;
			// The poll key has two columns, bound in WHERE order: uid first, then userId.
			case 11:
				stmt.bindString(1, ((PollEntity) value).getUid());
				stmt.bindLong(2, ((PollEntity) value).getUserId());
				return;
			case 12:
				stmt.bindString(1, ((SectionEntity) value).getUid());
				return;
			case 15:
				stmt.bindString(1, ((TimelineEntity) value).getId());
				return;
			case 17:
				stmt.bindString(1, ((UserEntity) value).getUserId());
				return;
			// kinds 1-5 and 22-29 are bound by their DAO
			default:
				// Kinds 13, 14, 16 and 18-21 also land here and bind nothing; their callers bind
				// the arguments on the acquired statement.
				return;
		}
	}

	@Override
	public final String createQuery() {
		switch (this.kind) {
			case 1:
				return "UPDATE consentViews SET _CLOSE_TIMESTAMP = ?  WHERE _HASH = ?";
			case 2:
				return "UPDATE consentViews SET _OPEN_TIMESTAMP = ?  WHERE _HASH = ?";
			case 3:
				return "DELETE FROM consentViews WHERE _HASH = ?";
			case 4:
				return "UPDATE consentViews SET _TCSTRING = ?  WHERE _HASH = ?";
			case 5:
				return "DELETE FROM consentViews WHERE _OPEN_TIMESTAMP < ?";
			case 8:
				return "DELETE FROM `document_media_join` WHERE `docUid` = ?";
			case 9:
			case 10:
				return "DELETE FROM `media` WHERE `uid` = ?";
			case 11:
				return "DELETE FROM `polls` WHERE `uid` = ? AND `userId` = ?";
			case 12:
				return "DELETE FROM `sections` WHERE `uid` = ?";
			case 13:
				return "DELETE FROM `sections`";
			case 14:
				// Strict comparison: rows saved exactly at the cutoff are kept. The same holds for
				// kinds 16, 19 and 28.
				return "DELETE FROM `sections` WHERE `saveTime` < ?";
			case 15:
				return "DELETE FROM `timelines` WHERE `id` = ?";
			case 16:
				return "DELETE FROM `timelines` WHERE `saveTime` < ?";
			case 17:
				return "DELETE FROM `users` WHERE `userId` = ?";
			case 18:
				return "DELETE FROM `visited` WHERE `uid` = ?";
			case 19:
				return "DELETE FROM `visited` WHERE `saveTime` < ?";
			case 20:
				// Drops anonymous (-1) visits that the given user already has by uid, so that kind
				// 21 afterwards leaves one row per uid.
				return "DELETE FROM visited WHERE userId = -1 AND uid IN(SELECT uid FROM visited WHERE userId = ?)";
			case 21:
				// Every remaining anonymous row is reassigned to the bound user.
				return "UPDATE visited SET userId = ? WHERE userId = -1";
			// kinds 22-26: downloads statements of DownloadedMediaDao_Impl (deletionAdapter, updateAdapter,
			// positionUpdateAdapter, progressUpdateAdapter, stateUpdateAdapter in that order)
			case 22:
				return "DELETE FROM downloads";
			case 23:
				return "UPDATE downloads SET media_download_state = ? WHERE media_uid = ?";
			case 24:
				return "UPDATE downloads SET downloads_order = ? WHERE media_uid = ?";
			case 25:
				return "DELETE FROM downloads WHERE media_uid = ?";
			case 26:
				return "UPDATE downloads SET media_download_state = ?, media_download_progress = ? WHERE media_uid = ?";
			// kinds 27-29: user_media_progress statements of MediaProgressDao_Impl (statement, upsert and update
			// adapters)
			case 27:
				return "DELETE FROM user_media_progress";
			case 28:
				return "DELETE FROM user_media_progress WHERE last_update_timestamp < ?";
			case 29:
				return "DELETE FROM user_media_progress WHERE user_uid = ?";
			default:
				// Any other kind, including 6 and 7, throws as soon as the statement is created.
				throw new IllegalArgumentException("Unknown statement kind " + this.kind);
		}
	}
}
