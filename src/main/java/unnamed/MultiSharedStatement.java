package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Prepared statements of DocumentDao_Impl: 6 deletes a document by uid, 7 deletes all documents.
 */
public final class MultiSharedStatement extends SharedSQLiteStatement {
	public final int kind;

	public MultiSharedStatement(final RoomDatabase database, final int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public String createQuery() {
		// Any kind other than 6 yields the unconditional delete of every document.
		if (kind == 6) {
			return "DELETE FROM documents WHERE uid = ?";
		}
		return "DELETE FROM documents";
	}
}
