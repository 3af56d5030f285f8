/*
 * A Room row for the visited table, one per document uid and user pair, stamped with creation time
 * by default.
 */
package cz.obrirel.cns.offline.db

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "visited", primaryKeys = ["uid", "userId"])
data class VisitedEntity (val uid: Int,
                          @ColumnInfo(name = "userId") val userId: String,
                          val sectionName:String?,
                          val saveTime: Long = System.currentTimeMillis())
