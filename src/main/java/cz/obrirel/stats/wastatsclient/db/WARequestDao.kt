/*
 * Reads and deletes stored requests lowest id first, so listRequests(n) then deleteRequests(n)
 * drop the same rows when nothing else deletes between them.
 */
package cz.obrirel.stats.wastatsclient.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WARequestDao {
    @Query("SELECT count() FROM WARequest")
    fun getRequestCount() : Int

    @Query("SELECT * FROM WARequest ORDER BY id LIMIT :count")
    fun listRequests(count: Int) : List<WARequest>

    @Query("DELETE FROM WARequest WHERE id IN (:ids)")
    fun deleteRequests(ids: List<Long>)

    @Query("DELETE FROM WARequest")
    fun deleteAllRequests()

    /**
     * Returns how many rows were removed, which is below count when fewer rows exist.
     */
    @Query("DELETE FROM WARequest WHERE id IN (SELECT id FROM WARequest ORDER by id LIMIT :count)")
    fun deleteRequests(count: Int) : Int

    @Insert
    fun addRequest(request : WARequest)
}
