/*
 * Room entity for one link between a document and a medium, where the composite primary key allows
 * each pair only once.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * The primary key index starts with docUid, so mediaUid gets its own index for lookups by medium,
 * and the cascades delete or rename links along with their parent rows.
 */
@Entity(
    tableName = "document_media_join",
    primaryKeys = ["docUid", "mediaUid"],
    indices = [Index(value = ["mediaUid"])],
    foreignKeys = [
        ForeignKey(
            entity = DocumentEntity::class,
            parentColumns = ["uid"],
            childColumns = ["docUid"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ),
        ForeignKey(
            entity = MediaEntity::class,
            parentColumns = ["uid"],
            childColumns = ["mediaUid"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE,
        ),
    ],
)
data class DocumentMediaJoin(
    val docUid: String,
    val mediaUid: String,
)
