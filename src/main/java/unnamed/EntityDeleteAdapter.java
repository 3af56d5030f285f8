package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room statement group shared by the DAOs: the kind given at construction picks the statement in
 * createQuery and, for kinds deleting or updating an entity, its binding in bind. Kinds 1-5 are the
 * consentViews statements of ContentDlgViewsDao_Impl, which binds their arguments itself.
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
			// kinds 1-5 are bound by their DAO
			default:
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
			default:
				throw new IllegalArgumentException("Unknown statement kind " + this.kind);
		}
	}
}
