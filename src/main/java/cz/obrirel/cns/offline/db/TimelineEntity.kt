/*
 * Room row for one cached timeline: raw JSON plus the save time used for expiry.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "timelines")
data class TimelineEntity(
    @PrimaryKey val id: String,
    val title: String,
    val json: String? = null,
    val saveTime: Long = System.currentTimeMillis()
)
