/*
 * Row of the consentViews table, one per dialog hash, holding open and close timestamps, a
 * manual-open flag stored as 0 or 1, and an optional tc string. The column constants are shared
 * with the migration SQL and the query strings of the views DAO.
 */
package cz.obrirel.cmp.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConsentDlgViewsEntity.TABLE_NAME)
internal data class ConsentDlgViewsEntity(
        @ColumnInfo(name = COLUMN_ID) val id: String,
        @ColumnInfo(name = COLUMN_OPEN_TIMESTAMP) val openTmp: Long,
        @ColumnInfo(name = COLUMN_CLOSE_TIMESTAMP) val successTmp: Long,
        @PrimaryKey@ColumnInfo(name = COLUMN_HASH) val hash: Int,
        @ColumnInfo(name = COLUMN_MANUAL_OPEN) val manualOpen: Int,
        @ColumnInfo(name = COLUMN_TCSTRING) val tcString: String?
) {
    companion object {
        const val TABLE_NAME = "consentViews"
        const val COLUMN_ID = "_ID"
        const val COLUMN_OPEN_TIMESTAMP = "_OPEN_TIMESTAMP"
        const val COLUMN_CLOSE_TIMESTAMP = "_CLOSE_TIMESTAMP"
        const val COLUMN_HASH = "_HASH"
        const val COLUMN_MANUAL_OPEN = "_MANUAL_OPEN"
        const val COLUMN_TCSTRING = "_TCSTRING"
    }
}
