/*
 * Room row of the media table keyed by uid, where the type property is stored in the column
 * media_type that MediaDao filters on.
 */
package cz.obrirel.cns.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "media")
data class MediaEntity(
        @PrimaryKey
        val uid: String,
        val path: String? = null,
        @ColumnInfo(name = "media_type")
        val type: String? = null,
        val trim: String? = null,
)
