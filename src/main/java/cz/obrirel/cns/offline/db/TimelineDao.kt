/*
 * Caches timelines as JSON strings in the Room table timelines, one row per id. Reads fetch rows
 * and parse the stored JSON into Timeline objects marked fromCache. Before writing, insert reads
 * the cached copy for that id and overwrites it only when the incoming timeline is at least as
 * fresh. Rows expire through the delete methods, which compare against each row's saveTime.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import cz.obrirel.cns.model.Timeline
import cz.obrirel.cns.util.CnsUtil
import org.json.JSONObject

@Dao
interface TimelineDao {

    // Helper function to get List<TimelineEntity> from Array<TimelineEntity>
    @Transaction
    suspend fun getAllSectionsEntities(): List<TimelineEntity> {
        return getAllTimelinesInternal().toList()
    }

    // Helper function to get List<Timeline> from Array<TimelineEntity>, skipping entities without JSON
    @Transaction
    suspend fun getAllSections(): List<Timeline> {
        // Rows whose json is null are dropped rather than failing; parsing here uses the Timeline
        // constructor, whereas getTimeline goes through CnsUtil.getTimelineFromJson.
        return getAllTimelinesInternal().mapNotNull { entity ->
            entity.json?.let { jsonString ->
                Timeline(JSONObject(jsonString)).apply {
                    this.fromCache = true
                }
            }
        }
    }

    /**
     * REPLACE overwrites any row with the same id, so the new entity's saveTime replaces the old
     * one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(sec: TimelineEntity)

    @Query("DELETE FROM timelines WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM timelines WHERE saveTime < :absolute")
    suspend fun deleteOlderThanAbsolute(absolute: Long)

    @Transaction
    suspend fun deleteOlderThanRelative(relativeTime: Long) {
        // The cutoff is now minus relativeTime: at now 10000 and relativeTime 3000, rows saved
        // before 7000 are deleted.
        return deleteOlderThanAbsolute(System.currentTimeMillis() - relativeTime)
    }

    @Query("SELECT * FROM timelines WHERE id = :id")
    suspend fun getTimelineInternal(id: String): TimelineEntity?

    @Transaction
    suspend fun getTimelineRawJson(uid: String): String? {
        return getTimelineInternal(uid)?.json
    }

    @Transaction
    suspend fun getTimeline(uid: String): Timeline? {
        return getTimelineInternal(uid)?.json?.let {
            CnsUtil.getTimelineFromJson(JSONObject(it)).apply {
                fromCache = true
            }
        }
    }

    @Transaction
    suspend fun getTimelineEntity(uid: String): TimelineEntity? {
        return getTimelineInternal(uid)
    }

    @Query("SELECT * FROM timelines")
    suspend fun getAllTimelinesInternal(): Array<TimelineEntity>

    @Transaction
    suspend fun insert(id: String, name: String, json: JSONObject) {
        val insTl = getTimeline(id)

        if (insTl != null) {
            val newTl = CnsUtil.getTimelineFromJson(json)

            val oldTlTime = CnsUtil.getTimestamp(insTl.updated);
            val newTlTime = CnsUtil.getTimestamp(newTl.updated);

            // Commit if the new timeline is newer, or equally new with at least as many documents
            if (newTlTime > oldTlTime) {
                insertInternal(TimelineEntity(id, name, json.toString()))
            } else if (newTlTime == oldTlTime && newTl.documents.size >= insTl.documents.size) {
                insertInternal(TimelineEntity(id, name, json.toString()))
            }

        } else {
            insertInternal(TimelineEntity(id, name, json.toString()))
        }
    }
}
