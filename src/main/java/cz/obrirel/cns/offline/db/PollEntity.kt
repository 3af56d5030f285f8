/*
 * Room row for the polls table that records one user's answer to one poll uid. The answerId may be
 * null.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "polls", indices = [Index(value = ["uid", "userId"], unique = true)])
data class PollEntity(
    val uid: String,
    val userId: Int,
    val answerId: String?
) {
	@PrimaryKey(autoGenerate = true)
	var id: Int = 0 //generated primary key

	override fun toString(): String {
		return "PollEntity(uid=$uid, userId=$userId, answerId=$answerId)"
	}

}
