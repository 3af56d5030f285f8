/*
 * Row of the consent table keyed by id, with a type, a lock flag, a raw payload and optional raw
 * items. fromContentValues turns a ContentValues map using the same column names into an entity,
 * or null when a required field is missing.
 */
package cz.obrirel.cmp.db

import android.content.ContentValues
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ConsentEntity.TABLE_NAME)
internal data class ConsentEntity(
        @PrimaryKey@ColumnInfo(name = COLUMN_ID) val id: String,
        @ColumnInfo(name = COLUMN_TYPE) val type: String,
        @ColumnInfo(name = COLUMN_LOCK) val lock: Boolean,
        @ColumnInfo(name = COLUMN_RAW) val raw: String,
        @ColumnInfo(name = COLUMN_RAW_ITEMS) val rawItems: String?
) {
    companion object {
        const val TABLE_NAME = "consent"
        const val COLUMN_ID = "_ID"
        const val COLUMN_TYPE = "_TYPE"
        const val COLUMN_LOCK = "_LOCK"
        const val COLUMN_RAW = "_RAW"
        const val COLUMN_RAW_ITEMS = "_RAW_ITEMS"

        /**
         * Returns null when _ID, _TYPE or _RAW is absent or null. A missing _LOCK defaults to true
         * and a missing _RAW_ITEMS stays null, so {_ID="a", _TYPE="t", _RAW="r"} gives
         * ConsentEntity("a", "t", true, "r", null).
         */
        fun fromContentValues(values: ContentValues): ConsentEntity? {
            val id = if (values.containsKey(COLUMN_ID)) values.getAsString(COLUMN_ID) else null
            val type = if (values.containsKey(COLUMN_TYPE)) values.getAsString(COLUMN_TYPE) else null
            // When the key is present its converted value is used as is, and a null there reaches
            // lock!! below, which throws NullPointerException.
            val lock = if (values.containsKey(COLUMN_LOCK)) values.getAsBoolean(COLUMN_LOCK) else true
            val raw = if (values.containsKey(COLUMN_RAW)) values.getAsString(COLUMN_RAW) else null
            val rawItem = if (values.containsKey(COLUMN_RAW_ITEMS)) values.getAsString(COLUMN_RAW_ITEMS) else null
            if (raw != null && id != null && type != null) {
                return ConsentEntity(id, type, lock!!, raw, rawItem)
            }
            return null
        }
    }

    /**
     * Prints every field, including the full raw and rawItems strings.
     */
    override fun toString(): String {
        return "id - $id, type - $type, lock - $lock, raw - $raw, rawItem - $rawItems"
    }
}
