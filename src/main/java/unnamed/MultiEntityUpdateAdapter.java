package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cns.offline.db.DocumentEntity;

/**
 * Update adapter of DocumentDao_Impl (kind 2): a document row, keyed by uid.
 */
public final class MultiEntityUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
	public final int kind;

	public MultiEntityUpdateAdapter(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public void bind(final SupportSQLiteStatement stmt, final Object value) {
		bindDocument(stmt, (DocumentEntity) value);
	}

	/** Binds a document row and its key, as the document UPDATE statements read them. */
	static void bindDocument(final SupportSQLiteStatement stmt, final DocumentEntity entity) {
		// uid is bound both as the new value (1) and as the key (5), so the key never changes.
		// Bind order must match the placeholders in createQuery.
		stmt.bindString(1, entity.getUid());
		// Only document_json may be null; the other values are bound without a null check.
		if (entity.getJson() == null) {
			stmt.bindNull(2);
		} else {
			stmt.bindString(2, entity.getJson());
		}
		stmt.bindLong(3, entity.getUpdateTime());
		stmt.bindLong(4, entity.getSaveTime());
		stmt.bindString(5, entity.getUid());
	}

	@Override
	public String createQuery() {
		// OR ABORT: on a constraint conflict only this statement's changes are undone, and an
		// enclosing transaction stays open.
		return "UPDATE OR ABORT `documents` SET `uid` = ?,`document_json` = ?,`updateTime` = ?,`saveTime` = ? WHERE `uid` = ?";
	}
}
