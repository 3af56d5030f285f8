/*
 * Room entity for a many-to-many link between documents and users, with a bookmark timestamp. The
 * pair (docUid, uId) is the key, so a user has at most one link per document. Deleting or
 * re-keying a parent document or user cascades to its links.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "user_bookmark_join",
    primaryKeys = ["docUid", "uId"],
    foreignKeys = [
        ForeignKey(
            entity = DocumentEntity::class,
            parentColumns = arrayOf("uid"),
            childColumns = arrayOf("docUid"),
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = UserEntity::class,
            parentColumns = arrayOf("userId"),
            childColumns = arrayOf("uId"),
            onUpdate = ForeignKey.CASCADE,
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("uId")]
)
/**
 * bookmarkTime defaults to the wall-clock milliseconds at construction.
 */
data class UserBookmarkJoin(
    val docUid: String,
    val uId: String,
    val bookmarkTime: Long = System.currentTimeMillis()
)
