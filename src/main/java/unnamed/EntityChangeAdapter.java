/*
 * Binds and names three Room statements on user_bookmark_join and documents, chosen by a kind
 * fixed at construction. createQuery supplies the SQL Room prepares, and bind fills its
 * placeholders from the entity passed to handle, so the two switches must agree.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserBookmarkJoin;

/**
 * Delete and update adapters of UserBookmarkDao_Impl: 6 deletes a bookmark, 7 updates a document,
 * 8 updates a bookmark.
 */
public final class EntityChangeAdapter extends EntityDeletionOrUpdateAdapter<Object> {
	public final int kind;

	public EntityChangeAdapter(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public void bind(final SupportSQLiteStatement stmt, final Object value) {
		switch (kind) {
			case 6: {
				final UserBookmarkJoin join = (UserBookmarkJoin) value;
				stmt.bindString(1, join.getDocUid());
				stmt.bindString(2, join.getUId());
				return;
			}
			case 7:
				// The documents UPDATE has five placeholders, four column values and then the uid
				// key, which bindDocument has to fill.
				MultiEntityUpdateAdapter.bindDocument(stmt, (DocumentEntity) value);
				return;
			default: {
				// Kind 8 and any other kind bind docUid and uId to both SET and WHERE from the
				// same object, so only bookmarkTime changes.
				final UserBookmarkJoin join = (UserBookmarkJoin) value;
				stmt.bindString(1, join.getDocUid());
				stmt.bindString(2, join.getUId());
				stmt.bindLong(3, join.getBookmarkTime());
				stmt.bindString(4, join.getDocUid());
				stmt.bindString(5, join.getUId());
			}
		}
	}

	@Override
	public String createQuery() {
		switch (kind) {
			case 6:
				return "DELETE FROM `user_bookmark_join` WHERE `docUid` = ? AND `uId` = ?";
			case 7:
				return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
			default:
				return "UPDATE OR ABORT `user_bookmark_join` SET `docUid` = ?,`uId` = ?,`bookmarkTime` = ? WHERE `docUid` = ? AND `uId` = ?";
		}
	}
}
