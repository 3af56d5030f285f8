package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cmp.db.ConsentDlgViewsEntity;
import cz.obrirel.cns.offline.db.DocumentMediaJoin;
import cz.obrirel.cns.offline.db.MediaEntity;

/**
 * Room update adapter group shared by the DAOs: the kind given at construction picks the UPDATE
 * statement in createQuery and the matching binding in bind, so both switches must stay in step.
 */
public final class EntityUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	// Selects which entity type and update statement this adapter handles.
	public final int kind;

	public EntityUpdateAdapter(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final void bind(final SupportSQLiteStatement stmt, final Object value) {
		switch (this.kind) {
			case 1: {
				final ConsentDlgViewsEntity entity = (ConsentDlgViewsEntity) value;
				// _ID and _TCSTRING may be null, so null is bound as SQL NULL instead of passed to
				// bindString.
				if (entity.getId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.getId());
				}
				stmt.bindLong(2, entity.getOpenTmp());
				stmt.bindLong(3, entity.getSuccessTmp());
				stmt.bindLong(4, entity.getHash());
				stmt.bindLong(5, entity.getManualOpen());
				if (entity.getTcString() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.getTcString());
				}
				// the WHERE clause: the primary key
				stmt.bindLong(7, entity.getHash());
				return;
			}
			case 3: {
				// DocumentMediaDao_Impl: a document-media link, keyed by both uids
				final DocumentMediaJoin join = (DocumentMediaJoin) value;
				stmt.bindString(1, join.getDocUid());
				stmt.bindString(2, join.getMediaUid());
				// The old key repeats the new one, so this update never changes a link's uids.
				stmt.bindString(3, join.getDocUid());
				stmt.bindString(4, join.getMediaUid());
				return;
			}
			case 4:
			case 5: {
				// DocumentMediaDao_Impl (4) and MediaDao_Impl (5): a media row, keyed by uid
				final MediaEntity media = (MediaEntity) value;
				stmt.bindString(1, media.getUid());
				bindNullable(stmt, 2, media.getPath());
				bindNullable(stmt, 3, media.getType());
				bindNullable(stmt, 4, media.getTrim());
				// The uid is bound as both the new value and the key, so a media's uid never
				// changes through this update.
				stmt.bindString(5, media.getUid());
				return;
			}
			// Kind 2 and any unlisted kind throw here and in createQuery.
			default:
				throw new IllegalArgumentException("Unknown update kind " + this.kind);
		}
	}

	private static void bindNullable(final SupportSQLiteStatement stmt, final int index, final String value) {
		if (value == null) {
			stmt.bindNull(index);
		} else {
			stmt.bindString(index, value);
		}
	}

	@Override
	public final String createQuery() {
		switch (this.kind) {
			case 1:
				return "UPDATE OR ABORT `consentViews` SET `_ID` = ?,`_OPEN_TIMESTAMP` = ?,`_CLOSE_TIMESTAMP` = ?,`_HASH` = ?,`_MANUAL_OPEN` = ?,`_TCSTRING` = ? WHERE `_HASH` = ?";
			case 3:
				return "UPDATE OR ABORT `document_media_join` SET `docUid` = ?,`mediaUid` = ? WHERE `docUid` = ? AND `mediaUid` = ?";
			case 4:
			case 5:
				return "UPDATE OR ABORT `media` SET `uid` = ?,`path` = ?,`media_type` = ?,`trim` = ? WHERE `uid` = ?";
			default:
				throw new IllegalArgumentException("Unknown update kind " + this.kind);
		}
	}
}
