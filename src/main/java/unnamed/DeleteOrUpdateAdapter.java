/*
 * Binds and names three Room statements on the documents and user_opened_join tables, chosen by a
 * kind fixed at construction. Room's handle calls createQuery to prepare the SQL and bind to fill
 * it from the entity, so each kind's binding must match its query's placeholders.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.DocumentEntity;
import cz.obrirel.cns.offline.db.UserOpenedJoin;

/**
 * Delete and update adapters of UserOpenedDao_Impl: 9 updates a document, 10 updates a history
 * entry, 11 deletes a history entry.
 */
public final class DeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
	public final int kind;

	public DeleteOrUpdateAdapter(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public void bind(final SupportSQLiteStatement stmt, final Object value) {
		// Kind 10 binds the same docUid and uId for both SET and WHERE, so the row keeps its key
		// and only openedTime changes. Any kind other than 9 or 10 falls through to the delete.
		switch (kind) {
			case 9:
				MultiEntityUpdateAdapter.bindDocument(stmt, (DocumentEntity) value);
				return;
			case 10: {
				final UserOpenedJoin join = (UserOpenedJoin) value;
				stmt.bindString(1, join.getDocUid());
				stmt.bindString(2, join.getUId());
				stmt.bindLong(3, join.getOpenedTime());
				stmt.bindString(4, join.getDocUid());
				stmt.bindString(5, join.getUId());
				return;
			}
			default: {
				final UserOpenedJoin join = (UserOpenedJoin) value;
				stmt.bindString(1, join.getDocUid());
				stmt.bindString(2, join.getUId());
			}
		}
	}

	@Override
	public String createQuery() {
		switch (kind) {
			case 9:
				return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
			case 10:
				return "UPDATE OR ABORT `user_opened_join` SET `docUid` = ?,`uId` = ?,`openedTime` = ? WHERE `docUid` = ? AND `uId` = ?";
			default:
				return "DELETE FROM `user_opened_join` WHERE `docUid` = ? AND `uId` = ?";
		}
	}
}
