/*
 * Defines the join row linking a document to a user who opened it, with the opening time in
 * milliseconds. Only one row exists per document and user pair. Deleting either parent row, or
 * changing its key, cascades to this row.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The uId index serves lookups by user, while docUid lookups use the leading primary-key column.
 */
@Entity(
    tableName = "user_opened_join",
    primaryKeys = ["docUid", "uId"],
    foreignKeys = [
          ForeignKey(entity = DocumentEntity::class,
                     parentColumns = ["uid"],
                     childColumns = ["docUid"],
                     onDelete = ForeignKey.CASCADE,
                     onUpdate = ForeignKey.CASCADE
          ),
          ForeignKey(entity = UserEntity::class,
                     parentColumns = ["userId"],
                     childColumns = ["uId"],
                     onDelete = ForeignKey.CASCADE,
                     onUpdate = ForeignKey.CASCADE
          )
    ]
      ,
    indices = [Index(value = ["uId"], unique = false)]
)
public data class UserOpenedJoin(
    public val docUid: String,
    public val uId: String,
    public val openedTime: Long = System.currentTimeMillis()
)
