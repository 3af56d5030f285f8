package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.obrirel.cmp.db.ConsentDlgViewsEntity;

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
			default:
				throw new IllegalArgumentException("Unknown update kind " + this.kind);
		}
	}

	@Override
	public final String createQuery() {
		switch (this.kind) {
			case 1:
				return "UPDATE OR ABORT `consentViews` SET `_ID` = ?,`_OPEN_TIMESTAMP` = ?,`_CLOSE_TIMESTAMP` = ?,`_HASH` = ?,`_MANUAL_OPEN` = ?,`_TCSTRING` = ? WHERE `_HASH` = ?";
			default:
				throw new IllegalArgumentException("Unknown update kind " + this.kind);
		}
	}
}
