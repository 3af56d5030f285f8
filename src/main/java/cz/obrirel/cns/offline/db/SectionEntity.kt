/*
 * Holds one cached section per uid: its name, its raw JSON text and the time in milliseconds when
 * the object was built, which is used for age-based deletion.
 */
package cz.obrirel.cns.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sections")
data class SectionEntity(
	@PrimaryKey @ColumnInfo(name = "uid") val uid:String,
	@ColumnInfo(name = "name") val name: String,
	@ColumnInfo(name = "json") val json: String? = null,
	@ColumnInfo(name = "saveTime") val saveTime: Long = System.currentTimeMillis()
)
