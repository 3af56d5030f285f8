/*
 * Room access to consentViews rows keyed by dialog hash. addView inserts a view with close time 0
 * and no tc string, and setClosed, setSuccess and the timestamp setters later change single
 * columns of that row by hash. clearOldView purges rows opened before a cutoff, and lookups filter
 * by consent id and the manual-open flag.
 */
package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
internal interface ContentDlgViewsDao {

    /**
     * manualOpen must be 0 or 1, matching what addView writes for false and true.
     */
    @Query("SELECT * FROM consentViews WHERE _ID = :id AND _MANUAL_OPEN = :manualOpen")
    fun get(id: String, manualOpen: Int): List<ConsentDlgViewsEntity>?

    @Query("SELECT * FROM consentViews")
    fun getAll(): List<ConsentDlgViewsEntity>?

    @Insert(entity = ConsentDlgViewsEntity::class, onConflict = OnConflictStrategy.REPLACE)
    fun insert(consent: ConsentDlgViewsEntity): Long

    @Update(entity = ConsentDlgViewsEntity::class)
    fun update(consent: ConsentDlgViewsEntity): Int

    /**
     * Because insert uses REPLACE, an existing row with the same hash is replaced by the insert
     * itself rather than being reported as -1.
     */
    @Transaction
    fun upsert(consent: ConsentDlgViewsEntity) {
        val id = insert(consent)
        if (id == -1L) {
            update(consent)
        }
    }

    @Query("DELETE FROM consentViews WHERE _HASH = :hash")
    fun delete(hash: Int): Int

    /** Records a dialog (by its hash) opened for the consent id at openTmp. */
    fun addView(id: String, hash: Int, manualOpen: Boolean, openTmp: Long): Long =
        insert(ConsentDlgViewsEntity(id, openTmp, 0, hash, if (manualOpen) 1 else 0, null))

    /** The dialog was answered and closed: its close time is now. */
    fun setClosed(hash: Int): Int = setCloseTmp(hash, System.currentTimeMillis())

    /**
     * The comparison is strict, so with tm = 1000 a row opened at 999 is deleted and one opened at
     * 1000 is kept. The return value is the number of rows removed.
     */
    @Query("DELETE FROM consentViews WHERE _OPEN_TIMESTAMP < :tm")
    fun clearOldView(tm: Long): Int

    /**
     * Returns the number of rows changed, so 0 means no view has that hash and nothing was stored.
     */
    @Query("UPDATE consentViews SET _CLOSE_TIMESTAMP = :tmp  WHERE _HASH = :hash")
    fun setCloseTmp(hash: Int, tmp: Long): Int

    @Query("UPDATE consentViews SET _OPEN_TIMESTAMP = :tmp  WHERE _HASH = :hash")
    fun setOpenTmp(hash: Int, tmp: Long): Int

    /**
     * Stores the tc string on the view's row, and passing null clears it.
     */
    @Query("UPDATE consentViews SET _TCSTRING = :tc  WHERE _HASH = :hash")
    fun setSuccess(hash: Int, tc: String?): Int
}
