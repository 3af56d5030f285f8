/*
 * Room table of user ids, which are parents of bookmark links.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserEntity(@PrimaryKey val userId: String)
