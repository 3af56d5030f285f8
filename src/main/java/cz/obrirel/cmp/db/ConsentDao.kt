/*
 * Room access to the consent table keyed by _ID, with lookups by id or type, delete by id, and an
 * upsert built from an ignoring insert followed by an update.
 */
package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
internal interface ConsentDao {

    @Query("SELECT * FROM consent WHERE _ID = :id")
    fun getConsent(id: String): ConsentEntity?

    @Query("SELECT * FROM consent WHERE _TYPE = :type")
    fun getConsentForType(type: String): List<ConsentEntity>?

    @Query("SELECT * FROM consent")
    fun getAll(): List<ConsentEntity>?

    @Insert(entity = ConsentEntity::class, onConflict = OnConflictStrategy.IGNORE)
    fun insert(consent: ConsentEntity): Long

    @Update(entity = ConsentEntity::class)
    fun update(consent: ConsentEntity): Int

    /**
     * With IGNORE, a row whose id already exists returns -1 instead of being replaced, and the
     * update then overwrites that row by its primary key. The transaction makes both steps commit
     * or fail together.
     */
    @Transaction
    fun upsert(consent: ConsentEntity) {
        val id = insert(consent)
        if (id == -1L) {
            update(consent)
        }
    }

    @Query("DELETE FROM consent WHERE _ID = :id")
    fun delete(id: String): Int
}
